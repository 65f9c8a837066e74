/*
 * On/off switches, all final; only SUPER_CHECK_DEBUG is set to true.
 */
package com.zalrezo.pay.constants;

public class SwitchConstants {
	public static final boolean LOG_DEBUG=false;
    public static final boolean IMAGELOAD_LOG_DEBUG=false;
    public static final boolean SOURCE_DEBUG=false;
    public static final boolean SERVER_DEBUG=false;
    public static final boolean SUPER_CHECK_DEBUG=true;
    //向服务器获取网址传递的来源参数
    public static final boolean GET_URL_FOR_SELF=false;
}
