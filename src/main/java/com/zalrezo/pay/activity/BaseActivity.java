/*
 * Base for the SDK's activities. It removes the title bar, optionally goes full screen, and locks
 * orientation to the screen type the game configured. All of this happens before super.onCreate,
 * so subclasses only need to call super first and then set their content view.
 */
package com.zalrezo.pay.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.ScreenType;

/**
 * SDK 页面的基类: 无标题，按 PayConstants.FULL_SCREEN 全屏，方向固定为游戏设置的横屏或竖屏
 * （布局也按 CURRENT_SCREEN_TYPE 选择）。子类在 super.onCreate 之后再 setContentView。
 */
public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, which is why this comes
		// before super.onCreate and subclasses' setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (PayConstants.FULL_SCREEN)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND)
		{
			// The sensor variants allow either landscape (or portrait) direction but never switch
			// between the two.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
	}
}
