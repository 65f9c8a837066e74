/*
 * Shows a list of PSList entries, each as an avatar image and a name, in rows built by name
 * through ReflectResource. getView creates a row and its ViewHolder only when nothing is recycled,
 * stores the holder as the row's tag, and rebinds the avatar and name for the current position
 * each time. The list passed to the constructor is read directly by getCount, getItem and getView.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.ResourceLoader.ReflectResource;
import com.zalrezo.pay.model.response.PSList;
import com.zalrezo.pay.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class ServerListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and must not be null, since getCount calls size() on it.
	 */
	private ArrayList<PSList> servers;

	public ServerListAdapter(Context context,ArrayList<PSList> plist) {
		super();
		this.mContext=context;
		this.servers=plist;
	}

	@Override
	public int getCount() {
		return servers.size();
	}

	@Override
	public Object getItem(int position) {
		return servers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row brings its holder in its tag, so the name lookups run only once per built
		// row.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("kp_custom_server_item_layout"); 
			holder = new ViewHolder();

			holder.avatar=(ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"kp_custom_civ");
			holder.nameView=(TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"custom_name_tv");

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PSList ps=servers.get(position);

		// The avatar is loaded asynchronously with the account image options, and the name is set
		// from the same entry.
		ImageLoader.getInstance().displayImage(ps.getESQImg(), holder.avatar,ImageLoaderOptions.getAccountImageOptions(mContext));
		
		holder.nameView.setText( ps.getESQName());

		return convertView;
	}

	/**
	 * Child views of one row, reused across rebinds.
	 */
	final class ViewHolder {

		ImageView avatar;
		TextView nameView;

	}


}
