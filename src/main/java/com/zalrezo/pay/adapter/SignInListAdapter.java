/*
 * Adapter for the daily sign-in list, one row per day showing the day number, points reward and
 * signed state. The item layout name is chosen at construction: the public constructor uses the
 * portrait list item, and the package constructor lets SignInGridAdapter pass another one. Row
 * widgets are cached in a ViewHolder stored as the view tag.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.response.UserSignInfo;

import java.util.List;

/**
 * 签到天数列表适配器(竖屏)，每行为一天的签到奖励与完成状态
 */
public class SignInListAdapter extends BaseListAdapter<UserSignInfo> {

    /**
     * Any layout used here must contain kp_sign_day_tv, kp_sign_integral_tv and kp_sign_state_tv,
     * since getView looks them up by these names.
     */
    private String itemLayout;

    public SignInListAdapter(Context mContext, List<UserSignInfo> signInfos) {
        this(mContext, signInfos, "kp_sign_in_list_item");
    }

    SignInListAdapter(Context mContext, List<UserSignInfo> signInfos, String itemLayout) {
        super(mContext, signInfos);
        this.itemLayout = itemLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView(itemLayout);
            holder = new ViewHolder();
            holder.dayView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_day_tv");
            holder.integralView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_integral_tv");
            holder.stateView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_sign_state_tv");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserSignInfo info = items.get(position);
        // For example, completeDay 3 is shown as "第3天".
        holder.dayView.setText("第" + info.getCompleteDay() + "天");
        // A missing integral is shown as zero, e.g. "+0积分", rather than "+null积分".
        holder.integralView.setText("+" + (info.getIntegral() == null ? 0 : info.getIntegral()) + "积分");
        // Complete为1表示当天已签到
        if (info.getComplete() != null && info.getComplete() == 1) {
            holder.stateView.setText("已签到");
            holder.stateView.setTextColor(Color.GRAY);
        } else {
            holder.stateView.setText("未签到");
            holder.stateView.setTextColor(0xFFF06C20);
        }
        return convertView;
    }

    final class ViewHolder {
        TextView dayView;
        TextView integralView;
        TextView stateView;
    }
}
