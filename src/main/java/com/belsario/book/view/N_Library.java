/*
 * Library home screen, whose only logic is navigation. Each public method taking a View suits an
 * XML onClick binding and opens one library screen through showActivity from AppBaseActivity. The
 * back button and the back key both route to backView().
 */
package com.belsario.book.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belsario.AppBaseActivity;
import com.belsario.book.R;

/*
 * 图书馆首页
 */
public class N_Library extends  AppBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_library);
	}
	
	public void changeToJY(View view){
		showActivity(this, N_BooksListActivity.class);
	}
	
	public void showVisitor(View view){
		showActivity(this,N_VisitorActivity.class);
	}
	
	public void changeToBookQuery(View view){
		showActivity(this, N_BooksQueryActivity.class);
	}
	
	public void changeToDebts(View view){
		showActivity(this, N_DebtsActivity.class);
	}
	
	public void changeToPregArrivals(View view){
		showActivity(this, N_PregArrivalsActivity.class);
	}
	
	public void backView(View view){
		backView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backView() runs on the back key, and the default key handling still follows.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}
}
