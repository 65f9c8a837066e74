/*
 * Password change result hooks, Success or Failuer, neither taking arguments.
 */
package com.zalrezo.pay.callback;

public interface ModifyPwdCallBack {

    public void Success();

    public void Failuer();
}
