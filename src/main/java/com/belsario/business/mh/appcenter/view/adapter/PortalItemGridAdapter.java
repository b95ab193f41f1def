/*
 * Passes the context, the item list and the screen width straight to AppItemGridAdapter and adds
 * no behaviour of its own.
 */
package com.belsario.business.mh.appcenter.view.adapter;

import android.content.Context;

import com.belsario.business.mh.appcenter.data.AppItem;

import java.util.ArrayList;

/**
 * 我的门户的应用网格，同AppItemGridAdapter
 */
public class PortalItemGridAdapter extends AppItemGridAdapter {

	public PortalItemGridAdapter(Context context, ArrayList<AppItem> dataList, int screenWidth) {
		super(context, dataList, screenWidth);
	}
}
