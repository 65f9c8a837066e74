/*
 * Int orientation codes used by SDKConfigInfo's ScreenType: 1 is landscape and 2 is portrait.
 */
package com.zalrezo.pay.model;

public class ScreenType {
	
	/**
	 * 横竖屏 1横屏 2竖屏
	 */
	public static int SCREEN_LAND=1;
	public static int SCREEN_PORT=2;
}
