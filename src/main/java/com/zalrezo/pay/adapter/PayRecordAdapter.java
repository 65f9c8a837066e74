/*
 * Binds consumption records into rows of the recharge-record layout, caching row widgets in a
 * ViewHolder stored as the row's tag. Each row shows the time, the amount rounded to two decimals,
 * and the server and role name joined by a space.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.response.PayRecardResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * 游戏消费记录适配器，行布局与充值记录相同
 */
public final class PayRecordAdapter extends BaseListAdapter<PayRecardResult> {

    public PayRecordAdapter(Context mContext, List<PayRecardResult> entitys) {
        super(mContext, entitys);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            // Row widgets are found by resource name once per new row. Recycled rows reuse the
            // holder saved in their tag.
            convertView = ReflectResource.getInstance(mContext).getLayoutView("pay_recard_item_layout");
            mHolder = new ViewHolder();
            mHolder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "beltato_time_tv");
            mHolder.amountView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "beltato_amount_tv");
            mHolder.gameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "beltato_pay_method_tv");
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        PayRecardResult record = items.get(position);
        mHolder.timeView.setText(record.getRtime());
        // 金额保留两位小数
        mHolder.amountView.setText(new BigDecimal(String.valueOf(record.getAmount())).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // 游戏服与角色
        String gameText = record.getGameserver() == null ? "" : record.getGameserver();
        if (record.getRolename() != null) {
            gameText += " " + record.getRolename();
        }
        // trim removes the leading space when only the role exists: a null server and role "R1"
        // give " R1", shown as "R1". A null role shows only the server, and both null show "".
        mHolder.gameView.setText(gameText.trim());
        return convertView;
    }

    final class ViewHolder {
        TextView timeView;
        TextView amountView;
        TextView gameView;
    }

}
