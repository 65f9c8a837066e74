// Stand-in for the async HTTP client the chameleon framework bundles as package asynchttp (not served): loopj's AsyncHttpClient.
package asynchttp;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
