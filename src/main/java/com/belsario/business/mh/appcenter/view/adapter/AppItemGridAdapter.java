package com.belsario.business.mh.appcenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemActionConfig;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 应用网格适配器：图标（iconURL，否则本地图标）、名称和邮件/事务的未读数；条目id即应用编码。
 * 编码为0的空条目画作“订阅”格。
 */
public class AppItemGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AppItem> mDataList;
	private int mIconSize;

	public AppItemGridAdapter(Context context, ArrayList<AppItem> dataList) {
		this(context, dataList, 0);
	}

	/** @param screenWidth 屏幕宽度，图标取其八分之一 */
	public AppItemGridAdapter(Context context, ArrayList<AppItem> dataList, int screenWidth) {
		mContext = context;
		mDataList = dataList;
		mIconSize = screenWidth / 8;
	}

	public AppItemGridAdapter(Context context, ArrayList<AppItem> dataList, int screenWidth, int mode) {
		this(context, dataList, screenWidth);
	}

	public int getDataListSize() {
		return mDataList.size();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public AppItem getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mDataList.get(position).getAppItemKey();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_app_grid, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.app_grid_icon);
		TextView name = (TextView) convertView.findViewById(R.id.app_grid_name);
		TextView unread = (TextView) convertView.findViewById(R.id.app_grid_unread);
		if (mIconSize > 0) {
			icon.getLayoutParams().width = mIconSize;
			icon.getLayoutParams().height = mIconSize;
		}
		AppItem item = mDataList.get(position);
		if (item.getAppItemKey() == 0 && item.getAppItemName() == null) {
			icon.setImageResource(R.drawable.app_grid_add);
			name.setText(R.string.app_grid_subscribe);
			unread.setVisibility(View.GONE);
			return convertView;
		}
		name.setText(item.getAppItemName());
		int iconId = item.getAppItemIconId();
		if (!TextUtils.isEmpty(item.getIconURL())) {
			Glide.with(mContext).load(item.getIconURL()).placeholder(iconId != 0 ? iconId : R.drawable.app_grid_default).into(icon);
		} else {
			icon.setImageResource(iconId != 0 ? iconId : R.drawable.app_grid_default);
		}
		int count = 0;
		if (item.getAppItemKey() == AppItemActionConfig.KEY_APP_EMAIL) {
			count = mContext.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).getInt("emailUnreadCount", 0);
		} else if (item.getAppItemKey() == AppItemActionConfig.KEY_APP_AFFAIRS) {
			count = mContext.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).getInt("affairsUnreadCount", 0);
		}
		unread.setText(count > 99 ? "99+" : String.valueOf(count));
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
