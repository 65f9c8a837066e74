/*
 * Lists the private service staff offered by a privilege result and opens a confirmation for the
 * one tapped. The constructor pulls the server list out of the result, and onCreate binds it to a
 * ServerListAdapter. Each tap sends the privilege ID and the chosen server to DialogManager.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.ServerListAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PSList;
import com.zalrezo.pay.model.response.PrivilegeSetResult;

import java.util.ArrayList;

/**
 * VIP定制服务：列出可选的专属客服，点击后确认选择
 */
public final class VipCustomServiceDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View contentView;
	private TextView backButton;
	private ListView serverListView;
	private PrivilegeSetResult result;
	/**
	 * Defaults to an empty list, so the adapter and onItemClick always have a list, even when the
	 * result has no private service.
	 */
	private ArrayList<PSList> servers = new ArrayList<PSList>();

	public VipCustomServiceDialog(Context context, PrivilegeSetResult result) {
		super(context);
		this.result = result;
		// The private service block and its list may each be absent; in that case the empty
		// default stays.
		if (result.getPrivateService() != null && result.getPrivateService().getPSList() != null) {
			servers = result.getPrivateService().getPSList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_common_list_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_list_title_tv"))
				.setText("定制服务");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_back_tv");
		serverListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_lv");
		serverListView.setAdapter(new ServerListAdapter(mContext, servers));
		serverListView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The privilege ID is sent as a string. VipPrivilegeSetDialog fills in privilege info from
		// the tapped row when the server leaves it out.
		DialogManager.getInstance().showCustomTipsDialog(mContext, result.getPrivilegeInfo().getID() + "",
				servers.get(position));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeVipCustomServiceDialog();
		}
	}

	@Override
	public View getContentView() {
		return null;
	}
}
