/*
 * Shows a full-screen guide that sends the user to this app's page in the system settings, with a
 * "never notify" check box. onCreateView inflates the layout and makes the dialog window report
 * keys to onKey. initListener wires the settings button, and onStart stretches the window. Both
 * onDestroyView and onDestroy store a true "is_guide_key" flag through KPAppSetting when the box
 * is ticked. The flag is therefore written in whichever teardown step finds the box checked and an
 * Activity attached.
 */
package com.zalrezo.pay.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.util.KPAppSetting;

public final class GuideDialog extends BaseBlurDialog implements DialogInterface.OnKeyListener {

    private TextView go_setting_bt;
    private CheckBox nerver_notify_cb;

    public GuideDialog(Context context) {
        super(context);
    }

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext)
                .getLayoutView("pay_guide_layout");
        // Unlike the layout, the widgets are resolved with getActivity() as the context.
        nerver_notify_cb = (CheckBox) ReflectResource
                .getInstance(getActivity()).getWidgetView(contentView,
                        "beltato_pay_nervernotify_cb");
        go_setting_bt = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(contentView, "beltato_pay_gosetting_bt");
        // Back-key presses on the dialog window go to onKey below.
        getDialog().setOnKeyListener(this);
        return contentView;
    }

    @Override
    public void initListener() {
        super.initListener();
        go_setting_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // go system setting model
                Intent intent = new Intent();
                // The settings screen is started as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and later use the application-details settings action with a package URI.
                // API 8 and earlier open the settings app's InstalledAppDetails screen with the
                // package name as an extra. Together the two conditions cover every API level, so
                // one branch always runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            getActivity().getPackageName());
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sets the window to fill the screen in both directions each time the dialog starts.
            // It is skipped when getDialog() returns null.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception here is swallowed so teardown never fails on this step, for example if
            // nerver_notify_cb was never assigned.
            if (nerver_notify_cb.isChecked() && getActivity() != null) {
                // 选中永不提示，保存设置
                KPAppSetting.getInstance(getActivity()).saveBooleanKey(
                        "is_guide_key", true);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (nerver_notify_cb.isChecked() && getActivity() != null) {
                // 选中永不提示，保存设置
                KPAppSetting.getInstance(getActivity()).saveBooleanKey(
                        "is_guide_key", true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
            default:
                break;
        }
        // Returning false after dismiss leaves the back event unconsumed, so default handling
        // still receives it.
        return false;
    }

}
