package com.belsario.business.newjw.appcenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.core.pushmessage.PushMessageUtil;

import java.util.Vector;

/**
 * 新教务应用中心child adapter
 */
public class NewJwAppAdapter extends BaseAdapter
{
	private Context mContext = null;
	
	private Vector<String> appNameV = null;

	private Vector<Integer> appResV = null;
	
	private Vector<String> appTypeV = null;
	
	private ViewHolder holder = null;
	
	public NewJwAppAdapter() {
		
	}
	
	public NewJwAppAdapter(Context context) {
		mContext = context;
		
		appNameV = new Vector<String>();
		appResV = new Vector<Integer>();
		appTypeV = new Vector<String>();
	}

    public void addItem(String appName, Integer appRes,String appType) {   
		
	    appNameV.add(appName);
	    appResV.add(appRes);
	    appTypeV.add(appType);
	}
	
	@Override
	public int getCount() {
		return appNameV.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_appcenter_grid, null);
			holder.mAppItemView = (TextView)convertView.findViewById(R.id.tv_appname);
			holder.mAppItemMsgCount = (TextView)convertView.findViewById(R.id.tv_unread_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// set resource img
		holder.mAppItemView.setCompoundDrawablesWithIntrinsicBounds(0, appResV.get(position), 0, 0);
		String appName = appNameV.get(position);
	
		holder.mAppItemView.setText(appName);
		holder.mAppItemMsgCount.setVisibility(View.GONE);
		int countUnreadMessage = PushMessageUtil.getInstance(mContext).getPushCount(appTypeV.get(position));
	
		if (countUnreadMessage == 0) {
			holder.mAppItemMsgCount.setVisibility(View.GONE);
		} else {
			holder.mAppItemMsgCount.setVisibility(View.VISIBLE);
			holder.mAppItemMsgCount.setText(countUnreadMessage + "");
		}

		return convertView;
	}
	
	public final class ViewHolder {
		public TextView mAppItemView;
		public TextView mAppItemMsgCount;
	}
	
	public void refreshUnreadCountView() {
		
	}
}
