// Stand-in for the chameleon channel framework (not served): the result callback of each channel call.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int code, JSONObject data);
}
