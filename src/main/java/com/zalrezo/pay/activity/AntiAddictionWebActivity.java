/*
 * Shows the anti-addiction real-name page for the logged-in account inside a WebView. The page
 * address comes entirely from the current login result. Without a login or a verification address,
 * the activity closes at once. Pages run with JavaScript and can call a JSObject bound to this
 * activity.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.JSObject;
import com.zalrezo.pay.model.response.LoginResult;
import com.zalrezo.pay.util.UserUtil;

/**
 * 防沉迷实名登记页: 登录后账号需要防沉迷且没有身份证信息时打开，显示登录结果给出的
 * 实名验证地址（vurl?vdata，与登录时交给游戏的 verifyurl 相同）。
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class AntiAddictionWebActivity extends BaseActivity
{
	private View contentView;
	private WebView mWebView;
	private TextView returnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LoginResult loginResult = UserUtil.getLoginResult();
		// finish does not stop onCreate, so the return is what keeps the view setup and loadUrl
		// from running with no address.
		if (loginResult == null || TextUtils.isEmpty(loginResult.getVurl()))
		{
			finish();
			return;
		}
		// Layout and widgets are looked up by resource name through ReflectResource, so these
		// names must exist in the host app's resources.
		contentView = ReflectResource.getInstance(this).getLayoutView("pay_activity_web_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_title")).setText("防沉迷");
		mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_wb");
		returnButton = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_return");
		returnButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// A plain WebViewClient keeps navigation inside this WebView instead of handing links to
		// an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		// Page scripts reach the JSObject under the global name "beltato".
		mWebView.addJavascriptInterface(new JSObject(this), "beltato");
		// Address and data are joined with "?", e.g. vurl "v" and vdata "d" load "v?d". vdata is
		// appended as-is, with no encoding.
		mWebView.loadUrl(loginResult.getVurl() + "?" + loginResult.getVdata());
	}
}
