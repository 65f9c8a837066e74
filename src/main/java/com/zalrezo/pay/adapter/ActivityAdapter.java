/*
 * Binds a list of ActivityInfo records to list rows whose layout and child views are looked up by
 * name through ReflectResource. getView builds a row only when no recycled view is passed in,
 * caches its child views in a ViewHolder stored as the row's tag, and then fills the image, VIP
 * badge, title, remark and a begin~end time range from the record at that position. The list given
 * to the constructor is read directly on every call.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.ObjectUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ActivityAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, and must not be null, since getCount calls size() on it.
	 */
	private ArrayList<ActivityInfo> activities;
	private Context mContext;

	public ActivityAdapter(ArrayList<ActivityInfo> activities, Context mContext) {
		super();
		this.activities = activities;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it names a slot rather than a particular activity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means the list has no row to recycle, so one is built and its child
		// lookups are done once here.
		if (convertView == null) {

			convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_activity_center_item_layout");

			holder = new ViewHolder();

			holder.icon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_activity_img_iv");
			holder.vipIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_is_vip_activity_iv");
			holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_activity_title_tv");
			holder.contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_activity_content_tv");
			holder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_activity_time_tv");

			ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_activity_ly");
			convertView.setTag(holder);

		} else {
			// A recycled row already carries the ViewHolder that was set as its tag when it was
			// built.
			holder = (ViewHolder) convertView.getTag();
		}

		final ActivityInfo act = activities.get(position);

		ImageLoader.getInstance().displayImage(act.getSDKImageStr(), holder.icon, ImageLoaderOptions.getActOptions(mContext));

		// The badge is set in every branch, because a recycled row may still show the previous
		// record's badge.
		if (act.getVIPGrade() == null) {
			holder.vipIcon.setVisibility(View.GONE);

		} else {

			// The grade is a comma-separated list, and the badge is hidden when any whole token
			// equals "0": for example, "0,2" hides it, while "10,2" shows it because the token is
			// "10", not "0".
			List<String> gradeList = Arrays.asList(act.getVIPGrade().split(","));

			if (gradeList.contains("0")) {
				holder.vipIcon.setVisibility(View.GONE);

			} else {
				holder.vipIcon.setVisibility(View.VISIBLE);
			}
		}
		holder.titleView.setText(act.getTitle());
		holder.contentView.setText(act.getRemark());

		// Both ends are formatted by ObjectUtil.GetTime and joined with "~".
		holder.timeView.setText(ObjectUtil.GetTime(act.getBeginTime())+"~"+ObjectUtil.GetTime(act.getEndTime()));

		return convertView;
	}

	/**
	 * Child views of one row, looked up once and reused each time the row is rebound.
	 */
	final class ViewHolder {

		public ImageView vipIcon;
		public ImageView icon;
		public TextView titleView;
		public TextView contentView;
		public TextView timeView;
	}

}
