/*
 * Hosts the card screens in a single frame. It starts with the balance fragment and acts as both
 * its title setter and its change listener. change maps a row position to a recharge screen or one
 * of two bill screens, each added to the back stack. The back button pops that stack, or finishes
 * the activity when the stack is empty. Touch dispatch hides the soft keyboard when a press lands
 * outside the focused EditText.
 */
package com.belsario.onecard.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.onecard.R;
import com.belsario.onecard.controller.N_OneCardFun;
import com.belsario.onecard.view.custom.N_ChangeFragmentInterface;
import com.belsario.onecard.view.custom.N_OCtitleInterface;

@SuppressLint("NewApi")
public class N_OneCardAcvivity extends N_OneCardFun implements N_OCtitleInterface,
		N_ChangeFragmentInterface {
	
	/**
	 * Screen width handed to the balance fragment, which sizes its row icons from it.
	 */
	private int ScreenW;
	
	// 事务
	private FragmentManager manager = null;
	private FragmentTransaction transaction = null;

	// 上部分的Fragment
	private N_BillListFragment billListFragment;
	private BillListFmg billListFmg;
	private N_OCbalanceFragment ocbFragment;
	private N_MissingCardFragment missingCardFragment;
	private N_RechargeFragment rechargeFragment;
	
	// 标题
	private TextView tv_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_aty_onecard);
		
		ScreenW = getScreenW(this);
		
		// 初始化
		tv_title = (TextView) findViewById(R.id.n_onecard_title);
		manager = getSupportFragmentManager();
		// The fragment is built on every onCreate but added only on a fresh start; after
		// recreation the manager restores its own copy, which gets context, width and listener
		// from onAttach.
		ocbFragment = new N_OCbalanceFragment(this,ScreenW,this);
		
		if (savedInstanceState == null) {
			transaction = manager.beginTransaction();
			transaction.replace(R.id.n_onecard_frame, ocbFragment);
			transaction.commit();
		}
	}

	/**
	 * 当按下back按钮时
	 */
	public void backview(View view) {
		// With an empty back stack the activity finishes with a slide animation; popBackStack then
		// has nothing to pop.
		if (manager.getBackStackEntryCount() == 0) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
		manager.popBackStack();
	}

	@Override
	public void changeTitle(String title) {
		tv_title.setText(title);
	}
	
	@Override
	public void change(int position) {
		// Cases follow the row order of the balance list. Each screen replaces the frame and goes
		// on the back stack, so back returns to the balance screen.
		switch (position) {
		case 0:
			rechargeFragment = N_RechargeFragment.newInstance();
			manager.beginTransaction()
					.replace(R.id.n_onecard_frame, rechargeFragment)
					.addToBackStack(null).commit();
			break;

		case 1:
			billListFragment = N_BillListFragment.newInstance();
			manager.beginTransaction()
					.replace(R.id.n_onecard_frame, billListFragment)
					.addToBackStack(null).commit();

			break;

		case 2:
			billListFmg = BillListFmg.newInstance();
			manager.beginTransaction().replace(R.id.n_onecard_frame, billListFmg).addToBackStack(null).commit();
			break;

		// The last row only shows a toast and opens no screen.
		case 3:
			Toast.makeText(this, "功能关闭中", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public void lost_found(View view) {
		Toast.makeText(this, "开发中",Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is checked, and the event is always passed to super, so views
		// still receive it.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){  //点击事件 
			View v = getCurrentFocus();
			if(isShouldHideInput(v, ev))
				hideSoftInput(v.getWindowToken());
		}
		return super.dispatchTouchEvent(ev);
	}
	private boolean isShouldHideInput(View v,MotionEvent event){  //判断是否隐藏键盘 
		if(v != null && (v instanceof EditText)){
			// The focused EditText's window bounds are compared with the touch point using strict
			// inequalities, e.g. a field at left 100 and width 200 keeps the keyboard for x = 150
			// but hides it for x = 300 or for a press exactly on an edge.
			int[] l = {0,0};
			v.getLocationInWindow(l);
			int left = l[0],
				top = l[1],
				bottom = top + v.getHeight(),
				right = left + v.getWidth();
			if(event.getX() > left && event.getX() < right
				&& event.getY() > top && event.getY() < bottom){
				//点击的是输入框内的区域
				return false;
			}else{
				return true;
			}
		}
		return false;
	}
	private void hideSoftInput(IBinder token){   //隐藏键盘 
		// The token is null when nothing has focus, and then the keyboard is left as it is.
		if(token != null){
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
}
