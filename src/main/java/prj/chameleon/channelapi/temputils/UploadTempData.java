/*
 * Posts a status code, together with device, channel and game identifiers, to a fixed statistics
 * endpoint, and stops sending once a fixed cutoff date has passed.
 */
package prj.chameleon.channelapi.temputils;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.ijunhai.sdk.common.util.DeviceInfo;
import com.ijunhai.sdk.common.util.SdkInfo;

import java.util.Date;

import prj.chameleon.channelapi.ChannelInterface;

public class UploadTempData {

    /**
     * 未初始化登录 20
     * 初始化登录 21
     */
    public static final String NO_INIT_LOGIN = "20";
    public static final String INIT_LOGIN = "21";

    /**
     * 登录成功 30
     * 登录失败 31
     */
    public static final String LOGIN_SUCCESS = "30";
    public static final String LOGIN_FAIL = "31";

    /**
     * 初始化 10
     */
    public static final String INIT = "10";


    /**
     * 未初始化 销毁
     * 初始化后 销毁
     */
    public static final String NOT_INIT_DESTROY = "40";
    /**
     * Codes pair up by stage, with the 0 suffix marking an event before initialization and the 1
     * suffix one after it. Login success and failure are the exception to this pairing.
     */
    public static final String INIT_DESTROY = "41";

    /**
     * 未初始化 退出
     * 初始化后 退出
     */
    public static final String NOT_INIT_EXIT = "50";
    public static final String INIT_EXIT = "51";



    /**
     * One static client is shared by every call.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static String url = "http://api.statsservice.example/data/convertDebug";

    /**
     * 上报统计代码，仅在2016年5月1日之前发送
     */
    public static void sendData(Context context, String code) {
        Log.d("UploadTempData", "UploadTempData sendData, code= " + code);
        Date gdata = new Date();
        // The cutoff is checked against the device clock on each call, and nothing is sent once it
        // has passed.
        if( gdata.after( new Date(116,4,1,0,0) ) ){
            Log.d("UploadTempData", "after...........");
            return;
        }else{
            Log.d("UploadTempData", "before...........");
        }
        RequestParams rp = new RequestParams();
        rp.put("device_id", DeviceInfo.getInstance(context).getDeviceUUID());
        rp.put("code", code);
        rp.put("channel_id", ChannelInterface.getChannelID());
        rp.put("game_id", SdkInfo.getInstance().getGameId());
        // The post runs asynchronously with an empty handler, so sendData returns at once and the
        // response and any error are ignored.
        client.post(url, rp, new JsonHttpResponseHandler(){

        });
    }

}
