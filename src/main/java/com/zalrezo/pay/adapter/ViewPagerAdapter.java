/*
 * Serves a fixed list of page views to a ViewPager. instantiateItem adds the view at that position
 * and returns the view itself as the page key, and destroyItem removes that same view.
 */
package com.zalrezo.pay.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器
 */
public final class ViewPagerAdapter extends PagerAdapter
{
	private List<View> views;


	/**
	 * ViewPager适配器
	 * 
	 * @param views 页面视图列表
	 */
	public ViewPagerAdapter(List<View> views)
	{
		this.views = views;
	}


	@Override
	public int getCount()
	{
		return views.size();
	}


	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// A page key is its own view, so pages are matched by identity.
		return view == object;
	}


	/**
	 * A page whose view was replaced in the list is built again after notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}


	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View) object);
	}


	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView(views.get(position), 0);
		// The returned view is the key later given to isViewFromObject and destroyItem.
		return views.get(position);
	}
}
