/*
 * Runs the payment screen: it loads a pay configuration, shows only the allowed payment rows, lets
 * the user pick one method and optionally a voucher, then either creates a server order and
 * recharges against it or hands off to the Alipay SDK, the Ipaynow plugin or PayWebActivity. One
 * screen serves two modes: buying platform coins (intent extra kp_coin_data) and paying a game
 * order (pay_order_key and pay_setting_key). Every request uses a RequestCallback built once in
 * initData and run by CallbackTask or RequestTask. Their handlers read shared fields such as
 * toatalPrice, vouchersResult and the checked radio button, and report back through
 * CallbackManager's pay listener, which coin mode skips.
 */
package com.zalrezo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.prefs.AccountPrefs;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.request.CreateOrderRequest;
import com.zalrezo.pay.request.KeyedListGetRequest;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PayResult;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.PayType;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCRechargeResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.StatusHelper;
import com.zalrezo.pay.util.TelephoneUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.ipaynow.plugin.api.IpaynowPlugin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own row clicks and radio-button changes; initListener registers this instance for
 * both, so onClick and onCheckedChanged must tell views apart by id.
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Inflated by name through ReflectResource in onCreate; every widget lookup in initViews
	 * searches inside this view, so it must be set before initViews runs.
	 */
	private View contentView;
	private TextView pay_return_bt;// 返回按钮
	private RadioButton btAlipay;
	private RadioButton btBank;
	private RadioButton btCoin;
	private RadioButton btWeiXin;
	private RadioButton btnAlipayCode;
	private RadioButton btnWeiXinCode;
	/**
	 * In landscape these row fields hold the same radio buttons as the bt fields, since both are
	 * looked up by the same names; in portrait they hold separate row views. Either way their
	 * clicks go to onClick.
	 */
	private View lyAlipay;
	private View lyBank;
	private View lyWeiXin;
	private View lyCoin;
	private View lyAlipayCode;
	private View lyWeiXinCode;
	/**
	 * Bound only in landscape, and only touched when the screen type is landscape; it is hidden
	 * when vouchers are the only configured method.
	 */
	private View lyLandPay;
	private TextView tvVoucherTitle;
	private TextView tvVoucher;
	private ImageView imgVoucherLoading;
	private LinearLayout lyVoucher;
	private TextView tvDescription;
	private TextView tvDescriptionPrice;
	private TextView tvTotalPrice;
	/**
	 * Bound only in portrait; setKPCoinNumber writes the balance here only when the screen type is
	 * not landscape, so this field is never read while it is null.
	 */
	private TextView tvKPCoinNumber;
	private TextView tvUsePrice;// 已抵用金额
	private Button btPay;// 支付按钮
	private TextView tvWeiXinTip;
	private View lyPayTitle;
	/**
	 * The order being paid. Its orderid is overwritten by recharge and payToWeiXin with the
	 * server-side id, and AccountPrefs.saveOrder later stores that id.
	 */
	private PayOrder mPayOrder;
	private PaySetting mPaySetting;
	/**
	 * Request code for the code-pay web page; onActivityResult closes this screen on any result
	 * except PayWebActivity.RESULT_CANCLE.
	 */
	public static final int REQUEST_CODE_PAYWEB = 98;

	/**
	 * Captured in initData before recharge or payToWeiXin can replace mPayOrder's orderid;
	 * createOrderCallBack sends this value as the "orderid" parameter.
	 */
	private String cpOrderId = "";
	/**
	 * Code of the chosen voucher, sent to SelectVouchersActivity as "vcode"; it is set on
	 * selection and reset to an empty string when the voucher is cleared.
	 */
	private String vcode;

	/**
	 * Follows the checked radio button, which onClick and onCheckedChanged both keep updated.
	 * gotoPayWeb passes it as pay_type_key, so it must match the checked button when a web payment
	 * starts.
	 */
	private int PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;

	/**
	 * Null means no voucher. When set, onActivityResult has already clamped its residual to the
	 * order amount, so the min(residual, amount) checks in the request builders yield the same
	 * portion the screen shows.
	 */
	private VouchersResult vouchersResult;// 代金券对象

	// 支付类型数组
	private String[] payTypeList;

	/**
	 * Amount still to pay after the voucher, in the same units as mPayOrder's amount. A value of 0
	 * means the voucher covers everything; createOrderCallBack and rechargeCallBack then take the
	 * full-voucher path whatever method is checked.
	 */
	private double toatalPrice;// 总金额

	/**
	 * Set in initData from the presence of kp_coin_data. When true, the game's pay listener is
	 * never called and a success refreshes the account dialog's coin count instead.
	 */
	private boolean isKPCoinPay = false;// 是否是平台币支付

	/**
	 * Set only by the balance callback. It stops getPayConfigCallBack and onClick from asking for
	 * the balance again once a load has succeeded.
	 */
	private boolean isKPCoinNumberLoadSuccess = false;// 平台币余额是否加载成功

	// 请求相关
	private CallbackTask getUseVoucherNumTask;// 获取代金券个数
	/**
	 * Each task field keeps the last started task for its request, so starting a new one can
	 * cancel a run still in progress. The callbacks are built once in initData.
	 */
	private RequestCallback getUseVoucherNumCallBack;

	private CallbackTask createOrderTask;// 创建订单
	private RequestCallback createOrderCallBack;
	private RequestTask getWeiXinOrderTask;// 微信创建订单
	private RequestCallback getWeiXinOrderCallBack;
	private RequestTask rechargeTask;// 充值
	private RequestCallback rechargeCallBack;

	private RequestTask getKPCoinNumberTask;// 获取平台币余额
	private RequestCallback getKPCoinNumberCallBack;

	private CallbackTask getPayConfigTask;// 获取支付配置
	private RequestCallback getPayConfigCallBack;

	private RequestTask getAlipayOrderTask;// 支付宝创建订单
	private RequestCallback getAlipayOrderCallBack;
	/**
	 * Startup progress dialog shown while the config loads; its dismiss listener sets this field
	 * back to null.
	 */
	private Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The global screen type picks between two layouts whose widget names differ; initViews
		// branches on the same flag to look up the matching names.
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			contentView = ReflectResource.getInstance(this).getLayoutView("pay_center_layout_land");
		} else {
			contentView = ReflectResource.getInstance(this).getLayoutView("pay_center_layout_port");
		}
		setContentView(contentView);
		// Order matters: initViews reads mPayOrder and mPaySetting set by initData, initListener
		// needs the bound views, and getPayConfig needs the callbacks that initData creates.
		initData();
		initViews();
		initListener();
		// The dialog is cancellable, so the back key can abort the config load, which is the only
		// request running at this point.
		dialog = DialogManager.getInstance().showProgressDialog("", this);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().closeProgressDialog();
				// The cancel aborts only while the config task is still running. In that case the
				// screen closes and, outside coin mode, the game gets onPayCancel. If the task has
				// already finished, cancelling only closes the dialog.
				if (getPayConfigTask != null && getPayConfigTask.getStatus() == AsyncTask.Status.RUNNING) {
					getPayConfigTask.onCancel();
					getPayConfigTask = null;
					finish();
					if (!isKPCoinPay && CallbackManager.getInstance().getPayListener() != null) {
						CallbackManager.getInstance().getPayListener().onPayCancel();
					}
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the cancel listener and the field keeps a dismissal later in the
				// screen's life from running the abort logic against a finished task.
				PayCenterActivity.this.dialog.setOnCancelListener(null);
				PayCenterActivity.this.dialog = null;
			}
		});

		// Fills the payment rows in getPayConfigCallBack; until it answers, every row stays
		// hidden.
		getPayConfig();
	}

	private void initViews() {
		pay_return_bt = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "btn_back");
		btAlipay = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_alipay");
		btBank = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_bank");
		btWeiXin = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_weixin");
		btCoin = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_beltato_coin");
		btnAlipayCode = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_alipay_code");
		btnWeiXinCode = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_weixin_code");
		lyPayTitle = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_msg_title");
		tvWeiXinTip = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_alipay_tip");
		// In landscape the row fields point at the radio buttons themselves, so the labels are set
		// in code; in portrait the rows are separate containers and the layout supplies the
		// labels.
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {// 横屏
			lyAlipay = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_alipay");
			lyBank = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_bank");
			lyWeiXin = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_weixin");
			lyCoin = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_beltato_coin_ly");
			lyAlipayCode = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_alipay_code");
			lyWeiXinCode = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_weixin_code");
			lyLandPay = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_content");
			btAlipay.setText("支付宝支付");
			btBank.setText("银行卡支付");
			btWeiXin.setText("微信支付");
			btCoin.setText("平台币支付");
		} else {
			lyAlipay = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_alipay");
			lyBank = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_bank");
			lyWeiXin = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_weixin");
			lyCoin = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_beltato_coin");
			lyAlipayCode = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_alipay_code");
			lyWeiXinCode = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_weixin_code");
			// Portrait only: both spans cover the whole tip, so the text is tinted and drawn at
			// 0.7 size.
			SpannableStringBuilder tip = new SpannableStringBuilder("  仅支持6.1以上版本微信");
			tip.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), 0, tip.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tip.setSpan(new RelativeSizeSpan(0.7f), 0, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvWeiXinTip.setText(tip);
			tvKPCoinNumber = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_beltato_number");
		}
		// When TelephoneUtil.isTianTianOrBeltaTo is true, the two code-pay rows move to the top of
		// their shared parent. Removing both, inserting the WeiXin-code row at 0 and then the
		// Alipay-code row at 0 leaves Alipay-code first and WeiXin-code second. Both rows must
		// have the parent of lyAlipayCode.
		if (TelephoneUtil.isTianTianOrBeltaTo(this)) {
			ViewGroup parent = (ViewGroup) lyAlipayCode.getParent();
			parent.removeView(lyAlipayCode);
			parent.removeView(lyWeiXinCode);
			parent.addView(lyWeiXinCode, 0);
			parent.addView(lyAlipayCode, 0);
		}

		lyVoucher = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_voucher");
		tvVoucherTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_voucher_title");
		tvVoucher = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_voucher_num");
		tvUsePrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_voucher_use_price");
		imgVoucherLoading = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_voucher_loading");
		tvDescription = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_title");
		tvDescriptionPrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_price");
		tvTotalPrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_totao_price");
		btPay = (Button) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_create_order");

		// The same formatted amount fills the item price and the total; onActivityResult later
		// rewrites the total when a voucher is chosen.
		String payPrice = Utils.double2int(mPayOrder.getAmount());
		if (isKPCoinPay) {
			tvDescription.setText("购买" + payPrice + "平台币");
		} else {
			// Coin mode always says coins. Otherwise a custom-price setting shows its text, and
			// the default multiplies the exchange proportion by the amount.
			if (mPaySetting.isCustomPrice()) {
				tvDescription.setText("购买" + mPaySetting.getCustomText());
			} else {
				// Both factors go through BigDecimal built from strings, so a proportion of 10 and
				// an amount of 6.0 give exactly 60 before Utils.double2int formats it.
				String point_num = Utils.double2int(new BigDecimal(mPaySetting.getProportion() + "").multiply(new BigDecimal(mPayOrder.getAmount() + "")).doubleValue());
				tvDescription.setText("购买" + point_num + mPaySetting.getCurrencyname());
			}

		}
		tvDescriptionPrice.setText("¥ " + payPrice);
		tvTotalPrice.setText("¥ " + payPrice);
		// Every method row, the voucher row and the WeiXin tip start hidden; showPayViewByConfig
		// reveals only the types the server allows.
		lyAlipay.setVisibility(View.GONE);
		lyBank.setVisibility(View.GONE);
		lyWeiXin.setVisibility(View.GONE);
		lyCoin.setVisibility(View.GONE);
		lyAlipayCode.setVisibility(View.GONE);
		lyWeiXinCode.setVisibility(View.GONE);

		tvVoucherTitle.setVisibility(View.GONE);
		lyVoucher.setVisibility(View.GONE);
		tvWeiXinTip.setVisibility(View.GONE);

		// Runs before initListener, so this call does not reach onCheckedChanged.
		btAlipay.setChecked(false);
	}

	private void initListener() {
		// Rows and radio buttons are wired separately: a row click checks its button, and the
		// check-change listener then keeps the buttons exclusive.
		pay_return_bt.setOnClickListener(this);
		lyAlipay.setOnClickListener(this);
		lyBank.setOnClickListener(this);
		lyWeiXin.setOnClickListener(this);
		lyCoin.setOnClickListener(this);
		lyAlipayCode.setOnClickListener(this);
		lyWeiXinCode.setOnClickListener(this);
		lyVoucher.setOnClickListener(this);
		btPay.setOnClickListener(this);

		btAlipay.setOnCheckedChangeListener(this);
		btBank.setOnCheckedChangeListener(this);
		btWeiXin.setOnCheckedChangeListener(this);
		btCoin.setOnCheckedChangeListener(this);
		btnAlipayCode.setOnCheckedChangeListener(this);
		btnWeiXinCode.setOnCheckedChangeListener(this);
	}

	private void initData() {
		isKPCoinNumberLoadSuccess = false;
		// The mode depends only on whether the extra is present. Coin mode builds its own PayOrder
		// whose amount is the extra's int (0 if missing) and uses a default PaySetting, so
		// cpOrderId is whatever a new PayOrder returns.
		if (getIntent().hasExtra("kp_coin_data")) {
			isKPCoinPay = true;
			mPayOrder = new PayOrder();
			int kpCoinNum = getIntent().getIntExtra("kp_coin_data", 0);
			mPayOrder.setAmount(kpCoinNum);
			cpOrderId = mPayOrder.getOrderid();
			mPaySetting = new PaySetting();
		} else {
			isKPCoinPay = false;
			// Game mode expects both serializable extras, because getOrderid is called directly on
			// the deserialized order.
			mPayOrder = (PayOrder) getIntent().getSerializableExtra("pay_order_key");
			cpOrderId = mPayOrder.getOrderid();
			mPaySetting = (PaySetting) getIntent().getSerializableExtra("pay_setting_key");
		}
		// Starts at the full amount; a voucher chosen in onActivityResult lowers it.
		toatalPrice = mPayOrder.getAmount();
		// Voucher count request, started by getUseVoucherNum whenever the voucher row is visible
		// or the user taps it after a failed load.
		getUseVoucherNumCallBack = new RequestCallback() {

			@Override
			public Object doInBackground() throws BaseException {
				KeyedListGetRequest request = new KeyedListGetRequest(PayCenterActivity.this);
				request.setKey(NetAddressUriSetting.GET_VOUCHERS_COUNT_KEY);
				List<NameValuePair> parameter = new ArrayList<NameValuePair>();
				return request.executeWithParam(parameter);
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onSuccess(Object object) {
				try {
					String result = (String) object;
					// The reply passes checkCode and then checkSign; the data field is then
					// DES-decoded and "available" read, so an available value of "3" shows "3张可用".
					ResultWrapper wrapper = HttpToolkit.dataSwitchAndDecodeData(result, null);
					if (CheckUtil.checkCode(wrapper, PayCenterActivity.this)) {
						if (HttpToolkit.checkSign(wrapper, PayCenterActivity.this)) {
							JSONObject json = new JSONObject(DesUtil.decode((String) wrapper.getData()));
							String available = json.getString("available");
							setVoucherCode(available + "张可用");
						} else {
							ToastUtil.showToast(
									ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_msg_data_check_err"), PayCenterActivity.this);
							// Hiding both the count and the spinner is the state that onClick
							// tests, so the next tap on the voucher row retries the request.
							tvVoucher.setVisibility(View.GONE);
							imgVoucherLoading.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					tvVoucher.setVisibility(View.GONE);
					imgVoucherLoading.setVisibility(View.GONE);
				}
			}

			@Override
			public void onfailure(Object object) {
				tvVoucher.setVisibility(View.GONE);
				imgVoucherLoading.setVisibility(View.GONE);
				// 请求代金券张数失败后界面处理
			}

			@Override
			public void onCancle(Object object) {
				tvVoucher.setVisibility(View.GONE);
				imgVoucherLoading.setVisibility(View.GONE);
			}
		};

		// Server order creation for game mode. doInBackground sends the amount split into voucher
		// and method parts, and onSuccess routes the new order id to a payment path.
		createOrderCallBack = new RequestCallback() {

			@Override
			public void onSuccess(Object object) {
				String result = (String) object;
				ResultWrapper wrapper = null;
				try {
					wrapper = HttpToolkit.dataSwitch(result, ResultWrapper.class);
					if (CheckUtil.checkCode(wrapper, PayCenterActivity.this)) {
						if (HttpToolkit.checkSign(wrapper, PayCenterActivity.this)) {
							JSONObject json = new JSONObject(result);
							JSONObject data = json.optJSONObject("data");
							String orderid = data.getString("orderid");
							// The game id from this reply is stored globally; recharge,
							// createAlipayOrder and createWeiXinOrder all send
							// PayConstants.GAME_ID.
							PayConstants.GAME_ID = data.optString("gameid", "");
							LogUtil.d("createOrder", "创建订单获取到的gameid:" + data.optString("gameid"));
							// With nothing left to pay, recharge type 2 spends only the voucher
							// whatever button is checked, and PAY_TYPE_VALUE is then marked as
							// online recharge.
							if (toatalPrice == 0) {
								recharge(orderid, 2);
								PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ONLIRECHARE;
							} else {
								// Routing by checked button: Alipay goes to the web page on
								// devices where isTianTianOrBeltaTo is true and to recharge type 5
								// otherwise; WeiXin goes to recharge 3; coins go to recharge 1;
								// bank goes to the web page; both code methods go to the web page
								// as code pay.
								if (btAlipay.isChecked()) {
									if (TelephoneUtil.isTianTianOrBeltaTo(PayCenterActivity.this)) {
										gotoPayWeb(orderid, false);
									} else {
										// 微信和支付宝充值，都需要recharge，然后返回的json中加载微信所需要的数据并启动微信支付
										DialogManager.getInstance().closeProgressDialog();
										recharge(orderid, 5);
									}
								} else if (btWeiXin.isChecked()) {
									// The progress dialog closes before recharge starts; recharge
									// itself does not reopen it.
									DialogManager.getInstance().closeProgressDialog();
									recharge(orderid, 3);
								} else if (btCoin.isChecked()) {
									recharge(orderid, 1);
								} else if (btBank.isChecked()) {
									gotoPayWeb(orderid, false);
								} else if (btnAlipayCode.isChecked()) {
									gotoPayWeb(orderid, true);
								} else if (btnWeiXinCode.isChecked()) {
									gotoPayWeb(orderid, true);
								} else {
									// No button checked: only the dialog closes and the user stays
									// on the screen.
									DialogManager.getInstance().closeProgressDialog();
								}
							}

						} else {
							ToastUtil.showToast(
									ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_msg_data_check_err"), PayCenterActivity.this);
						}
					}
				} catch (Exception e) {
					DialogManager.getInstance().closeProgressDialog();
					// Falls back to a generic message when parsing failed before a wrapper existed
					// or the server sent no msg.
					if (wrapper == null || TextUtils.isEmpty(wrapper.getMsg())) {
						ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
					} else {
						ToastUtil.showToast(wrapper.getMsg(), PayCenterActivity.this);
					}
				}
			}

			@Override
			public void onfailure(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
			}

			@Override
			public void onCancle(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
			}

			@Override
			public Object doInBackground() throws BaseException {
				// Runs on the CallbackTask's background thread yet reads the radio buttons'
				// checked state, so the selection must not change between tapping pay and this
				// request being built.
				CreateOrderRequest request = new CreateOrderRequest(PayCenterActivity.this);
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("amount", mPayOrder.getAmount() + "");
				paramMap.put("orderid", cpOrderId);
				paramMap.put("gamename", mPayOrder.getGamename());
				paramMap.put("rolename", mPayOrder.getRolename());
				paramMap.put("gameserver", mPayOrder.getGameserver());
				try {
					JSONArray jsonArray = new JSONArray();
					JSONObject payObject = new JSONObject();
					// With a voucher, its portion is min(residual, amount) scaled by 100, and the
					// method part is the rest scaled by 100. For amount 10 and residual 3 the
					// voucher entry gets 300.0 and the method gets 700.0. For residual 15 the
					// voucher gets 1000.0 and no method entry is made.
					if (vouchersResult != null) {
						JSONObject voucher = new JSONObject();
						voucher.put("paytype", Integer.parseInt(PayType.TYPE_VOUCHERS));
						double payPrice = 0;
						if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {
							payPrice = mPayOrder.getAmount();
						} else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
							payPrice = Double.parseDouble(vouchersResult.getResidual());
						}

						BigDecimal b3 = new BigDecimal(payPrice);
						double voucherPrice = new BigDecimal("100").multiply(b3).doubleValue();

						voucher.put("payprice", voucherPrice);
						voucher.put("code", vouchersResult.getVcode());

						BigDecimal b1 = new BigDecimal(mPayOrder.getAmount());
						BigDecimal b2 = new BigDecimal(payPrice);

						jsonArray.put(voucher);

						BigDecimal tatalPrice = new BigDecimal(b1.subtract(b2).doubleValue() + "");
						// This local holds the scaled remainder for the request only; the
						// toatalPrice field keeps its unscaled value.
						double toatalPrice = new BigDecimal("100").multiply(tatalPrice).doubleValue();

						// Adds a method entry only when something remains after the voucher.
						if (toatalPrice > 0) {
							payObject.put("payprice", toatalPrice);
						}

					} else {
						// Without a voucher, the single method entry carries the full amount times
						// 100, e.g. 6.5 becomes 650.0.
						BigDecimal b1 = new BigDecimal(mPayOrder.getAmount() + "");
						double b = new BigDecimal("100").multiply(b1).doubleValue();
						payObject.put("payprice", b);
					}

					// A payprice key exists only when a method part is owed, so an order fully
					// covered by the voucher sends just the voucher entry.
					if (payObject.has("payprice")) {
						// 创建订单时，只有一个支付方式
						if (btAlipay.isChecked()) {
							payObject.put("paytype", Integer.parseInt(PayType.TYPE_ALIPAY));
						} else if (btBank.isChecked()) {
							payObject.put("paytype", Integer.parseInt(PayType.TYPE_BANK_CARD));
						} else if (btWeiXin.isChecked()) {
							payObject.put("paytype", Integer.parseInt(PayType.TYPE_WEIXIN));
						} else if (btCoin.isChecked()) {
							payObject.put("paytype", Integer.parseInt(PayType.TYPE_KP_COIN));
						} else if (btnAlipayCode.isChecked()) {
							payObject.put("paytype", Integer.parseInt(PayType.TYPE_ALIPAY_CODE));
						} else if (btnWeiXinCode.isChecked()) {
							payObject.put("paytype", Integer.parseInt(PayType.TYPE_WEIXIN_CODE));
						}
						jsonArray.put(payObject);

					}
					// The server receives the entries as a JSON array string under "pay", voucher
					// entry first when present.
					paramMap.put("pay", jsonArray.toString());
				} catch (Exception e) {
				}

				return request.send(paramMap);
			}

			@Override
			public void onPreExecute() {
			}
		};

		// Handles the reply to createAlipayOrder. The request itself is built there and handed to
		// RequestTask together with this callback.
		getAlipayOrderCallBack = new RequestCallback() {

			@Override
			public void onSuccess(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				String result = (String) object;
				try {
					// Success needs ErrorCode 0 and Success true. An empty payData shows an error
					// instead of starting the Alipay SDK with nothing.
					UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(result, UCRechargeResult.class);
					if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
						if (TextUtils.isEmpty(((UCRechargeResult) wrapper.getData()).getPayData())) {
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_alipay_orderid_err"),
									PayCenterActivity.this);
							return;
						}
						payToAlipay(((UCRechargeResult) wrapper.getData()).getPayData());
					} else {
						// Shows the server's message when one is given and a generic SDK error
						// otherwise.
						if (!TextUtils.isEmpty(wrapper.getErrorMessage())) {
							ToastUtil.showToast(wrapper.getErrorMessage(), PayCenterActivity.this);
						} else {
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_alipay_orderid_err_sdk"),
									PayCenterActivity.this);
							return;
						}
					}
				} catch (Exception e) {
					ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_alipay_orderid_err_sdk"),
							PayCenterActivity.this);
					return;
				}
			}

			@Override
			public void onfailure(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_alipay_orderid_err_sdk"), PayCenterActivity.this);
			}

			@Override
			public void onCancle(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_alipay_orderid_err_sdk"), PayCenterActivity.this);
			}

			@Override
			public Object doInBackground() throws BaseException {
				return null;
			}

			@Override
			public void onPreExecute() {

			}
		};

		// Handles the reply to createWeiXinOrder, which builds the request and hands it to
		// RequestTask together with this callback.
		getWeiXinOrderCallBack = new RequestCallback() {

			@Override
			public void onSuccess(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				String result = (String) object;
				try {
					UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(result, UCRechargeResult.class);
					if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
						// The WeiXin payment string must be non-empty; otherwise the screen stays
						// open with an error toast.
						if (TextUtils.isEmpty(((UCRechargeResult) wrapper.getData()).getWechatData())) {
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_weixin_orderid_err"),
									PayCenterActivity.this);
							return;
						}
						// Hands the raw payment string and the parsed result to payToWeiXin, which
						// also takes the plugin's order number out of it.
						payToWeiXin(((UCRechargeResult) wrapper.getData()).getWechatData(), (UCRechargeResult) wrapper.getData());
					} else {
						if (!TextUtils.isEmpty(wrapper.getErrorMessage())) {
							ToastUtil.showToast(wrapper.getErrorMessage(), PayCenterActivity.this);
						} else {
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_weixin_orderid_err_sdk"),
									PayCenterActivity.this);
							return;
						}
					}
				} catch (Exception e) {
					ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_weixin_orderid_err_sdk"),
							PayCenterActivity.this);
					return;
				}
			}

			@Override
			public void onfailure(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_weixin_orderid_err_sdk"), PayCenterActivity.this);
			}

			@Override
			public void onCancle(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_get_weixin_orderid_err_sdk"), PayCenterActivity.this);
			}

			@Override
			public Object doInBackground() throws BaseException {
				return null;
			}

			@Override
			public void onPreExecute() {
			}
		};

		// Handles every recharge started by recharge(), for both game and coin orders; the
		// progress dialog is always closed first.
		rechargeCallBack = new RequestCallback() {

			@Override
			public void onSuccess(Object mResult) {
				DialogManager.getInstance().closeProgressDialog();
				String result = (String) mResult;
				LogUtil.d("csl_resultPay", "recharge成功:" + result + "; 消失dialog");
				try {
					UCResultWrapper wrapper = HttpToolkit.ucDataSwitch(result, UCRechargeResult.class);
					// A full-voucher recharge is checked before the buttons, so the success page
					// shows even when an online method is still checked. Coin payments also finish
					// here, while WeiXin and Alipay go on to their client flow with data from this
					// reply.
					if (wrapper.getErrorCode() == 0 && wrapper.getSuccess()) {
						// 支付成功
						if (toatalPrice == 0) {
							// 完全代金券抵用
							AccountPrefs.saveOrder(PayCenterActivity.this, mPayOrder.getOrderid(), isKPCoinPay);
							// The order is saved under the id that recharge set on mPayOrder, and
							// then the success page opens before this screen closes.
							showRechargeSuccess();
							finish();
						} else if (btWeiXin.isChecked()) {
							payToWeiXin(((UCRechargeResult) wrapper.getData()).getWechatData(), (UCRechargeResult) wrapper.getData());
						} else if (btCoin.isChecked()) {
							// 使用平台币支付
							AccountPrefs.saveOrder(PayCenterActivity.this, mPayOrder.getOrderid(), isKPCoinPay);
							showRechargeSuccess();
							finish();
						} else if (btAlipay.isChecked()) {
							payToAlipay(((UCRechargeResult) wrapper.getData()).getPayData());
						} else if (btBank.isChecked()) {

						}
					} else {
						// On a server-side failure the server's message is shown when present; the
						// screen stays open so the user can retry.
						if (!TextUtils.isEmpty(wrapper.getErrorMessage())) {
							ToastUtil.showToast(wrapper.getErrorMessage(), PayCenterActivity.this);
						} else {
							ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_pay_fail"), PayCenterActivity.this);
						}
					}
				} catch (Exception e) {
					ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_pay_fail"), PayCenterActivity.this);
				}
			}

			@Override
			public void onfailure(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				// Network failure and cancellation both just report failure and leave the screen
				// open.
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_pay_fail"), PayCenterActivity.this);
				// 支付失败
				LogUtil.d("csl_resultPay", "支付失败:" + object);
			}

			@Override
			public void onCancle(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_pay_fail"), PayCenterActivity.this);
				LogUtil.d("csl_resultPay", "取消支付:" + object);
			}

			@Override
			public Object doInBackground() throws BaseException {
				return null;
			}

			@Override
			public void onPreExecute() {
			}
		};

		// 平台币余额请求回调
		getKPCoinNumberCallBack = new RequestCallback() {

			@Override
			public Object doInBackground() throws BaseException {
				return null;
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onSuccess(Object object) {
				// The balance reply is plain JSON with Success, ErrorCode and Data.Coin. A Coin of
				// "12" becomes "  余额￥12" in landscape and "  (余额￥12)" in portrait.
				try {
					String result = (String) object;
					JSONObject json = new JSONObject(result);
					boolean Success = json.getBoolean("Success");
					int errorCode = json.getInt("ErrorCode");
					if (errorCode == 0 && Success) {
						JSONObject load = json.getJSONObject("Data");
						String kpCoinNum = load.getString("Coin");
						if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
							setKPCoinNumber("  余额￥" + kpCoinNum);
						} else {
							setKPCoinNumber("  (余额￥" + kpCoinNum + ")");
						}
						isKPCoinNumberLoadSuccess = true;
					} else {
						isKPCoinNumberLoadSuccess = false;
						setKPCoinNumber("");
					}
				} catch (JSONException e) {
					// A malformed reply only clears the flag; the label keeps whatever it showed
					// before.
					isKPCoinNumberLoadSuccess = false;
					// 获取余额失败
					LogUtil.e(e.getMessage());
				}
			}

			@Override
			public void onfailure(Object object) {
				// Clearing the flag lets the next config load or coin-row tap ask for the balance
				// again.
				isKPCoinNumberLoadSuccess = false;
				setKPCoinNumber("");
			}

			@Override
			public void onCancle(Object object) {
				isKPCoinNumberLoadSuccess = false;
				setKPCoinNumber("");
			}
		};

		getPayConfigCallBack = new RequestCallback() {

			@Override
			public Object doInBackground() throws BaseException {
				// The config is fetched through a keyed GET with an empty parameter list.
				KeyedListGetRequest getPayConfgRequest = new KeyedListGetRequest(PayCenterActivity.this);
				getPayConfgRequest.setKey(NetAddressUriSetting.GET_PAY_CONFIG_KEY);
				List<NameValuePair> parameter = new ArrayList<NameValuePair>();
				return getPayConfgRequest.executeWithParam(parameter);
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onSuccess(Object object) {
				// The startup progress dialog closes on every outcome of this request before the
				// reply is examined.
				DialogManager.getInstance().closeProgressDialog();
				try {
					String result = (String) object;
					ResultWrapper json = HttpToolkit.dataSwitchAndDecodeData(result, ResultWrapper.class);
					if (CheckUtil.checkCode(json, PayCenterActivity.this)) {
						if (HttpToolkit.checkSign(json, PayCenterActivity.this)) {// 判断加密字符串是否解析正确
							// Only code 1 counts as a usable config; any other code, a failed
							// signature or an exception closes the screen and, outside coin mode,
							// sends onPayCancel to the game.
							if (json.getCode() == 1) {
								// The data field is read again from the raw reply and DES-decoded;
								// the decoded object holds the method lists and the per-type
								// visibility flags.
								String decodeData = DesUtil.decode(new JSONObject(result).getString("data"));
								JSONObject data = new JSONObject(decodeData);
								JSONObject statuJson = null;
								// The visibility flags come from "vmstatus" on devices where
								// isTianTianOrBeltaTo is true and from "phonestatus" otherwise;
								// either may be absent, which shows every listed type.
								if (TelephoneUtil.isTianTianOrBeltaTo(PayCenterActivity.this)) {
									statuJson = data.optJSONObject("vmstatus");
								} else {
									statuJson = data.optJSONObject("phonestatus");
								}
								// Coin mode reads the "pay" list and game mode the "buy" list.
								// Spaces are stripped before splitting on commas, so "1, 3"
								// becomes ["1", "3"].
								if (isKPCoinPay) {
									String payTypes = data.getString("pay");
									payTypes = payTypes.replaceAll(" ", "");
									String[] payList = payTypes.split(",");
									showPayViewByConfig(payList, statuJson);
								} else {
									String payTypes = data.getString("buy");
									payTypes = payTypes.replaceAll(" ", "");
									String[] payList = payTypes.split(",");
									showPayViewByConfig(payList, statuJson);
								}
								// The voucher count is fetched only when the config revealed the
								// voucher row, and the balance once in game mode, guarded by the
								// load flag.
								if (lyVoucher.getVisibility() == View.VISIBLE) {
									getUseVoucherNum();// 获取可用代金券个数
								}
								// 非平台币充值时，获取一次平台币余额
								if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
									getKPCoinNum();
								}
							} else {
								if (TextUtils.isEmpty(json.getMsg())) {
									ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
								} else {
									ToastUtil.showToast(json.getMsg(), PayCenterActivity.this);
								}
								finish();
								if (!isKPCoinPay) {
									if (CallbackManager.getInstance().getPayListener() != null) {
										CallbackManager.getInstance().getPayListener().onPayCancel();
									}
								}
							}
						} else {
							ToastUtil.showToast(
									ReflectResource.getInstance(PayCenterActivity.this).getString("beltato_msg_data_check_err"), PayCenterActivity.this);
							finish();
							if (!isKPCoinPay) {
								if (CallbackManager.getInstance().getPayListener() != null) {
									CallbackManager.getInstance().getPayListener().onPayCancel();
								}
							}
						}
					}
				} catch (Exception e) {
					ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
					finish();
					if (!isKPCoinPay) {
						if (CallbackManager.getInstance().getPayListener() != null) {
							CallbackManager.getInstance().getPayListener().onPayCancel();
						}
					}
				}

			}

			@Override
			public void onfailure(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
				finish();
				if (!isKPCoinPay) {
					if (CallbackManager.getInstance().getPayListener() != null) {
						CallbackManager.getInstance().getPayListener().onPayCancel();
					}
				}

			}

			@Override
			public void onCancle(Object object) {
				DialogManager.getInstance().closeProgressDialog();
				ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
				finish();
				if (!isKPCoinPay) {
					if (CallbackManager.getInstance().getPayListener() != null) {
						CallbackManager.getInstance().getPayListener().onPayCancel();
					}
				}

			}
		};
	}

	/**
	 * Receives the parsed method list and optional flags, reveals the matching rows, chooses a
	 * default method and remembers the list for createOrder.
	 */
	public void showPayViewByConfig(String[] paytypes, JSONObject StatuObj) {
		payTypeList = paytypes;
		// Splitting an empty string on commas yields one empty element, so a config with no
		// methods arrives as [""] and is rejected like null or an empty array.
		if (paytypes == null || paytypes.length == 0 || (paytypes.length == 1 && paytypes[0].equals(""))) {
			ToastUtil.showToast("无可用支付方式，请联系客服人员！", PayCenterActivity.this);
			finish();
			if (!isKPCoinPay) {
				if (CallbackManager.getInstance().getPayListener() != null) {
					CallbackManager.getInstance().getPayListener().onPayCancel();
				}
			}
		} else {
			for (String type : paytypes) {
				// optInt defaults to 1, so a type missing from the flag object stays visible; a
				// flag of 0 skips the type entirely, and it can then be neither shown nor chosen
				// as default.
				if (StatuObj != null) {
					if (StatuObj.optInt(type, 1) == 0) {// 不显示
						continue;
					}
				}
				// Default choice follows a fixed priority of Alipay, bank, WeiXin, coins, Alipay
				// code, then WeiXin code. Checking Alipay triggers onCheckedChanged, which
				// unchecks the others, so Alipay wins even when it appears after bank in the list.
				if (type.equals(PayType.TYPE_ALIPAY)) {
					lyAlipay.setVisibility(View.VISIBLE);
					btAlipay.setChecked(true);
				} else if (type.equals(PayType.TYPE_BANK_CARD)) {
					lyBank.setVisibility(View.VISIBLE);
					if (!btAlipay.isChecked()) {
						btBank.setChecked(true);
					}
				} else if (type.equals(PayType.TYPE_WEIXIN)) {
					lyWeiXin.setVisibility(View.VISIBLE);
					tvWeiXinTip.setVisibility(View.VISIBLE);
					if (!btAlipay.isChecked() && !btBank.isChecked()) {
						btWeiXin.setChecked(true);
					}
				} else if (type.equals(PayType.TYPE_KP_COIN)) {
					lyCoin.setVisibility(View.VISIBLE);
					if (!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked()) {
						btCoin.setChecked(true);
					}
				} else if (type.equals(PayType.TYPE_VOUCHERS)) {
					// Vouchers are not a radio choice; their type only shows the voucher row,
					// which combines with whichever method is checked.
					tvVoucherTitle.setVisibility(View.VISIBLE);
					lyVoucher.setVisibility(View.VISIBLE);
				}

				else if (type.equals(PayType.TYPE_ALIPAY_CODE)) {
					lyAlipayCode.setVisibility(View.VISIBLE);
					if (!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked() && !btCoin.isChecked()) {
						btnAlipayCode.setChecked(true);
					}
				}

				else if (type.equals(PayType.TYPE_WEIXIN_CODE)) {
					lyWeiXinCode.setVisibility(View.VISIBLE);
					if (!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked() && !btCoin.isChecked() && !btnAlipayCode.isChecked()) {
						btnWeiXinCode.setChecked(true);
					}
				}

			}
			// 如果只有代金券这个支付方式
			if (paytypes.length == 1 && paytypes[0].equals(PayType.TYPE_VOUCHERS)) {
				lyPayTitle.setVisibility(View.GONE);
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
					lyLandPay.setVisibility(View.GONE);
				}
			}

		}
	}

	private boolean getStatus(String value) {
		// String.matches tests the whole value against the pattern, so a value that only contains
		// it returns false; the result is also printed to standard output.
		boolean rs = value.matches("86");
		if (rs) {
			System.out.println("匹配成功");
		} else {
			System.out.println("匹配失败");
		}
		return rs;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The header back button closes the screen and, outside coin mode, tells the game the
		// payment was cancelled.
		if (viewId == pay_return_bt.getId()) {// 返回
			finish();
			if (CallbackManager.getInstance().getPayListener() != null) {
				if (!isKPCoinPay) {
					CallbackManager.getInstance().getPayListener().onPayCancel();
				}
			}
		} else if (viewId == lyVoucher.getId()) {
			// Both indicators hidden means the last count request failed, was cancelled or never
			// ran, so opening the picker also retries the count.
			if (tvVoucher.getVisibility() == View.GONE && imgVoucherLoading.getVisibility() == View.GONE) {
				getUseVoucherNum(); // 在这里请求一次代金券个数
			}
			// SelectVouchersActivity answers in onActivityResult with result code 9 for a chosen
			// voucher or RESULT_OK for none; request code 0 keeps it apart from
			// REQUEST_CODE_PAYWEB.
			Intent intent = new Intent(PayCenterActivity.this, SelectVouchersActivity.class);
			intent.putExtra("vcode", vcode);
			startActivityForResult(intent, 0);
		} else if (viewId == lyBank.getId()) {// 网银
			// setChecked already runs onCheckedChanged, which sets PAY_TYPE_VALUE to the same
			// value; the assignment after it changes nothing in that case.
			btBank.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_CARDPAY;
		} else if (viewId == lyAlipay.getId()) {// 支付宝
			btAlipay.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
		} else if (viewId == lyWeiXin.getId()) {// 微信
			btWeiXin.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN;
		} else if (viewId == lyCoin.getId()) {// 平台币
			btCoin.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_COIN;
			// Tapping the coin row or either code row asks for the balance again when no load has
			// succeeded yet, but only in game mode.
			if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
				// 获取平台币余额
				getKPCoinNum();
			}
		} else if (viewId == lyAlipayCode.getId()) {// 支付宝扫码
			btnAlipayCode.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY_CODE;
			if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
				// 获取平台币余额
				getKPCoinNum();
			}
		} else if (viewId == lyWeiXinCode.getId()) {// 微信扫码
			btnWeiXinCode.setChecked(true);
			PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_CODE;
			if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
				// 获取平台币余额
				getKPCoinNum();
			}
		} else if (viewId == btPay.getId()) {// 支付
			// A voucher count still loading is cancelled and its indicators hidden, so a late
			// reply cannot change the voucher row while the payment runs.
			if (getUseVoucherNumTask != null && getUseVoucherNumTask.getStatus() != AsyncTask.Status.FINISHED) {
				tvVoucher.setVisibility(View.GONE);
				imgVoucherLoading.setVisibility(View.GONE);
				getUseVoucherNumTask.onCancel();
				getUseVoucherNumTask = null;
			}
			pay();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back key-down outside coin mode notifies cancellation; super.onKeyDown then applies
		// the default back handling, which closes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 点击返回按钮
			if (CallbackManager.getInstance().getPayListener() != null) {
				if (!isKPCoinPay) {
					CallbackManager.getInstance().getPayListener().onPayCancel();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events are ignored, which matters because the setChecked(false) calls below
		// run this same listener again with isChecked false.
		if (isChecked) {
			int viewId = buttonView.getId();
			// Each branch records the method in PAY_TYPE_VALUE and unchecks the other five
			// buttons, keeping at most one of the six checked.
			if (viewId == btAlipay.getId()) {
				PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
				btBank.setChecked(false);
				btWeiXin.setChecked(false);
				btCoin.setChecked(false);
				btnAlipayCode.setChecked(false);
				btnWeiXinCode.setChecked(false);
			} else if (viewId == btBank.getId()) {
				PAY_TYPE_VALUE = PayConstants.PAY_TYPE_CARDPAY;
				btAlipay.setChecked(false);
				btWeiXin.setChecked(false);
				btCoin.setChecked(false);
				btnAlipayCode.setChecked(false);
				btnWeiXinCode.setChecked(false);
			} else if (viewId == btWeiXin.getId()) {
				PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN;
				btAlipay.setChecked(false);
				btBank.setChecked(false);
				btCoin.setChecked(false);
				btnAlipayCode.setChecked(false);
				btnWeiXinCode.setChecked(false);
			} else if (viewId == btCoin.getId()) {
				PAY_TYPE_VALUE = PayConstants.PAY_TYPE_COIN;
				btAlipay.setChecked(false);
				btBank.setChecked(false);
				btWeiXin.setChecked(false);
				btnAlipayCode.setChecked(false);
				btnWeiXinCode.setChecked(false);
			} else if (viewId == btnAlipayCode.getId()) {
				btCoin.setChecked(false);
				btAlipay.setChecked(false);
				btBank.setChecked(false);
				btWeiXin.setChecked(false);
				btnWeiXinCode.setChecked(false);
				PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY_CODE;
			} else if (viewId == btnWeiXinCode.getId()) {
				btCoin.setChecked(false);
				btAlipay.setChecked(false);
				btBank.setChecked(false);
				btWeiXin.setChecked(false);
				btnAlipayCode.setChecked(false);
				PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_CODE;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A web code-pay result closes this screen unless the web page reported cancellation, in
		// which case the user can choose again.
		if (requestCode == REQUEST_CODE_PAYWEB) {
			if (resultCode != PayWebActivity.RESULT_CANCLE) {
				finish();
			}
		} else if (data != null) {
			// The respCode results come from the payment started in payToWeiXin, which registers
			// this activity as the plugin's result activity. A code other than the four handled
			// here leaves the screen open.
			if (data.hasExtra("respCode")) { // 微信支付返回值
				String respCode = data.getExtras().getString("respCode");
				String errorCode = data.getExtras().getString("errorCode");
				String respMsg = data.getExtras().getString("respMsg");
				// On success the order is saved under the plugin order number that payToWeiXin
				// placed in mPayOrder. Then the game listener fires in game mode, or the account
				// dialog's coin count refreshes in coin mode.
				if (respCode.equals("00")) {// 支付成功
					AccountPrefs.saveOrder(PayCenterActivity.this, mPayOrder.getOrderid(), isKPCoinPay);
					finish();
					if (CallbackManager.getInstance().getPayListener() != null) {
						if (!isKPCoinPay) {
							CallbackManager.getInstance().getPayListener().onPaySuccess();
						}
					}
					if (isKPCoinPay) {
						DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
					}
					LogUtil.out("微信交易状态:支付成功");
				} else if (respCode.equals("01")) {// 支付失败
					finish();
					if (CallbackManager.getInstance().getPayListener() != null) {
						if (!isKPCoinPay) {
							CallbackManager.getInstance().getPayListener().onPayFailed();
						}
					}
					LogUtil.out("微信交易状态:失败 , 错误码:  " + errorCode + "原因:" + respMsg);
				} else if (respCode.equals("02")) {// 退出交易
					finish();
					if (CallbackManager.getInstance().getPayListener() != null) {
						if (!isKPCoinPay) {
							CallbackManager.getInstance().getPayListener().onPayCancel();
						}
					}
					LogUtil.out("微信交易状态:退出支付");
				} else if (respCode.equals("03")) {// 其他异常
					finish();
					if (CallbackManager.getInstance().getPayListener() != null) {
						if (!isKPCoinPay) {
							CallbackManager.getInstance().getPayListener().onPayFailed();
						}
					}
					LogUtil.out("微信交易状态:未知 , 错误码:  " + errorCode + "原因:" + respMsg);
				}
			}

			else if (resultCode == 9) {
				vouchersResult = (VouchersResult) data.getSerializableExtra("voucher_data");
				vcode = vouchersResult.getVcode();
				// A voucher worth at least the amount is clamped to it. For amount 10 and residual
				// 15 the residual becomes "10.0", the total shows "¥ 0" and toatalPrice becomes 0.
				if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {
					vouchersResult.setResidual(mPayOrder.getAmount() + "");
					tvUsePrice.setText("已抵用¥" + mPayOrder.getAmount());
					tvTotalPrice.setText("¥ 0");
					toatalPrice = 0;
					setVoucherCode("已选择");
				} else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
					tvUsePrice.setText("已抵用¥" + vouchersResult.getResidual());
					BigDecimal b = new BigDecimal(vouchersResult.getResidual());
					BigDecimal b1 = new BigDecimal(mPayOrder.getAmount() + "");
					toatalPrice = b1.subtract(b).doubleValue();
					tvTotalPrice.setText("¥ " + toatalPrice);
					setVoucherCode("已选择");
				}
			} else if (resultCode == RESULT_OK) {
				// RESULT_OK clears the voucher and restores the full amount as the total; the
				// voucher row's label is not changed here.
				vouchersResult = null;
				vcode = "";
				tvUsePrice.setText("已抵用¥0");
				BigDecimal b = new BigDecimal(mPayOrder.getAmount() + "");
				toatalPrice = b.doubleValue();
				tvTotalPrice.setText("¥ " + toatalPrice);
			}
		}

	}

	/**
	 * 支付成功页，离开时通知游戏支付成功
	 */
	private void showRechargeSuccess() {
		// The success page gets the mode flag. Per the doc comment, leaving it notifies the game,
		// so rechargeCallBack calls no listener itself.
		Intent intent = new Intent(PayCenterActivity.this, RechargeSuccessActivity.class);
		intent.putExtra("isKPCoinPay", isKPCoinPay);
		startActivity(intent);
	}

	private void pay() {
		// A WeiXin payment without the WeiXin client installed stops here with the install prompt,
		// in both modes.
		if (btWeiXin.isChecked() && !Utils.isWeixinAvilible(PayCenterActivity.this)) {
			showWeiXinInitDialog();
		} else {
			// Coin mode skips the game order: WeiXin and Alipay (outside devices where
			// isTianTianOrBeltaTo is true) create a recharge order directly, and everything else
			// goes to the web page with no order id. Game mode always calls createOrder, whose
			// callback chooses the path.
			if (isKPCoinPay) {
				if (btWeiXin.isChecked()) {// 微信扫码充值
					createWeiXinOrder();
				} else if (btAlipay.isChecked() && !TelephoneUtil.isTianTianOrBeltaTo(PayCenterActivity.this)) {// 支付宝客户端支付
					createAlipayOrder();
				} else {
					gotoPayWeb(null, false);
				}
			} else {
				createOrder();
			}
		}
	}

	private void recharge(String orderid, int payType) {

		// Stores pay_interface_status as false, as gotoPayWeb also does before leaving this
		// screen.
		StatusHelper.getInstance(PayCenterActivity.this).saveBooleanKey("pay_interface_status", false);
		// The server order id replaces the game's id on mPayOrder, so later saveOrder calls and
		// the success page work with the server id.
		mPayOrder.setOrderid(orderid);

		try {
			// A recharge still running is cancelled before a new one starts, so only the latest
			// reply reaches rechargeCallBack.
			if (rechargeTask != null && rechargeTask.getStatus() != AsyncTask.Status.FINISHED) {
				rechargeTask.onCancel();
			}
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("LoginType", "3"));
			List<NameValuePair> chargeDataList = new ArrayList<NameValuePair>();
			chargeDataList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));

			// Amounts are scaled by 100 through BigDecimal built from strings: an amount of 6.5 is
			// sent as "650.0", and defrayAmount scales the remainder toatalPrice the same way.
			BigDecimal b1 = new BigDecimal(mPayOrder.getAmount() + "");
			double amount = new BigDecimal("100").multiply(b1).doubleValue();

			BigDecimal b2 = new BigDecimal(toatalPrice + "");
			double defrayAmount = new BigDecimal("100").multiply(b2).doubleValue();

			chargeDataList.add(new BasicNameValuePair("Amount", amount + ""));
			chargeDataList.add(new BasicNameValuePair("OrderID", orderid));
			chargeDataList.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
			chargeDataList.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
			chargeDataList.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
			JSONObject chargeData = new JSONObject();
			// Type 1 sends no online amount. With a voucher, VoucherAmount is min(residual,
			// amount) times 100 and KPCoinNumber is the unscaled remainder, so amount 10 and
			// residual 3 give 300.0 and 7.0. Without one, KPCoinNumber is the full amount.
			if (payType == 1) {// 平台币支付
				chargeData.put("OnlinePayType", 0);
				chargeData.put("DirectAmount", 0);
				chargeData.put("DefrayDirectAmount", 0);
				if (vouchersResult != null) {// 有代金券
					double payPrice = 0;
					if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {
						payPrice = mPayOrder.getAmount();
					} else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
						payPrice = Double.parseDouble(vouchersResult.getResidual());
					}
					BigDecimal b3 = new BigDecimal(payPrice + "");
					double voucherPrice = new BigDecimal("100").multiply(b3).doubleValue();
					chargeData.put("VoucherAmount", voucherPrice);
					chargeData.put("Vouchers", vouchersResult.getVcode());
					chargeData.put("KPCoinNumber", toatalPrice);
				} else {// 没有代金券
					chargeData.put("VoucherAmount", 0);
					chargeData.put("Vouchers", null);
					chargeData.put("KPCoinNumber", mPayOrder.getAmount());
				}
			} else if (payType == 2) {// 代金券全额抵用
				chargeData.put("OnlinePayType", 0);
				chargeData.put("DirectAmount", 0);
				chargeData.put("DefrayDirectAmount", 0);
				chargeData.put("VoucherAmount", amount);
				chargeData.put("Vouchers", vouchersResult.getVcode());
				chargeData.put("KPCoinNumber", 0);
			} else if (payType == 3) {// 微信支付
				chargeData.put("OnlinePayType", 3);
				chargeData.put("KPCoinNumber", 0);// 平台币数量
				chargeData.put("DirectAmount", defrayAmount);
				chargeData.put("DefrayDirectAmount", defrayAmount);
				if (vouchersResult != null) {
					double payPrice = 0;
					if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {
						payPrice = mPayOrder.getAmount();
					} else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
						payPrice = Double.parseDouble(vouchersResult.getResidual());
					}
					BigDecimal b3 = new BigDecimal(payPrice + "");
					double voucherPrice = new BigDecimal("100").multiply(b3).doubleValue();
					chargeData.put("VoucherAmount", voucherPrice);
					chargeData.put("Vouchers", vouchersResult.getVcode());
				} else {
					chargeData.put("VoucherAmount", 0);
					chargeData.put("Vouchers", null);
				}
			} else if (payType == 5) {// 支付宝支付
				chargeData.put("OnlinePayType", 5);
				chargeData.put("KPCoinNumber", 0);
				chargeData.put("DirectAmount", defrayAmount);
				chargeData.put("DefrayDirectAmount", defrayAmount);
				if (vouchersResult != null) {
					double payPrice = 0;
					if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {
						payPrice = mPayOrder.getAmount();
					} else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
						payPrice = Double.parseDouble(vouchersResult.getResidual());
					}
					BigDecimal b3 = new BigDecimal(payPrice + "");
					double voucherPrice = new BigDecimal("100").multiply(b3).doubleValue();
					chargeData.put("VoucherAmount", voucherPrice);
					chargeData.put("Vouchers", vouchersResult.getVcode());
				} else {
					chargeData.put("VoucherAmount", 0);
					chargeData.put("Vouchers", null);
				}
			}
			chargeData.put("Rebate", "1");

			// ChargeData travels as a JSON string inside the parameter list.
			chargeDataList.add(new BasicNameValuePair("ChargeData", chargeData.toString()));
			chargeDataList.add(new BasicNameValuePair("ChannelKey", PayConstants.CHANNEL_KEY));
			chargeDataList.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));

			// The reply goes to rechargeCallBack, which closes the progress dialog and reads
			// toatalPrice and the checked button to decide what follows.
			rechargeTask = new RequestTask(param, chargeDataList, rechargeCallBack, PayCenterActivity.this, NetAddressUriSetting.RECHARGE_ALL_KEY, true, true);
			rechargeTask.executeWhenReady();

		} catch (Exception e) {
			// Any exception while building the request closes the progress dialog and reports
			// failure; no task is started then.
			DialogManager.getInstance().closeProgressDialog();
			ToastUtil.showToast(ReflectResource.getInstance(this).getString("beltato_pay_fail"), this);
		}
	}

	private void gotoPayWeb(String orderid, boolean isCodePay) {
		Log.d("csl_pay", "使用web支付");
		// The web page gets a fresh order copy; coin mode leaves its order id unset because no
		// server order was created.
		PayOrder payOrder = new PayOrder();
		if (!isKPCoinPay) {
			payOrder.setOrderid(orderid);
		}
		payOrder.setAmount(mPayOrder.getAmount());
		payOrder.setGamename(mPayOrder.getGamename());
		payOrder.setRolename(mPayOrder.getRolename());
		payOrder.setGameserver(mPayOrder.getGameserver());

		payOrder.setPaytype(mPayOrder.getPaytype());
		StatusHelper.getInstance(PayCenterActivity.this).saveBooleanKey("pay_interface_status", false);
		Intent intent = new Intent(PayCenterActivity.this, PayWebActivity.class);
		// PAY_TYPE_VALUE tells the web page which method was chosen, and any selected voucher goes
		// along so the page can apply it.
		intent.putExtra("pay_type_key", PAY_TYPE_VALUE);
		intent.putExtra("pay_order_key", payOrder);
		if (vouchersResult != null) {
			intent.putExtra("voucher_data", vouchersResult);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only code pay is started for a result, under REQUEST_CODE_PAYWEB. This screen finishes
		// right after starting the page in either case.
		if (isCodePay) {
			startActivityForResult(intent, REQUEST_CODE_PAYWEB);
		} else {
			startActivity(intent);
		}
		finish();
	}

	private void payToWeiXin(String weiXinData, UCRechargeResult charge) {
		// The plugin's order number, taken from the payment string, replaces the order id, so the
		// save in onActivityResult uses the id the plugin charged.
		mPayOrder.setOrderid(getWeiXinOderID(weiXinData));
		LogUtil.d("csl_payCenter", "charge:" + charge);
		IpaynowPlugin.getInstance().init(this);
		// The plugin is initialised on every call, then pays with this activity as the result
		// target; its result arrives in onActivityResult with a respCode extra.
		IpaynowPlugin.getInstance().setCallResultActivity(PayCenterActivity.this).pay(weiXinData);
	}

	private String getWeiXinOderID(String weiXinData) {
		// Splits the query-style string on "&" and returns the first field holding "mhtOrderNo="
		// with that text removed, so "a=1&mhtOrderNo=X1&b=2" gives "X1". Null input or a missing
		// field gives an empty string.
		String orderId = "";
		if (weiXinData != null) {
			String[] menu = weiXinData.split("&");
			for (String menuItem : menu) {
				if (menuItem.contains("mhtOrderNo=")) {
					return menuItem.replace("mhtOrderNo=", "");
				}
			}
		}
		return orderId;
	}

	/**
	 * 使用支付宝SDK进行支付
	 * */
	private final int ALIPAY_SDK_PAY_FLAG = 1;
	private void payToAlipay(String alipayOrderInfo) {
		try {
			// The payData string is first decoded with DesUtil.decodeUC. PayTask.pay blocks until
			// the Alipay flow ends, so it runs on a new thread and its raw result is posted to
			// mHandler for the UI thread.
			final String finalOrderInfo = DesUtil.decodeUC(alipayOrderInfo);
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PayCenterActivity.this);
					// 调用支付接口
					String result = alipay.pay(finalOrderInfo, true);
					Message msg = new Message();
					msg.what = ALIPAY_SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception e) {
		}
	}

	/**
	 * The handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and may touch views and finish the screen.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALIPAY_SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Status "9000" saves the order and reports success. "8000" only shows a pending
				// toast and keeps the screen open. Any other status closes the screen and reports
				// failure in game mode.
				if (TextUtils.equals(resultStatus, "9000")) {
					AccountPrefs.saveOrder(PayCenterActivity.this, mPayOrder.getOrderid(), isKPCoinPay);
					finish();
					if (CallbackManager.getInstance().getPayListener() != null) {
						if (!isKPCoinPay) {
							CallbackManager.getInstance().getPayListener().onPaySuccess();
						}
					}
					if (isKPCoinPay) {
						DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PayCenterActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					finish();
					if (CallbackManager.getInstance().getPayListener() != null) {
						if (!isKPCoinPay) {
							CallbackManager.getInstance().getPayListener().onPayFailed();
						}
					}
					LogUtil.out("支付宝交易状态:失败");
					Toast.makeText(PayCenterActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	private void createAlipayOrder() {
		// A progress dialog is shown while the recharge order is created; getAlipayOrderCallBack
		// closes it on every outcome.
		DialogManager.getInstance().showProgressDialog("", this);
		if (getAlipayOrderTask != null && getAlipayOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			getAlipayOrderTask.onCancel();
		}
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginType", "3"));
		List<NameValuePair> chargeDataList = new ArrayList<NameValuePair>();
		chargeDataList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));

		// Amount and DefrayAmount are the coin amount times 100, while Kpb is the unscaled amount
		// formatted by Utils.double2int; RechargeType 5 matches the Alipay recharge type used in
		// recharge().
		BigDecimal b1 = new BigDecimal(mPayOrder.getAmount() + "");
		double amount = new BigDecimal("100").multiply(b1).doubleValue();
		chargeDataList.add(new BasicNameValuePair("Amount", amount + ""));
		chargeDataList.add(new BasicNameValuePair("BusSysTag", "1000"));
		chargeDataList.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
		chargeDataList.add(new BasicNameValuePair("DefrayAmount", amount + ""));
		chargeDataList.add(new BasicNameValuePair("Kpb", Utils.double2int(Double.valueOf(mPayOrder.getAmount()))));
		chargeDataList.add(new BasicNameValuePair("Rebate", "1"));
		chargeDataList.add(new BasicNameValuePair("RechargeType", "5"));
		chargeDataList.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
		chargeDataList.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
		chargeDataList.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
		chargeDataList.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
		// The reply goes to getAlipayOrderCallBack, which starts the Alipay SDK with the returned
		// payData.
		getAlipayOrderTask = new RequestTask(param, chargeDataList, getAlipayOrderCallBack, PayCenterActivity.this, NetAddressUriSetting.UC_RECHARGE_PINGTAI_KEY, true, true);
		getAlipayOrderTask.executeWhenReady();
	}

	private void createWeiXinOrder() {

		// Same request as createAlipayOrder except for RechargeType 3 and the callback;
		// getWeiXinOrderCallBack closes this dialog.
		DialogManager.getInstance().showProgressDialog("", this);
		if (getWeiXinOrderTask != null && getWeiXinOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			getWeiXinOrderTask.onCancel();
		}
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginType", "3"));
		List<NameValuePair> chargeDataList = new ArrayList<NameValuePair>();
		chargeDataList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));

		BigDecimal b1 = new BigDecimal(mPayOrder.getAmount() + "");
		double amount = new BigDecimal("100").multiply(b1).doubleValue();
		chargeDataList.add(new BasicNameValuePair("Amount", amount + ""));
		chargeDataList.add(new BasicNameValuePair("BusSysTag", "1000"));
		chargeDataList.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
		chargeDataList.add(new BasicNameValuePair("DefrayAmount", amount + ""));
		chargeDataList.add(new BasicNameValuePair("Kpb", Utils.double2int(Double.valueOf(mPayOrder.getAmount()))));
		chargeDataList.add(new BasicNameValuePair("Rebate", "1"));
		chargeDataList.add(new BasicNameValuePair("RechargeType", "3"));
		chargeDataList.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
		chargeDataList.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
		chargeDataList.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
		chargeDataList.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
		// The reply goes to getWeiXinOrderCallBack, which hands the returned WeiXin data to
		// payToWeiXin.
		getWeiXinOrderTask = new RequestTask(param, chargeDataList, getWeiXinOrderCallBack, PayCenterActivity.this, NetAddressUriSetting.UC_RECHARGE_PINGTAI_KEY, true, true);
		getWeiXinOrderTask.executeWhenReady();
	}

	private void getPayConfig() {
		// A config load still running is cancelled so only the newest reply fills the rows.
		if (getPayConfigTask != null && getPayConfigTask.getStatus() != AsyncTask.Status.FINISHED) {
			getPayConfigTask.onCancel();
		}

		getPayConfigTask = new CallbackTask(getPayConfigCallBack, PayCenterActivity.this);

		// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread-pool
		// executor lets this request run alongside other tasks.
		if (Utils.hasHoneycomb()) {
			getPayConfigTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			getPayConfigTask.execute();
		}
	}

	private void getKPCoinNum() {
		if (getKPCoinNumberTask != null && getKPCoinNumberTask.getStatus() != AsyncTask.Status.FINISHED) {
			getKPCoinNumberTask.onCancel();
		}
		LogUtil.d("csl_getPoint", "开始获取平台币余额");
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// Balance lookup by the logged-in user's Ucid; the reply goes to getKPCoinNumberCallBack,
		// which sets the load flag and the label.
		param.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
		param.add(new BasicNameValuePair("Logintype", "3"));
		getKPCoinNumberTask = new RequestTask(param, getKPCoinNumberCallBack, PayCenterActivity.this, NetAddressUriSetting.UC_GET_USERINFO_KEY, true);
		getKPCoinNumberTask.executeWhenReady();
	}

	private void getUseVoucherNum() {

		// The spinner is shown before the request starts; every callback outcome hides it again.
		setLoadUseVoucherStatus();
		if (getUseVoucherNumTask != null && getUseVoucherNumTask.getStatus() != AsyncTask.Status.FINISHED) {
			getUseVoucherNumTask.onCancel();
		}

		// A fresh task each time, since an AsyncTask can be executed only once; it also runs on
		// the thread pool from Honeycomb on.
		getUseVoucherNumTask = new CallbackTask(getUseVoucherNumCallBack, PayCenterActivity.this);

		if (Utils.hasHoneycomb()) {
			getUseVoucherNumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			getUseVoucherNumTask.execute();
		}
	}

	private void createOrder() {
		// For a voucher-only config the voucher must cover the whole amount. Amount 10 with
		// residual 8 shows the shortage toast and creates no order; a covering voucher was already
		// clamped to the amount, so it passes.
		if (payTypeList.length == 1 && payTypeList[0].equals(PayType.TYPE_VOUCHERS)) {
			if (vouchersResult == null) {
				ToastUtil.showToast("代金券余额不足", PayCenterActivity.this);
				return;
			} else {
				if (vouchersResult != null && Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
					ToastUtil.showToast("代金券余额不足", PayCenterActivity.this);
					return;
				}
			}
		}
		// The progress dialog stays up until createOrderCallBack, or the path it starts, closes
		// it.
		DialogManager.getInstance().showProgressDialog("", this);
		if (createOrderTask != null && createOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			createOrderTask.onCancel();
		}
		createOrderTask = new CallbackTask(createOrderCallBack, PayCenterActivity.this);
		if (Utils.hasHoneycomb()) {
			createOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			createOrderTask.execute();
		}
	}

	private void setLoadUseVoucherStatus() {
		tvVoucher.setVisibility(View.GONE);
		imgVoucherLoading.setVisibility(View.VISIBLE);
		// The drawable is loaded by name and cast to AnimationDrawable, so the resource must be a
		// frame animation; start() begins the spinner.
		imgVoucherLoading.setImageDrawable(ReflectResource.getInstance(this).getDrawable("ani_loading_s"));
		AnimationDrawable frameAnimation = (AnimationDrawable) imgVoucherLoading.getDrawable();
		frameAnimation.start();
	}

	private void setVoucherCode(String codeCount) {
		// Shows the text and hides the spinner; any non-empty label also keeps onClick from
		// retrying the count.
		tvVoucher.setVisibility(View.VISIBLE);
		imgVoucherLoading.setVisibility(View.GONE);
		tvVoucher.setText(codeCount);
	}

	private void setKPCoinNumber(String kpCoinNumber) {
		// An empty value resets the label: landscape restores the plain button text and portrait
		// clears the separate view.
		if (TextUtils.isEmpty(kpCoinNumber)) {
			if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
				btCoin.setText("平台币支付");
			} else {
				tvKPCoinNumber.setText("");
			}
		} else {
			if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
				// In landscape the balance goes on a second line of the coin button; both spans
				// start after the prefix's length, so only the balance line is tinted and shrunk.
				SpannableStringBuilder coinNum = new SpannableStringBuilder("平台币支付\n" + kpCoinNumber);
				coinNum.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), "平台币支付".length(), coinNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				coinNum.setSpan(new RelativeSizeSpan(0.7f), "平台币支付".length(), coinNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				btCoin.setText(coinNum);
			} else {
				SpannableStringBuilder coinNumPort = new SpannableStringBuilder(kpCoinNumber);
				coinNumPort.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), 0, kpCoinNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				coinNumPort.setSpan(new RelativeSizeSpan(0.7f), 0, kpCoinNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvKPCoinNumber.setText(coinNumPort);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests still running are cancelled when the screen is destroyed, so their callbacks do
		// not act on a finished activity.
		if (getUseVoucherNumTask != null && getUseVoucherNumTask.getStatus() != AsyncTask.Status.FINISHED) {
			getUseVoucherNumTask.onCancel();
			getUseVoucherNumTask = null;
		}
		if (createOrderTask != null && createOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			createOrderTask.onCancel();
			createOrderTask = null;
		}

		if (getWeiXinOrderTask != null && getWeiXinOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
			getWeiXinOrderTask.onCancel();
		}

		if (getKPCoinNumberTask != null && getKPCoinNumberTask.getStatus() != AsyncTask.Status.FINISHED) {
			getKPCoinNumberTask.onCancel();
		}

	}

	// 微信客户端未安装时提示并打开下载页面
	public void showWeiXinInitDialog() {
		// Shown from pay when WeiXin is checked but the WeiXin client is missing; neither button
		// changes the selection.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请安装微信客户端");
		builder.setTitle("提示");
		builder.setPositiveButton("立即下载", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The download link comes from NetAddressUriSetting. Any exception, such as no
					// app able to open the link, is swallowed, and the dialog is dismissed either
					// way.
					String weixinDownloadUrl = NetAddressUriSetting.getInstance(PayCenterActivity.this).loadKey(NetAddressUriSetting.DOWNLOAD_WEIXIN);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(weixinDownloadUrl);
					intent.setData(content_url);
					startActivity(intent);
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
