/*
 * Signals pass or fail of the email change telephone validity check, with no data.
 */
package com.zalrezo.pay.callback;

public interface CheckEmailChangeTelValidCallBack {
    public void Success();

    public void Failure();
}
