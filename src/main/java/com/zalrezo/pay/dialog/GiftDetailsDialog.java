/*
 * Shows one gift's details: its name, validity period, HTML content, image, remaining stock as a
 * progress bar with a percentage, and either the claim controls or the gift code with a copy
 * button. Callers store the GiftInfo with setGift, then call bindGiftData after onCreate has
 * looked up the views. Claiming hands the gift to the check-code dialog. Back closes the dialog
 * and, for a gift marked as got, refreshes the VIP center or the gift package center. Copy puts
 * the shown code on the clipboard.
 */
package com.zalrezo.pay.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public final class GiftDetailsDialog extends BaseDialog implements View.OnClickListener {
	private View contentView;
	private ImageView giftImage;
	private TextView titleText;
	private TextView contentText;
	private TextView timeText;
	private ProgressBar progressBar;
	private TextView getButton;
	private TextView progressText;
	private TextView backButton;
	private TextView copyButton;
	private TextView codeText;

	private RelativeLayout getRelativeLayout;
	private LinearLayout getLayout;
	private LinearLayout detailLayout;

	/**
	 * bindGiftData does nothing while this is null. onClick reads it without a null check.
	 */
	private GiftInfo gift;

	public GiftDetailsDialog(Context context) {
		super(context);
	}

	public void setGift(GiftInfo gift) {
		this.gift = gift;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_bag_no_get");
		setContentView(contentView);
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_get_gift_btn_back_tv");
		titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_get_gift_title_tv");
		progressBar = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_get_gift_progress_usered_pb");
		giftImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_get_gift_iv");
		timeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_use_time_tv");
		contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_get_gift_content_tv");

		getButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_get_gift_bag_float_tv");
		getLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_get_figt_ly");
		progressText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_pg_tv");
		detailLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "kp_gift_detail_ly");
		getRelativeLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "kp_get_gift_rl");
		codeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_gift_code_tv");
		copyButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_gift_copy_tv");
		getButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
	}

	/**
	 * All views are written here, so this must run after onCreate has found them.
	 */
	public void bindGiftData() {
		if (gift != null) {

			titleText.setText(gift.getGiftName());
			// The period is shown as begin time and end time joined by "至".
			timeText.setText(gift.getBeginTime() + "至" + gift.getEndTime());
			contentText.setText(Html.fromHtml(gift.getContent()));

			ImageLoader.getInstance().displayImage(gift.getImageStr(), giftImage,
					ImageLoaderOptions.getListOptions(mContext));
			DecimalFormat df = new DecimalFormat("0.00");
			// With a total of 0 the percentage is 0, which avoids dividing by zero. Otherwise it
			// is left / total * 100, so 3 left of 8 gives 37.5.
			double leftPercent = gift.getGiftCount() == 0 ? 0 : Double.valueOf(gift.getLeaveGiftCount())
					/ Double.valueOf(gift.getGiftCount()) * 100;

			// The bar uses total as its maximum and left as its progress, so it fills in
			// proportion to the stock remaining.
			int countAll = Integer.valueOf(gift.getGiftCount());
			int leftCount = Integer.valueOf(gift.getLeaveGiftCount());

			progressBar.setMax(countAll);
			progressBar.setProgress(leftCount);

			codeText.setText(gift.getGiftNo());
			// A non-empty gift code shows the detail layout with the code and copy button and
			// hides both claim areas. An empty or null code does the reverse.
			if (!TextUtils.isEmpty(gift.getGiftNo())) {
				getRelativeLayout.setVisibility(View.GONE);
				getLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.VISIBLE);
			} else {
				getLayout.setVisibility(View.VISIBLE);
				getRelativeLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.GONE);
			}
			// Both branches set the enabled state and the background, so binding again with other
			// data overwrites the previous look. No stock left gives a grey, disabled button.
			if (leftCount == 0) {
				getButton.setEnabled(false);
				getButton.setBackgroundColor(0xffc0c0c0);

			} else {
				getButton.setEnabled(true);
				getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable(
						"pay_common_btn_red"));

			}
			// With a total of 0 the text is fixed at 0%. The maximum is reset to 1 so the bar
			// draws empty instead of having a maximum of 0.
			if (countAll == 0) {
				progressText.setText("剩余0%");
				progressBar.setMax(1);
				progressBar.setProgress(0);
			} else {
				// The value is formatted to two decimals, then a literal ".00" is removed. For
				// example, 50.0 becomes "50.00" and then "剩余50%", while 37.5 stays "37.50" and
				// shows "剩余37.50%".
				String result = "剩余" + df.format(leftPercent).replace(".00", "") + "%";
				progressText.setText(result);
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeGetGiftDetailsDialog();
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == getButton.getId()) {
			// 领取礼包
			gift.setIsFromGiftDetails(true);
			DialogManager.getInstance().showGiftPackageCheckCodeDialog(mContext, gift);

		} else if (id == backButton.getId()) {
			// The dialog closes first. If the gift is got, a dataType of -1 refreshes the VIP
			// center and any other value refreshes the gift package center.
			DialogManager.getInstance().closeGetGiftDetailsDialog();
			if (gift.isGet()) {
				if (gift.getDataType() == -1) {
					DialogManager.getInstance().onRefershVipCenterGift(gift);
				} else {
					DialogManager.getInstance().onRefershGiftPackageCenterData(gift);
				}
			}

		} else if (id == copyButton.getId()) {
			// 复制
			ToastUtil.showToast("已复制", mContext);
			// The text copied is the trimmed text currently shown in codeText. The toast appears
			// before the copy happens.
			ClipboardManager cmb = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(codeText.getText().toString().trim());
		}

	}

}
