/*
 * Shows a recharge panel where the user either picks a preset amount of 20, 50 or 100 or types an
 * amount, then opens PayCenterActivity with it. The preset buttons, their touch listeners and
 * CoinSelectListener write the shared package-visible fields selectedAmount and amountLabel, while
 * CoinInputWatcher replaces the label with typed text. The pay button reads the amount back from
 * the label text, not from selectedAmount. onCreate must run before any click or edit, since it
 * looks up every widget by name through ReflectResource and binds all listeners.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ToastUtil;
import com.zalrezo.pay.widget.CustomText;

/**
 *  靠谱币充值界面
 *
 */
public final class BeltatoCoinPayDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    private RadioGroup coinSelectGroup; // 靠谱币选择组
    private CustomText amountInput; // 选择金额输入框
    private Button payWaysButton; // 充值方式选择按钮
    private TextView returnButton; // 返回按钮
    /**
     * Holds "￥" followed by digits; onClick parses this text, so every writer must keep that
     * format.
     */
    TextView amountLabel; // 当前金额
    /**
     * Last preset amount as text; the watcher shows it when the typed input is emptied, so after a
     * reset to "0" the label reads ￥0.
     */
    String selectedAmount = "0"; // 选中金额值
    /**
     * Package-visible so CoinSelectListener and the touch listeners can compare ids and check
     * these buttons.
     */
    RadioButton radio20,
            radio50,
            radio100;

    public BeltatoCoinPayDialog(Context context){
        super(context);
    }

    @Override
    public View getContentView() {
        // Supplies no content view; the layout is set directly in onCreate.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the return and pay buttons are matched; clicks from any other view do nothing.
        final int id = v.getId();
        if (id == returnButton.getId())
        {
            DialogManager.getInstance().closeBeltatoCoinPayDialog();
        }
        else if (payWaysButton.getId() == id)
        {
            try
            {
                // Strips the currency sign, e.g. the label "￥120" gives "120".
                final String amountText = amountLabel.getText()
                        .toString()
                        .replace("￥",
                                "");
                // Five characters at most keeps parseInt far from int overflow; a five-digit value
                // such as 99999 passes here and is caught by the 10000 limit below.
                if (amountText.length() <= 5)
                {
                    final int amount = Integer.parseInt(amountText);
                    if (amount > 10000)
                    {
                        ToastUtil.showToast(ReflectResource.getInstance(mContext)
                                        .getString("input_err_msg"),
                                mContext);

                        // selectedAmount is reset before the input is cleared because setText("")
                        // fires CoinInputWatcher, which then writes "￥0" to the label.
                        selectedAmount = "0";
                        amountInput.setText("");
                    }
                    else if (amount == 0)
                    {
                        // 靠谱币为空
                        ToastUtil.showToast(ReflectResource.getInstance(mContext)
                                        .getString("inpit_null_err_tips"),
                                mContext);
                    }
                    else
                    {
                        // Starting an activity from a Context that may not be an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK; the amount travels as an int extra under
                        // "kp_coin_data".
                        Intent intent = new Intent(mContext, PayCenterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("kp_coin_data", amount);
                        mContext.startActivity(intent);
                    }
                }
                else
                {
                    ToastUtil.showToast(ReflectResource.getInstance(mContext)
                                    .getString("input_err_msg"),
                            mContext);

                    selectedAmount = "0";
                    amountInput.setText("");
                }
            }
            catch (Exception e)
            {
                // Reached when the stripped text is not a number, e.g. a label of just "￥" gives
                // "" and parseInt throws NumberFormatException.
                LogUtil.e("充值输入异常：" + e.getMessage());
                ToastUtil.showToast(ReflectResource.getInstance(mContext)
                                .getString("input_null_ex_msg"),
                        mContext);

                selectedAmount = "0";
                amountInput.setText("");
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View initialization
        contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_beltato_coin");
        // Every lookup below searches this inflated view by resource name, so the layout must
        // define each name for the casts and listener calls to work.
        setContentView(contentView);

        returnButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_return");

        coinSelectGroup = (RadioGroup) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_coin_select_rg");

        amountInput = (CustomText) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_input_pay_number_et");

        radio20 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "pay_20_rb");
        radio50 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "pay_50_rb");
        radio100 = (RadioButton) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "pay_100_rb");
        amountLabel = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "beltato_pay_num_tv");

        payWaysButton = (Button) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "pay_ways_bt");

        // Lets each preset take focus when touched.
        radio20.setFocusable(true);
        radio20.setFocusableInTouchMode(true);
        radio50.setFocusable(true);
        radio50.setFocusableInTouchMode(true);
        radio100.setFocusable(true);
        radio100.setFocusableInTouchMode(true);
        returnButton.setOnClickListener(this);
        payWaysButton.setOnClickListener(this);

        // 给自定义输入框设置输入监听
        amountInput.addTextChangedListener(new CoinInputWatcher());
        coinSelectGroup.setOnCheckedChangeListener(new CoinSelectListener(this));
        // Checking on any touch event, not only on a finished click, matters because a view
        // focusable in touch mode spends its first tap on taking focus.
        radio20.setOnTouchListener(new Pay20TouchListener(this));
        radio50.setOnTouchListener(new Pay50TouchListener(this));
        radio100.setOnTouchListener(new Pay100TouchListener(this));
        // Clears any pay callback held by CallbackManager each time the panel is created.
        CallbackManager.getInstance().setPayCallBack(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DialogManager.getInstance().closeBeltatoCoinPayDialog();
    }

    final class CoinInputWatcher implements TextWatcher{

        /**
         * Fixed reference to the enclosing dialog, whose package-visible fields the watcher
         * updates.
         */
        private BeltatoCoinPayDialog dialog = BeltatoCoinPayDialog.this;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 把选中的充值金额置为未选中
            dialog.coinSelectGroup.clearCheck();
            // Runs after every edit, including setText("") from onClick; clearing the check first
            // keeps a typed amount from standing beside a checked preset.
            if (dialog.amountInput.getText().length() > 0) {
                // 不可选择金额
                dialog.coinSelectGroup.setEnabled(false);
                // E.g. typing 35 shows ￥35.
                dialog.amountLabel.setText("￥" + dialog.amountInput.getText());
            } else {
                // 显示选中金额
                dialog.amountLabel.setText("￥" + dialog.selectedAmount);
            }
        }
    }
}
