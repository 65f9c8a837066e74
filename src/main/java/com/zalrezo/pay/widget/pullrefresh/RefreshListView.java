/*
 * A ListView with a pull-to-refresh header and a load-more footer, driven by a four-state header
 * machine. Touch moves the header by half the finger distance and switches between pull and
 * release. Lifting in release starts a refresh through OnRefreshListener. When scrolling stops
 * with the footer in view, OnLoadListener fires once, and stays blocked until loadComplete or
 * loadErr clears the loading flag. Callers end a refresh with refreshComplete or loadErr, and
 * report page sizes through setResultSize so an empty page stops further loads.
 */
package com.zalrezo.pay.widget.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的列表。列表头是下拉刷新的提示（只有这一个头，条目位置从 1 开始），
 * 列表尾是加载更多的提示。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	/**
	 * NONE hides the header, PULL and RELEASE follow the finger, and REFRESHING keeps the header
	 * fully shown while blocking both pulling and loading.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final TextView header;
	private final TextView footer;
	/**
	 * The header's natural height, measured once. Hiding works through a negative top padding of
	 * bottomPadding − headerHeight.
	 */
	private final int headerHeight;
	private int state = STATE_NONE;
	/**
	 * True while the current gesture began at, or has since reached, the top of the list; only
	 * such gestures move the header.
	 */
	private boolean tracking;
	private float startY;
	/**
	 * loading stops a second onLoad while one is in flight. loadFull stops further loads after an
	 * empty page.
	 */
	private boolean loading;
	private boolean loadFull;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = createTip(context, "下拉刷新");
		footer = createTip(context, "上拉加载更多");
		// Measured after createTip has set its padding but before setHeaderState changes it, so
		// headerHeight covers both 12 dp paddings plus the text.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeaderState(STATE_NONE);
		// Added as not selectable, so the tip rows do not act as items.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private static TextView createTip(Context context, String text) {
		TextView tip = new TextView(context);
		tip.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		tip.setText(text);
		// 12 dp, for example 36 px at density 3.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tip.setPadding(0, padding, 0, padding);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(Color.GRAY);
		return tip;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 不需要下拉，直接进入刷新状态并通知刷新
	 */
	public void firstRefresh() {
		setHeaderState(STATE_REFRESHING);
		// Selecting position 0 scrolls to the header so the refreshing text is visible.
		setSelection(0);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/** 刷新结束，收起列表头 */
	public void refreshComplete() {
		setHeaderState(STATE_NONE);
	}

	/** 加载更多结束 */
	public void loadComplete() {
		loading = false;
		footer.setText(loadFull ? "没有更多了" : "上拉加载更多");
	}

	/** 刷新或加载失败 */
	public void loadErr() {
		loading = false;
		setHeaderState(STATE_NONE);
		footer.setText("加载失败，上拉重试");
	}

	/**
	 * 本次加载到的条数，0 表示已经没有更多数据
	 */
	public void setResultSize(int resultSize) {
		// Any non-zero size clears loadFull, so a refresh that returns data lets loading resume.
		// While a load is running, the footer text waits for loadComplete.
		loadFull = resultSize == 0;
		if (!loading) {
			footer.setText(loadFull ? "没有更多了" : "上拉加载更多");
		}
	}

	private void setHeaderState(int newState) {
		state = newState;
		switch (newState) {
			case STATE_PULL:
				header.setText("下拉刷新");
				break;
			case STATE_RELEASE:
				header.setText("松开刷新");
				break;
			case STATE_REFRESHING:
				header.setText("正在刷新...");
				// A top padding equal to the bottom one restores the header's natural height.
				header.setPadding(0, header.getPaddingBottom(), 0, header.getPaddingBottom());
				break;
			default:
				header.setText("下拉刷新");
				// This collapses the header to zero height. Example: paddings of 36 and text of 18
				// give headerHeight 90, so the top becomes −54 and the height is −54 + 18 + 36 =
				// 0.
				header.setPadding(0, header.getPaddingBottom() - headerHeight, 0, header.getPaddingBottom());
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tracking = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that started away from the top is picked up once the list reaches the
				// top. startY is reset then, so the pull is measured from that point.
				if (!tracking && getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = ev.getY();
				}
				if (tracking && state != STATE_REFRESHING) {
					// The pull is half the finger travel, so 200 px of movement pulls 100 px. Once
					// the pull reaches headerHeight, the state becomes RELEASE.
					int pull = (int) ((ev.getY() - startY) / 2);
					if (pull > 0) {
						setHeaderState(pull >= headerHeight ? STATE_RELEASE : STATE_PULL);
						// The top padding grows from the hidden value by pull, so at pull equal to
						// headerHeight the header is fully shown; further pulling stretches it.
						header.setPadding(0, header.getPaddingBottom() - headerHeight + pull, 0,
								header.getPaddingBottom());
					} else if (state != STATE_NONE) {
						setHeaderState(STATE_NONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				// Releasing past the threshold starts the refresh; releasing short of it collapses
				// the header. A release during REFRESHING leaves the header as it is.
				if (state == STATE_RELEASE) {
					firstRefresh();
				} else if (state == STATE_PULL) {
					setHeaderState(STATE_NONE);
				}
				break;
			default:
				break;
		}
		// The event always continues to ListView, so normal scrolling runs alongside the header
		// movement.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading needs all of these at once: scrolling has stopped, nothing is loading, more data
		// remains, no refresh is running, a listener is set, there is at least one real item, and
		// the footer (position getCount() − 1) is visible.
		if (scrollState == SCROLL_STATE_IDLE && !loading && !loadFull
				&& state != STATE_REFRESHING && onLoadListener != null
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footer.setText("正在加载...");
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
