// Stand-in for the async HTTP client the chameleon framework bundles as package asynchttp (not served): loopj's RequestParams.
package asynchttp;

public class RequestParams extends com.loopj.android.http.RequestParams {
}
