/*
 * Hosts a WebView with a title bar and return button; loadUrl, called after onCreate, loads a page
 * and covers it with a cancelable progress dialog. That progress dialog closes when loading
 * reaches 100%, or on return, back or home, and cancelling it closes the whole web dialog. Before
 * every load, whether from loadUrl or a link inside the page, bridgeFor attaches or removes the
 * "beltato" JavaScript object by comparing hosts. While attached to a window the dialog pauses
 * AppStateManager, and on detach resumes it only if it had been active.
 */
package com.zalrezo.pay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AppStateManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.JSObject;
import com.zalrezo.pay.util.CLog;

/**
 * 浏览器Dialog
 */
public final class AdvertWebDialog extends BaseDialog implements View.OnClickListener{

	private WebView mWebView;
	private TextView returnButton;
	private TextView tvTitle;
	private String title;
	/**
	 * Held so the chrome client can tell whether a progress dialog is still pending; set to null
	 * once it has been closed.
	 */
	private AlertDialog progressDialog;
	private View contentView;
	/**
	 * Records whether app state was active at attach time, so detach resumes only what this dialog
	 * paused.
	 */
	private boolean resumeOnDetach = false;
	private JSObject jsObject;
	
	public void loadUrl(String url) {
		// A null or empty URL is ignored and shows no progress dialog; mWebView must already be
		// set by onCreate.
		if (!TextUtils.isEmpty(url)) {
			bridgeFor(url);
			mWebView.loadUrl(url);
			// Opened after loadUrl so the chrome client can close it at 100%; cancelling it closes
			// the web dialog as well.
			progressDialog = DialogManager.getInstance().showProgressDialog("", mContext);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
				public void onCancel(DialogInterface dialog) {
					DialogManager.getInstance().closeAdvertWebDialog();
				}
			});
		}
	}
	
	/**
	 * JS接口只给SDK自己服务器上的页面，其他网页加载前移除
	 */
	private void bridgeFor(String url) {
		// Only hosts are compared, so scheme, port and path do not matter; a host that cannot be
		// parsed is null and matches only if the constant's host is also null.
		if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(PayConstants.GET_NET_ADDRESS_URL).getHost())) {
			mWebView.addJavascriptInterface(jsObject, "beltato");
		} else {
			mWebView.removeJavascriptInterface("beltato");
		}
	}

	@Override
	public View getContentView() {	
		// Returns null rather than the inflated view kept in contentView.
		return null;
	}
	
	public AdvertWebDialog(Context context,String title) {
		super(context);
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_advert_web_layout");
		setContentView(contentView);
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_return");
		tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_title");
		mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_advert_wb");
		tvTitle.setText(ReflectResource.getInstance(mContext).getString("beltato_advert_title"));
		
		mWebView.setWebViewClient(new AdvertWebViewClient());
		mWebView.setWebChromeClient(new AdvertWebChromeClient());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Pages are fetched without the cache each time, with JavaScript and DOM storage enabled.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();
		
		// Kept in a field so bridgeFor can attach the same object again for later loads.
		jsObject = new JSObject(mContext);
		mWebView.addJavascriptInterface(jsObject, "beltato");
				
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		returnButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == returnButton.getId()) {
			// Clearing the field first stops the chrome client from closing the progress dialog a
			// second time.
			progressDialog = null;
			DialogManager.getInstance().closeProgressDialog();
			DialogManager.getInstance().closeAdvertWebDialog();
		}
	}
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// HOME closes only the progress dialog; the event still goes on to the default handling.
		case KeyEvent.KEYCODE_HOME:
			progressDialog = null;
			DialogManager.getInstance().closeProgressDialog();
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	    public final class AdvertWebViewClient extends WebViewClient {
		private AdvertWebDialog owner;
		public AdvertWebViewClient(){
			super();
			owner = AdvertWebDialog.this;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Re-evaluates the bridge for the new host before loading it in this same WebView.
			owner.bridgeFor(url);
			owner.mWebView.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}

    public final class AdvertWebChromeClient extends WebChromeClient {
		private AdvertWebDialog owner;
		public AdvertWebChromeClient(){
			super();
			owner = AdvertWebDialog.this;
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Closes at most once, since the field is cleared and later reports of 100 find it
			// null.
			if (newProgress == 100 && owner.progressDialog != null) {
				owner.progressDialog = null;
				DialogManager.getInstance().closeProgressDialog();
			}
		}

	}
    
    @Override
	public void onAttachedToWindow() {
   	    super.onAttachedToWindow();
   	    CLog.d("web", "onAttached:"+AppStateManager.getInstance().isActive());
   	    // Saves the active state before pausing, so a dialog opened while the app was already
   	    // paused does not resume it on detach.
   	    resumeOnDetach = AppStateManager.getInstance().isActive();
   	    AppStateManager.getInstance().pause();
   	}
       
       @Override
	public void onDetachedFromWindow() {
    	     super.onDetachedFromWindow();
    	     CLog.d("web", "onDetached");
    	     if (resumeOnDetach) {    	    	 
    	    	 AppStateManager.getInstance().resume(mContext);
    	     }    	     
       }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Clears the pending progress dialog before closing, as the return button does.
    	progressDialog = null;
		DialogManager.getInstance().closeProgressDialog();
    	DialogManager.getInstance().closeAdvertWebDialog();
    }

}
