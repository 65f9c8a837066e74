/*
 * Validates the arguments of payment, login and real-name authentication calls with static boolean
 * checks that return false rather than throw when a condition is unmet. The payment check reads
 * fields from the order and the pay settings, and none of the checks inspect the callbacks passed
 * in.
 */
package com.zalrezo.pay.util;

import android.content.Context;

import com.zalrezo.pay.callback.AuthCallBack;
import com.zalrezo.pay.callback.LoginCallBack;
import com.zalrezo.pay.callback.PayCallBack;
import com.zalrezo.pay.callback.RegisterCallBack;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.ScreenType;

import java.math.BigDecimal;

public class ParamUtil {

	/**
	 * 支付参数检查
	 */
	public static boolean checkPayParams(Context context, PayOrder payOrder, PaySetting paySetting, PayCallBack payCallBack) {
		boolean result = false;
		if(context != null){
			double amount = payOrder.getAmount();
			String orderid = payOrder.getOrderid();
			String gamename = payOrder.getGamename();
			String gameserver = payOrder.getGameserver();
			String rolename = payOrder.getRolename();
			// The amount must lie within 0.01 to 10000 inclusive.
			if(!(amount < 0.01) && !(amount > 10000)){
				// Building from the string form keeps the decimal as printed, so 12.5 leaves
				// remainder 0 and passes, while 12.345 leaves 0.005 and fails.
				BigDecimal b1 = new BigDecimal(amount + "");    
				BigDecimal b2 = new BigDecimal("0.01");    
				Double remainder = new Double(b1.remainder(b2).doubleValue());    
				if(remainder == 0){
					if(!(orderid == null || orderid.equals("")) && 
							!(gamename == null || gamename.equals("")) && 
							!(gameserver == null || gameserver.equals("")) && 
							!(rolename == null || rolename.equals(""))){
						// A custom price skips the currency checks; otherwise the currency name
						// must be non-empty and the proportion above zero.
						if(paySetting.isCustomPrice()){
							result = true;
						}else{
							String priceName = paySetting.getCurrencyname();
							double priceProportion = paySetting.getProportion();
							if(!(priceName == null || priceName.equals("")) && !(priceProportion <= 0)){
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 登录参数检查
	 */
	public static boolean checkLoginParams(Context context, LoginCallBack loginCallBack, RegisterCallBack registerCallBack) {
		// 参数检查
		return context != null;
	}
	
	/**
	 * 实名制认证参数检查
	 */
	public static boolean checkAuthParams(Context context, int screen, String authUserId, String name, String idcard, String gameId, AuthCallBack authCallBack){
		boolean result = false;
		// The screen must be landscape or portrait, and gameId is not checked.
		result = context != null && 
				(screen == ScreenType.SCREEN_LAND || screen == ScreenType.SCREEN_PORT) && 
				!(authUserId == null || authUserId.equals("")) && !(name == null || name.equals("")) && !(idcard == null || idcard.equals(""));
		return result;
	}
}
