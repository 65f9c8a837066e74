/*
 * Password check result hooks; only failure carries a message string.
 */
package com.zalrezo.pay.callback;

public interface UCPasswordCheckCallBack {
    public void onCheckSuccess();

    public void onCheckFailed(String msg);
}
