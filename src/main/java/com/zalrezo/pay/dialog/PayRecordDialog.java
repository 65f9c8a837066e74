/*
 * Shows a two-page pager with pay records on page 0 and coin records on page 1. Both pages are
 * inflated from the same item layout, and each has its own radio group and list. Tab clicks switch
 * the page, reset the range to 7 days and reload. Range buttons on the first page set dayRange to
 * 7, 30 or 90 and reload. reloadByDayRange uses payTabSelected to choose between a pay request by
 * day count and a coin request by a start/end timestamp pair. The two nested callback classes
 * write results straight into the dialog's list and adapter fields and drive the BaseDialog
 * loading states.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.PayRecordAdapter;
import com.zalrezo.pay.adapter.RechargeRecordAdapter;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.KPCoinBean;
import com.zalrezo.pay.model.response.KPCoinRecordBean;
import com.zalrezo.pay.model.response.PayRecardResult;
import com.zalrezo.pay.model.response.PayRecardResultWrapper;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 消费与充值记录
 *
 */
public final class PayRecordDialog extends BaseDialog implements View.OnClickListener {

	private TextView payReturnButton;
	private TextView usernameText;
	private TextView gameNameText;
	private TextView usernameDescText;

	private ViewPager viewPager;
	private View contentView;
	/**
	 * Add order fixes the page indices: the pay page is index 0 and the coin page is index 1,
	 * which is what setCurrentItem(0) and setCurrentItem(1) rely on.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private View pageView1;
	private View pageView2;
	private RadioGroup tagGroup1;
	private RadioButton oneDayTag1;
	private RadioButton oneWeekTag1;
	private RadioButton oneMonthTag1;
	private ListView recordList1;
	private RadioGroup tagGroup2;
	private RadioButton oneDayTag2;
	private RadioButton oneWeekTag2;
	private RadioButton oneMonthTag2;
	private ListView recordList2;

	private TextView payTab;
	private TextView coinTab;

	/**
	 * Replaced wholesale by the list from each pay-record result, then handed to the adapter
	 * through setItems.
	 */
	private List<PayRecardResult> records = new ArrayList<PayRecardResult>();
	private PayRecordAdapter recordAdapter1;

	private List<KPCoinBean> coinRecords = new ArrayList<KPCoinBean>();
	private RechargeRecordAdapter recordAdapter2;

	/**
	 * Both callbacks are built once in onCreate and reused for every request, so each one always
	 * points back at this dialog.
	 */
	private PayRecordCallback payRecordCallback;
	private CoinRecordCallback coinRecordCallback;

	/**
	 * Days back from now that a reload asks for; the code only ever sets 7, 30 or 90.
	 */
	private int dayRange; // 日期选择

	/**
	 * Chooses which request reloadByDayRange sends; only the two tab clicks change it.
	 */
	private boolean payTabSelected = true; // 记录当前选中的tab

	public PayRecordDialog(Context context) {
		super(context);
	}

	public void onVisibilityChanged(boolean visible) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_record_layout");
		setContentView(contentView);
		viewPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_record_content_vp");
		// The same layout is inflated twice so each page gets its own widgets, and the same ids
		// are then looked up once per page.
		pageView1 = ReflectResource.getInstance(mContext).getLayoutView("pay_record_vp_item_layout");
		pageView2 = ReflectResource.getInstance(mContext).getLayoutView("pay_record_vp_item_layout");

		payReturnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_return");
		usernameDescText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_username_description_tv");
		usernameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_username_tv");
		gameNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_gamename_tv");
		coinTab = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_coin_pay");
		payTab = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_game_consume");

		tagGroup1 = (RadioGroup) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_tag_group");
		oneDayTag1 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(pageView1, "beltato_one_day_tag");
		oneWeekTag1 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(pageView1, "beltato_one_week_tag");
		oneMonthTag1 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(pageView1, "beltato_one_month_tag");
		tagGroup1 = (RadioGroup) ReflectResource.getInstance(mContext).getWidgetView(pageView1, "beltato_tag_group");
		recordList1 = (ListView) ReflectResource.getInstance(mContext).getWidgetView(pageView1, "beltato_recard_list_lv");

		oneDayTag2 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(pageView2, "beltato_one_day_tag");
		oneWeekTag2 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(pageView2, "beltato_one_week_tag");
		oneMonthTag2 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(pageView2, "beltato_one_month_tag");
		tagGroup2 = (RadioGroup) ReflectResource.getInstance(mContext).getWidgetView(pageView2, "beltato_tag_group");
		recordList2 = (ListView) ReflectResource.getInstance(mContext).getWidgetView(pageView2, "beltato_recard_list_lv");

		// Checks the first range button on each page so the checked state matches the dayRange of
		// 7 set below.
		tagGroup1.check(oneDayTag1.getId());
		tagGroup2.check(oneDayTag2.getId());

		// 用户登录信息
		if (UserUtil.getLoginResult().isTelLogin()) {
			// Phone logins show the phone number, and other logins show the account name, each
			// under its own label string.
			usernameDescText.setText(ReflectResource.getInstance(mContext).getString("beltato_login_loading_tel"));
			usernameText.setText(UserUtil.getLoginResult().getTele());
		} else {
			usernameDescText.setText(ReflectResource.getInstance(mContext).getString("beltato_login_loading_count"));
			usernameText.setText(UserUtil.getLoginResult().getUcusername());
		}
		gameNameText.setText(PayConstants.GAME_NAME);
		dayRange = 7; // 默认7天的数据
		
		// The pay tab starts highlighted, matching payTabSelected's initial true.
		payTab.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
		coinTab.setBackground(null);
		payReturnButton.setOnClickListener(this);
		oneDayTag1.setOnClickListener(this);
		oneWeekTag1.setOnClickListener(this);
		oneMonthTag1.setOnClickListener(this);
		oneDayTag2.setOnClickListener(this);
		oneWeekTag2.setOnClickListener(this);
		oneMonthTag2.setOnClickListener(this);
		
		payTab.setOnClickListener(this);
		coinTab.setOnClickListener(this);

		payRecordCallback = new PayRecordCallback(this);
		coinRecordCallback = new CoinRecordCallback(this);

		// Adapters are bound to the initial empty lists, so both lists stay blank until the first
		// result arrives.
		recordAdapter1 = new PayRecordAdapter(mContext, records);
		recordList1.setAdapter(recordAdapter1);

		recordAdapter2 = new RechargeRecordAdapter(mContext, coinRecords);
		recordList2.setAdapter(recordAdapter2);

		pageViews.add(pageView1);
		pageViews.add(pageView2);
		ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);

		// 默认加载近一周的记录
		loadRecords();
	}

	/**
	 * Writes into views looked up in onCreate, so it must only be called after the dialog has been
	 * created.
	 */
	public void refreshUserInfo() {
		// 用户登录信息
		if (UserUtil.getLoginResult().isTelLogin()) {
			usernameDescText.setText(ReflectResource.getInstance(mContext).getString("beltato_login_loading_tel"));
			usernameText.setText(UserUtil.getLoginResult().getTele());
		} else {
			usernameDescText.setText(ReflectResource.getInstance(mContext).getString("beltato_login_loading_count"));
			usernameText.setText(UserUtil.getLoginResult().getUcusername());
		}
		gameNameText.setText(PayConstants.GAME_NAME);
	}

	/**
	 * 加载支付记录
	 */
	private void loadRecords() {
		// Always jumps to page 0 and asks for pay records, passing 1 and 10000 along with the
		// current dayRange.
		viewPager.setCurrentItem(0);
		// The loading state starts before the request, and a callback ends it later.
		onLoadStart();
		AccountManager.getInstance().requestPayRecords(mContext, payRecordCallback, 1, 10000, dayRange);
	}

	@Override
	public void onClick(View v) {
		// Every branch compares against ids of views set in onCreate; clicks on a view that no
		// branch matches are ignored.
		int id = v.getId();
		if (id == payReturnButton.getId()) {
			DialogManager.getInstance().closePayRecardDialog();
		} else if (id == oneDayTag1.getId()) {
			dayRange = 7;
			reloadByDayRange();
		} else if (id == oneWeekTag1.getId()) {
			dayRange = 30;
			reloadByDayRange();
		} else if (id == oneMonthTag1.getId()) {
			dayRange = 90;
			reloadByDayRange();
		} else if (id == payTab.getId()) {
			payTabSelected = true;
			viewPager.setCurrentItem(0);
			dayRange = 7;
			tagGroup1.check(oneDayTag1.getId());
			payTab.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
			coinTab.setBackground(null);
			reloadByDayRange();
		} else if (id == coinTab.getId()) {
			payTabSelected = false;
			viewPager.setCurrentItem(1);
			dayRange = 7;
			tagGroup2.check(oneDayTag2.getId());
			payTab.setBackground(null);
			coinTab.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
			reloadByDayRange();
		}
	}

	/**
	 * 按日期范围加载记录
	 */
	private void reloadByDayRange() {
		// When the pay tab is selected, loadRecords handles it, which also shows the loading state
		// and moves to page 0.
		if (payTabSelected) {
			loadRecords();
		} else {
			onLoadStart();
			// The end time is this moment. Because the same Date is used for the end and as the
			// base for the start, the window is exactly dayRange days long.
			final Date date = new Date();// 取时间
			final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar start = Calendar.getInstance();
			start.setTime(date);
			// Example: with dayRange 30, start is now minus 30 calendar days, and both ends are
			// sent as yyyy-MM-dd HH:mm:ss strings.
			start.add(Calendar.DATE, -dayRange);

			AccountManager.getInstance().requestCoinRecords(mContext, coinRecordCallback, ft.format(start.getTime()), ft.format(date), 1, 10000);
		}
	}

	/**
	 * Receives the pay-record result and writes it into the owning dialog's fields directly.
	 */
	public static class PayRecordCallback {

		private PayRecordDialog dialog;

		PayRecordCallback(PayRecordDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Stores the result's list and builds an adapter if none exists, otherwise pushes the list
		 * through setItems. An empty list calls onLoadEmpty, and onLoadSuccess runs in every case
		 * after that.
		 */
		public void onRecordsLoaded(PayRecardResultWrapper result) {
			dialog.records = result.getRdata();
			if (dialog.recordAdapter1 == null) {
				dialog.recordAdapter1 = new PayRecordAdapter(dialog.mContext, dialog.records);
				dialog.recordList1.setAdapter(dialog.recordAdapter1);
			} else {
				dialog.recordAdapter1.setItems(dialog.records);
			}

			if (dialog.records.isEmpty()) {
				dialog.onLoadEmpty();
			}

			dialog.onLoadSuccess();
		}

		/**
		 * Failure only switches the dialog to its failed state.
		 */
		public void onRecordsFailed() {
			dialog.onLoadFailed();
		}

	}

	/**
	 * Coin-record counterpart of PayRecordCallback, bound to the second list and adapter.
	 */
	public static class CoinRecordCallback {

		private PayRecordDialog dialog;

		CoinRecordCallback(PayRecordDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Same flow as onRecordsLoaded, applied to the coin list and the second adapter.
		 */
		public void onCoinRecordsLoaded(KPCoinRecordBean result) {
			dialog.coinRecords = result.getList();
			if (dialog.recordAdapter2 == null) {
				dialog.recordAdapter2 = new RechargeRecordAdapter(dialog.mContext, dialog.coinRecords);
				dialog.recordList2.setAdapter(dialog.recordAdapter2);
			} else {
				dialog.recordAdapter2.setItems(dialog.coinRecords);
			}

			if (dialog.coinRecords.isEmpty()) {
				dialog.onLoadEmpty();
			}

			dialog.onLoadSuccess();
		}

		/**
		 * Unlike the pay path, a coin failure also shows a toast before switching to the failed
		 * state.
		 */
		public void onCoinRecordsFailed() {
			ToastUtil.showToast("数据加载失败", dialog.mContext);
			dialog.onLoadFailed();
		}

	}

	/**
	 * Runs the base back handling first, then asks DialogManager to close this dialog.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closePayRecardDialog();
	}

	/**
	 * Returns the pager, not the root layout inflated in onCreate.
	 */
	@Override
	public View getContentView() {
		return viewPager;
	}

}
