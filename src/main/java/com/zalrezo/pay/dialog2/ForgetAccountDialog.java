/*
 * Shows a layout whose single close button sends the user back to login. It only builds the layout
 * by resource name and wires that one button.
 */
package com.zalrezo.pay.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseBlurDialog;
import com.zalrezo.pay.util.UserUtil;

public final class ForgetAccountDialog extends BaseBlurDialog implements OnClickListener {
    private TextView closeButton;
    private View contentView;

    public ForgetAccountDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_forget_account_layout");
        closeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_float_close");
        return contentView;
    }
    
    @Override
    public void initListener() {
    	super.initListener();
        this.closeButton.setOnClickListener(this);
    }
    
    @Override
    public void removeListener() {
    	super.removeListener();
        this.closeButton.setOnClickListener(null);
    }

	@Override
	public void onClick(View view) {
		// There is no id check here, because close is the only view given this listener. Any click
		// logs in through UserUtil.userlogin, not the phone or name variants the other dialogs
		// use.
		UserUtil.userlogin(mContext);
	}
}
