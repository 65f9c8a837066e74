/*
 * A HorizontalScrollView holding one horizontal LinearLayout. setAdapter builds every adapter item
 * into it at once, with no view recycling. Scrolling to an item waits for the next layout pass,
 * when item positions are known.
 */
package com.zalrezo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表: 把适配器的所有条目从左到右排开，可横向滚动
 */
public class HorizontialListView extends HorizontalScrollView {

	private final LinearLayout itemsLayout;
	private ListAdapter adapter;
	private int scrollPosition = -1;

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemsLayout);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Old views are removed first so a new adapter replaces the items instead of appending to
		// them. Later data changes inside the adapter show only after setAdapter is called again.
		itemsLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			itemsLayout.addView(adapter.getView(i, null, itemsLayout));
		}
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 滚动到第 position 个条目；条目还没有排好时，排好后再滚动
	 */
	public void scrollTo(int position) {
		scrollPosition = position;
		// Item offsets are valid only after layout, so the target is stored and a layout is
		// requested.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A position past the last child is not cleared, so it stays pending until a layout where
		// that many children exist.
		if (scrollPosition >= 0 && scrollPosition < itemsLayout.getChildCount()) {
			View item = itemsLayout.getChildAt(scrollPosition);
			// Cleared before scrolling so later layouts do not scroll again. The two-argument
			// scrollTo is View's own and puts the item's left edge at the view's left edge.
			scrollPosition = -1;
			scrollTo(item.getLeft(), 0);
		}
	}
}
