/*
 * A text view that shows an empty-list or a load-failure message and routes its own clicks: it
 * registers itself as its click listener, and the error flag set by the last setErrText or
 * setEmpty call decides whether a click goes to the refresh listener or to the listener given to
 * setClickListener.
 */
package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 列表没有数据或加载失败时显示的提示。无数据时点击交给 setClickListener 设置的监听，
 * 加载失败时点击重新刷新。
 */
public class RefreshTextView extends TextView implements View.OnClickListener {

	private View.OnClickListener clickListener;
	private RefreshListView.OnRefreshListener refreshListener;
	/**
	 * False until setErrText is called, so a fresh view sends its clicks to clickListener.
	 */
	private boolean error;

	public RefreshTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Because the view listens to itself, an outside setOnClickListener call would replace
		// this routing; callers pass their listener through setClickListener instead.
		setOnClickListener(this);
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setRefreshListener(RefreshListView.OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 显示加载失败 */
	public void setErrText() {
		error = true;
		setText("加载失败，点击重试");
	}

	/** 显示无数据 */
	public void setEmpty() {
		error = false;
		setText("暂无数据");
	}

	@Override
	public void onClick(View v) {
		if (error) {
			// Either listener may be unset, and a click in that state does nothing.
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
