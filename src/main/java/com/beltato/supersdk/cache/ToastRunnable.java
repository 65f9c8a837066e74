/*
 * Shows an SDK-styled toast when run, reusing the single toast held in ToastUtil2 so that repeated
 * messages update one toast instead of stacking new ones. ToastUtil2 posts it to the main-thread
 * handler, and it holds ToastUtil2.lock while reading or replacing the shared toast. The view
 * comes from the "pay_toast_bg_layout" layout found through ReflectResource, and its
 * "pay_toast_message_tv" text view carries the message.
 */
package com.beltato.supersdk.cache;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrezo.pay.ResourceLoader.ReflectResource;

/**
 * 类的实现描述：Toast的线程调用实现
 */
final class ToastRunnable implements Runnable {
    private Context context;
    private String message;
    private int duration;

    ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        synchronized (ToastUtil2.lock) {
            if (ToastUtil2.toast != null) {
                // On API level 14 and below the current toast is cancelled before it is shown
                // again with the new text.
                if (ToastUtil2.sdkVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ToastUtil2.toast.cancel();
                }
                // The existing toast's own view is searched for the message view, so the layout is
                // inflated only on the first show.
                TextView textView =
                        (TextView) ReflectResource.getInstance(context).getWidgetView(ToastUtil2.toast.getView(), "pay_toast_message_tv");
                textView.setText(message);
                ToastUtil2.toast.setDuration(duration);
                // Bottom gravity with x and y offsets of -2 pixels, set again on reuse so every
                // show uses the same position.
                ToastUtil2.toast.setGravity(Gravity.BOTTOM, -2, -2);
            } else {
                ToastUtil2.toast = new Toast(context);
                View layout = ReflectResource.getInstance(context).getLayoutView("pay_toast_bg_layout");
                TextView tv = (TextView) ReflectResource.getInstance(context).getWidgetView(layout, "pay_toast_message_tv");
                tv.setText(message);
                ToastUtil2.toast.setView(layout);
                ToastUtil2.toast.setDuration(duration);
                ToastUtil2.toast.setGravity(Gravity.BOTTOM, -2, -2);//控制toast在页面的位置
            }
            ToastUtil2.toast.show();
        }
    }
}
