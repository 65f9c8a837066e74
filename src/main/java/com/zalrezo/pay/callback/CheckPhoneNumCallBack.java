/*
 * Signals whether a phone number check passed or failed, with no data returned.
 */
package com.zalrezo.pay.callback;

public interface CheckPhoneNumCallBack {
    public void checkSuccess();

    public void checkFailure();
}
