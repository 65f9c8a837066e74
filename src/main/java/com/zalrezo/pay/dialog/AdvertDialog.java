/*
 * Shows two advertisement images side by side with a continue button. setAdverts must be called
 * before the dialog is created, because onCreate reads entries 0 and 1 of the list, so the list
 * needs at least two entries. Tapping an image reports the click with its slot and opens that
 * advert's link in a web dialog. The continue button either opens the binding flow or closes this
 * dialog.
 */
package com.zalrezo.pay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.base.BaseNothingDialog;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.ImageLoader2;
import com.zalrezo.pay.model.response.AdvertResult;
import com.zalrezo.pay.util.UserUtil;

import java.util.ArrayList;

/**
 * 广告Dialog
 */
public final class AdvertDialog extends BaseNothingDialog implements View.OnClickListener{

	private TextView goGameButton; 
	private ImageView leftAdImage;
	private ImageView rightAdImage;
	
	/**
	 * Entry 0 feeds the left image and entry 1 the right image, both in onCreate and in onClick.
	 */
	private ArrayList<AdvertResult> adverts;
	
	private View contentView;
	
	public void setAdverts(ArrayList<AdvertResult> adverts) {
		this.adverts = adverts;
	}

	public AdvertDialog(Context context) {
		super(context);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("pay_advert_layout");
		setContentView(contentView);
		goGameButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_complete_go_game_bt");
		leftAdImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_advert_image_left");
		rightAdImage = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "beltato_advert_image_right");
		goGameButton.setOnClickListener(this);
		leftAdImage.setOnClickListener(this);
		rightAdImage.setOnClickListener(this);
		// Each image loads asynchronously with the loading drawable as placeholder; a new loader
		// is made per image.
		new ImageLoader2().loadImage(leftAdImage, adverts.get(0).getAdimg(), ReflectResource.getInstance(mContext)
				.getDrawable("ani_loading_dialog"), true);
		new ImageLoader2().loadImage(rightAdImage, adverts.get(1).getAdimg(), ReflectResource.getInstance(mContext)
				.getDrawable("ani_loading_dialog"), true);
	}	
	
	public void onClick(View v) {
			int id = v.getId();
			if (id == goGameButton.getId()) {
				// The binding flow opens only when a login result exists, its email is empty or
				// ends with the given suffix, and its phone is empty; this dialog stays open in
				// that case. A null login result, a phone, or any other email closes the dialog
				// instead.
				if (UserUtil.getLoginResult()!= null && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@mail.example"))&&TextUtils.isEmpty(UserUtil.getLoginResult().getTele())) {
					DialogManager.getInstance().showBindingHomeDialog(mContext);	
				} else {
					DialogManager.getInstance().closeAdvertDialog();
				}
			}else if (id == leftAdImage.getId()) {
				// Slot "1" marks the left advert and "2" the right; the click is reported before
				// the web dialog opens.
				AccountManager.getInstance().reportAdvertClick(mContext, "1", adverts.get(0).getAdid(), adverts.get(0).getPid(), "2");
				DialogManager.getInstance().showAdvertWebDialog(mContext, adverts.get(0).getAdurl(),"");				
			}else if (id == rightAdImage.getId()) {
				AccountManager.getInstance().reportAdvertClick(mContext, "2", adverts.get(1).getAdid(), adverts.get(1).getPid(), "2");
				DialogManager.getInstance().showAdvertWebDialog(mContext, adverts.get(1).getAdurl(),"");
			}
	}		
	
	
	@Override
	public void show() {
		// Only delegates, so showing adds nothing beyond the base class.
		super.show();
		
	}
}
