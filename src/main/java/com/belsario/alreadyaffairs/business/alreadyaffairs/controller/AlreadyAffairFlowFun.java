package com.belsario.alreadyaffairs.business.alreadyaffairs.controller;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.belsario.alreadyaffairs.business.AlreadyAffairAppBaseActivity;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairFlowListInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl.GetAlreadyAffairFlowListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;

import java.util.List;

public abstract class AlreadyAffairFlowFun extends AlreadyAffairAppBaseActivity
		implements IGetAlreadyAffairFlowListInterface{
	// 已办事务数据
	private String affairsID = "";						// 事务ID
	public boolean isFrist = false;
	private List<AlreadyAffairsFlow> mAffairsFlow = null;
	/**
	 * 构造函数
	 */
	public AlreadyAffairFlowFun(){
		addView(this);
	}
	
	//方法：初始化外部传参
	public void initBundle()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			affairsID = bundle.getString("AffairsID");
			Logger.print("AffairDetailFun initBundle", " id = "+affairsID);
		}
	}
	
	protected void getAffairFlow(){
		if(affairsID.equals("")){
			initBundle();
		}
		
		showPageInnerLoadingCallback();
		new GetAlreadyAffairFlowListConn(this,affairsID,this,
				FileManager.getIp(AlreadyAffairFlowFun.this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",
				PreferenceHelper.token_read(getApplicationContext()));	
	}
	
	protected void againGetAffairFlow() {
		getAffairFlow();
	}
	
	
	@Override
	public void getAffairFlowListSucces(List<AlreadyAffairsFlow> affairsFlow)
			throws Exception {
		try {

			if (affairsFlow.size() != 0){
			
					mAffairsFlow = affairsFlow;
				
				dismissPageInnerLoadingCallback();
				affairFlowCallback(affairsFlow);
				isFrist = true;
				
			} else {
				affairFlowCallback(affairsFlow);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
		}
	}



	@Override
	public void getAffairFlowListErr(String message) {
		gotoBottomToast(this, message);
		getAffairFlowErr_CallBack();
		back();
	}


	//回调：获取事务流程页面流转信息失败回调
	public abstract void getAffairFlowErr_CallBack();
	//回调：获取事务流程页面流转信息成功回调
	public abstract void affairFlowCallback(List<AlreadyAffairsFlow> alreadyAffairsFlow);
	
	//页面加载圈消失回调
	public abstract void dismissPageInnerLoadingCallback();
	
	// 显示加载圈回调
	public abstract void showPageInnerLoadingCallback();

	//关闭使用完的监听器，数据等
	public void back(){
		affairsID = null;
		
		backView();
	}
	
}
