/*
 * Builds the VIP center: the user's level and growth, one entry per privilege category, and a list
 * of VIP gifts. onCreate marks the load as started and sends a RequestTask whose
 * PrivilegeTypeCallback parses the reply and calls back into the dialog. On success the dialog
 * fills the level and growth texts, rebuilds the category row and ends the load. Only then does it
 * ask GiftListTask for gifts at the user's level, so the gift request always follows the member
 * data. The gifts field is shared by the adapter, item clicks and refreshGiftState.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.GiftListTask;
import com.zalrezo.pay.adapter.GiftPackageAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.PrivilegeTypeInfoCallBack;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VipPTypeListResult;
import com.zalrezo.pay.model.response.VipPrivilegeTypeResult;
import com.zalrezo.pay.model.response.VipUserInfoResult;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * VIP中心：会员等级与成长值、特权分类入口、特权设置入口和VIP礼包
 */
public final class VipCenterDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, PrivilegeTypeInfoCallBack {

	/**
	 * VIP礼包的数据类型，礼包详情返回时据此刷新VIP中心
	 */
	private static final int VIP_GIFT_TYPE = -1;

	private View contentView;
	private TextView backButton;
	private TextView levelText;
	private TextView growthText;
	private TextView growthDetailsButton;
	private TextView privilegeSetButton;
	private LinearLayout typeLayout;
	private ListView giftListView;
	private GiftPackageAdapter giftAdapter;
	/**
	 * Starts as the list given to the adapter and is replaced by each gift response. Item clicks
	 * and refreshGiftState always read the current one.
	 */
	private ArrayList<GiftInfo> gifts = new ArrayList<GiftInfo>();
	/**
	 * The same list is passed to the privilege center, after a category click has set one item's
	 * selected flag.
	 */
	private List<VipPTypeListResult> vipTypes;
	private GiftListTask giftListTask;

	public VipCenterDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_center_layout");
		setContentView(contentView);
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_vip_back_tv");
		levelText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_vip_level_tv");
		growthText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_vip_growth_tv");
		growthDetailsButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_vip_growth_details_tv");
		privilegeSetButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_vip_privilege_set_tv");
		typeLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_vip_ptype_ly");
		giftListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_vip_gift_lv");
		backButton.setOnClickListener(this);
		growthDetailsButton.setOnClickListener(this);
		privilegeSetButton.setOnClickListener(this);

		giftAdapter = new GiftPackageAdapter(gifts, mContext);
		giftListView.setAdapter(giftAdapter);
		giftListView.setOnItemClickListener(this);
		giftListTask = new GiftListTask(mContext);

		onLoadStart();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// RequestTask gets two separate lists, one holding Logintype and one holding the user ID.
		pList.add(new BasicNameValuePair("Logintype", "3"));
		List<NameValuePair> dList = new ArrayList<NameValuePair>();
		dList.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid()));
		RequestTask task = new RequestTask(pList, dList, new PrivilegeTypeCallback(this), mContext,
				"82", false, false);
		task.execute();
	}

	@Override
	public void onRequestSuccess(VipPrivilegeTypeResult result) {
		VipUserInfoResult userInfo = result.getUserInfo();
		// Stays empty when the response has no user info, and that empty grade is still sent with
		// the gift request.
		String grade = "";
		if (userInfo != null) {
			grade = userInfo.getVIP() + "";
			levelText.setText("VIP" + userInfo.getVIP() + " " + userInfo.getVIPName());
			// A null IsMaxLevel counts as not max. At max level only the current growth is shown;
			// otherwise the text takes the form current/next followed by 升级至 and the next level
			// name.
			if (userInfo.getIsMaxLevel() != null && userInfo.getIsMaxLevel() == 1) {
				growthText.setText(Utils.double2int(userInfo.getGrowthValue()));
			} else {
				growthText.setText(Utils.double2int(userInfo.getGrowthValue()) + "/"
						+ Utils.double2int(userInfo.getNextVipGrowthValue()) + "，升级至" + userInfo.getNextVIPName());
			}
		}
		// The categories and success state are set before the gift request, so a gift failure
		// never turns the screen into a failed load.
		showTypes(result.getPTypeList());
		onLoadSuccess();

		giftListTask.requestGifts(grade, "0", "", "100", "1", VIP_GIFT_TYPE, new KPGetGiftsListCallBack() {
			@Override
			public void onRequestSuccess(ArrayList<GiftInfo> infoList) {
				// The field is replaced rather than refilled, so it points at the list the adapter
				// is given next.
				gifts = infoList;
				giftAdapter.setGifts(gifts);
			}

			@Override
			public void onRequestFailure() {
			}
		});
	}

	@Override
	public void onRequestFailure() {
		onLoadFailed();
	}

	/**
	 * 每个特权分类一个入口，点击进入特权中心并选中该分类
	 */
	private void showTypes(List<VipPTypeListResult> types) {
		vipTypes = types;
		// Old entries are removed first so repeated successes don't stack rows. A null type list
		// leaves the row empty.
		typeLayout.removeAllViews();
		if (vipTypes == null) {
			return;
		}
		for (int i = 0; i < vipTypes.size(); i++) {
			TextView typeView = (TextView) ReflectResource.getInstance(mContext).getLayoutView(
					"kp_indexitem_layout");
			typeView.setText(vipTypes.get(i).getPTypeName());
			// Copied into a final local so each listener keeps its own position.
			final int index = i;
			typeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks only the clicked category as selected. For example, with three types
					// and index 1 the flags become false, true, false.
					for (int j = 0; j < vipTypes.size(); j++) {
						vipTypes.get(j).setSelected(j == index);
					}
					DialogManager.getInstance().showPrivilegeCenterDialog(mContext, vipTypes);
				}
			});
			// Zero width with weight 1 gives every entry an equal share of the row.
			typeLayout.addView(typeView, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * 用领取后的礼包替换列表中同一ID的礼包
	 */
	public void refreshGiftState(GiftInfo gift) {
		// Every entry with a matching gift ID is replaced, not just the first. With no match the
		// list is unchanged but still redrawn.
		for (int i = 0; i < gifts.size(); i++) {
			if (gifts.get(i).getGiftId() == gift.getGiftId()) {
				gifts.set(i, gift);
			}
		}
		giftAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes gifts directly by position, so it depends on gifts being the list the adapter
		// shows.
		DialogManager.getInstance().showGetGiftDetailsDialog(mContext, gifts.get(position));
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backButton.getId()) {
			DialogManager.getInstance().closeVipCenterDialog();
		} else if (id == growthDetailsButton.getId()) {
			DialogManager.getInstance().showGrowthDetailsDialog(mContext);
		} else if (id == privilegeSetButton.getId()) {
			DialogManager.getInstance().showVipPrivilegeSetDialog(mContext);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeVipCenterDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		giftListTask.cancelRequest();
	}

	/**
	 * 特权分类与会员信息的请求结果
	 */
	private static final class PrivilegeTypeCallback implements RequestCallback {

		private PrivilegeTypeInfoCallBack callback;
		private Context mContext;

		PrivilegeTypeCallback(VipCenterDialog dialog) {
			this.callback = dialog;
			this.mContext = dialog.mContext;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onSuccess(Object result) {
			try {
				UCResultWrapper data = HttpToolkit.ucDataSwitch((String) result, VipPrivilegeTypeResult.class);
				// Both a success flag and an error code of 0 are required. Otherwise the server's
				// error message, or a fallback text, is toasted before failure is reported.
				if (data.getSuccess() && data.getErrorCode() == 0) {
					callback.onRequestSuccess((VipPrivilegeTypeResult) data.getData());
				} else {
					ToastUtil.showToast(TextUtils.isEmpty(data.getErrorMessage()) ? "VIP数据加载失败"
							: data.getErrorMessage(), mContext);
					callback.onRequestFailure();
				}
			} catch (Exception e) {
				// Reached on parse errors and on a result that is not a String.
				ToastUtil.showToast("VIP数据加载失败", mContext);
				callback.onRequestFailure();
			}
		}

		@Override
		public void onfailure(Object result) {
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
