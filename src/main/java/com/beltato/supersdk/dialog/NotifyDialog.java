/*
 * Shows a dialog with a plain-text title and an HTML-formatted body. The layout and its two text
 * views are looked up by resource name when the dialog is created, and the stored strings reach
 * the views only at that point.
 */
package com.beltato.supersdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;

public final class NotifyDialog extends BaseNothingDialog {

	private View rootView;
	private TextView titleView; 
	private TextView contentView; 
	
	/**
	 * Both start empty, so a dialog shown without setTitleAndContent displays blank text.
	 */
	private String title ="";  //标题
	private String content ="";//内容

	public NotifyDialog(Context mContext) {
		super(mContext);
	}

	/**
	 * Only stores the values, so call it before the dialog is first shown, because onCreate is
	 * where they are applied. Returns this so calls can be chained.
	 */
	public final NotifyDialog setTitleAndContent(String title ,String content){
		this.title = title;
		this.content = content;
		return this;
	}
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(mContext).getLayoutView("kp_float_login");
		this.setContentView(rootView);
		//初始化view和数据处理
		titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "kp_float_notify_title");
		contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(rootView, "kp_float_notify_content");

		titleView.setText(title);
		contentView.setText(Html.fromHtml(content));
	}
}
