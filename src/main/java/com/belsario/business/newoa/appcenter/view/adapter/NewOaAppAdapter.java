package com.belsario.business.newoa.appcenter.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;

import java.util.Vector;

/**
 * 类名称：NewOaAppAdapter</br>
 * 内容摘要：app应用列表</br>
 */
public class NewOaAppAdapter extends BaseAdapter {
	// 上下文对象
	private Context mContext = null;

	private Vector<String> appNameV = null;

	private Vector<Integer> appResV = null;

	private int mType;

	public NewOaAppAdapter() {

	}

	public NewOaAppAdapter(Context context, int type) {
		this.mContext = context;
		this.appNameV = new Vector<String>();
		this.appResV = new Vector<Integer>();
		this.mType = type;
	}

	public void addItem(String appName, Integer appRes) {
		this.appNameV.add(appName);
		this.appResV.add(appRes);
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItemViewHolder itemViewHolder = null;
		if (convertView == null) {
			if (mType == 0) {
				itemViewHolder = new AppItemViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_new_oa_appcenter_grid, null);
				itemViewHolder.mAppItemView = (TextView) convertView
						.findViewById(R.id.tv_appname);
				itemViewHolder.mAppItemMsgCount = (TextView) convertView
						.findViewById(R.id.tv_unread_count);
				convertView.setTag(itemViewHolder);
			}

		} else {
			itemViewHolder = (AppItemViewHolder) convertView.getTag();
		}
		itemViewHolder.mAppItemView.setCompoundDrawablesWithIntrinsicBounds(
				0, appResV.get(position), 0, 0);
		itemViewHolder.mAppItemView.setText((CharSequence) appNameV
				.get(position));
		itemViewHolder.mAppItemView.setTextColor(mContext.getResources()
				.getColor(R.color.color_white));
		itemViewHolder.mAppItemMsgCount.setVisibility(View.GONE);
		// 邮件项显示未读邮件数量
		if ("邮件系统".equals(appNameV.get(position))) {
			SharedPreferences mShared = mContext.getSharedPreferences(
					"emailUnreadCount", Context.MODE_PRIVATE);
			int count = mShared.getInt("emailUnreadCount", 0);
			if (count == 0) {
				itemViewHolder.mAppItemMsgCount.setVisibility(View.GONE);
			} else {
				itemViewHolder.mAppItemMsgCount.setVisibility(View.VISIBLE);
				itemViewHolder.mAppItemMsgCount.setText(count + "");
			}
		}
		return convertView;
	}

	public void refreshUnreadCountView() {
	}

	/**
	 * 应用项内部ViewHolder类</br>
	 * 
	 */
	static final class AppItemViewHolder {
		/** app应用名称 */
		TextView mAppItemView;
		/** 未读邮件数量 */
		TextView mAppItemMsgCount;
	}

}
