/*
 * Lists the VIP privileges the user can configure and, on a tap, fetches that privilege's settings
 * and opens the dialog that matches them. AccountManager loads the list and reports back through
 * VipSetDataCallBack, whose methods store it and end the load state. The tap handler asks
 * AccountManager for the chosen ID and routes by which settings block the reply contains.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.PrivilegeAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.EnableprivilegeCallBack;
import com.zalrezo.pay.callback.VipSetDataCallBack;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeListSetResult;
import com.zalrezo.pay.model.response.PrivilegeResult;
import com.zalrezo.pay.model.response.PrivilegeSetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP权益设置：列出用户可设置的特权(84)，点击后取该特权的设置(88)
 */
public final class VipPrivilegeSetDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, VipSetDataCallBack {

	private View contentView;
	private TextView backButton;
	private ListView privilegeListView;
	/**
	 * Starts empty, so a reply with a null list still leaves a usable empty list and leads to the
	 * empty state.
	 */
	private List<PrivilegeResult> privileges = new ArrayList<PrivilegeResult>();

	public VipPrivilegeSetDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_common_list_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_list_title_tv"))
				.setText("权益设置");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_back_tv");
		privilegeListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_lv");
		backButton.setOnClickListener(this);
		privilegeListView.setOnItemClickListener(this);

		onLoadStart();
		AccountManager.getInstance().requestPrivilegeSetList(mContext, this);
	}

	@Override
	public void onRequestSuccess(PrivilegeListSetResult result) {
		if (result.getPrivilegeList() != null) {
			privileges = result.getPrivilegeList();
		}
		// A new adapter is built on each success, bound to the list just stored.
		privilegeListView.setAdapter(new PrivilegeAdapter(mContext, privileges));
		if (privileges.isEmpty()) {
			onLoadEmpty();
		} else {
			onLoadSuccess();
		}
	}

	@Override
	public void onRequestFailed() {
		onLoadFailed();
	}

	/**
	 * 取这项特权的设置，按返回的内容打开对应界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// position is final so the callback can read the tapped row later. The ID is sent as a
		// string.
		AccountManager.getInstance().requestPrivilegeSet(mContext, privileges.get(position).getID() + "",
				new EnableprivilegeCallBack() {

					@Override
					public void onSuccess(PrivilegeSetResult result) {
						// 返回里没有特权信息时用点击的这一项，后续界面提交设置时要用它的ID
						if (result.getPrivilegeInfo() == null) {
							result.setPrivilegeInfo(privileges.get(position));
						}
						DialogManager manager = DialogManager.getInstance();
						// Routing takes the first match in this order: morning call, private
						// service, game recommend, game leveling. A reply with none of them opens
						// nothing.
						if (result.getMorningCall() != null) {
							// 叫醒服务：未绑定手机、未设置时间、已设置分别打开
							Integer bound = result.getPrivilegeInfo().getBindMobile();
							// A null or any value other than 1 counts as not bound; for example, 0
							// opens the bind prompt.
							if (bound == null || bound != 1) {
								manager.showVipButlerNotBindDialog(mContext);
							} else if (TextUtils.isEmpty(result.getMorningCall().getCallTime())) {
								manager.showVipButlerNotSetAlarmDialog(mContext, result);
							} else {
								manager.showVipButlerDialog(mContext, result);
							}
						} else if (result.getPrivateService() != null) {
							manager.showVipCustomServiceDialog(mContext, result);
						} else if (result.getGameRecommend() != null) {
							manager.showVipRecommendSetDialog(mContext, result);
						} else if (result.getGameLeveling() != null) {
							// Only the leveling block's QQ value is passed on, not the whole
							// result.
							manager.showFindGameLevelerDialog(mContext, result.getGameLeveling().getQQ());
						}
					}

					// A failed fetch leaves the list as it is and shows no message.
					@Override
					public void onFaile() {
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeVipPrivilegeSetDialog();
		}
	}

	@Override
	public View getContentView() {
		return null;
	}
}
