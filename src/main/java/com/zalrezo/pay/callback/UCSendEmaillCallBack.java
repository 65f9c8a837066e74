/*
 * A single Success hook for sending an email, with no failure method.
 */
package com.zalrezo.pay.callback;

public interface UCSendEmaillCallBack {
    public void Success();
}
