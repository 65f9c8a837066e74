/*
 * Turns the checked preset button of BeltatoCoinPayDialog into its amount string, stores it in
 * selectedAmount and shows it in the label as "￥" plus the value.
 */
package com.zalrezo.pay.dialog;

import android.widget.RadioGroup;

/**
 * 选择靠谱币监听
 */
final class CoinSelectListener implements RadioGroup.OnCheckedChangeListener {

    private BeltatoCoinPayDialog dialog;

    CoinSelectListener(BeltatoCoinPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching no preset, such as -1 after clearCheck, keeps the previous
        // selectedAmount, so the label shows the last preset again.
        if (checkedId == dialog.radio20.getId()) {
            dialog.selectedAmount = "20";
        } else if (checkedId == dialog.radio50.getId()) {
            dialog.selectedAmount = "50";
        } else if (checkedId == dialog.radio100.getId()) {
            dialog.selectedAmount = "100";
        }
        dialog.amountLabel.setText("￥" + dialog.selectedAmount);
    }
}
