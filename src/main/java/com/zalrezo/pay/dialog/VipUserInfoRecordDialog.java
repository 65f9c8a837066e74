/*
 * Shows a form of five profile fields filled from the cached user-center info, and posts the
 * edited values under key 96 when save is tapped. The save button is disabled from the click until
 * one of the RequestTask callbacks turns it back on, so it cannot start a second request while one
 * is pending. A confirmed success overwrites the cached info with the form values, refreshes the
 * account-safety view and closes through DialogManager. Any other outcome keeps the dialog open
 * and shows a toast.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.base.RequestTask;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.UCUserInfoResult;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.CustomText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人资料登记：姓名、性别、生日、身份证号和地址，保存后刷新帐号安全界面的资料完整度
 */
public final class VipUserInfoRecordDialog extends BaseDialog implements View.OnClickListener, RequestCallback {

	private View contentView;
	private TextView returnButton;
	private TextView saveButton;
	private CustomText nameInput;
	private CustomText sexInput;
	private CustomText birthdayInput;
	private CustomText idCardInput;
	private CustomText addressInput;

	public VipUserInfoRecordDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are found by resource name through ReflectResource, so each name below must match
		// a view in the kp_vip_user_info_layout layout.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_vip_user_info_layout");
		setContentView(contentView);
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"beltato_pay_return");
		saveButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_user_info_save_tv");
		nameInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_user_cnname_et");
		sexInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_user_sex_et");
		birthdayInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_user_birthday_et");
		idCardInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_user_idcard_et");
		addressInput = (CustomText) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_user_address_et");
		returnButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// The form shows whatever the last user-info fetch stored in UserUtil; nothing is reloaded
		// here.
		UCUserInfoResult userInfo = UserUtil.getUcUserInfoResult();
		nameInput.setText(userInfo.getCNName());
		sexInput.setText(userInfo.getSex());
		birthdayInput.setText(userInfo.getBirthday());
		idCardInput.setText(userInfo.getIDCard());
		addressInput.setText(userInfo.getAddress());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == returnButton.getId()) {
			DialogManager.getInstance().closeVipUserInfoRecordDialog();
		} else if (id == saveButton.getId()) {
			// Disabled before the request is built; onSuccess, onfailure and onCancle each enable
			// it again.
			saveButton.setEnabled(false);
			List<NameValuePair> pList = new ArrayList<NameValuePair>();
			// Parameters travel in two lists: pList carries Logintype, and dList carries the
			// logged-in user's Ucid and the trimmed field texts.
			pList.add(new BasicNameValuePair("Logintype", "3"));
			List<NameValuePair> dList = new ArrayList<NameValuePair>();
			dList.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()));
			dList.add(new BasicNameValuePair("CNName", text(nameInput)));
			dList.add(new BasicNameValuePair("Sex", text(sexInput)));
			dList.add(new BasicNameValuePair("Birthday", text(birthdayInput)));
			dList.add(new BasicNameValuePair("IDCard", text(idCardInput)));
			dList.add(new BasicNameValuePair("Address", text(addressInput)));
			// Key "96" is passed to RequestTask with both flags false, and this dialog is its
			// callback.
			RequestTask task = new RequestTask(pList, dList, this, mContext, "96", false, false);
			task.execute();
		}
	}

	private static String text(CustomText input) {
		return input.getText().toString().trim();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onSuccess(Object result) {
		saveButton.setEnabled(true);
		try {
			// Gson reads the reply as a UCResultWrapper; a non-string result, bad JSON, or a null
			// ErrorCode or Success (both unboxed in the test below) throws and ends in the generic
			// failure toast.
			UCResultWrapper<Void> data = new Gson().fromJson((String) result, UCResultWrapper.class);
			if (data.getErrorCode() == 0 && data.getSuccess()) {
				// 本地资料同步为已保存的值
				UCUserInfoResult userInfo = UserUtil.getUcUserInfoResult();
				userInfo.setCNName(text(nameInput));
				userInfo.setSex(text(sexInput));
				userInfo.setBirthday(text(birthdayInput));
				userInfo.setIDCard(text(idCardInput));
				userInfo.setAddress(text(addressInput));
				ToastUtil.showToast("资料保存成功", mContext);
				DialogManager.getInstance().onAccountSafeDialogRefersh();
				DialogManager.getInstance().closeVipUserInfoRecordDialog();
			} else {
				// Shows the server's ErrorMessage, or the generic failure text when that message
				// is null or empty.
				ToastUtil.showToast(TextUtils.isEmpty(data.getErrorMessage()) ? "资料保存失败"
						: data.getErrorMessage(), mContext);
			}
		} catch (Exception e) {
			ToastUtil.showToast("资料保存失败", mContext);
		}
	}

	@Override
	public void onfailure(Object result) {
		saveButton.setEnabled(true);
		ToastUtil.showToast("资料保存失败", mContext);
	}

	@Override
	public void onCancle(Object result) {
		// Cancellation only re-enables saving and shows no toast.
		saveButton.setEnabled(true);
	}

	@Override
	public Object doInBackground() throws BaseException {
		return null;
	}

	@Override
	public View getContentView() {
		// The layout is set in onCreate, so nothing is supplied here.
		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also closes through DialogManager, the same call the return button makes.
		DialogManager.getInstance().closeVipUserInfoRecordDialog();
	}
}
