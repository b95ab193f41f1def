/*
 * Book search screen: the query button sends the trimmed keyword through the inherited
 * getQueryResult, and results come back in getBookQueryResult. Because N_DebtAdapter holds this
 * same dataList object, results are written by clearing and refilling it in place, never by
 * assigning a new list, and the adapter is then notified.
 */
package com.belsario.book.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belsario.book.R;
import com.belsario.book.adapter.N_DebtAdapter;
import com.belsario.book.controller.N_LibraryFun;
import com.belsario.book.data.N_Item;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;

/*
 * 图书查询：按输入的关键字查询，每本书一张卡片
 */
public class N_BooksQueryActivity extends N_LibraryFun {

	private EditText et;
	private N_DebtAdapter adp;
	private ArrayList<ArrayList<N_Item>> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_aty_query);
		et = (EditText) findViewById(R.id.booksquery_et);
		// This list is created once and never reassigned, since the adapter keeps this reference.
		dataList = new ArrayList<ArrayList<N_Item>>();
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.booksquery_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adp = new N_DebtAdapter(this, dataList);
		recyclerView.setAdapter(adp);
		DividerLine dividerLine = new DividerLine(1, 1, 1);
		dividerLine.setSize(8);
		dividerLine.setColor(getResources().getColor(R.color.color_bg_gray2));
		recyclerView.addItemDecoration(dividerLine);
	}

	//查询按钮
	public void query(View view) {
		getQueryResult("1", et.getText().toString().trim());
	}

	@Override
	protected void getBookQueryResult(ArrayList<ArrayList<N_Item>> list) {
		// Clearing first makes each search replace the earlier results rather than add to them.
		dataList.clear();
		dataList.addAll(list);
		adp.notifyDataSetChanged();
	}

	/**
	 * This method takes a View so it can serve as a click handler; it delegates to the no-argument
	 * backView defined higher up.
	 */
	public void backView(View view) {
		backView();
	}
}
