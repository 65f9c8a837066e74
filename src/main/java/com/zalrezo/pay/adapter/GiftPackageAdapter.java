/*
 * Binds gift packages to rows that show a title, explanation, image, VIP badge and the remaining
 * stock as a percentage, plus a claim button. getView caches child views in a ViewHolder tag,
 * works out the percentage left from the remaining and total counts, and picks the button's text,
 * color, background and enabled state. An empty gift number with stock left gives an enabled claim
 * button, and a present gift number marks the gift as already claimed. Tapping the button opens a
 * check-code dialog for that gift.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.zalrezo.pay.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:礼包适配
 */
public final class GiftPackageAdapter extends BaseAdapter {
    private ArrayList<GiftInfo> gifts;
    private Context mContext;
    /**
     * Reassigned at the start of each getView to the holder of the row being bound, and used only
     * within that call.
     */
    private ViewHolder holder;

    public GiftPackageAdapter(ArrayList<GiftInfo> gifts, Context mContext) {
        this.gifts = gifts;
        this.mContext = mContext;
    }

    public final void setGifts(ArrayList<GiftInfo> gifts) {
        this.gifts = gifts;
        // Notifying makes the list rebind its visible rows from the new list.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        // When a row is recycled, the holder comes from its tag instead of fresh lookups.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_giftpackage_center_item_layout");
            holder = new ViewHolder();

            holder.contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_content_tv");
            holder.getButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_get_tv");
            holder.giftImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_iv");
            holder.countView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_own_count_tv");
            holder.titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_gift_center_title_tv");
            holder.vipIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_vip_icon_iv");
            ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_bag_center_geted_rl");

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GiftInfo gift = gifts.get(pos);
        holder.contentView.setText(gift.getContent());

        holder.titleView.setText(gift.getGiftName());

        DecimalFormat df = new DecimalFormat("0.##");
        double percentLeft;
        // A total of zero gives 0% instead of dividing by zero; otherwise left / total * 100, so 3
        // left of 12 gives 25.0.
        if (gift.getGiftCount() == 0) {
            percentLeft = 0;
        } else {
            percentLeft = (Double.valueOf(gift.getLeaveGiftCount()) / Double.valueOf(gift.getGiftCount())) * 100;
        }
        // At most two decimals, without trailing zeros. For example, 1 left of 4 gives "25", so
        // the label shows 剩余25%; 201 left of 2000 gives 剩余10.05%. 0 left gives "0".
        holder.countView.setText("剩余" + df.format(percentLeft) + "%");
        holder.contentView.setText(gift.getExplain());

        // The badge is hidden when the grade is null or any comma-separated token is exactly "0",
        // and shown otherwise.
        if (gift.getVIPGrade() != null) {
            List<String> gradeList = Arrays.asList(gift.getVIPGrade().split(","));

            if (gradeList.contains("0")) {
                holder.vipIcon.setVisibility(View.GONE);
            } else {
                holder.vipIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        // A null or empty gift number takes the claim branch, which first resets the button to its
        // enabled, orange state, since a recycled row may still be greyed.
        if (gift.getGiftNo() == null || gift.getGiftNo().isEmpty() == true) {
            holder.getButton.setText( "领取" );
            holder.getButton.setTextColor(0xFFF06C20);
            holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get"));
            holder.getButton.setEnabled(true);
            // nothing left to claim
            if (df.format(percentLeft).replace(".00", "").replace(".0", "").equals("0")) {
                holder.getButton.setEnabled(false);
                holder.getButton.setTextColor(Color.LTGRAY);
                holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get_on"));
            }
        } else {
            // A gift number is present, so the button shows "已领取", disabled and grey.
            holder.getButton.setText( "已领取" );
            holder.getButton.setEnabled(false);
            holder.getButton.setTextColor(Color.LTGRAY);
            holder.getButton.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_bag_btn_get_on"));
        }

        // The listener is set in every state, but a disabled button does not fire clicks, so only
        // the enabled claim button opens the dialog.
        holder.getButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.d(gift.getGiftName());

                DialogManager.getInstance().showGiftPackageCheckCodeDialog(mContext,gift);
            }
        });

        // The image is loaded last with the list image options into the row's ImageView.
        ImageLoader.getInstance().displayImage(gift.getImageStr(),holder.giftImage,ImageLoaderOptions.getListOptions(mContext));

        return convertView;
    }




    /**
     * Child views of one gift-package row.
     */
    final class ViewHolder {
        public ImageView vipIcon;
        public TextView countView;
        public TextView getButton;
        public ImageView giftImage;
        public TextView titleView;
        public TextView contentView;

    }
}
