/*
 * Shows the user's reservation records (N_PergArrival) in the shared list layout. getPregArrivals
 * from N_LibraryFun runs on each onResume. getPregArrivalsResult refills dataList, which the
 * adapter holds by reference, and then notifies the adapter.
 */
package com.belsario.book.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.adapter.N_PregArrivalsAdapter;
import com.belsario.book.controller.N_LibraryFun;
import com.belsario.book.data.N_PergArrival;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;

public class N_PregArrivalsActivity extends N_LibraryFun {
	private RecyclerView recyclerView;
	private LinearLayoutManager manager;
	private TextView tv_title;
	
	private N_PregArrivalsAdapter adp;
	/**
	 * Shared with N_PregArrivalsAdapter, so it is cleared and refilled rather than reassigned.
	 */
	private ArrayList<N_PergArrival> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_bookslist);
		
		tv_title=(TextView) findViewById(R.id.books_title);
		tv_title.setText("预约查询");
		dataList = new ArrayList<N_PergArrival>();
		recyclerView=(RecyclerView) findViewById(R.id.books_recycler);
		manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(manager);
		adp = new N_PregArrivalsAdapter(this, dataList);
		recyclerView.setAdapter(adp);
		DividerLine dividerLine=new DividerLine(1, 20, 20);
		dividerLine.setSize(1);
		dividerLine.setColor(getResources().getColor(R.color.color_bg_gray1));
		recyclerView.addItemDecoration(dividerLine);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so the list stays current after returning here.
		getPregArrivals();
	}
	
	@Override
	protected void getPregArrivalsResult(ArrayList<N_PergArrival> list) {
		super.getPregArrivalsResult(list);
		// Clearing before addAll keeps repeated loads from piling up duplicates.
		dataList.clear();
		dataList.addAll(list);
		adp.notifyDataSetChanged();
	}
	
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
