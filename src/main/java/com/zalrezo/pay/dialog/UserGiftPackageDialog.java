/*
 * Shows the gifts the user has already claimed in a list, fetched once when the dialog is created.
 * onCreate binds the list to an empty GiftAdapter, marks the load as started and sends one
 * GiftListTask request. Its callback hands the result to the adapter and ends the load as empty,
 * success or failed. The back button and the system back key both close the dialog through
 * DialogManager, and onStop cancels the request so it is not left pending after the dialog stops.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.GiftListTask;
import com.zalrezo.pay.adapter.GiftAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.ArrayList;

/**
 * 我的礼包：列出用户已领取的礼包，点击查看礼包详情与礼包码
 */
public final class UserGiftPackageDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * 我的礼包列表的数据类型
	 */
	private static final int USER_GIFT_TYPE = 1;

	private View contentView;
	private TextView backButton;
	private ListView giftListView;
	private GiftAdapter giftAdapter;
	private GiftListTask giftListTask;

	public UserGiftPackageDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_common_list_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_list_title_tv"))
				.setText("我的礼包");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_back_tv");
		giftListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_lv");
		backButton.setOnClickListener(this);

		// Starts with an empty list so the ListView has an adapter before any data arrives; the
		// request callback fills it later.
		giftAdapter = new GiftAdapter(new ArrayList<GiftInfo>(), mContext);
		giftListView.setAdapter(giftAdapter);

		onLoadStart();
		// GetMyGift为1时只查询已领取的礼包
		giftListTask = new GiftListTask(mContext);
		giftListTask.requestGifts("", "1", "", "100", "1", USER_GIFT_TYPE, new KPGetGiftsListCallBack() {
			@Override
			public void onRequestSuccess(ArrayList<GiftInfo> infoList) {
				giftAdapter.setGifts(infoList);
				// An empty result still goes to the adapter first, so any rows already shown are
				// replaced before the empty state appears.
				if (infoList.isEmpty()) {
					onLoadEmpty();
				} else {
					onLoadSuccess();
				}
			}

			@Override
			public void onRequestFailure() {
				onLoadFailed();
			}
		});
	}

	@Override
	public View getContentView() {
		return giftListView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeUserGiftPackageDIalog();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeUserGiftPackageDIalog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		giftListTask.cancelRequest();
	}
}
