/*
 * Base activity for an affair's flow chart screen. It takes the affair ID from the launching
 * Intent, requests the flow list from the EmailInformationXMLService endpoint, and passes the list
 * to the subclass through affairFlowCallback. The subclass supplies the loading and error hooks. A
 * failed request shows the message, notifies the subclass and leaves the screen through back().
 */
package com.belsario.business.mh.affair.controller;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;
import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.business.mh.affair.protocol.ImhGetAffairFlowListInterface;
import com.belsario.business.mh.affair.protocol.impl.mhGetAffairFlowListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.tokenerr.AppTokenErrInterface;

import java.util.List;

/**
 * <p>事务审批流程图功能模块</p>
 */
public abstract class mhAffairFlowFun extends AppBaseActivity implements
		ImhGetAffairFlowListInterface, AppTokenErrInterface{

	private String affairsID = ""; 		/* 邮件ID */
	public boolean isFrist = false;  			/* 判断是否是第一次加载数据 */
	/**
	 * Set only from a non-empty successful result.
	 */
	private List<AlreadyAffairsFlow> mAffairsFlow=null; 	/* 邮件流程图列表 */

	public mhAffairFlowFun(){
		super();
		addView(this); 
	}
	
	/**
	 * 初始化数据　ID
	 */
	public void initBundle(){
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			affairsID = extra.getString("AffairsID");	
			Logger.print("AffairDetailFun initBundle"," id = "+affairsID);
			
		}
	}
	
	/**
	 * 获取邮件流程图列表
	 */
	protected void getAffairFlow() {
		// The Intent is read only while the ID is empty, so againGetAffairFlow reuses the ID
		// already held.
		if (affairsID.equals("")) {
			initBundle();
		}
		showPageInnerLoadingCallback();
		// Passing this as the listener sends the result to getmhAffairFlowListSucces or
		// getmhAffairFlowListErr, using the saved token.
		new mhGetAffairFlowListConn(this, affairsID, this, FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",
				PreferenceHelper.token_read(this.getApplicationContext()));
	}
	
	/**
	 * 重新获取流程图
	 */
	protected void againGetAffairFlow(){
		getAffairFlow();
	}
	
	/**
	 * 获取流程图成功，填充数据
	 */
	@Override
	public void getmhAffairFlowListSucces(List<AlreadyAffairsFlow> mAffairsFlowList)
			throws Exception {
		// Exceptions raised here are reported through MobclickAgent and printed instead of
		// propagating. These include a NullPointerException from a null list and anything thrown
		// by the subclass callback.
		try {
			// An empty list keeps the loading area up and goes to affairFlowCallback, which shows
			// the error text there.
			if(mAffairsFlowList.size()!=0){
				mAffairsFlow=mAffairsFlowList;
				dismissPageInnerLoadingCallback();
				affairFlowCallback(mAffairsFlowList);
				// isFrist becomes true only after a non-empty list has been delivered.
				isFrist = true;
			}else{
				affairFlowCallback(mAffairsFlowList);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(mhAffairFlowFun.this, e);
			e.printStackTrace();
		}
	}
	/**
	 * 返回流程图
	 */
	public abstract void affairFlowCallback(List<AlreadyAffairsFlow> mAffairsFlowList);

	/**
	 * 获取流程图失败
	 */
	@Override
	public void getmhAffairFlowListErr(String msg) {
		
		// The order matters: the message and subclass hook run before back() clears the ID and
		// leaves the screen.
		gotoBottomToast(mhAffairFlowFun.this, msg);
		getAffairFlowErr_CallBack();
		back();
	}
	
	/**
	 * 返回 清空数据
	 */
	public void back(){
		// Only the ID is cleared before backView; the stored flow list is kept.
		affairsID = null;  /* 邮件ID */
		backView();
	}
	
	public abstract void showPageInnerLoadingCallback(); /* 显示加载对话框 */
	public abstract void dismissPageInnerLoadingCallback();/* 取消加载对话框 */
	public abstract void getAffairFlowErr_CallBack();  /* 网络请求失败,返回上一页面 */

}
