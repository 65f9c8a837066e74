/*
 * Guide page that sends the user to this app's system details screen and remembers a "don't show
 * again" choice. The button opens the settings page. The checkbox state is read only when the
 * activity is destroyed, and only then is the flag persisted.
 */
package com.zalrezo.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.util.KPAppSetting;

/**
 * MIUI 设置引导页（与 dialog2.GuideDialog 相同）: “去设置”打开本应用的系统详情页，
 * 勾选“不再提示”后关闭页面时保存 is_guide_key。
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener
{
	private View contentView;
	private TextView goSettingButton;
	private CheckBox neverNotifyBox;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(this).getLayoutView("pay_guide_layout");
		setContentView(contentView);
		neverNotifyBox = (CheckBox) ReflectResource.getInstance(this).getWidgetView(contentView,
				"beltato_pay_nervernotify_cb");
		goSettingButton = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
				"beltato_pay_gosetting_bt");
		// Only the settings button is registered, so every onClick call comes from it.
		goSettingButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// 打开系统的应用详情设置页
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		// NEW_TASK lets the settings page start in its own task rather than inside this activity's
		// stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ticking the box saves true. Leaving it unticked never clears a previously saved flag.
		if (neverNotifyBox.isChecked())
		{
			// 选中永不提示，保存设置
			KPAppSetting.getInstance(this).saveBooleanKey("is_guide_key", true);
		}
	}
}
