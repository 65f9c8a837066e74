/*
 * Shows a list of GiftInfo packages, each row with a name, an expiry label and an image, loaded by
 * name through ReflectResource. getView caches each row's child views in a ViewHolder tag and
 * rebinds them for the current position. Tapping the row's content area opens a gift-details
 * dialog through DialogManager for that row's gift. setGifts swaps in a new list and notifies the
 * view to redraw.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class GiftAdapter extends BaseAdapter {
    private ArrayList<GiftInfo> gifts;
    private Context mContext;

    public GiftAdapter(ArrayList<GiftInfo> gifts, Context mContext) {
        this.gifts = gifts;
        this.mContext = mContext;
    }

    public final void setGifts(ArrayList<GiftInfo> gifts) {
        this.gifts = gifts;
        // Without this call, visible rows would keep showing the old list until the next redraw.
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
        // Every row gets id 0, so ids cannot tell rows apart, and BaseAdapter's default
        // hasStableIds is false.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is built only when nothing is recycled, and its holder is stored as the tag for
        // later reuse.
        if ( convertView == null ) {
            convertView = ReflectResource.getInstance( mContext ).getLayoutView( "kp_gifts_packages_item_layout" );
            holder = new ViewHolder();
            holder.getButton = (TextView) ReflectResource.getInstance( mContext ).getWidgetView( convertView, "kp_bag_get_tv" );
            holder.giftImage = (ImageView) ReflectResource.getInstance( mContext ).getWidgetView( convertView, "kp_bag_img_iv" );
            holder.timeView = (TextView) ReflectResource.getInstance( mContext ).getWidgetView( convertView, "kp_bag_time_tv" );
            holder.contentLayout = (LinearLayout) ReflectResource.getInstance( mContext ).getWidgetView( convertView, "kp_gift_content_ly" );
            convertView.setTag( holder );

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GiftInfo gift = gifts.get( position );
        // For a null entry the texts and image are left as they were, so a recycled row keeps the
        // previous gift's content.
        if ( gift != null ) {
            holder.getButton.setText( gift.getGiftName() );
            // The label is the fixed prefix "有效期至:" followed by the end time exactly as returned.
            holder.timeView.setText( "有效期至:" + gift.getEndTime() );

            ImageLoader.getInstance().displayImage(gift.getImageStr(),holder.giftImage,ImageLoaderOptions.getListOptions(mContext));
        }
        // The listener is replaced on every bind, so a recycled row opens the dialog for the gift
        // now at its position rather than the one it showed before.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showGetGiftDetailsDialog(mContext,gift);
            }
        });
        return convertView;
    }



    /**
     * Child views of one gift row, looked up once per built row.
     */
    final class ViewHolder {
        public TextView getButton;
        public ImageView giftImage;
        public TextView timeView;
        public LinearLayout contentLayout;
    }



}
