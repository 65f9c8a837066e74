/*
 * Shows a remote image in an ImageView through Universal Image Loader, using one placeholder for
 * the loading, empty-URL and failed states.
 */
package com.zalrezo.pay.manager;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载：加载中、地址为空或加载失败时显示 placeholder
 */
public final class ImageLoader2 {

    /**
     * @param cacheOnDisk 是否同时缓存到磁盘（总在内存中缓存）
     */
    public void loadImage(ImageView view, String url, Drawable placeholder, boolean cacheOnDisk) {
        // Options are rebuilt on every call. Memory caching is always on; only disk caching
        // follows the flag.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
        // ImageLoader must already be initialised with a configuration before this call can
        // display anything.
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
