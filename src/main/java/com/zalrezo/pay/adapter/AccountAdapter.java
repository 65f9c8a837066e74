/*
 * List adapter for saved account names in the login drop-down. Rows are plain TextViews built in
 * code rather than inflated. The position set through setSelectedPosition is drawn with the
 * highlight colours, and every other row uses the normal ones.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalrezo.pay.util.ScreenUtils;

import java.util.List;

/**
 * 登录界面下拉的已保存帐号列表，当前选中的帐号高亮显示
 */
public final class AccountAdapter extends BaseListAdapter<String> {

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    /**
     * @param type 帐号类型，"login_from_name" 或 "login_from_tel"
     */
    public AccountAdapter(Context mContext, List<String> accounts, String type) {
        super(mContext, accounts);
    }

    /**
     * Only stores the index. The caller must refresh the list for the highlight to move.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView accountView;
        if (convertView == null) {
            accountView = new TextView(mContext);
            // Row height 40dp and side padding 12dp are converted with dip2px, so rows keep the
            // same size across screen densities.
            accountView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(mContext, 40)));
            accountView.setGravity(Gravity.CENTER_VERTICAL);
            accountView.setPadding(ScreenUtils.dip2px(mContext, 12), 0, ScreenUtils.dip2px(mContext, 12), 0);
            accountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            accountView.setSingleLine(true);
        } else {
            accountView = (TextView) convertView;
        }
        accountView.setText(items.get(position));
        // Both branches set text and background colours, so a recycled row that was highlighted
        // before is always repainted correctly.
        if (position == selectedPosition) {
            accountView.setTextColor(0xFFF06C20);
            accountView.setBackgroundColor(0xFFEEEEEE);
        } else {
            accountView.setTextColor(Color.DKGRAY);
            accountView.setBackgroundColor(Color.WHITE);
        }
        return accountView;
    }
}
