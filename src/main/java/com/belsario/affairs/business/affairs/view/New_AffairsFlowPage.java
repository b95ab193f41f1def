/*
 * Shows the flow steps of one affair in a one-column list. onCreate prepares the loading panel,
 * runs initBundle, then GetAffairsFlow starts the load. Success hides the panel and sets a new
 * adapter with isDone. An error swaps the spinner for error text, and a tap on the panel then
 * retries.
 */
package com.belsario.affairs.business.affairs.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.New_AffairsFlowPageFun;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;
import com.belsario.affairs.business.affairs.view.adapter.New_AffairsFlowAdapter;

import java.util.List;

public class New_AffairsFlowPage extends New_AffairsFlowPageFun implements View.OnClickListener {

	private ImageView top_back;
	private RecyclerView myList;
	private TextView title;

	private LinearLayout llAffairsFlow = null;
	private LinearLayout llPageInnerLoading = null;
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_newaffairsflowpage);
		myList=(RecyclerView)findViewById(R.id.affair_flow_list);
		// A span count of 1 lays the items out as a single vertical column.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
		myList.setLayoutManager(gridLayoutManager);
		top_back=(ImageView) findViewById(R.id.bt_affairs_common_back);
		title=(TextView)findViewById(R.id.tv_affairs_common_title);
		title.setText(R.string.str_tv_affairs_flowtitle);
		top_back.setOnClickListener(this);
		llPageInnerLoading = (LinearLayout)findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView)llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// A zero spec gives the image's natural height before layout, which the message text then
		// copies.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView)findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable)ivPageInnerLoading.getBackground();
		initBundle();
		GetAffairsFlow();

	}

	@Override
	public void getAffairFlowListSucces(List<AlreadyAffairsFlow> affairsFlowList) throws Exception {
		dismissPageInnerLoadingCallback();
		//填充流程图
		New_AffairsFlowAdapter adapter = new New_AffairsFlowAdapter(this, affairsFlowList,isDone);
		// Each success replaces the previous adapter.
		myList.setAdapter(adapter);
	}

	@Override
	public void getAffairFlowListErr(String msg) {
		// Hiding the spinner is what lets a later tap on the panel trigger a retry in onClick.
		if(llPageInnerLoading.isShown()){
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_affairs_common_back){
			backView();
			return;
		}else if (v.getId() == R.id.ll_page_inner_loading) {
			// Retrying only while the spinner is hidden ignores taps during loading.
			if(!ivPageInnerLoading.isShown()){
				GetAffairsFlow();
			}
		}
	}

	
	@Override
	public void showPageInnerLoadingCallback() {
		// Guards against calls after onDestroy has nulled the views.
		if(llPageInnerLoading != null){
			showInfo(false);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(R.string.str_tv_loading_text));
		}
	}

	/**
	 * Has no null check, so it must not run after onDestroy.
	 */
	public void dismissPageInnerLoadingCallback() {
		showInfo(true);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
	
	private void showInfo(boolean isShow){
		if(isShow){
			myList.setVisibility(View.VISIBLE);
		}else{
			myList.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}
}
