/*
 * Holds plain strings shown one per row in the tv_func view of func_list_item. addItem appends
 * through ArrayAdapter.add, so an attached list view redraws.
 */
package com.belsario.business.mh.affair.view.addpter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belsario.R;

/**
 * 意见选择列表：每行一段文字
 */
public class mhAffairsSuggestionAdapter extends ArrayAdapter<String> {

	public mhAffairsSuggestionAdapter(Context context) {
		super(context, R.layout.func_list_item, R.id.tv_func);
	}

	public void addItem(String item) {
		add(item);
	}
}
