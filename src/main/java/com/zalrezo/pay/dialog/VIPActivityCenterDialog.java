/*
 * Fills a VIP activity screen from two independent requests: VipActRequest supplies banner items
 * for the ViewPager, and an HttpAsyncTask posts the user ID and paging fields to fetch the
 * activity list. The banner request never touches the load state; only the list request drives
 * onLoadStart, onLoadEmpty, onLoadSuccess and onLoadFailed. ActivityListCallback parses the raw
 * response and reports back through the dialog's KPGetActivityDataCallBack methods, which refill
 * the activities list the adapter was built with. Tapping a row opens its URL in a web dialog, and
 * onStop cancels whichever requests may still be running.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.VipActRequest;
import com.zalrezo.pay.adapter.ActivityAdapter;
import com.zalrezo.pay.adapter.AdvertBannerAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.HttpAsyncTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.callback.KPVipActCallBack;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;
import com.zalrezo.pay.model.kpresponse.VipActInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * VIP活动中心：顶部为活动推荐轮播图，下方为活动列表，点击打开活动页面
 */
public final class VIPActivityCenterDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, KPGetActivityDataCallBack {

	private View contentView;
	private TextView backButton;
	private ViewPager bannerPager;
	private ListView activityListView;
	/**
	 * Created once and handed to ActivityAdapter. After that it is only cleared and refilled,
	 * never reassigned, and onItemClick indexes this same list.
	 */
	private ArrayList<ActivityInfo> activities = new ArrayList<ActivityInfo>();
	private ActivityAdapter activityAdapter;
	private VipActRequest vipActRequest;
	private HttpAsyncTask activityTask;

	public VIPActivityCenterDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_activity_center_layout");
		setContentView(contentView);
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_activity_back_tv");
		bannerPager = (ViewPager) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_activity_banner_vp");
		activityListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_activity_lv");
		backButton.setOnClickListener(this);

		activityAdapter = new ActivityAdapter(activities, mContext);
		activityListView.setAdapter(activityAdapter);
		activityListView.setOnItemClickListener(this);

		// 活动推荐轮播图，无数据时隐藏
		bannerPager.setVisibility(View.GONE);
		vipActRequest = new VipActRequest(mContext);
		// A failure or an empty result leaves the banner hidden. Only a non-empty list creates the
		// banner adapter and shows the pager.
		vipActRequest.requestVipActs(new KPVipActCallBack() {
			@Override
			public void onRequestSuccess(List<VipActInfo> vipActs) {
				if (vipActs != null && !vipActs.isEmpty()) {
					bannerPager.setAdapter(new AdvertBannerAdapter(mContext, vipActs));
					bannerPager.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onRequestFailure() {
			}
		});

		onLoadStart();
		requestActivities();
	}

	/**
	 * 请求活动列表
	 */
	private void requestActivities() {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		// The user ID becomes a string by concatenation. The request asks for CurrentPageIndex 1
		// with PageSize 100, and no other page is ever requested.
		postValues.add(new BasicNameValuePair("UserId", UserUtil.getLoginResult().getUcuid() + ""));
		postValues.add(new BasicNameValuePair("PageSize", "100"));
		postValues.add(new BasicNameValuePair("CurrentPageIndex", "1"));
		// Kept in a field so onStop can check its status and cancel it.
		activityTask = new HttpAsyncTask(postValues, null, new ActivityListCallback(this), mContext,
				"90", true);
		activityTask.executeCompat();
	}

	@Override
	public void onRequestSuccess(ActivityPageInfo pageinfo) {
		// Clears first so a new response replaces rows instead of appending to them. A null row
		// list leaves the list empty and leads to onLoadEmpty.
		activities.clear();
		if (pageinfo.getRows() != null) {
			activities.addAll(pageinfo.getRows());
		}
		activityAdapter.notifyDataSetChanged();
		if (activities.isEmpty()) {
			onLoadEmpty();
		} else {
			onLoadSuccess();
		}
	}

	@Override
	public void onRequestFailure() {
		onLoadFailed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityInfo act = activities.get(position);
		// Rows with an empty or null URL do nothing when tapped.
		if (!TextUtils.isEmpty(act.getUrl())) {
			DialogManager.getInstance().showAdvertWebDialog(mContext, act.getUrl(), act.getTitle());
		}
	}

	@Override
	public View getContentView() {
		return activityListView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeVIPActivityCenterDialog();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeVIPActivityCenterDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		vipActRequest.cancelRequest();
		// vipActRequest is cancelled every time, but the list task is cancelled only when
		// AsyncTask reports it as not yet finished.
		if (activityTask.getStatus() != AsyncTask.Status.FINISHED) {
			activityTask.onCancel();
		}
	}

	/**
	 * 活动列表请求结果，数据与礼包列表同为分页结构
	 */
	private static final class ActivityListCallback implements RequestCallback {

		/**
		 * Holds the dialog only through its callback interface, so this static class can reach
		 * nothing but the two result methods.
		 */
		private KPGetActivityDataCallBack callback;
		private Context mContext;

		ActivityListCallback(VIPActivityCenterDialog dialog) {
			this.callback = dialog;
			this.mContext = dialog.mContext;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onSuccess(Object result) {
			try {
				ResultWrapper<ActivityPageInfo> data = HttpToolkit.kpDataSwitch((String) result,
						ActivityPageInfo.class);
				// When CheckUtil.checkCode rejects the response, failure is reported without a
				// toast from this class. A checked response whose code is not 1 shows the server
				// message, or a fallback text when that message is empty.
				if (!CheckUtil.checkCode(data, mContext)) {
					callback.onRequestFailure();
					return;
				}
				if (data.getCode() == 1) {
					callback.onRequestSuccess(data.getData());
				} else {
					ToastUtil.showToast(TextUtils.isEmpty(data.getMsg()) ? "数据获取失败" : data.getMsg(), mContext);
					callback.onRequestFailure();
				}
			} catch (Exception e) {
				// Any exception while casting or parsing the result ends in the generic toast and
				// a failure report.
				ToastUtil.showToast("数据获取失败!", mContext);
				callback.onRequestFailure();
			}
		}

		@Override
		public void onfailure(Object result) {
			// A transport failure reports failure without a toast.
			callback.onRequestFailure();
		}

		@Override
		public void onCancle(Object result) {
		}

		@Override
		public Object doInBackground() throws BaseException {
			return null;
		}
	}
}
