/*
 * Builds a signed payment URL from the order passed in the launching intent, shows that payment
 * page in a WebView, and relays the page's outcome back to the game. onCreate runs initUI,
 * initIntentExtras and loadUrl in that order. loadUrl assembles the parameters, initWebView signs
 * them and picks the base address, and setActiveInterface configures the WebView and loads
 * pay_url. The page calls back through the methods exposed under the name "beltato", which set
 * payOver and notify the shared pay listener. onDestroy reports a cancel to that listener when an
 * order-backed payment ended without either callback.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.SignedRequest;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.AccountManager2;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface" })
public class PayWebActivity extends BaseActivity
{
	private View contentView;
	private WebView mWebView;
	// 是否被成功/取消回调
	private boolean payOver = false;
	// Stays null if signing or the address lookup fails in initWebView, and in that case no page
	// is ever loaded.
	private String pay_url = null;
	private PayOrder mPayOrder;
	private VouchersResult vouchersResult;
	// Holds the dialog shown by onPageStarted and is reset to null whenever the dialog manager
	// closes it.
	private AlertDialog progressDialog;
	private int paytype;
	private int width = 768;
	// Result codes returned to the caller. RESULT_SUCCESS is set up front in onCreate and is
	// replaced by RESULT_CANCLE only when the page calls returnBussiness or returnPayCenter.
	public final static int RESULT_CANCLE = 80;
	public final static int RESULT_SUCCESS = 81;
	private TextView pay_return;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(this).getLayoutView("pay_activity_web_layout");
		setContentView(contentView);
		width = getWindowManager().getDefaultDisplay().getWidth();
		// Default result, so leaving by the return button or the back key still reports
		// RESULT_SUCCESS.
		setResult(RESULT_SUCCESS);
		// The views and intent extras must be ready before loadUrl, which reads mPayOrder and ends
		// by configuring mWebView.
		initUI();
		initIntentExtras();
		loadUrl();

	};

	private void initUI()
	{
		mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_wb");
		pay_return = (TextView)ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_return");
		pay_return.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	// paytype defaults to 0 when absent. A missing order makes loadUrl throw on its amount read,
	// which shows the failure toast and closes the screen.
	public void initIntentExtras()
	{
		Intent extras = getIntent();
		paytype = extras.getIntExtra("pay_type_key", 0);
		mPayOrder = (PayOrder) extras.getSerializableExtra("pay_order_key");
		vouchersResult = (VouchersResult) extras.getSerializableExtra("voucher_data");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setActiveInterface()
	{
		mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		MyWebChromeClient webChromeClient = new MyWebChromeClient();
		mWebView.setWebChromeClient(webChromeClient);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true); // 允许加载javascript脚本
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();
		mWebView.addJavascriptInterface(this, "beltato"); // 添加JS接口
		if (!TextUtils.isEmpty(pay_url))
		{
			mWebView.loadUrl(pay_url);
		}
	}

	/**
	 * 初始化WebView, 决定调用哪一个支付页面
	 */
	private void loadUrl()
	{
		// Any exception here, such as a null order, an unparsable voucher residual or a JSON
		// error, shows a failure toast and finishes without loading a page.
		try
		{
			// urlParams and allParams become the header and body of the signed query built in
			// initWebView.
			List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
			urlParams.add(new BasicNameValuePair("SourceIdentity", PayConstants.IMEI));
			urlParams.add(new BasicNameValuePair("LoginType", 3 + ""));
			List<NameValuePair> allParams = new ArrayList<NameValuePair>();
			allParams.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
			BigDecimal b = new BigDecimal(mPayOrder.getAmount() + "");
			BigDecimal v = new BigDecimal("100");
			// Amounts are sent scaled by 100 through BigDecimal, so an order amount of 12.5
			// becomes 1250.0.
			double amount = v.multiply(b).doubleValue();
			allParams.add(new BasicNameValuePair("Amount", amount + ""));
			allParams.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
			// Without an order id the request is a platform coin recharge with flat parameters.
			// With an order id it is an order payment whose details go into the ChargeData JSON.
			if (TextUtils.isEmpty(mPayOrder.getOrderid()))
			{
				allParams.add(new BasicNameValuePair("BusSysTag", "1000"));
				allParams.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
				allParams.add(new BasicNameValuePair("DefrayAmount", amount + ""));
				allParams.add(new BasicNameValuePair("Kpb", Utils.double2int(mPayOrder.getAmount()) + ""));
				allParams.add(new BasicNameValuePair("Rebate", 1 + ""));
				allParams.add(new BasicNameValuePair("RechargeType", paytype + ""));
			}
			else
			{
				allParams.add(new BasicNameValuePair("OrderID", mPayOrder.getOrderid()));
				allParams.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
				allParams.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
				allParams.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
				JSONObject data = new JSONObject();
				data.put("KPCoinNumber", 0 + "");
				data.put("OnlinePayType", paytype);
				if (vouchersResult != null)
				{
					// With a voucher, the voucher covers min(residual, amount) and the rest is
					// paid online. For amount 12.5 and residual "5" this gives VoucherAmount 500.0
					// and DirectAmount 750.0. A residual of "20" gives VoucherAmount 1250.0 and
					// DirectAmount 0.
					double totalAmout = 0;
					// 1：账号余额大于消费金额，全额用代金券抵消，订单支付在线支付部分为空
					if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount())
					{
						totalAmout = mPayOrder.getAmount();
						data.put("DirectAmount", 0);
						data.put("DefrayDirectAmount", 0);
					}
					// 2：账号余额小于消费金额，部分用代金券抵消，订单支付在线支付部分为：消费金额-账号余额
					else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount())
					{
						totalAmout = Double.parseDouble(vouchersResult.getResidual());
						b = new BigDecimal(vouchersResult.getResidual());
						BigDecimal bb = new BigDecimal(mPayOrder.getAmount() + "");
						double directAmount = v.multiply(bb.subtract(b)).doubleValue();
						data.put("DirectAmount", directAmount);
						data.put("DefrayDirectAmount", directAmount);
					}
					data.put("ChannelKey", PayConstants.CHANNEL_KEY);
					b = new BigDecimal(totalAmout + "");
					data.put("VoucherAmount", v.multiply(b).doubleValue());
					data.put("Vouchers", vouchersResult.getVcode());
				}
				else
				{
					// No voucher, so the whole scaled amount is paid online.
					data.put("DirectAmount", amount);
					data.put("DefrayDirectAmount", amount);
					data.put("ChannelKey", PayConstants.CHANNEL_KEY);
					data.put("VoucherAmount", 0);
					data.put("Vouchers", null);
				}

				// The unscaled part left after the voucher, never below zero. With amount 12.5,
				// residual 5 gives 7.5 and residual 20 gives 0.0.
				double residualAmout = 0.0;
				if (vouchersResult != null)
				{
					BigDecimal residual = new BigDecimal(vouchersResult.getResidual());
					residualAmout = new BigDecimal(mPayOrder.getAmount() + "").subtract(residual).max(BigDecimal.ZERO).doubleValue();
				}
				BigDecimal temp = new BigDecimal(residualAmout + "");
				v.multiply(temp).doubleValue();
				// 判断支付方式
				if (paytype == PayConstants.PAY_TYPE_COIN)
				{
					// Coin payment overrides the online fields set above, leaving no online part.
					// The voucher takes min(residual, amount) scaled by 100. KPCoinNumber carries
					// the unscaled remainder, or the full unscaled amount when there is no
					// voucher.
					LogUtil.d("csl_payweb", "靠谱币支付");
					data.put("OnlinePayType", 0);
					data.put("DirectAmount", 0);
					data.put("DefrayDirectAmount", 0);
					if (vouchersResult != null)
					{
						double vouchermount = 0;
						// 1：账号余额大于消费金额，全额用代金券抵消，账户余额支付部分为空，其余字段正常赋值
						if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount())
						{
							vouchermount = mPayOrder.getAmount();
						}
						// 2：账号余额小于消费金额，部分用代金券抵消，账户余额支付部分为：消费金额-账号余额
						else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount())
						{
							vouchermount = Double.parseDouble(vouchersResult.getResidual());
						}
						b = new BigDecimal(vouchermount + "");
						data.put("VoucherAmount", v.multiply(b).doubleValue());
						data.put("Vouchers", vouchersResult.getVcode());
						data.put("KPCoinNumber", residualAmout);
					}
					else
					{
						data.put("VoucherAmount", 0);
						data.put("Vouchers", null);
						data.put("KPCoinNumber", mPayOrder.getAmount());
					}
				}
				else if (paytype == PayConstants.PAY_TYPE_ONLIRECHARE)
				{
					// Puts the whole scaled amount on the voucher and nothing on online or coin
					// payment. It expects vouchersResult to be present, because a null one throws
					// into the catch of loadUrl.
					LogUtil.d("csl_payweb", "代金券支付");
					data.put("OnlinePayType", 0);
					data.put("DirectAmount", 0);
					data.put("DefrayDirectAmount", 0);
					data.put("VoucherAmount", amount);
					data.put("Vouchers", vouchersResult.getVcode());
					data.put("KPCoinNumber", 0);
				}
				else if (paytype == PayConstants.PAY_TYPE_ALIPAY_CODE)
				{
					// The code payment types only replace OnlinePayType and keep the amount fields
					// set by the voucher logic above.
					data.put("OnlinePayType", 6);
				}
				else if (paytype == PayConstants.PAY_TYPE_WEIXIN_CODE)
				{
					data.put("OnlinePayType", 7);
				}
				data.put("Rebate", 1 + "");
				allParams.add(new BasicNameValuePair("ChargeData", data.toString()));
			}
			// IMEI is appended to the body in both branches, after ChargeData.
			allParams.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
			initWebView(urlParams, allParams);
		}
		catch (Exception e)
		{
			ToastUtil.showToast(ReflectResource.getInstance(this).getString("beltato_pay_fail"), this);
			finish();
		}

	}

	// Signs header and body into a query string and appends it to one of two configured base
	// addresses, chosen by whether the order has an id. Failures are swallowed and leave pay_url
	// null, but setActiveInterface still runs, so the WebView is configured either way.
	private void initWebView(List<NameValuePair> header, List<NameValuePair> body)
	{
		try
		{
			// 生成请求参数串
			SignedRequest request = new SignedRequest(this);
			String query = request.buildSignedQuery(header, body);
			if (TextUtils.isEmpty(mPayOrder.getOrderid()))
			{
				LogUtil.d("csl_payweb", "无订单号, 冲靠谱币");
				pay_url = NetAddressUriSetting.getInstance(this).loadKey(NetAddressUriSetting.UC_RECHARGE_PINGTAI_KEY) + query;
			}
			else
			{
				LogUtil.d("csl_payweb", "有订单号, 普通充值");
				pay_url = NetAddressUriSetting.getInstance(this).loadKey(NetAddressUriSetting.RECHARGE_ALL_KEY) + query;
			}
			LogUtil.d("csl_payweb", "type:" + paytype);
			LogUtil.out("网页参数拼接 ：  " + query);
			LogUtil.out("网页支付地址 ：  " + pay_url);
		}
		catch (Exception e)
		{

		}
		setActiveInterface();
	}

	// Routes navigations so that app-launch links leave the WebView and ordinary http(s) pages
	// stay in it. A progress dialog covers each page load.
	public class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.d("csl_loading_313", "url:"+url);
			boolean handled = false;
			// Alipay links that ask to start the app first close the progress dialog and then go
			// to an external app. If no app takes them, handled stays false and the WebView loads
			// the URL itself.
			if (url.startsWith("alipays") && url.contains("startApp"))
			{
				try
				{
					DialogManager.getInstance().closeProgressDialog();
					progressDialog = null;
				}
				catch (Exception e)
				{
				}
				handled = startApp(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			else if (url.startsWith("intent:"))
			{
				try
				{
					// intent: URLs are parsed with the intent scheme. A parse failure or a missing
					// target returns false, so the WebView handles the URL.
					handled = startApp(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
				}
				catch (Exception e)
				{
				}
				return handled;
			}
			else
			{

				// java.net.URL rejects protocols it has no handler for, so a custom scheme lands
				// in the catch and is handed to an external app.
				try
				{
					new URL(url);
				}
				catch (Exception e)
				{
					// 支付应用的scheme
					return startApp(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// 只有支付页所在的站点可调用JS接口
				Uri page = Uri.parse(url), pay = Uri.parse(pay_url);
				// The JS interface is kept only when scheme, host and port all match pay_url. For
				// example, a page on another host loses access to the payment callbacks until a
				// navigation returns to the payment site.
				if (TextUtils.equals(page.getScheme(), pay.getScheme()) && TextUtils.equals(page.getHost(), pay.getHost())
						&& page.getPort() == pay.getPort())
					mWebView.addJavascriptInterface(PayWebActivity.this, "beltato");
				else
					mWebView.removeJavascriptInterface("beltato");
				// Loads the page in this WebView itself and reports the navigation as handled.
				mWebView.loadUrl(url);
				handled = true;
			}
			return handled;
		}

		/**
		 * 交给能打开它的应用；没有时返回false，仍由WebView加载
		 */
		private boolean startApp(Intent intent)
		{
			// BROWSABLE is added and any explicit component or selector is cleared, so the intent
			// resolves only to activities that accept browser links. Any failure, such as no
			// matching activity, returns false.
			try
			{
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				startActivity(intent);
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			Log.d("csl_loading_347", "url:"+url);
			try
			{
				// Cancelling the dialog stops the load, detaches this client so later page events
				// are ignored, and closes the screen.
				progressDialog = DialogManager.getInstance().showProgressDialog("", PayWebActivity.this);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						mWebView.stopLoading(); // 停止
						mWebView.setWebViewClient(null);
						finish();
					}
				});
			}
			catch (Exception e)
			{
			}
		};

		@Override
		public void onPageFinished(WebView view, String url)
		{
			try
			{
				DialogManager.getInstance().closeProgressDialog();
				progressDialog = null;
			}
			catch (Exception e)
			{
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// Any certificate error cancels the load instead of going on.
			handler.cancel();
		}
	}

	// Progress updates are received but ignored.
	public class MyWebChromeClient extends WebChromeClient
	{

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
		}
	}

	// The page calls @JavascriptInterface methods on a background thread, so the ones that touch
	// dialogs post their work with runOnUiThread.
	@JavascriptInterface
	public void showPayRecard()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DialogManager.getInstance().showPayRecardDialog(PayWebActivity.this, true);
			}
		});
	}

	// Both return calls replace the default success result with RESULT_CANCLE before closing.
	@JavascriptInterface
	public void returnBussiness()
	{
		setResult(RESULT_CANCLE);
		finish();
	}

	@JavascriptInterface
	public void returnPayCenter()
	{
		setResult(RESULT_CANCLE);
		finish();
	}

	// Marks the payment as finished so onDestroy will not report a cancel. The listener is told
	// only for order payments, never for a coin recharge without an order id.
	@JavascriptInterface
	public void onPaySuccess()
	{
		payOver = true;
		if (CallbackManager.getInstance().getPayListener() != null && !TextUtils.isEmpty(mPayOrder.getOrderid()))
		{
			CallbackManager.getInstance().getPayListener().onPaySuccess();
		}
	}

	@JavascriptInterface
	public void showKpbPayRecard()
	{
		LogUtil.d("csl_payResult", "查看靠谱币充值记录");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DialogManager.getInstance().showPayRecardDialog(PayWebActivity.this, true);
			}
		});
	}

	// Closes the coin payment dialog, logs the account out and closes this screen. goToGame below
	// does exactly the same.
	@JavascriptInterface
	public void goToUserCenter()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DialogManager.getInstance().closeBeltatoCoinPayDialog();
				AccountManager2.getInstance().logout();
				finish();
			}
		});
	}

	@JavascriptInterface
	public void goToGame()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DialogManager.getInstance().closeBeltatoCoinPayDialog();
				AccountManager2.getInstance().logout();
				finish();
			}
		});
	}

	// Same rules as onPaySuccess, reporting failure instead.
	@JavascriptInterface
	public void onPayFailed()
	{
		payOver = true;
		if (CallbackManager.getInstance().getPayListener() != null && !TextUtils.isEmpty(mPayOrder.getOrderid()))
		{
			CallbackManager.getInstance().getPayListener().onPayFailed();
		}
	}

	// Every exit closes the progress dialog and refreshes the account center's coin balance. A
	// cancel is reported only when an order payment got neither a success nor a failure callback
	// from the page.
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		DialogManager.getInstance().closeProgressDialog();
		DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
		progressDialog = null;
		if (!payOver && CallbackManager.getInstance().getPayListener() != null && !TextUtils.isEmpty(mPayOrder.getOrderid()))
		{
			CallbackManager.getInstance().getPayListener().onPayCancel();
		}
	}

}
