/*
 * Shows a member's growth-value details. onCreate inflates the layout, enters the loading state
 * and asks AccountManager for the data. showGrowth takes a result, renders its HTML text and image
 * and ends the loading state. getContentView hands BaseDialog the growth content layout.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.VipUserGrowthResult;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 会员成长值详情Dialog
 * 
 */
public final class GrowthDetailsDialog extends BaseDialog implements
		android.view.View.OnClickListener
{

	/**
	 * 面板View
	 */
	private View contentView;
	/**
	 * 返回按钮
	 */
	private TextView backButton;
	/**
	 * 成长值说明文本控件
	 */
	private TextView growthText;
	/**
	 * 成长值说明图
	 */
	private ImageView growthIcon;
	/**
	 * 成长值内容布局
	 */
	private LinearLayout contentLayout;

	public GrowthDetailsDialog(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// View initialization
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_growth_details_layout");
		setContentView(contentView);

		backButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_back");

		growthText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_growth_tv");

		growthIcon = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_growth_iv");

		contentLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_content_growth_ly");

		// Event handling
		backButton.setOnClickListener(this);

		// Enters the loading state before the request is sent; showGrowth ends it with
		// onLoadSuccess.
		onLoadStart();

		AccountManager.getInstance().requestGrowthDetails(mContext);
	}

	@Override
	public View getContentView()
	{
		// Unlike the other dialogs here, returns a real view: the growth content layout.
		return contentLayout;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == backButton.getId())
		{
			DialogManager.getInstance().closeGrowthDetailsDialog();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		DialogManager.getInstance().closeGrowthDetailsDialog();
	}

	// ========================= VIPUserGrowthResult =============================

	/**
	 * 展示会员成长值
	 */
	public void showGrowth(VipUserGrowthResult growthResult)
	{
		// A null content skips the text and image but still reaches onLoadSuccess, so the loading
		// state ends either way.
		if (growthResult.getContent()!=null)
		{
			// Content is parsed as HTML, so tags in it render as formatting.
			growthText.setText(Html.fromHtml(growthResult.getContent()));
			ImageLoader.getInstance().displayImage(growthResult.getImgPath(),
					growthIcon, ImageLoaderOptions.getListOptions(mContext));
		}
		
		onLoadSuccess();
	}

}
