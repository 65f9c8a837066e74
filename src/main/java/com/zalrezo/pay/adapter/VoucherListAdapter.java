/*
 * Lists vouchers one per row and marks a preselected voucher. getView inflates the dark or light
 * layout only for new rows and caches the widgets in a ListViewHolder. It fills code, face value,
 * residual and validity, and shows a status icon only in dark theme. On the first bound voucher
 * whose code equals selectedCode, it sets that voucher's selectstatus to true, and this happens
 * once per adapter. In light theme the row background then follows isSelectstatus. The adapter has
 * no click handling.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.response.VouchersResult;

import java.util.ArrayList;

/**
 * 优惠券列表适配器
 */
public final class VoucherListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<VouchersResult> list;

	/**
	 * Returns the field itself, not a copy.
	 */
	public final ArrayList<VouchersResult> getList() {
		return list;
	}
	/**
	 * Compared with each voucher's code during getView, so it must be set before the matching row
	 * is bound.
	 */
	private String selectedCode;

	/**
	 * Cleared after the first match. Example: code "A" marks the first row with "A"; a later
	 * setSelectedCode("B") marks nothing, because the latch is already false.
	 */
	private boolean firstUnselected = true;

	private boolean darkTheme = false;

	/**
	 * 优惠券列表适配器
	 *
	 * @param context 上下文
	 * @param list    数据集
	 */
	public VoucherListAdapter(Context context, ArrayList<VouchersResult> list)
	{
		super();
		this.context = context;
		this.list = list;
	}


	/**
	 * 设置已选优惠券码
	 *
	 * @param selectedCode 已选优惠券码
	 */
	public void setSelectedCode(String selectedCode)
	{
		this.selectedCode = selectedCode;
	}

	/**
	 * 开启深色主题（参数不起作用）
	 */
	public void setDarkTheme(boolean isDarkTheme){
		// Only ever sets true, and already inflated rows keep their layout.
		darkTheme = true;

	}

	@Override
	public int getCount()
	{
		return list.size();
	}


	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}


	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ListViewHolder holder;
		if (convertView == null)
		{
			// The theme is read only when a row is created.
			if (darkTheme) {
				convertView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_list_dark_item");
			}else{
				convertView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_list_item");
			}
			holder = new ListViewHolder();
			holder.layout = (RelativeLayout) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "beltato_layout_select_vouchers");
			holder.codeView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "beltato_voucher_item_code");
			holder.priceView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "beltato_voucher_item_price");
			holder.dataView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "beltato_voucher_item_data");
			holder.residualView = (TextView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "beltato_voucher_item_residual");
			holder.statusIcon = (ImageView) ReflectResource.getInstance(context)
					.getWidgetView(convertView, "beltato_voucher_item_data_status_iv");

			convertView.setTag(holder);
		} else
		{
			holder = (ListViewHolder) convertView.getTag();
		}

		final VouchersResult vouchersResult = list.get(position);
		holder.codeView.setText(vouchersResult.getVcode());
		// Must parse as a double. "20.0" shows as 20, while "20.5" stays 20.5.
		double price = Double.parseDouble(vouchersResult.getPrice());
		String priceStr = "";
		if ((int) price == price){
			priceStr = (int) price + "";
		} else {
			priceStr = price + "";
		}
		holder.priceView.setText("面值:￥"+priceStr);
		// Reset to visible on every bind, so a recycled row hidden earlier can show an icon again
		// in dark theme.
		holder.statusIcon.setVisibility(View.VISIBLE);
		if (darkTheme) {
			if (vouchersResult.getVstauts().equals("已使用")) {
				holder.statusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_used"));
			} else if (vouchersResult.getVstauts().equals("已过期")) {
				holder.statusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_paste"));
			} else {
				holder.statusIcon.setVisibility(View.GONE);
			}
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}
		// Same whole-number formatting as the price, and it likewise requires numeric text.
		double residual = Double.parseDouble(vouchersResult.getResidual());
		String residualStr = "";
		if ((int) residual == residual){
			residualStr = (int) residual + "";
		} else {
			residualStr = residual + "";
		}
		holder.residualView.setText(residualStr);
		// Both times lose their last three characters, and strings shorter than three characters
		// throw StringIndexOutOfBoundsException.
		holder.dataView.setText("有效期："+vouchersResult.getGettime().substring(0,vouchersResult.getGettime().length() - 3)
				+" / "+vouchersResult.getTimeout().substring(0,vouchersResult.getTimeout().length() - 3));

		// 仅在首次匹配到已选优惠券码时将其设为选中
		if (selectedCode != null && selectedCode.equals(vouchersResult.getVcode())&&
				firstUnselected)
		{
			// The flag is written on the voucher object itself, so it persists beyond this row and
			// drives the background below. This adapter never clears it.
			vouchersResult.setSelectstatus(true);
			firstUnselected = false;
		}
		if (!darkTheme) {
			// Uses resource ids through setBackgroundResource, whereas the grid adapter sets
			// Drawable objects.
			holder.layout.setBackgroundResource(vouchersResult.isSelectstatus() ? ReflectResource.getInstance(
					context).getDrawableId("kp_djq_box_on")
					:ReflectResource.getInstance(
					context).getDrawableId("kp_djq_box"));
		}

		return convertView;
	}

	/**
	 * ListView条目所用的ViewHolder
	 */

	public final class ListViewHolder
	{
		/**
		 * Public fields, filled once when the row is inflated and reused for every later bind of
		 * that row.
		 */
		public RelativeLayout layout;
		public TextView codeView;
		public TextView priceView;
		public TextView dataView;
		public TextView residualView;
		public ImageView statusIcon;
	}
}
