/*
 * Shows the sign-in calendar: a vertical list in portrait and a horizontal list in landscape,
 * chosen from PayConstants.CURRENT_SCREEN_TYPE in onCreate. It registers a sign-info handler, then
 * requests the data and fills the list, rule text and validity period when the reply arrives. The
 * handler checks the screen type again to pick a list field, and only the one matching onCreate's
 * choice is assigned, so the type must not change in between.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.SignInGridAdapter;
import com.zalrezo.pay.adapter.SignInListAdapter;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.callback.GetSignInfoCallBack;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.UCSignInfoResult;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.Utils;
import com.zalrezo.pay.widget.HorizontialListView;

/**
 * 签到列表界面
 */
public final class SignInDialog extends BaseNothingDialog {

	private View contentView;
	TextView signFunctionText;
	TextView signTimeText;
	/**
	 * Assigned only in portrait; signHorizontalList is assigned only in landscape.
	 */
	ListView signListView;
	HorizontialListView signHorizontalList;
	/**
	 * Only the portrait adapter is stored; the landscape adapter lives in a local variable.
	 */
	SignInListAdapter signInAdapter;

	public SignInDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"kp_sign_in_list_port");
		} else {
			contentView = ReflectResource.getInstance(mContext).getLayoutView(
					"kp_sign_in_list_land");
		}
		setContentView(contentView);
		signFunctionText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_sign_funtion_tv");
		signTimeText = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView,
						"kp_activity_sign_time_tv");

		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
			signListView = (ListView) ReflectResource.getInstance(mContext)
					.getWidgetView(contentView, "kp_sign_lv");
		} else {
			signHorizontalList = (HorizontialListView) ReflectResource
					.getInstance(mContext).getWidgetView(contentView,
							"kp_sign_sign_gv");
		}

		// A tap outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		CallbackManager.getInstance().setGetSignInfoCallBack(new GetSignInfoCallBack() {
			@Override
			public void onRequestSuccess(UCSignInfoResult mResult) {
				if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_PORT) {
					signInAdapter = new SignInListAdapter(mContext, mResult
							.getUserSignInfo());
					signListView.setAdapter(signInAdapter);
					// Sizes the list's height to its rows.
					Utils.setListViewHeightBasedOnChildren(signListView, 0);
				} else {
					SignInGridAdapter signInAdapter = new SignInGridAdapter(
							mContext, mResult.getUserSignInfo());
					// scroll to the last completed sign-in day
					int index = -1;
					// The loop keeps the last index whose complete flag is 1. Example: flags 1, 1,
					// 0 give index 1; with no completed day it stays -1 and no scroll happens.
					for (int i = 0; i < mResult.getUserSignInfo().size(); i++) {
						if (mResult.getUserSignInfo().get(i).getComplete() == 1) {
							index = i;
						}
					}
					if (index != -1) {
						signHorizontalList.scrollTo(index);						
					}
					signHorizontalList.setAdapter(signInAdapter);
					// Sizes the list's width to its items after the adapter is set.
					Utils.setListViewWidthBasedOnChildren(signHorizontalList, 0);
				}
				signFunctionText.setText(mResult.getSignStrategy().getSginDESC());
				// Shows the validity period as begin time and end time joined by "/".
				signTimeText.setText("活动有效期："
						+ mResult.getSignStrategy().getBeginTime() + "/"
						+ mResult.getSignStrategy().getEndTime());
			}

			@Override
			public void onRequestFailure() {
				// A failure only shows a toast; the dialog stays open with empty lists.
				ToastUtil.showToast("签到数据加载失败", mContext);
			}
		});
		// Sent after the handler is set so the reply reaches it.
		AccountManager.getInstance().requestSignInfo(mContext);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back closes this dialog and refreshes the account center with true; any other key
		// returns false without calling the base handler.
		if (keyCode ==  KeyEvent.KEYCODE_BACK ) {
			DialogManager.getInstance().closeAccountSignInDialog();
			DialogManager.getInstance().refreshAccountCenterDialog(true);
			return true;
		}else {
			return false;
		}
	}

}
