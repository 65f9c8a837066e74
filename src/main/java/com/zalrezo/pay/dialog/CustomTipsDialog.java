/*
 * Confirmation dialog for one PSList entry. setPsData stores the pid and the entry; onCreateView
 * builds the layout, shows the entry's name, and sets up cancel and confirm. Confirm builds a JSON
 * body holding the entry's ESQID and a Checked value of "1", then submits it with pid through
 * AccountManager. Cancel closes through DialogManager. setPsData must run before the view is
 * created for the name to appear.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PSList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义提示信息dialog
 */
public final class CustomTipsDialog extends BaseBlurDialog{
	private View contentView;
	
	private PSList psList;
	private String pid;
	
	public void setPsData(String pid, PSList psList) {
		this.pid = pid;
		this.psList = psList;
	}
	
	private TextView cancelView;
	private TextView confirmView;
	private TextView nameView;
	
	
	public CustomTipsDialog(Context context) {
		super(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		contentView = ReflectResource.getInstance(mContext).getLayoutView("custom_tips_dialog_layout");
		cancelView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_cancle_tv");
		confirmView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_btn_confirm_tv");
		nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "custom_name_tv");
		// When psList is null, the name view keeps its layout text.
		if(psList != null){
			nameView.setText(psList.getESQName());
		}
		
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().closeCustomTipsDialog();
			}
		});

		// Confirm does not close the dialog itself; it only submits.
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ESQID", psList.getESQID());
					// Checked is always the string "1", so confirm only ever submits a checked
					// state for the stored entry.
					jsonObject.put("Checked", "1");
					AccountManager.getInstance().submitCustomTips(mContext, pid, jsonObject.toString());
				} catch (JSONException e) {
				}
			}
		});

		return contentView;
	}

}
