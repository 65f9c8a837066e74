/*
 * Full-window dialog that shows a saved screenshot with a return button. onCreate finds the image
 * view, so it must run before showScreenshot. showScreenshot loads the image by file name and
 * sizes the view according to the shared orientation flag.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.util.PicUtil;
import com.zalrezo.pay.util.ScreenUtils;

/**
 * 截图查看界面
 */
public final class ScreenshotDialog extends BaseNothingDialog implements View.OnClickListener {
	private View contentView;
	private TextView returnButton;
	private ImageView screenshotImage;

	public ScreenshotDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_screenshot_layout");
		setContentView(contentView);
		returnButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_pay_return");
		screenshotImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_screenshot_img");

		returnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Return closes the dialog through DialogManager rather than dismissing it directly.
		if (v.getId() == returnButton.getId()) {
			// 返回
			DialogManager.getInstance().closeScreenshotViewDialog();
		}
	}

	// 显示截图
	public void showScreenshot(String fileName) {
		Drawable drawable = PicUtil.getImageDrawable(fileName);

		screenshotImage.setImageDrawable(drawable);

		// In landscape the view fills its parent inside 10 px margins, and FIT_CENTER keeps the
		// image's proportions inside that box.
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			        LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.topMargin = 10;
			params.bottomMargin = 10;

			screenshotImage.setLayoutParams(params);
			screenshotImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			// measure(0, 0) uses UNSPECIFIED specs, so the measured size follows the drawable and
			// w is its width-to-height ratio. For example, a 1080x1920 image gives w = 0.5625.
			screenshotImage.measure(0, 0);
			float w = (float) screenshotImage.getMeasuredWidth() / (float) screenshotImage.getMeasuredHeight();

			// Subtracting 20 makes room for the 10 px left and right margins. On a 1080 px screen,
			// width is 1060 and height is (int)(1060 / 0.5625) = 1884.
			int width = ScreenUtils.getScreenWidth(mContext) - 20;
			int height = (int) (width / w);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.topMargin = 10;
			params.bottomMargin = 10;
			screenshotImage.setLayoutParams(params);
			screenshotImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

	}
}
