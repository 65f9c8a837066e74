/*
 * Fetches every voucher for the current game on a CallbackTask and lists them with the dark theme:
 * one per row in portrait and two per row in landscape. The dialog is its own RequestCallback.
 * doInBackground sends the keyed request on the worker thread. onSuccess decodes the reply on the
 * main thread and picks the failed, empty or content state. Whichever adapter is non-null records
 * the orientation chosen in onCreate, and onSuccess fills only the matching data list.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.adapter.VoucherGridAdapter;
import com.zalrezo.pay.adapter.VoucherListAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.CallbackTask;
import com.zalrezo.pay.base.RequestCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.model.response.VouchersResultWrapper;
import com.zalrezo.pay.request.KeyedListGetRequest;
import com.zalrezo.pay.util.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的代金券：以深色主题列出用户的全部代金券，已使用和已过期的带状态图标
 */
public final class MyVouchersDialog extends BaseDialog implements View.OnClickListener, RequestCallback {

	private View contentView;
	private TextView backButton;
	private ListView voucherListView;
	/**
	 * 竖屏列表
	 */
	private ArrayList<VouchersResult> list = new ArrayList<VouchersResult>();
	/**
	 * 横屏列表，每行左右两张
	 */
	private ArrayList<HashMap<String, VouchersResult>> grid = new ArrayList<HashMap<String, VouchersResult>>();
	private VoucherListAdapter listAdapter;
	private VoucherGridAdapter gridAdapter;
	private CallbackTask task;

	public MyVouchersDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("kp_common_list_layout");
		setContentView(contentView);
		((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "kp_list_title_tv"))
				.setText("我的代金券");
		backButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_back_tv");
		voucherListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"kp_list_lv");
		backButton.setOnClickListener(this);

		// The orientation is read once. A later change does not switch the adapter.
		if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
			gridAdapter = new VoucherGridAdapter(mContext, grid);
			gridAdapter.setDarkTheme(true);
			voucherListView.setAdapter(gridAdapter);
		} else {
			listAdapter = new VoucherListAdapter(mContext, list);
			listAdapter.setDarkTheme(true);
			voucherListView.setAdapter(listAdapter);
		}

		// The spinner is shown before the task starts, so it appears while the request is in
		// progress.
		onLoadStart();
		task = new CallbackTask(this, mContext);
		task.executeCompat();
	}

	@Override
	public Object doInBackground() throws BaseException {
		KeyedListGetRequest request = new KeyedListGetRequest(mContext);
		request.setKey("77");
		List params = new ArrayList();
		// Only the first page of up to 100 vouchers is requested, and later pages are never
		// fetched.
		params.add(new BasicNameValuePair("currentpage", "1"));
		params.add(new BasicNameValuePair("pagesize", "100"));
		// 0为全部状态
		params.add(new BasicNameValuePair("vstauts", "0"));
		params.add(new BasicNameValuePair("vgameid", PayConstants.GAME_ID));
		// Runs on the worker thread. onSuccess casts the returned value to String.
		return request.executeWithParam(params);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onSuccess(Object result) {
		try {
			// A wrong result type or a reply that cannot be parsed throws, and the catch below
			// shows the failed state.
			ResultWrapper resultWrapper = HttpToolkit.dataSwitchAndDecodeData((String) result,
					VouchersResultWrapper.class);
			// A rejected code and missing data both lead to the failed state.
			if (!CheckUtil.checkCode(resultWrapper, mContext) || resultWrapper.getData() == null) {
				onLoadFailed();
				return;
			}
			ArrayList<VouchersResult> rdata = ((VouchersResultWrapper) resultWrapper.getData()).getRdata();
			if (rdata == null || rdata.isEmpty()) {
				onLoadEmpty();
				return;
			}
			// A non-null gridAdapter means landscape was chosen in onCreate.
			if (gridAdapter != null) {
				// 偶数下标开一行放左边，奇数下标放右边
				HashMap<String, VouchersResult> row = null;
				// For example, 5 vouchers give three rows: {0 left, 1 right}, {2 left, 3 right},
				// and {4 left} with no right entry.
				for (int i = 0; i < rdata.size(); i++) {
					if (i % 2 == 0) {
						row = new HashMap<String, VouchersResult>();
						row.put("left", rdata.get(i));
						grid.add(row);
					} else {
						// row is never null here, because an odd index always follows the even
						// index that created the row.
						row.put("right", rdata.get(i));
					}
				}
				gridAdapter.notifyDataSetChanged();
			} else {
				// Appends to the list the adapter already holds, so the adapter only needs to be
				// told to redraw.
				list.addAll(rdata);
				listAdapter.notifyDataSetChanged();
			}
			onLoadSuccess();
		} catch (Exception e) {
			onLoadFailed();
		}
	}

	@Override
	public void onfailure(Object result) {
		onLoadFailed();
	}

	@Override
	public void onCancle(Object result) {
	}

	@Override
	public View getContentView() {
		return voucherListView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			DialogManager.getInstance().closeMyVouchersDialog();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DialogManager.getInstance().closeMyVouchersDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a pending or running task is cancelled. Cancelling with an interrupt means neither
		// onSuccess nor onfailure runs afterwards.
		if (task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}
}
