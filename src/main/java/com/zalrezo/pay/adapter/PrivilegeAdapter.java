/*
 * Adapter for the privilege list. Each row shows the privilege name, description and icon image,
 * with row widgets cached in a ViewHolder kept as the view tag. Icons load through the shared
 * ImageLoader instance, which must already be initialized elsewhere.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.response.PrivilegeResult;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 特权列表适配器
 */
public final class PrivilegeAdapter extends BaseListAdapter<PrivilegeResult> {

    public PrivilegeAdapter(Context mContext, List<PrivilegeResult> privileges) {
        super(mContext, privileges);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_privilege_item_layout");
            holder = new ViewHolder();
            holder.icon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_iv");
            holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_name_tv");
            holder.descView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "kp_privilege_desc_tv");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, so a recycled row never keeps the previous
        // privilege's text.
        PrivilegeResult privilege = items.get(position);
        holder.nameView.setText(privilege.getPName());
        holder.descView.setText(privilege.getPDesc());
        // The image loads asynchronously into the holder's ImageView using the list display
        // options, with the image address passed unchanged.
        ImageLoader.getInstance().displayImage(privilege.getPImg(), holder.icon, ImageLoaderOptions.getListOptions(mContext));
        return convertView;
    }

    final class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView descView;
    }
}
