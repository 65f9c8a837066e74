/*
 * Both outcomes carry a String: the name on success, the error on failure.
 */
package com.zalrezo.pay.callback;

public interface RenameCallBack {

	public void onRenameSuccess(String name);

	public void onRenameFail(String error);
}
