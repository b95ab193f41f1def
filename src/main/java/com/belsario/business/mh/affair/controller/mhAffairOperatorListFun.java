/*
 * Base activity for choosing a handling type. The comma-separated "yhms" extra becomes the list of
 * options handed to the subclass through affairOperatorListCallback. changeBack returns the chosen
 * position string as this activity's result and closes it. No request is made; the list is built
 * synchronously from the Intent.
 */
package com.belsario.business.mh.affair.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.business.mh.affair.view.mhAffairsSuggestionPage;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *<p> 编辑审批意见功能模块</p>
 */

public abstract class mhAffairOperatorListFun extends AppBaseActivity {
	private String[] operatorType = null;  /* 操作类型  */
	
	public mhAffairOperatorListFun(){
		super();
		addView(this);
	}
	/**
	 * 初始化数据
	 */
	public void initBundle(){
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			// Splitting on commas gives one option per part; e.g. "a,b,c" gives three. If the
			// "yhms" key is absent, getString returns null and split throws.
			operatorType = extra.getString("yhms").split(",");
		}
	}

	/**
	 * 获取类型列表
	 */
	protected void getAffairOperatorList() {
		Logger.print("AffairOperatorListFun","getAffairOperatorList");
		showPageInnerLoadingCallback();
			// The loading view is shown here and hidden within the same call. If initBundle has
			// not run, operatorType is null and the exception is only printed, so the subclass
			// callback never runs.
			try {
				getAffairOperatorListResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * 重新获取类型列表
	 */
	protected void againGetAffairOperatorList(){
		getAffairOperatorList();
	}
	
	
	/**
	 * 返回上一页面
	 */
	public void back(){
		backView();
	}
	
	/**
	 * 将选中的位置返回给意见页面并关闭
	 */
	public void changeBack(String posStr){
		Intent mIntent = new Intent(mhAffairOperatorListFun.this,mhAffairsSuggestionPage.class);
		mIntent.putExtra("selectPosStr", posStr);
		Logger.print("changeBack","posStr = "+posStr);
		// Result code 0 carries the selection under selectPosStr back to the activity that started
		// this one for a result, before finish closes it.
		setResult(0, mIntent);
		this.finish();
	}
	
	public void getAffairOperatorListResponse() throws Exception {

		dismissPageInnerLoadingCallback();
		List<String> list = new ArrayList<String>();
		// Copies the parts in their original order, so list positions match the positions in the
		// "yhms" string.
		for(int i = 0 ; i < operatorType.length ; i++)
		{
			list.add(operatorType[i]);
		}
		affairOperatorListCallback(list);
	}
	
	public void getAffairOperatorListErr(String msg) {
		gotoBottomToast(mhAffairOperatorListFun.this, msg);
		getAffairOperatorListErr_Callback();
	}
	
	public abstract void showPageInnerLoadingCallback(); /* 显示加载对话框 */
	public abstract void dismissPageInnerLoadingCallback();/* 取消加载 对话框*/
	public abstract void getAffairOperatorListErr_Callback();  /* 网络请求失败,返回*/
	public abstract void affairOperatorListCallback(List<String> operatorTypeList);
	
	}
