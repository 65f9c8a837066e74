/*
 * Adapts the version-update result for ServerAddressControl: cancel, failure and success all lead
 * to the same patch check with that control's Context, so the check runs whatever the update
 * outcome.
 */
package com.beltato.supersdk.control;

import com.zalrezo.pay.callback.UpdataVersionCallBack;
import com.beltato.supersdk.manager.SdkFacade;

final class VersionUpdateCallback implements UpdataVersionCallBack
{
	private ServerAddressControl control;

	VersionUpdateCallback(ServerAddressControl control)
	{
		this.control = control;
	}

	@Override
	public final void onCancel()
	{
		SdkFacade.getInstance().checkPatch(control.mContext);
	}

	@Override
	public final void onFailure()
	{
		SdkFacade.getInstance().checkPatch(control.mContext);
	}

	@Override
	public final void onSuccess()
	{
		SdkFacade.getInstance().checkPatch(control.mContext);
	}
}
