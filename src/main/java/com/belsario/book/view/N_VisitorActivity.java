/*
 * Shows the user's personal information as N_Item rows in a ListView. Unlike the other library
 * screens, it requests data only once, in onCreate. getVisitorResult refills the list shared with
 * N_VisitorAdapter and notifies the adapter.
 */
package com.belsario.book.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.adapter.N_VisitorAdapter;
import com.belsario.book.controller.N_LibraryFun;
import com.belsario.book.data.N_Item;

import java.util.ArrayList;

public class N_VisitorActivity extends N_LibraryFun {
	
	private TextView title;
	private ListView lv;
	private ArrayList<N_Item> dataList;
	private N_VisitorAdapter adp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_visitor);
		dataList = new ArrayList<N_Item>();
		title=(TextView) findViewById(R.id.visitor_title);
		lv=(ListView) findViewById(R.id.visitor_lv);
		adp=new N_VisitorAdapter(dataList, this);
		lv.setAdapter(adp);
		title.setText("个人信息");
		// Called only here, so the data is not refreshed when the screen resumes.
		getVisitorBLInfo();
	}
	
	@Override
	protected void getVisitorResult(ArrayList<N_Item> list) {
		super.getVisitorResult(list);
		// The adapter holds this list object, so it is refilled in place.
		dataList.clear();
		dataList.addAll(list);
		adp.notifyDataSetChanged();
	}
	
	public void backView(View view){
		backView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}
}
