package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.PrivilegeAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeResult;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP权益设置：列出用户已拥有的特权
 */
public final class VipPrivilegeSetDialog extends BaseDialog implements View.OnClickListener {

	private View contentView;
	private TextView backButton;
	private ListView privilegeListView;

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

		// 用户信息里的特权列表，尚未加载用户信息时为空
		List<PrivilegeResult> privileges = new ArrayList<PrivilegeResult>();
		if (UserUtil.getUcUserInfoResult() != null && UserUtil.getUcUserInfoResult().getPrivilegeList() != null) {
			privileges = UserUtil.getUcUserInfoResult().getPrivilegeList();
		}
		privilegeListView.setAdapter(new PrivilegeAdapter(mContext, privileges));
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
