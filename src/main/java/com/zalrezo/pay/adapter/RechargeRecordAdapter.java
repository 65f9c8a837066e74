/*
 * Lists recharge records in rows that show the time, the amount converted from hundredths to a
 * two-decimal value, and the payment method as an icon plus label. It extends BaseListAdapter, so
 * count, item and id come from the shared items list, and this class only adds row binding. The
 * charge type is compared numerically against the KPCoinPayType constants to choose the icon and
 * label, and an unknown type clears both.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.KPCoinPayType;
import com.zalrezo.pay.model.response.KPCoinBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class RechargeRecordAdapter extends BaseListAdapter<KPCoinBean> {

    public RechargeRecordAdapter(Context mContext, List<KPCoinBean> entitys) {
        super(mContext, entitys);
        this.items = entitys;
    }

    @Override
    public void setItems(List<KPCoinBean> entitys) {
        this.items = entitys == null ? new ArrayList<KPCoinBean>() : entitys;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // The row is built and its three child views looked up only when nothing is recycled.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("pay_recard_item_layout");
            mHolder = new ViewHolder();
            mHolder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "beltato_time_tv");
            mHolder.amountView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "beltato_amount_tv");
            mHolder.methodView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "beltato_pay_method_tv");
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        KPCoinBean paymentInfo = items.get(position);
        mHolder.timeView.setText(paymentInfo.getRechargeTime());
        // The amount is in hundredths: it is divided by 100 and then cut to two decimals without
        // rounding up, so 12345 shows as 123.45 and 5 as 0.05.
        BigDecimal amount = new BigDecimal(paymentInfo.getAmount()).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);

        mHolder.amountView.setText(amount + "");

        // Both sides are compared as int values: the record's charge type goes through
        // Integer.valueOf and unboxing, and each constant is parsed with Integer.parseInt. The two
        // Alipay codes share this branch.
        if (Integer.valueOf(paymentInfo.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_ALIPAY) || Integer.valueOf(paymentInfo.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_ALIPAY_CODE)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_alipay");
            // setCompoundDrawables draws a drawable only if its bounds are set, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mHolder.methodView.setCompoundDrawables(drawable, null, null, null);
            mHolder.methodView.setText("支付宝");
        } else if (Integer.valueOf(paymentInfo.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_BANK_CARD)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_cardpay");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mHolder.methodView.setCompoundDrawables(drawable, null, null, null);
            mHolder.methodView.setText("银行卡");
        }else if (Integer.valueOf(paymentInfo.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_WEIXIN) || Integer.valueOf(paymentInfo.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_WEIXIN_CODE)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_wx");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mHolder.methodView.setCompoundDrawables(drawable, null, null, null);
            mHolder.methodView.setText("微信支付");
        } else if (Integer.valueOf(paymentInfo.getChargeType()) == Integer.parseInt(KPCoinPayType.TYPE_ALIPAY2)) {
            Drawable drawable = ReflectResource.getInstance(mContext).getDrawable("pay_ico_alipay");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mHolder.methodView.setCompoundDrawables(drawable, null, null, null);
            mHolder.methodView.setText("支付宝");
        } else {
            // Clearing both icon and text stops a recycled row from keeping the previous record's
            // method.
            mHolder.methodView.setCompoundDrawables(null, null, null, null);
            mHolder.methodView.setText("");
        }
        return convertView;
    }

    /**
     * Child views of one recharge row.
     */
    public final class ViewHolder {
        TextView timeView;
        TextView amountView;
        TextView methodView;
    }

}
