/*
 * Generic base for list adapters that keeps the items in a List and answers getCount, getItem and
 * getItemId from it, leaving getView to subclasses. setItems swaps the whole list and tells
 * observers to redraw, and it turns null into an empty list.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context mContext;

    public BaseListAdapter(Context mContext) {
        this.items = new ArrayList<T>();
        this.mContext = mContext;
    }

    /**
     * The list is kept by reference, and null is not replaced here, unlike in setItems, so a null
     * list makes getCount throw.
     */
    public BaseListAdapter(Context mContext, List<T> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> items) {
        // Turning null into an empty list lets getCount return 0 instead of throwing.
        this.items = items == null ? new ArrayList<T>() : items;
        this.notifyDataSetChanged();
    }

}
