/*
 * Shows the confirmation screen after a recharge and hides the voucher tip when the intent flag
 * isKPCoinPay is true. Leaving by the return button or the back key tells the shared pay listener
 * the payment succeeded. The record button opens the payment record dialog without leaving.
 */
package com.zalrezo.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.CallbackManager;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener
{
	private View contentView;
	private TextView tvReturn, tvRecard;
	private LinearLayout lyTip;
	private boolean isKPCoinPay = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(this).getLayoutView("pay_vouchers_success_layout");
		setContentView(contentView);
		initData();
		initView();
		initListener();
	}
	
	private void initData()
	{
		isKPCoinPay = getIntent().getBooleanExtra("isKPCoinPay", false);
	}
	
	private void initView()
	{
		tvReturn = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_return");
		tvRecard = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_recard");
		lyTip = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_voucher_tip_ly");
		if (isKPCoinPay)
		{
			lyTip.setVisibility(View.GONE);
		}
		else
		{
			lyTip.setVisibility(View.VISIBLE);
		}
	}
	
	private void initListener()
	{
		tvReturn.setOnClickListener(this);
		tvRecard.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// finish only schedules the close, so the listener call after it still runs.
		if (id == tvReturn.getId())
		{
			finish();
			if (CallbackManager.getInstance().getPayListener() != null)
			{
				CallbackManager.getInstance().getPayListener().onPaySuccess();
			}
		}
		else if (id == tvRecard.getId())
		{
			DialogManager.getInstance().showPayRecardDialog(RechargeSuccessActivity.this, true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back reports success and then falls through to the default handling, which closes the
		// screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (CallbackManager.getInstance().getPayListener() != null)
			{
				CallbackManager.getInstance().getPayListener().onPaySuccess();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
