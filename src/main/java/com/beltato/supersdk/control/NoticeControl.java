/*
 * Posts the attachment to the notice check. On a code-1 reply it DES-decodes the data as JSON, and
 * when its shade field is 1 it opens a NotifyDialog with the stitle and scontent text. Failures,
 * other codes and exceptions are only logged, so the caller's flow continues without a notice and
 * no callback is involved.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.DesUtil;
import com.zalrezo.pay.util.LogUtil;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.dialog.NotifyDialog;
import com.beltato.supersdk.task.PostFormTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * 游戏检测管理器（工告遮罩）
 *
 */
public final class NoticeControl extends BaseControl implements KPRequestCallBack
{

	public NoticeControl(Context context)
	{
		super(context);
	}

	/**
	 * 游戏检测（工告遮罩）<br/>
	 * 
	 * @param deepattach
	 */
	public final void verifyGameVersion(String deepattach)
	{
		// A null attachment becomes empty so the form field is always present.
		if (deepattach == null)
		{
			deepattach = "";
		}
		LogUtil.d("checkGame", "开始验证游戏版本(工告遮罩)");
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("deepattach", deepattach));
		PostFormTask postFormTask = new PostFormTask(nameValuePairList, this, mContext);
		postFormTask.execute();
	}

	@Override
	public final void onCancel(Object result)
	{

	}

	@Override
	public final void onFailure(Object result)
	{
		// 请求失败，继续走流程
		CLog.d("checkGame", "获取公告信息失败:" + result);
	}

	@Override
	public final void onSuccess(Object result)
	{
		String resultStr = (String) result;
		CLog.d("checkGame", "服务器返回:" + resultStr);
		ObjectMapper mp = new ObjectMapper();
		try
		{
			// Parsed with Jackson into ResultWrapper; only the code is examined before the data is
			// decoded.
			ResultWrapper resultWrapper = mp.readValue(resultStr.getBytes(), ResultWrapper.class);
			if (resultWrapper.getCode() == 1)
			{
				String data = DesUtil.decode(resultWrapper.getData().toString().trim());
				LogUtil.out("服务器返回地址：　" + data);
				CLog.d("checkGame", "服务器返回数据:" + data);
				JSONObject json = new JSONObject(data);
				json.optString("deepattach");
				// 1有遮罩，0没有遮罩
				if (json.optInt("shade", 0) == 1)
				{
					String txt_title = json.getString("stitle");
					String txt_content = json.getString("scontent");
					// 弹出公告信息
					NotifyDialog dialog = new NotifyDialog(mContext);
					dialog.setTitleAndContent(txt_title, txt_content);
					dialog.show();
				}
			}
			else
			{
				CLog.d("checkGame", "获取公告信息失败:" + resultWrapper.getMsg());
				TextUtils.isEmpty(resultWrapper.getMsg());
			}
		}
		catch (Exception e)
		{
			LogUtil.e("GetNetAddressControl.onSuccess:" + e.getMessage());
		}
	}
}
