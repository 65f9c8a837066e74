/*
 * Shows whether game recommendation is on for a privilege and lets the user switch it. The state
 * is read once in the constructor and drives both the content text and the button label. The
 * confirm button submits the opposite value through AccountManager, then closes.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeSetResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP游戏推荐设置：显示是否已开启，确定后切换开关
 */
public final class VipRecommendSetDialog extends BaseDialog implements View.OnClickListener {

	private View contentView;
	private TextView confirmButton;
	private TextView backButton;
	private PrivilegeSetResult result;
	/**
	 * True only when the recommend block exists and its IsOpen is 1. Any other value counts as
	 * off.
	 */
	private boolean opened;

	public VipRecommendSetDialog(Context context, PrivilegeSetResult result) {
		super(context);
		this.result = result;
		opened = result.getGameRecommend() != null && result.getGameRecommend().getIsOpen() == 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_tips_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tips_title_tv"))
				.setText("游戏推荐");
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_tips_content_tv"))
				.setText(opened ? "游戏推荐已开启" : "游戏推荐未开启");
		confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_btn_confirm_tv");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
		confirmButton.setText(opened ? "关闭" : "开启");
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			try {
				JSONObject setData = new JSONObject();
				// Sends the opposite of the current state; for example, when opened is true the
				// body is {"IsOpen":"0"}.
				setData.put("IsOpen", opened ? "0" : "1");
				// The privilege ID is sent as a string alongside the JSON text.
				AccountManager.getInstance().submitCustomTips(mContext,
						result.getPrivilegeInfo().getID() + "", setData.toString());
			} catch (JSONException e) {
			}
			// Closes whether or not building the JSON failed, so a failed put still dismisses the
			// dialog without submitting.
			DialogManager.getInstance().closeVipRecommendSetDialog();
		} else if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeVipRecommendSetDialog();
		}
	}

	@Override
	public View getContentView() {
		return null;
	}
}
