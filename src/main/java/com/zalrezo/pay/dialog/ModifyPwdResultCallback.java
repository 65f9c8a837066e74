/*
 * Receives the result of the password change begun in ModifyPwdDialog. On success it closes that
 * dialog through DialogManager and shows a success toast, and on failure it shows a retry toast.
 * Both messages are loaded through ReflectResource with the owner's context.
 */
package com.zalrezo.pay.dialog;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.callback.ModifyPwdCallBack;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.ToastUtil;

/**
 * Handles the result of the phone-based change started by ModifyPwdDialog.
 */
final class ModifyPwdResultCallback implements ModifyPwdCallBack
{
    private ModifyPwdDialog owner;

    ModifyPwdResultCallback(ModifyPwdDialog owner)
    {
        // Holds the dialog so its context can be read for resources and toasts.
        this.owner = owner;
    }

    @Override
    public final void Success()
    {
        DialogManager.getInstance().closeModifyPwdDialog();
        // owner.mContext is still read after the dialog is closed, to show the success toast.
        ToastUtil.showToast(ReflectResource.getInstance(owner.mContext).getString("pwd_edit_success"), owner.mContext);
    }

    @Override
    public final void Failuer()
    {
        // On failure the dialog stays open with its input, so the user can retry.
        ToastUtil.showToast(ReflectResource.getInstance(owner.mContext).getString("beltato_alter_pwd_failure_retry"), owner.mContext);
    }
}
