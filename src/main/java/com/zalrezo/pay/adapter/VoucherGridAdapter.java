/*
 * Lists vouchers two to a row. Each list element is a map whose "left" voucher must be present and
 * whose "right" voucher may be absent, leaving a lone cell. getView inflates the dark or light
 * layout only for new rows and caches the widgets in a GridViewHolder. For each side it fills
 * code, residual, face value and validity, plus a status icon in dark theme. It also installs a
 * click listener that reports the voucher, row position and "left" or "right" to the
 * OnVoucherItemClickListener. In light theme each cell's background shows isSelectstatus.
 * darkTheme must be set before rows are inflated, because the layout is chosen only then.
 */
package com.zalrezo.pay.adapter;

import android.annotation.TargetApi;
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
import java.util.HashMap;

/**
 * 优惠券列表适配器（每行左右两张）
 */
public final class VoucherGridAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Each element maps "left" and "right" to the two vouchers shown in one row.
     */
    private ArrayList<HashMap<String, VouchersResult>> list;

    /**
     * Returns the field itself, so changes made through it appear after notifyDataSetChanged.
     */
    public final ArrayList<HashMap<String, VouchersResult>> getList() {
        return list;
    }

    /**
     * Chooses the row layout at inflation and whether status icons or selection backgrounds are
     * applied.
     */
    private boolean darkTheme = false;

    /**
     * May stay null, in which case taps do nothing.
     */
    private OnVoucherItemClickListener itemClickListener;

    /**
     * 优惠券列表适配器
     *
     * @param context 上下文
     * @param list    数据集
     */
    public VoucherGridAdapter(Context context,
                              ArrayList<HashMap<String, VouchersResult>> list)
    {
        super();
        this.context = context;
        this.list = list;
    }


    /**
     * 不做任何处理
     *
     * @param selectedCode 已选优惠券码
     */
    public void setFilter(String selectedCode)
    {
    }


    /**
     * 设置优惠券条目点击监听器
     *
     * @param itemClickListener 条目点击监听器
     */
    public void setOnItemClickListener(OnVoucherItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 开启深色主题（参数不起作用）
     */
    public void setDarkTheme(boolean isDarkTheme){
        // Once turned on it stays on, and rows already inflated keep their light layout.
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
        // The row position doubles as the id.
        return position;
    }

    @TargetApi(16)
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GridViewHolder holder;
        // The returned view is either the newly inflated row or the recycled convertView.
        View rowView = null;
        final HashMap<String, VouchersResult> map = list.get(position);
        // A null left entry would fail on its first getter call, while a null right entry marks a
        // row with one voucher.
        final VouchersResult vouchersResult_L = map.get("left");
        final VouchersResult vouchersResult_R = map.get("right");

        // The theme is read only here. A recycled row keeps the layout it was first inflated with.
        if (convertView == null) {
            if (darkTheme) {
                rowView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_grid_dark_item");
            } else {
                rowView = ReflectResource.getInstance(context).getLayoutView("pay_voucher_grid_item");
            }
            holder = new GridViewHolder();

            holder.leftLayout = (RelativeLayout) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_layout_select_vouchers_left");
            holder.leftCodeView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_code_left");
            holder.leftPriceView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_price_left");
            holder.leftDataView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_data_left");
            holder.leftResidualView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_residual_left");
            holder.leftStatusIcon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_data_status_iv_left");

            holder.rightLayout = (RelativeLayout) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_layout_select_vouchers_right");
            holder.rightCodeView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_code_right");
            holder.rightPriceView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_price_right");
            holder.rightDataView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_data_right");
            holder.rightResidualView = (TextView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_residual_right");
            holder.rightStatusIcon = (ImageView) ReflectResource.getInstance(context)
                    .getWidgetView(rowView, "beltato_voucher_item_data_status_iv_right");
            rowView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
            rowView = convertView;
        }

        holder.leftCodeView.setText(vouchersResult_L.getVcode());
        // Residual and price must parse as doubles, and non-numeric text throws
        // NumberFormatException. Whole numbers drop the decimal: "10.0" shows as 10, while "9.5"
        // stays 9.5.
        double residual_L = Double.parseDouble(vouchersResult_L.getResidual());
        String residualStr_L = "";
        if ((int) residual_L == residual_L) {
            residualStr_L = (int) residual_L + "";
        } else {
            residualStr_L = residual_L + "";
        }
        holder.leftResidualView.setText(residualStr_L);
        double price_L = Double.parseDouble(vouchersResult_L.getPrice());
        String priceStr_L = "";
        if ((int) price_L == price_L) {
            priceStr_L = (int) price_L + "";
        } else {
            priceStr_L = price_L + "";
        }
        holder.leftPriceView.setText("面值:￥" + priceStr_L);
        // Each time string loses its last three characters, so one of length 19 shows its first
        // 16. Strings shorter than three characters throw StringIndexOutOfBoundsException.
        holder.leftDataView.setText("有效期：" + vouchersResult_L.getGettime().substring(0, vouchersResult_L.getGettime().length() - 3)
                + " / " + vouchersResult_L.getTimeout().substring(0, vouchersResult_L.getTimeout().length() - 3));
        // In light theme the icon's visibility is never touched, so it keeps the layout's setting.
        if (darkTheme) {
            holder.leftStatusIcon.setVisibility(View.VISIBLE);
            // Status is matched against literal text. Any other value hides the icon.
            // setBackground requires API 16, as @TargetApi marks.
            if (vouchersResult_L.getVstauts().equals("已过期")) {
                holder.leftStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_paste_mini"));
            } else if (vouchersResult_L.getVstauts().equals("已使用")) {
                holder.leftStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_used_mini"));
            } else {
                holder.leftStatusIcon.setVisibility(View.GONE);
            }
        }


        // Replaced on each bind so the tap reports this bind's voucher and position rather than a
        // recycled row's earlier ones.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(vouchersResult_L, position, "left");
                }
            }
        });

        if (vouchersResult_R != null) {
            // Set visible again because a recycled row may have been hidden as a lone-voucher row.
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.rightCodeView.setText(vouchersResult_R.getVcode());
            double residual_R = Double.parseDouble(vouchersResult_R.getResidual());
            String residualStr_R = "";
            if ((int) residual_R == residual_R) {
                residualStr_R = (int) residual_R + "";
            } else {
                residualStr_R = residual_R + "";
            }
            holder.rightResidualView.setText(residualStr_R);
            double price_R = Double.parseDouble(vouchersResult_R.getPrice());
            String priceStr_R = "";
            if ((int) price_R == price_R) {
                priceStr_R = (int) price_R + "";
            } else {
                priceStr_R = price_R + "";
            }
            holder.rightPriceView.setText("面值:￥" + priceStr_R);
            holder.rightDataView.setText("有效期：" + vouchersResult_R.getGettime().substring(0, vouchersResult_R.getGettime().length() - 3)
                    + " / " + vouchersResult_R.getTimeout().substring(0, vouchersResult_R.getTimeout().length() - 3));
            if (darkTheme) {
                holder.rightStatusIcon.setVisibility(View.VISIBLE);
                if (vouchersResult_R.getVstauts().equals("已过期")) {
                    holder.rightStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_paste_mini"));
                } else if (vouchersResult_R.getVstauts().equals("已使用")) {
                    holder.rightStatusIcon.setBackground(ReflectResource.getInstance(context).getDrawable("kp_icon_used_mini"));
                } else {
                    holder.rightStatusIcon.setVisibility(View.GONE);
                }
            }
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(vouchersResult_R, position, "right");
                    }
                }
            });
        } else {
            // INVISIBLE keeps the cell's space in the row. Clearing the listener stops a recycled
            // row from reporting a voucher it no longer shows.
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setOnClickListener(null);
        }

        // Dark rows keep their layout's background, so selection is not drawn there.
        if (!darkTheme) {
            if (vouchersResult_L.isSelectstatus()) {
                holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box_on"));
            } else {
                holder.leftLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box"));
            }
            // A hidden right cell's background is left as it was.
            if (vouchersResult_R != null) {
                if (vouchersResult_R.isSelectstatus()) {
                    holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box_on"));
                } else {
                    holder.rightLayout.setBackground(ReflectResource.getInstance(context).getDrawable("kp_djq_box"));
                }
            }
        }

        return rowView;
    }

    /**
     * 条目所用的ViewHolder
     */

    public final class GridViewHolder {
        /**
         * Inner class, with one instance per inflated row kept in its tag. Left and right fields
         * mirror each other for the two cells.
         */
        RelativeLayout leftLayout;
        TextView leftCodeView;
        TextView leftPriceView;
        TextView leftDataView;
        TextView leftResidualView;
        ImageView leftStatusIcon;

        RelativeLayout rightLayout;
        TextView rightCodeView;
        TextView rightPriceView;
        TextView rightDataView;
        TextView rightResidualView;
        ImageView rightStatusIcon;
    }

    /**
     * 优惠券条目点击监听器
     */
    public interface OnVoucherItemClickListener
    {
        /**
         * 优惠券条目点击触发事件
         *
         * @param voucher     优惠券实体
         * @param voucherPosition 当前条目位置
         * @param lrPosition  "left" 或 "right"
         */
        void onItemClick(VouchersResult voucher, int voucherPosition, String lrPosition);
    }
}
