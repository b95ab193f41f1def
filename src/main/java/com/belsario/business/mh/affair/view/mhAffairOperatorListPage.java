/*
 * Shows a list of operators the user can pick for an affair and passes the chosen row positions
 * back through changeBack. init wires the views, then calls initBundle and getAffairOperatorList
 * from the inherited controller. The controller answers through the callbacks at the end, which
 * fill the adapter, show or hide the loading panel, or swap in an error text. Tapping a row flips
 * its state between 0 and 1, and the add button joins the positions with a non-zero state into a
 * comma-separated string. While the error text is shown, tapping the loading panel requests the
 * list again.
 */
package com.belsario.business.mh.affair.view;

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

import com.belsario.R;
import com.belsario.business.mh.affair.controller.mhAffairOperatorListFun;
import com.belsario.business.mh.affair.view.addpter.mhAffairsOperatorAdapter1;
import com.belsario.core.utils.Logger;

import java.util.List;

public class mhAffairOperatorListPage extends mhAffairOperatorListFun implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button bCancel = null;
	private Button bAdd = null;
	
	/**
	 * Rebuilt each time affairOperatorListCallback runs; a row state of 0 means not selected and
	 * any other value means selected.
	 */
	private mhAffairsOperatorAdapter1 operatorListAdapter = null;
	private ListView lvAffairOperatorlist = null;
	private LinearLayout llPageInnerLoading = null;
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_operatorlist);
		init();
	}
	
	private void init(){
		bCancel = (Button)findViewById(R.id.b_cancel);
		bCancel.setOnClickListener(this);
		bAdd = (Button)findViewById(R.id.b_add);
		bAdd.setOnClickListener(this);
		lvAffairOperatorlist = (ListView)findViewById(R.id.lv_affair_operatorlist);
		lvAffairOperatorlist.setOnItemClickListener(this);
		llPageInnerLoading = (LinearLayout)findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView)llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// Measuring with unspecified size gives the image's natural height, which is copied onto
		// the text view so the loading text and the error text take the same height.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView)findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();
		Logger.print("AffairOperatorListPage", "init");
		// The bundle is read before the list is requested.
		initBundle();
		getAffairOperatorList();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The frame animation is started here, once the window has focus and the panel is visible;
		// a running animation is stopped first so that it restarts.
		if(hasFocus && llPageInnerLoading.isShown()){
			if(mInnerLoadingAnim.isRunning()){
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			}else{
				mInnerLoadingAnim.start();
			}	
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.b_cancel){
			back();
			return;
		}
		if(v.getId() == R.id.b_add){
			// With three rows where rows 0 and 2 are selected, the loop yields "0,2"; with nothing
			// selected the string stays empty and a toast is shown instead.
			String posStr = "";
			for(int i = 0;i<operatorListAdapter.getCount();i++){
				if(operatorListAdapter.getOperatorState(i) != 0){
					posStr += i;
					if(i<operatorListAdapter.getCount()-1){
						posStr += ",";
					}
				}
			}
			if(!"".equals(posStr)){
				changeBack(posStr);
				return;
			}
			gotoBottomToast(this, "您未选中操作人！");
			return;
		}
		if(v.getId() == R.id.ll_page_inner_loading){
			// retry only when the loading indicator is hidden, i.e. after an error
			if(!ivPageInnerLoading.isShown()){
				againGetAffairOperatorList();
			}
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		int state = operatorListAdapter.getOperatorState(pos);
		// Only states 0 and 1 are toggled; any other value is left as it is, and the list is
		// redrawn either way.
		if(state == 0){
			operatorListAdapter.setOperatorState(pos, 1);
		}else if(state == 1){
			operatorListAdapter.setOperatorState(pos, 0);
		}
		operatorListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		// After back() runs, the event still goes on to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The views are released here; showPageInnerLoadingCallback checks for null, so a call
		// that arrives after destruction does nothing.
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}
	
	@Override
	public void showPageInnerLoadingCallback() {
		if(llPageInnerLoading != null){
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
		} 
	}

	@Override
	public void dismissPageInnerLoadingCallback() {
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
	
	@Override
	public void affairOperatorListCallback(List<String> operator) {
		Logger.print("AffairOperatorListPage", "affairOperatorListCallback size ="+operator.size());
		// Every operator starts unselected with state 0.
		operatorListAdapter = new mhAffairsOperatorAdapter1(this);
		for(int i = 0;i<operator.size();i++){
			operatorListAdapter.addItem(operator.get(i), 0);
		}
		lvAffairOperatorlist.setCacheColorHint(0);
		lvAffairOperatorlist.setDividerHeight(0);
		lvAffairOperatorlist.setAdapter(operatorListAdapter);
		lvAffairOperatorlist.setOnItemClickListener(this);
	}

	@Override
	public void getAffairOperatorListErr_Callback() {
		// The panel is changed only while it is visible: the image is hidden and the error text
		// shown, which is the state onClick checks before retrying.
		if(llPageInnerLoading.isShown()){
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));	
		}
	}

}
