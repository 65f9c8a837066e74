/*
 * Lists the gifts in the shared list layout, which shows a title, a back button and a ListView.
 * onCreate builds the views, shows the loading state and requests up to 100 gifts through
 * GiftListTask. The results come back through onLoadSuccess(list, type) or onLoadFailure. gifts is
 * the list the adapter draws, and refreshGift and item taps both read it. Closing by the back
 * button or the back key goes through DialogManager, and onStop cancels the request.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.account.GiftListTask;
import com.zalrezo.pay.adapter.GiftPackageAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.ArrayList;

/**
 * 礼包中心：列出全部礼包，领取后由礼包详情返回时刷新对应条目
 */
public final class GiftPackageCenterDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 礼包中心列表的数据类型，写入每个GiftInfo，礼包详情据此刷新本界面
	 */
	private static final int GIFT_CENTER_TYPE = 2;

	private View contentView;
	private TextView backButton;
	private ListView giftListView;
	private GiftPackageAdapter giftAdapter;
	private ArrayList<GiftInfo> gifts = new ArrayList<GiftInfo>();
	private GiftListTask giftListTask;

	public GiftPackageCenterDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseDialog already set up the window in its constructor, so this is only the Dialog
		// lifecycle call.
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_common_list_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_list_title_tv"))
				.setText("礼包中心");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_back_tv");
		giftListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_lv");
		backButton.setOnClickListener(this);

		giftAdapter = new GiftPackageAdapter(gifts, mContext);
		giftListView.setAdapter(giftAdapter);
		giftListView.setOnItemClickListener(this);

		// Called after setContentView, so the state views are stacked on this layout and not
		// dropped by it.
		onLoadStart();
		// A new task is made on each onCreate, and onStop cancels it.
		giftListTask = new GiftListTask(mContext);
		giftListTask.requestGifts("", "0", "", "100", "1", GIFT_CENTER_TYPE,
				new GiftsListCallbackAdapter(this));
	}

	/**
	 * 礼包列表加载成功
	 */
	public void onLoadSuccess(ArrayList<GiftInfo> list, int dataType) {
		// The received list replaces gifts and is handed to the adapter. dataType is not used
		// here.
		gifts = list;
		giftAdapter.setGifts(gifts);
		// An empty list shows the empty text with the list hidden. Otherwise the list is shown.
		if (gifts.isEmpty()) {
			onLoadEmpty();
		} else {
			onLoadSuccess();
		}
	}

	/**
	 * 礼包列表加载失败
	 */
	public void onLoadFailure(int dataType) {
		onLoadFailed();
	}

	/**
	 * 用领取后的礼包替换列表中同一ID的礼包
	 */
	public void refreshGift(GiftInfo gift) {
		// Every entry with a matching ID is replaced, not just the first. The adapter is told to
		// redraw even when nothing matched.
		for (int i = 0; i < gifts.size(); i++) {
			if (gifts.get(i).getGiftId() == gift.getGiftId()) {
				gifts.set(i, gift);
			}
		}
		giftAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into gifts.
		DialogManager.getInstance().showGetGiftDetailsDialog(mContext, gifts.get(position));
	}

	@Override
	public View getContentView() {
		// Only the ListView is hidden while loading, so the title and back button stay usable.
		return giftListView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeGiftPackageCenterDialog();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the manager is also told to close this dialog.
		DialogManager.getInstance().closeGiftPackageCenterDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the gift request each time the dialog leaves the screen.
		giftListTask.cancelRequest();
	}
}
