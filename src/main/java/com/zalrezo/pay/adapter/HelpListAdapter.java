/*
 * Shows help questions as rows whose answers open and close on tap. expandedMap holds each
 * position's open state. initStates resets every entry to closed, both at construction and after
 * each notifyDataSetChanged. getView builds or reuses a row through ReflectResource name lookups
 * and keeps a holder in the row's tag. The holder records the position the row currently shows,
 * and the adapter itself is the row's click listener. onClick reads that holder back to toggle the
 * entry and restyle it. Both methods use the same styling: up icon and pay_msg_close title colour
 * when open, down icon and pay_msg_open when closed.
 */
package com.zalrezo.pay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.response.UserHelpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题列表适配器
 */
public final class HelpListAdapter extends BaseListAdapter<UserHelpResult> implements
		View.OnClickListener
{

	/**
	 * 当前展开条目的状态（因为有展开和关闭两种状态，使用map来管理它们）
	 */
	private Map<Integer, Boolean> expandedMap;


	/**
	 * 常见问题列表适配器
	 *
	 * @param context 上下文
	 * @param objects 信息列表
	 */
	public HelpListAdapter(Context context, List<UserHelpResult> objects)
	{
		super(context);
		// items must be assigned before initStates, which sizes the map from items.
		this.items = objects;
		initStates();
	}


	/**
	 * 初始化展开状态
	 */
	@SuppressLint("UseSparseArrays")
	private void initStates()
	{
		this.expandedMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < items.size(); i++)
		{
			// Three items give {0:false, 1:false, 2:false}. Every bound position needs an entry,
			// because expandedMap.get is unboxed directly, so changes to items must be followed by
			// notifyDataSetChanged.
			this.expandedMap.put(i, false);
		}
	}


	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		// Any data refresh collapses every entry again.
		initStates();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		HelpViewHolder holder;

		if (convertView == null)
		{
			convertView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_help_item_layout");
			holder = new HelpViewHolder();
			ReflectResource.getInstance(mContext).getWidgetView(convertView,
					"beltato_help_close_layout");
			holder.openLayout = (LinearLayout) ReflectResource.getInstance(
					mContext).getWidgetView(convertView, "beltato_help_open_layout");
			holder.contentView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_help_content_tv");
			holder.titleView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_help_title_tv");
			holder.iconView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_help_icon_tv");
			// onClick takes the position only from the tag. For that reason it is written here and
			// rewritten on reuse; otherwise a recycled row would toggle the item it showed before.
			holder.position = position;
			convertView.setTag(holder);
			// The listener is attached once per new row, and reused rows keep it.
			convertView.setOnClickListener(this);
		} else
		{
			holder = (HelpViewHolder) convertView.getTag();
			holder.position = position;
		}

		UserHelpResult result = items.get(position);

		holder.titleView.setText(result.getTitle());

		holder.contentView.setText(result.getContent());

		// Visibility, icon and colour are all reapplied on each bind, because a recycled row may
		// still carry the opposite state.
		if (expandedMap.get(position))
		{
			holder.openLayout.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_icon_up"));	
			holder.titleView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_close"));
		} else
		{
			holder.openLayout.setVisibility(View.GONE);
			holder.iconView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_icon_down"));
			holder.titleView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_open"));
		}

		return convertView;
	}


	@Override
	public void onClick(View v)
	{

		HelpViewHolder holder = (HelpViewHolder) v.getTag();
		final int position = holder.position;

		// 切换展开状态
		if (expandedMap.get(position))
		{
			holder.openLayout.setVisibility(View.GONE);
			holder.iconView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_icon_down"));
			expandedMap.put(position, false);
		} else
		{
			holder.openLayout.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("pay_icon_up"));
			expandedMap.put(position, true);
		}

		// The colour is chosen from the state after the toggle. Opening gives pay_msg_close and
		// closing gives pay_msg_open, which matches getView.
		if (expandedMap.get(holder.position))
		{	
			holder.titleView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_close"));
		} else
		{
			holder.titleView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_open"));
		}
	}

	/**
	 * The holder is cached in the row tag. Its position is mutable and updated on every bind.
	 */
	public final static class HelpViewHolder
	{
		LinearLayout openLayout;
		TextView titleView;
		TextView iconView;
		TextView contentView;
		int position;
	}
}
