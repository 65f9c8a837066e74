/*
 * Shows user messages as rows that open to reveal their content, and handles read bookkeeping on
 * tap. expandedMap keeps each position's open state. It is reset to all closed at construction and
 * after every notifyDataSetChanged. getView binds title, time and content, chooses unread or open
 * styling, and sets content visibility. It also attaches a new click listener that captures this
 * bind's holder and position. A click toggles the state and calls applyReadStyle. For a status 0
 * message it then lowers the login result's message count, broadcasts the new count, and passes
 * the message id, this adapter and the position to AccountManager.markMsgRead.
 */
package com.zalrezo.pay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.model.response.UserMsgResult;
import com.zalrezo.pay.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表适配器
 */
public final class MsgListAdapter extends BaseListAdapter<UserMsgResult>
{
	/**
	 * 当前展开条目的状态（因为有展开和关闭两种状态，使用map来管理它们）
	 */
	private Map<Integer, Boolean> expandedMap;


	/**
	 * 消息列表适配器
	 * 
	 * @param context 上下文
	 * @param objects 信息列表
	 */
	public MsgListAdapter(Context context, List<UserMsgResult> objects)
	{
		super(context);
		this.items = objects;
		// items must be set first, because initStates sizes the map from it.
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
			// Two messages give {0:false, 1:false}. Each bound position must have an entry, since
			// the Boolean from expandedMap.get is unboxed directly.
			this.expandedMap.put(i, false);
		}
	}


	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		// Refreshing the data collapses every message.
		initStates();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final MsgViewHolder holder;
		final UserMsgResult userMsgResult;

		if (convertView == null)
		{
			convertView = ReflectResource.getInstance(mContext).getLayoutView(
					"pay_msg_item_layout");
			holder = new MsgViewHolder();
			ReflectResource.getInstance(mContext).getWidgetView(
					convertView, "beltato_close_layout");
			holder.openLayout = (LinearLayout) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_open_layout");
			holder.contentView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_msg_content_tv");
			holder.iconView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_msg_icon_tv");
			holder.timeView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_msg_time_tv");
			holder.titleView = (TextView) ReflectResource.getInstance(mContext)
					.getWidgetView(convertView, "beltato_msg_title_tv");

			// Unlike the help list, the holder stores no position. The click listener below is
			// replaced on each bind instead.
			convertView.setTag(holder);
		} else
		{
			holder = (MsgViewHolder) convertView.getTag();
		}

		userMsgResult = items.get(position);

		holder.titleView.setText(userMsgResult.getMtitle());
		holder.timeView.setText(userMsgResult.getMtime());
		holder.contentView.setText(userMsgResult.getMcontent());

		// Status 0 gets the pay_ico_msg icon and pay_msg_close colours while collapsed, and is the only
		// status the click handler counts down; an expanded item and every other value get the open styling.
		if (items.get(position).getMstatus() == 0 && !expandedMap.get(position))
		{
			holder.iconView.setBackgroundDrawable(ReflectResource.getInstance(
					mContext).getDrawable("pay_ico_msg"));
			holder.timeView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_close"));
			holder.titleView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_close"));
		} else
		{
			holder.iconView.setBackgroundDrawable(ReflectResource.getInstance(
					mContext).getDrawable("pay_ico_msg_open"));
			holder.timeView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_open"));
			holder.titleView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_open"));
		}

		// Content visibility depends only on the open state, not on the status.
		if (expandedMap.get(position))
		{
			holder.openLayout.setVisibility(View.VISIBLE);
		} else
		{
			holder.openLayout.setVisibility(View.GONE);
		}

		// A new listener is attached on each bind, replacing the one a recycled row carried. Taps
		// therefore act on the position and holder the row shows now.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 切换展开状态
				if (expandedMap.get(position))
				{
					holder.openLayout.setVisibility(View.GONE);
					expandedMap.put(position, false);
				} else
				{
					holder.openLayout.setVisibility(View.VISIBLE);
					expandedMap.put(position, true);
				}
				// applyReadStyle restyles only when the item is now open. Closing leaves the open
				// look until the next getView, which restores the unread look if the status is
				// still 0.
				applyReadStyle(holder, position);

				UserMsgResult userMsgResult = items.get(position);
				// The status is read from the item and is not changed here. With a stored count of
				// 5, a tap on a status 0 message stores 4, broadcasts 4 under action
				// com.zalrezo.pay.service.msg with extra msg_count_broadcast, then calls
				// markMsgRead.
				if (userMsgResult.getMstatus() == 0)
				{
					int msgCount = UserUtil.getLoginResult().getMsgCount() - 1;
					UserUtil.getLoginResult().setMsgCount(msgCount);

					// 广播未读消息数的变化
					Intent intent = new Intent();
					intent.setAction("com.zalrezo.pay.service.msg");
					intent.putExtra("msg_count_broadcast", msgCount);
					mContext.sendBroadcast(intent);

					// The adapter and the position are passed along with the message id.
					AccountManager.getInstance().markMsgRead(mContext, userMsgResult.getMid(),
							MsgListAdapter.this, position);
				}
			}
		});

		return convertView;
	}


	/**
	 * 设置已读样式
	 * 
	 * @param holder 条目holder
	 * @param position 当前条目位置
	 */
	public void applyReadStyle(MsgViewHolder holder, int position)
	{
		// There is no else branch, so a closed item keeps whatever styling it already has.
		if (expandedMap.get(position))
		{
			holder.iconView.setBackgroundDrawable(ReflectResource.getInstance(
					mContext).getDrawable("pay_ico_msg_open"));
			holder.timeView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_open"));
			holder.titleView.setTextColor(ReflectResource.getInstance(mContext).getColor("pay_msg_open"));
		}
	}

	/**
	 * One holder per inflated row, kept in the row tag. It has no position field, because
	 * positions are captured by each bind's listener.
	 */
	public final static class MsgViewHolder
	{
		LinearLayout openLayout;
		TextView titleView;
		TextView iconView;
		TextView contentView;
		TextView timeView;
	}
}
