// Stand-in for the chameleon channel framework (not served): builds the JSON a channel login answers with.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the six values under uid, name, token, channel, guest and others, and rethrows a
 * JSONException as IllegalStateException.
 */
public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channelId,
            boolean isGuest, String others) {
        JSONObject rs = new JSONObject();
        try {
            rs.put("uid", uid);
            rs.put("name", name);
            rs.put("token", sessionID);
            rs.put("channel", channelId);
            rs.put("guest", isGuest);
            rs.put("others", others);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return rs;
    }
}
