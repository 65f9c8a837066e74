/*
 * Reports the telephone binding outcome as a bare success or failure signal.
 */
package com.zalrezo.pay.callback;

public interface BindTelCallBack {
    public void Success();

    public void Failure();
}
