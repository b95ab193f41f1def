/*
 * Shows the user's debt records in a RecyclerView, using the same list layout as the borrowing
 * screen. GetDebtsInfo from N_LibraryFun runs on each onResume, and getDebtResult delivers a
 * nested list of N_Item. That list replaces the contents of dataList, which the adapter shares,
 * before the adapter is notified.
 */
package com.belsario.book.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.adapter.N_DebtAdapter;
import com.belsario.book.controller.N_LibraryFun;
import com.belsario.book.data.N_Item;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;

/*
 * 欠款信息Activity
 */

public class N_DebtsActivity extends N_LibraryFun {
	
	private RecyclerView recyclerView;
	private LinearLayoutManager manager;
	private TextView tv_title;
	
	private N_DebtAdapter adp;
	/**
	 * N_DebtAdapter holds this same object, so updates clear and refill it rather than assigning a
	 * new list.
	 */
	private ArrayList<ArrayList<N_Item>> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_bookslist);
		dataList = new ArrayList<ArrayList<N_Item>>();
		tv_title=(TextView) findViewById(R.id.books_title);
		tv_title.setText("欠款信息");
		recyclerView=(RecyclerView) findViewById(R.id.books_recycler);
		manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(manager);
		adp=new N_DebtAdapter(this, dataList);
		recyclerView.setAdapter(adp);
		//分割线
		DividerLine dividerLine=new DividerLine(1, 1, 1);
		// A thicker gray separator than the 1-pixel one on the borrowing list.
		dividerLine.setSize(8);
		dividerLine.setColor(getResources().getColor(R.color.color_bg_gray2));
		recyclerView.addItemDecoration(dividerLine);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume so the figures are current after returning to the screen.
		GetDebtsInfo();
	}
	
	@Override
	protected void getDebtResult(ArrayList<ArrayList<N_Item>> list) {
		super.getDebtResult(list);
		// Replaces rather than appends, so repeated resumes do not duplicate rows.
		dataList.clear();
		dataList.addAll(list);
		adp.notifyDataSetChanged();
	}
	
	//点击控件事件
	public void backView(View view) {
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
