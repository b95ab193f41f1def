/*
 * Shows a list of operator names, lets the user toggle each row on or off, and returns the
 * positions of the chosen rows to the inherited controller logic. onCreate lays out the page, and
 * init wires the views before calling the inherited initBundle and getAffairOperatorList. The
 * controller answers through the callbacks below: two of them show and hide the loading panel,
 * affairOperatorListCallback fills the list, and the error callback replaces the spinner with an
 * error text. The adapter keeps each row's state as 0 or 1, and the confirm button joins the
 * positions of non-zero rows with commas and passes them to changeBack.
 */
package com.belsario.affairs.business.affairs.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairOperatorListFun;
import com.belsario.affairs.business.affairs.view.adapter.AffairsOperatorAdapter1;
import com.belsario.core.utils.Logger;

import java.util.List;

/**
 * 事务主办人列表页面
 *
 */
public class AffairOperatorListPage extends AffairOperatorListFun implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * 取消按钮
	 */
	private Button  bCancel = null;
	/**
	 * 确定按钮
	 */
	private Button  bAdd = null;
	/**
	 * 主办人列表Adapter
	 */
	private AffairsOperatorAdapter1 operatorListAdapter = null;
	/**
	 * 主办人列表
	 */
	private ListView lvAffairOperatorlist = null;
	/**
	 * 页面LOADING框
	 */
	private LinearLayout llPageInnerLoading = null;
	/**
	 * LOADING图标
	 */
	private ImageView ivPageInnerLoading = null;
	/**
	 * LOADING图标动画
	 */
	private AnimationDrawable mInnerLoadingAnim = null;
	/**
	 * LOADING文字
	 */
	private TextView tvNoDataOrErrText = null;
	
	/**
	 * 页面创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.page_affairs_operatorlist);
			init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		bCancel = (Button) findViewById(R.id.b_cancel);
		bCancel.setOnClickListener(this);
		bAdd = (Button) findViewById(R.id.b_add);
		bAdd.setOnClickListener(this);
		lvAffairOperatorlist = (ListView) findViewById(R.id.lv_affair_operatorlist);
		lvAffairOperatorlist.setOnItemClickListener(this);
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		// Gives the panel the id it was found by, so that onClick routes taps on the panel through
		// that id.
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// Measuring with 0,0 (unspecified) gives the icon's natural height before layout, so the
		// text beside it can be sized to match.
		ivPageInnerLoading.measure(0, 0);
		int ivPageInnerLoadingHeight = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(ivPageInnerLoadingHeight);
		// The icon's background must be an AnimationDrawable or this cast throws; the animation is
		// started later, in onWindowFocusChanged.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();
		Logger.print("AffairOperatorListPage", "init");
		initBundle();
		// The request is issued last, once every view that its callbacks touch has been assigned.
		getAffairOperatorList();
	}
	
	/**
	 * 窗口获得焦点
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only while the loading panel is on screen; a running animation is stopped first so
		// that start() restarts it.
		if (hasFocus && llPageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}
	
	/**
	 * 点击事件
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.b_cancel) {
			back();
		} else if (view.getId() == R.id.b_add) {
			// Collects adapter positions, not names, of rows whose state is non-zero: with 4 rows
			// and rows 1 and 3 selected, the string becomes "1,3".
			String operatorIdArr = "";
			for (int i = 0 ; i< operatorListAdapter.getCount() ; i++){
				if(operatorListAdapter.getOperatorState(i)!=0){
					operatorIdArr+=i;
					if(i<operatorListAdapter.getCount()-1)
						operatorIdArr += ",";
				}
			}
			
			// An empty string means no row was selected, so a toast is shown instead of returning.
			if(!"".equals(operatorIdArr)){
				changeBack(operatorIdArr);
			}else{
				gotoBottomToast(this , "您未选中操作人！");
			}
			
		} else if (R.id.ll_page_inner_loading == view.getId()) {
			// When the spinner is hidden the panel is showing the error text, so a tap on it
			// retries the request.
			if (!ivPageInnerLoading.isShown()) {
				againGetAffairOperatorList();
			}
		}

	}

	/**
	 * list列表数据选中状态改变
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// States other than 0 and 1 are left as they are; the list is redrawn in every case.
		int operatorState = operatorListAdapter.getOperatorState(position);
		if (operatorState == 0) {
			operatorListAdapter.setOperatorState(position, 1);
		} else if (operatorState == 1) {
			operatorListAdapter.setOperatorState(position, 0);
		}
		operatorListAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			back();
		}
			break;
		}
		// The key event still goes to the superclass after back() runs.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 销毁页面
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Only the loading views are released; the buttons, list and adapter stay referenced.
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}
	
	/**
	 * 显示页面loading
	 */
	@Override
	public void showPageInnerLoadingCallback() {
		// Skips the update if onDestroy has already cleared the views.
		if (llPageInnerLoading != null) {
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));
		}
	}
	
	/**
	 * 消失页面loading
	 */
	@Override
	public void dismissPageInnerLoadingCallback() {
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
	
	/**
	 * 从controlller获得初始数据
	 */
	@Override
	public void affairOperatorListCallback(List<String> operator) {
		Logger.print("AffairOperatorListPage", "affairOperatorListCallback size ="+operator.size());
		// Each call builds a new adapter, so a repeated fetch replaces the earlier rows and their
		// selections; every name starts in state 0.
		operatorListAdapter = new AffairsOperatorAdapter1(this);
		for(int i = 0 ; i < operator.size() ; i++)
			operatorListAdapter.addItem(operator.get(i), 0);
		// A cache color hint of 0 (transparent) stops the list from painting a solid background
		// while scrolling, and a divider height of 0 removes row separators.
		lvAffairOperatorlist.setCacheColorHint(0);
		lvAffairOperatorlist.setDividerHeight(0);   
		lvAffairOperatorlist.setAdapter(operatorListAdapter);
		lvAffairOperatorlist.setOnItemClickListener(this);
	}
	
	/**
	 * 获取数据异常
	 */
	@Override
	public void getAffairOperatorListErr_Callback() {
		// Acts only while the panel is visible: the spinner is hidden and the error text is shown,
		// which makes a tap on the panel retry in onClick.
		if (llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}
}
