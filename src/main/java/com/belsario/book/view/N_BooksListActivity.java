/*
 * Shows the user's borrowed items (N_Circs) in a vertical RecyclerView. getBooksList from
 * N_LibraryFun runs on every onResume, and the result comes back through getCircsResult. That
 * callback refills the list the adapter holds and refreshes it. Each row's next-click callback is
 * wired to a short toast.
 */
package com.belsario.book.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.book.R;
import com.belsario.book.adapter.N_BooksListAdapter;
import com.belsario.book.controller.N_LibraryFun;
import com.belsario.book.data.N_Circs;
import com.belsario.core.view.DividerLine;

import java.util.ArrayList;

public class N_BooksListActivity extends N_LibraryFun {
	
	private RecyclerView recyclerView;
	private LinearLayoutManager manager;
	private TextView tv_title;
	
	private N_BooksListAdapter adp;
	/**
	 * The adapter gets this same list object, so it must be changed in place and never reassigned,
	 * or the adapter would keep showing the old one.
	 */
	private ArrayList<N_Circs> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_bookslist);
		dataList = new ArrayList<N_Circs>();
		tv_title=(TextView) findViewById(R.id.books_title);
		tv_title.setText("我的借阅");
		recyclerView=(RecyclerView) findViewById(R.id.books_recycler);
		manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(manager);
		adp=new N_BooksListAdapter(this, dataList);
		recyclerView.setAdapter(adp);
		adp.setOnNextClickListener(new N_BooksListAdapter.OnNextClickListener() {
			
			@Override
			public void OnNextClick(View view, int position) {
				Toast.makeText(N_BooksListActivity.this, "续借开发中", Toast.LENGTH_SHORT).show();;
			}
		});
		//分割线
		DividerLine dividerLine=new DividerLine(1, 20, 20);
		dividerLine.setSize(1);
		dividerLine.setColor(getResources().getColor(R.color.color_bg_gray1));
		recyclerView.addItemDecoration(dividerLine);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from another screen shows current data.
		getBooksList();
	}
	protected void getCircsResult(ArrayList<N_Circs> list) {
		super.getCircsResult(list);
		// Clearing first keeps repeated resumes from stacking duplicate rows.
		dataList.clear();
		dataList.addAll(list);
		adp.notifyDataSetChanged();
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backView() runs on the back key, and the event still goes on to the default handling
		// below.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//控件点击事件
	public void backView(View view) {
		backView();
	}
}
