/*
 * Shows a list of operators that the launching screen passes in as one comma-separated string, and
 * returns the chosen entry to that screen. initBundle must run before getAffairOperatorList,
 * because getAffairOperatorListResponse loops over the operatorType array that initBundle fills.
 * Subclasses draw the list from affairOperatorListCallback and call changeBack with the picked
 * entry, which becomes an activity result under the key "selectPosStr".
 */
package com.belsario.affairs.business.affairs.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.affairs.business.affairs.view.AffairsSuggestionPage;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 经办人列表
 * 
 */
public abstract class AffairOperatorListFun extends AppBaseActivity {

	// 经办人类型的数组
	private String[] operatorType = null;

	public AffairOperatorListFun() {
		addView(this);
	}

	public void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String yhmsStr = bundle.getString("yhms");
			// String.split drops trailing empty parts, so "a,b," yields ["a","b"], while "a,,b"
			// keeps an empty middle entry.
			operatorType = yhmsStr.split(",");
		}
	}

	protected void getAffairOperatorList() {
		Logger.print("AffairOperatorListFun", "getAffairOperatorList");
		showPageInnerLoadingCallback();
		try {
			// Any exception is only printed, and no error callback fires from here.
			getAffairOperatorListResponse();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void againGetAffairOperatorList() {
		getAffairOperatorList();
	}

	/**
	 * 回退至办理意见页面
	 */
	public void back() {
		backView();
	}

	/**
	 * 点击返回回调函数
	 * 
	 * @param posStr
	 *            经办人列表项
	 */
	public void changeBack(String posStr) {
		Intent intent = new Intent(this, AffairsSuggestionPage.class);
		intent.putExtra("selectPosStr", posStr);
		Logger.print("changeBack", "posStr = " + posStr);
		// Result code 0 is Activity.RESULT_CANCELED; AffairSuggestionFun.handlerResult ignores
		// resultCode and checks only requestCode 0 and the extra.
		setResult(0, intent);
		finish();
	}

	public void getAffairOperatorListResponse() throws Exception {
		// The loading indicator is dismissed before the list is built, so it is already hidden
		// even if the loop throws.
		dismissPageInnerLoadingCallback();

		List<String> operatorList = new ArrayList<String>();
		for (int i = 0; i < operatorType.length; i++) {
			operatorList.add(operatorType[i]);
		}

		affairOperatorListCallback(operatorList);
	}

	/**
	 * 获取经办人列表异常回调方法
	 * 
	 * @param errStr
	 *            错误信息
	 */
	public void getAffairOperatorListErr(String errStr) {
		gotoBottomToast(this, errStr);
		getAffairOperatorListErr_Callback();
	}

	/**
	 * 显示页面加载信息
	 */
	public abstract void showPageInnerLoadingCallback();

	/**
	 * 隐藏页面加载信息
	 */
	public abstract void dismissPageInnerLoadingCallback();

	/**
	 * 获取经办人列表
	 * 
	 * @param operatorList
	 *            经办人列表数组
	 */
	public abstract void affairOperatorListCallback(List<String> operatorList);

	/**
	 * 获取事务经办人列表异常回调方法
	 */
	public abstract void getAffairOperatorListErr_Callback();

}
