/*
 * Shows a paged list of privileges with one page and one tab per VIP type, loading each type's
 * list when its page is first shown. onCreate builds a ListView page for each type, the tab strip,
 * and a page-change listener. The listener highlights the tab, flags the selected type and
 * requests its list if that type is not loaded yet. Each request goes through callbackFor, which
 * stores the page number in answeredPage before passing the list to the shared privilegeCallback.
 * That callback fills or replaces the page and refreshes the pager. For the type that starts
 * selected, the list is requested at once and its tab is highlighted 400 ms later through handler.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.PrivilegeListRequest;
import com.zalrezo.pay.adapter.PrivilegeAdapter;
import com.zalrezo.pay.adapter.ViewPagerAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.callback.UCGetPrivilegeListCallBack;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.response.PrivilegeResult;
import com.zalrezo.pay.model.response.VipPTypeListResult;
import com.zalrezo.pay.util.ScreenUtils;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.util.ViewPageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class PrivilegeCenterDialog extends BaseDialog implements
		android.view.View.OnClickListener {

	private View contentView;
	private TextView backButton;
	private PrivilegeAdapter privilegeAdapter;

	/**
	 * One shared empty list backs every page's first adapter, so each page starts blank until its
	 * own list arrives.
	 */
	private List<PrivilegeResult> privileges = new ArrayList<PrivilegeResult>();

	private ViewPagerAdapter pageAdapter;

	ViewPager viewPager;
	HorizontalScrollView tabScrollView;
	LinearLayout tabLayout;

	List<TextView> tabViews = new ArrayList<TextView>();

	/**
	 * Indexed like vipTypes: position i holds the page of vipTypes.get(i). It is created in
	 * onCreate, and privilegeCallback swaps entries in place.
	 */
	List<View> pageViews;

	/**
	 * Shared by all requests, and reached only through callbackFor, so answeredPage is set before
	 * it runs.
	 */
	UCGetPrivilegeListCallBack privilegeCallback;

	/** the page whose type the answer being handled was requested for */
	private int answeredPage;

	/**
	 * Holds each type's selected and loaded flags, which the listeners read and write by index.
	 * When it is null or empty, onCreate builds no pages, no tabs and no pager adapter.
	 */
	List<VipPTypeListResult> vipTypes;

	public PrivilegeCenterDialog(Context context,
			List<VipPTypeListResult> vipTypes) {
		super(context);
		this.vipTypes = vipTypes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"kp_vipcenter_viplist");
		setContentView(contentView);
		ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "kp_vip_list_tab_ly");
		viewPager = (ViewPager) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_privilege_center_vp");
		backButton = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_btn_back_tv");

		tabScrollView = (HorizontalScrollView) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "kp_index_hsv");
		tabLayout = (LinearLayout) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "kp_index_ly");

		backButton.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// Reset every tab and leave exactly one type flagged as selected.
				for (int i = 0; i < vipTypes.size(); i++) {
					// Looking up tabs by index works because initTabs adds one child to tabLayout
					// per type, in vipTypes order.
					tabLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
					if (i == index) {
						vipTypes.get(i).setSelected(true);
					} else {
						vipTypes.get(i).setSelected(false);
					}
				}

				View view = tabLayout.getChildAt(index);
				view.setBackground(ReflectResource.getInstance(mContext)
								.getDrawable("kp_tab_press"));
				// Scrolling to the tab's left edge keeps the selected tab visible inside the
				// horizontal strip.
				tabScrollView.smoothScrollTo(view.getLeft(), view.getTop());
				// Each type is fetched once. isLoaded becomes true once an answer fills that
				// type's page.
				if (!vipTypes.get(index).isLoaded()) {
					onLoadStart();
					new PrivilegeListRequest(mContext).requestPrivilegeList(vipTypes.get(index)
							.getID(), "100", "1", callbackFor(index));
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		privilegeCallback = new UCGetPrivilegeListCallBack() {

			@Override
			public void onRequestSuccess(List<PrivilegeResult> list) {

				// The list goes to the page that was requested, whichever page is selected now.
				for (int i = 0; i < vipTypes.size(); i++) {
					// For example, with three types and answeredPage 1, only page 1 changes; pages
					// 0 and 2 stay as they are.
					if (i == answeredPage) {
						// A null list swaps the page for a text placeholder and marks the type
						// loaded. After that the page is no longer a ListView.
						if (list == null) {
							TextView msgText = new TextView(mContext);
							msgText.setText("暂无数据");
							pageViews.remove(i);
							pageViews.add(i, msgText);
							vipTypes.get(i).setLoaded(true);
						} else {
							View page = pageViews.get(i);
							// A page already swapped for the placeholder is no longer a ListView,
							// so a later list for it is dropped and the type's flag is left
							// unchanged.
							if (page instanceof ListView) {
								privilegeAdapter = new PrivilegeAdapter(
										mContext, list);
								((ListView) page)
										.setAdapter(privilegeAdapter);
								vipTypes.get(i).setLoaded(true);
							}
						}
					}
				}

				// The pager adapter was built from pageViews, and notifying it lets the pager pick
				// up a page swapped above.
				pageAdapter.notifyDataSetChanged();
				// Ends the loading state started before the request; the failure path does the
				// same after its toast.
				onLoadSuccess();
			}

			@Override
			public void onRequestFailure() {
				ToastUtil.showToast("特权中心数据加载失败", mContext);
				onLoadSuccess();
			}
		};

		List<ListView> listPageViews = new ArrayList<ListView>();
		pageViews = new ArrayList<View>();
		if (vipTypes != null && vipTypes.size() > 0) {
			// Stays -1 when no type arrives selected. In that case no list is requested at start
			// and the pager is left at its default page.
			int index = -1;
			for (int i = 0; i < vipTypes.size(); i++) {
				ListView listView = new ListView(mContext);
				listView.setDividerHeight(ScreenUtils.dip2px(mContext, 10));
				privilegeAdapter = new PrivilegeAdapter(mContext, privileges);
				listView.setAdapter(privilegeAdapter);
				pageViews.add(listView);
				// If several types arrive selected, the last one wins, and the loop below clears
				// the flag on the others.
				if (vipTypes.get(i).isSelected()) {
					index = i;
				}
			}
			initTabs();
			pageAdapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(pageAdapter);

			if (index != -1) {
				for (int i = 0; i < vipTypes.size(); i++) {
					// Setting every tab white also removes highlights that initTabs drew for types
					// that arrived selected. The chosen tab gets its drawable back from handler
					// after the delay.
					tabLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
					if (i == index) {
						vipTypes.get(i).setSelected(true);
					} else {
						vipTypes.get(i).setSelected(false);
					}
				}

				// Highlight and scroll to the selected tab after a short delay
				final Timer timer = new Timer();
				// Tab coordinates are valid only after layout, hence the 400 ms wait. The Timer
				// thread must not touch views, so it posts the index to handler. setIndex passes
				// the index in because the local index is not final. The task then ends its timer.
				timer.schedule(new TimerTask() {
					
					private int index;
					
					@Override
					public void run() {
						handler.sendEmptyMessage(index);
						timer.cancel();
					}
					
					public TimerTask setIndex(int index) {
						this.index = index;
						return this;
					}
				}.setIndex(index), 400);
				// The starting type is requested here directly rather than left to onPageSelected.
				if (!vipTypes.get(index).isLoaded()) {
					onLoadStart();
					new PrivilegeListRequest(mContext).requestPrivilegeList(
							vipTypes.get(index).getID(), "100", "1",
							callbackFor(index));
				}
				viewPager.setCurrentItem(index);
			}
		}
	}

	/**
	 * Built with no Looper argument, so it handles messages on the looper of the thread that
	 * creates the dialog. msg.what carries the tab index.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			View view = tabLayout.getChildAt(msg.what);
			view.setBackground(ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"));
			tabScrollView.smoothScrollTo(view.getLeft(), view.getTop());
		}

	};

	/** hands the answer for this page's type to privilegeCallback */
	private UCGetPrivilegeListCallBack callbackFor(final int page) {
		// For example, a request made for page 2 yields a wrapper that sets answeredPage to 2 on
		// success. Failure leaves answeredPage untouched and only passes the call on.
		return new UCGetPrivilegeListCallBack() {

			@Override
			public void onRequestSuccess(List<PrivilegeResult> list) {
				answeredPage = page;
				privilegeCallback.onRequestSuccess(list);
			}

			@Override
			public void onRequestFailure() {
				privilegeCallback.onRequestFailure();
			}
		};
	}

	/**
	 * Builds one 105 by 48 dp tab per type, with 6 dp side margins converted to pixels. Tabs are
	 * added to tabLayout in vipTypes order, which the index lookups elsewhere rely on.
	 */
	private void initTabs() {
		for (int i = 0; i < vipTypes.size(); i++) {
			final TextView textView = (TextView) ReflectResource.getInstance(
					mContext).getLayoutView("kp_indexitem_layout");
			textView.setText(vipTypes.get(i).getPTypeName());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.height = ScreenUtils.dip2px(mContext, 48);
			params.width = ScreenUtils.dip2px(mContext, 105);
			params.leftMargin = ScreenUtils.dip2px(mContext, 6);
			params.rightMargin = ScreenUtils.dip2px(mContext, 6);
			textView.setLayoutParams(params);
			final int index = i;
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tab click sets the pressed drawable through ViewPageUtils and switches the
					// pager. Moving to a different page runs onPageSelected, which redraws the
					// tabs and loads the type if needed.
					ViewPageUtils.setBackground(tabViews, index,
							ReflectResource.getInstance(mContext).getDrawable("kp_tab_press"),
							null);
					viewPager.setCurrentItem(index);
				}
			});
			if (vipTypes.get(i).isSelected()) {
				textView.setBackground(ReflectResource
						.getInstance(mContext).getDrawable("kp_tab_press"));
			}
			tabLayout.addView(textView);
		}
	}


	@Override
	public View getContentView() {
		// Returns the pager, not the root layout inflated in onCreate.
		return viewPager;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backButton.getId()) {
			// The back button closes through DialogManager, the same call the back key makes in
			// onBackPressed.
			DialogManager.getInstance().closePrivilegeCenterDialog();
		}
		for (TextView tab : tabViews) {
			if (tab.getId() == id) {
				tab.setBackground(ReflectResource.getInstance(mContext)
						.getDrawable("kp_tab_press"));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closePrivilegeCenterDialog();
	}

}
