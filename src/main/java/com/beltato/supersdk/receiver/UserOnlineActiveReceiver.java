/*
 * Measures continuous online time from repeated broadcasts and reports it through
 * ResultRequestTask. Each onReceive stores the current time in KPAppSetting as the last tick. A
 * gap longer than TICK_GAP starts a new span, and once a span reaches ACTIVE_TIME a request
 * starts. The analys_status flag blocks further requests until one of the three callbacks clears
 * it, and a success also moves the span start to now. The receiver unregisters itself and drops
 * the singleton once the app is no longer running.
 */
package com.beltato.supersdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.pay.callback.RequestCallBack;
import com.zalrezo.pay.util.KPAppSetting;
import com.zalrezo.pay.util.Utils;
import com.beltato.supersdk.task.ResultRequestTask;

/**
 * 用户在线时长统计：每分钟的时间广播累计在线时间，满半小时上报一次
 */
public class UserOnlineActiveReceiver extends BroadcastReceiver implements RequestCallBack {
	private static UserOnlineActiveReceiver userOnlineActiveReceiver = null;
	/**
	 * 上报间隔：半小时
	 */
	private static final long ACTIVE_TIME = 30 * 60 * 1000L;
	/**
	 * 两次时间广播相隔超过该值视为中断(休眠等)，重新计时
	 */
	private static final long TICK_GAP = 2 * 60 * 1000L;

	private Context mContext;

	private UserOnlineActiveReceiver() {
	}

	public static UserOnlineActiveReceiver getInstance() {
		if (null == userOnlineActiveReceiver) {
			userOnlineActiveReceiver = new UserOnlineActiveReceiver();
		}
		return userOnlineActiveReceiver;
	}

	public static UserOnlineActiveReceiver getUserOnlineActiveReceiver() {
		return userOnlineActiveReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (userOnlineActiveReceiver != null && Utils.isRunning(context, context.getPackageName()) == false) {
			// 应用不在运行时注销
			context.getApplicationContext().unregisterReceiver(userOnlineActiveReceiver);
			userOnlineActiveReceiver = null;
			return;
		}
		// The application context is kept because the callbacks below read mContext after this
		// broadcast has returned.
		mContext = context.getApplicationContext();
		KPAppSetting setting = KPAppSetting.getInstance(mContext);
		long now = System.currentTimeMillis();
		// The first tick defaults to now, giving a gap of 0. Example: ticks at minutes 0 and 1
		// keep the start; a tick 3 minutes after the previous one saves a new start and returns.
		long lastTick = setting.loadLongKey("status_time_end", now);
		setting.saveLongKey("status_time_end", now);
		if (now - lastTick > TICK_GAP) {
			setting.saveLongKey("status_time_star", now);
			return;
		}
		long start = setting.loadLongKey("status_time_star", now);
		// Example: start at minute 0 with a tick every minute; at minute 30, now minus start
		// equals ACTIVE_TIME and the report fires unless one is already running.
		if (now - start >= ACTIVE_TIME && !setting.loadBooleanKey("analys_status", false)) {
			// 上报中，结果返回前不再重复上报
			setting.saveBooleanKey("analys_status", true);
			new ResultRequestTask(this, mContext).execute();
		}
	}

	@Override
	public void onSuccess(Object data) {
		// 开始下一个半小时
		KPAppSetting.getInstance(mContext).saveLongKey("status_time_star", System.currentTimeMillis());
		KPAppSetting.getInstance(mContext).removeKey("analys_status");
	}

	@Override
	public void onCancle(Object data) {
		KPAppSetting.getInstance(mContext).removeKey("analys_status");
	}

	@Override
	public void onfailure(Object data) {
		// 下一次时间广播时重试
		KPAppSetting.getInstance(mContext).removeKey("analys_status");
	}
}
