/*
 * Reuses AppAdapter unchanged and passes 0 as its second constructor argument, whose meaning
 * AppAdapter decides.
 */
package com.belsario.business.mh.appcenter.view.adapter;

import android.content.Context;

import com.belsario.business.oa.appcenter.view.adapter.AppAdapter;

/**
 * 分类弹窗的应用网格，同办公应用中心的AppAdapter
 */
public class CategoryAppAdapter extends AppAdapter {

	public CategoryAppAdapter(Context context) {
		super(context, 0);
	}
}
