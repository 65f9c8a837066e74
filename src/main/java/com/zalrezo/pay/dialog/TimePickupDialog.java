/*
 * Lets the user pick a wake-up time on a 24-hour TimePicker. On confirm it sends the time to
 * AccountManager as the CallTime field of a JSON string, keyed by the privilege ID from the
 * PrivilegeSetResult passed to setPrivilegeSetResult. There is no load cycle. getContentView
 * returns null, so BaseDialog's state methods would only toggle the state views.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeSetResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP管家叫醒时间选择，确定后提交特权设置
 */
public final class TimePickupDialog extends BaseDialog implements View.OnClickListener {

	private View contentView;
	private TimePicker timePicker;
	private TextView confirmButton;
	private TextView backButton;
	private PrivilegeSetResult result;

	public TimePickupDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_time_pickup_layout");
		setContentView(contentView);
		timePicker = (TimePicker) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_time_picker");
		confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_btn_confirm_tv");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_back");
		// 24-hour mode makes getCurrentHour match the HH part that is sent.
		timePicker.setIs24HourView(true);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 已设置的叫醒时间(HH:mm)作为初始值，在show之后调用
	 */
	public void setPrivilegeSetResult(PrivilegeSetResult result) {
		this.result = result;
		// If there is no morning call or no time, the picker keeps its default value.
		if (result.getMorningCall() != null && result.getMorningCall().getCallTime() != null) {
			// For example, "07:30" gives hour 7 and minute 30. trim allows spaces around each
			// part, but a part that is not a number makes Integer.valueOf throw
			// NumberFormatException.
			String[] time = result.getMorningCall().getCallTime().split(":");
			if (time.length >= 2) {
				timePicker.setCurrentHour(Integer.valueOf(time[0].trim()));
				timePicker.setCurrentMinute(Integer.valueOf(time[1].trim()));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			try {
				JSONObject setData = new JSONObject();
				// %02d pads to two digits, so hour 7 and minute 5 become "07:05", the same form
				// setPrivilegeSetResult reads.
				setData.put("CallTime", String.format("%02d:%02d", timePicker.getCurrentHour(),
						timePicker.getCurrentMinute()));
				// The ID is joined with an empty string to turn it into a String.
				AccountManager.getInstance().submitCustomTips(mContext,
						result.getPrivilegeInfo().getID() + "", setData.toString());
			} catch (JSONException e) {
			}
			// The dialog closes after confirm even when the JSON could not be built.
			DialogManager.getInstance().closeTimePickupDialog();
		} else if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeTimePickupDialog();
		}
	}

	@Override
	public View getContentView() {
		// There is no content view for the state methods to hide.
		return null;
	}
}
