/*
 * String tags naming the dialog or entry point that started a move between SDK pages. Each value
 * is the plain text of its source name, so all the strings here are distinct.
 */
package com.zalrezo.pay.constants;

/**
 * Description: 个人中心sdk页面之间跳转的来源常量
 *
 */
public class ActionFromConstants {
	public static final String FROM_EmailCheckDialog = "EmailCheckDialog";
	
	public static final String FROM_SendEmaillCheckDialog = "SendEmaillCheckDialog";

	public static final String FROM_BindingTelDialog = "BindingTelDialog";

	public static final String FROM_BindingEmailDialog = "BindingEmailDialog";
	
	public static final String FROM_PhoneNumBindingAlterDialog = "PhoneNumBindingAlterDialog";
	
	public static final String FROM_PhoneNumCheckDialog = "PhoneNumCheckDialog";
	
	public static final String FROM_EmailCodevalidDialog = "EmailCodevalidDialog";
	
	public static final String FROM_CheckTelDialog = "CheckTelDialog";
	

	public static final String FROM_CheckEmailDialog = "CheckEmailDialog";
	
	public static final String FROM_RegisterByTelDialog = "RegisterByTelDialog";
	
	public static final String FROM_FindAccountToTelDialog = "FindAccountToTelDialog";
	
	public static final String FROM_FindAccountToEmailDialog = "FindAccountToEmailDialog";
	
	/**
	 * The login source values use a snake_case form, unlike the dialog-name tags above.
	 */
	public static final String FROM_LOGIN_NAME = "login_from_name";
	
	public static final String FROM_LOGIN_TEL = "login_from_tel";
	
	/**
	 * Holds the same text as DataTransferConstants.IS_KP_COIN_PAY, so both constants produce an
	 * identical key.
	 */
	public static final String FROM_isKPCoinPay = "isKPCoinPay";
}
