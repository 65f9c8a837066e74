/*
 * ViewPager adapter that keeps pages removed by destroyItem and hands them back through
 * getItemView for reuse. instantiateItem returns the view itself as the page key, which is why
 * isViewFromObject compares by identity. Subclasses supply getCount and getItemView.
 */
package com.zalrezo.pay.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播的ViewPager适配器，移出的页面View留作复用
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /**
     * Used as a stack: the most recently removed page is reused first.
     */
    private final List<View> recycledViews = new ArrayList<View>();

    /**
     * 取得position位置的页面，convertView为可复用的旧页面或null
     */
    public abstract View getItemView(int position, View convertView);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A reused view may have shown another position, so getItemView must rebind every field.
        // It must also return a view with no parent, or addView fails.
        View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
        View view = getItemView(position, convertView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
