/*
 * Feeds a looping banner of VipActInfo ads, one ImageView per page. While loopEnabled is true,
 * getCount reports Integer.MAX_VALUE and each position wraps onto the ad list through position %
 * size, so the pager can keep scrolling in either direction. Each page shows the ad's large image,
 * and a tap opens the ad's URL in a web dialog through DialogManager.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.VipActInfo;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class AdvertBannerAdapter extends LoopPagerAdapter {

    private List<VipActInfo> advertList;
    private Context context;
    /**
     * Set to true in the constructor and not changed in this class, so getCount returns
     * Integer.MAX_VALUE.
     */
    private boolean loopEnabled;

    public AdvertBannerAdapter(Context context, List<VipActInfo> advertList) {
        super();
        this.context = context;
        this.advertList = advertList;
        this.loopEnabled = true;
    }

    /**
     * Treats a null list as empty, so the non-looping count is 0 instead of throwing.
     */
    private static <V> int sizeOf(List<V> list) {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        return loopEnabled ? Integer.MAX_VALUE : sizeOf(advertList);
    }

    @Override
    public View getItemView(final int position, View convertView) {
        if (convertView == null) {
            convertView = new ImageView(context);
        }
        // A recycled view gets the listener of the position it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is computed when the tap happens, from the captured position: position
                // 7 with 3 ads picks ad 1. The list must not be empty here, since % 0 throws
                // ArithmeticException.
                DialogManager.getInstance().showAdvertWebDialog(context, advertList.get(position % advertList.size()).getUrl(), "活动推荐");
            }
        });

        ImageView imageView = (ImageView) convertView;
        // The same wrap is used for the image, so the picture and the click target always match.
        ImageLoader.getInstance().displayImage(advertList.get(position % advertList.size()).getV5BigImageStr(), imageView, ImageLoaderOptions.getLandOptions(context));
        return imageView;
    }
}
