// Stand-in for the async HTTP client the chameleon framework bundles as package asynchttp (not served): loopj's JsonHttpResponseHandler.
package asynchttp;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
