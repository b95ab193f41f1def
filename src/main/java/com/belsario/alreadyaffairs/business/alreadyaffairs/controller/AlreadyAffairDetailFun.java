package com.belsario.alreadyaffairs.business.alreadyaffairs.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.alreadyaffairs.business.AlreadyAffairAppBaseActivity;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsLx;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IBeforeSubmitAlreadyAffairInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairInfoInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyDoBackBeforeInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl.BeforeSubmitAlreadyAffairConn;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl.GetAlreadyAffairInfoConn;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl.GetAlreadyDoBackBeforeConn;
import com.belsario.alreadyaffairs.business.alreadyaffairs.view.AlreadyAffairsFlowPage;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import java.util.HashMap;
import java.util.List;

public abstract class AlreadyAffairDetailFun extends AlreadyAffairAppBaseActivity 
		implements IGetAlreadyAffairInfoInterface, IGetAlreadyDoBackBeforeInterface, IBeforeSubmitAlreadyAffairInterface{
	protected static final int	TYPE_SUBMIT				= 1;
	protected static final int	TYPE_BACK				= 2;
	
	// 已办事务数据
	private String 	affairsTitle 			= "";						// 事务标题
	private String 	affairsID 				= "";						// 事务ID
	private String 	affairsTableName 		= "";						// 事务表名
	protected String	mAffairstype;								// 事务类型
	
	public boolean isFrist = false;
	
	// 已办事务处理流转数据
	public List<AlreadyAffairsLx> affairsLxList = null;
	
	// 已办详情、处理流程两个界面共用数据
	public String[] mAttachmentIdArray = null;
	public String[] mAttachmentNameArray = null;
	public String[] mAttachmentSizeArray = null;
	/**
	 * 构造函数
	 */
	public AlreadyAffairDetailFun(){
		addView(this);
	}
	
	//方法：初始化外部传参
	public void initBundle()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			affairsTitle = bundle.getString("AffairsTitle");
			affairsID = bundle.getString("AffairsID");
			affairsTableName = bundle.getString("AffairsTableName");
			mAffairstype = bundle.getString("type");
			Logger.print("AffairDetailFun initBundle", "title = "+affairsTitle+" id = "+affairsID+" tableName = "+affairsTableName);
		}
	}
	
	protected void getAffairDetailList(){
		if(affairsID.equals("")){
			initBundle();
		}
		
		showPageInnerLoadingCallback();
		new GetAlreadyAffairInfoConn(this,affairsID,affairsTableName,this,
				FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));	
		getButtonEnable_CallBack(false);
	}
	
	protected void againGetStudentInfo() {
		getAffairDetailList();
	}
	
	protected void changeSuggestion(int infoType) {
		getBeforeSubmitAffair();
	}
	
	/**
	 * 预提交
	 */
	private void getBeforeSubmitAffair() {
		new BeforeSubmitAlreadyAffairConn(this,affairsID,this,
				FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));	
	}

	// 表示正在获取网络请求数据
	public abstract void showPageInnerLoadingCallback();

	@Override
	public void beforeSubmitAffairSucces(List<AlreadyAffairsLx> affairsLx) throws Exception {
		affairsLxList = affairsLx;
		AlreadyAffairsLx alreadyAffairsLx = affairsLx.get(0);
		
			if(!affairsLxList.get(0).getNextName().trim().equals("结束") && affairsLxList.get(0).getYhm().trim().equals("")){
				gotoBottomToast(this,"该环节未设置操作人，请去电脑上处理该事务！");
				stopDialog();
			}
	}

	@Override
	public void beforeSubmitAffairErr(String message) {
		getButtonEnable_CallBack(true);
		stopDialog();
		dismissPageInnerLoadingCallbacks();
		gotoBottomToast(this, message);
	}

	public abstract void dismissPageInnerLoadingCallbacks();
	
	//事务处理流程
	protected void changeAffairFlow(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("AffairsID", affairsID);
		changeView(AlreadyAffairsFlowPage.class,map,false);
	}
	
	//获取当前的标题
	public String getAffairsTitle(){
		return affairsTitle;
	}	
	//获取当前页面的 按钮是否可点
	public abstract void getButtonEnable_CallBack(boolean isEnable);
	
	
	@Override
	public void getAffairInfoSucces(AlreadyAffairs alreadyAffairs) throws Exception {
		getButtonEnable_CallBack(true);
		if(alreadyAffairs != null){
			dismissPageInnerLoadingCallback();
				affairDetailCallback(alreadyAffairs);
			
			isFrist = true;
		}
	}
	//回调：获取事务详情页面流转信息成功回调
	public abstract void affairDetailCallback(AlreadyAffairs alreadyAffairs);
	//回调：获取事务详情页面流转信息失败回调
	public abstract void getAffairDetailErr_CallBack();
	
	
	//页面预处理加载圈消失回调
	public abstract void dismissPageInnerLoadingCallback();

	@Override
	public void getAffairInfoErr(String message) {
		getButtonEnable_CallBack(true);
		gotoBottomToast(this, message);
		getAffairDetailErr_CallBack();
		back();
	}

	//方法：事务调用附件管理者下载文件
	public void getAttachmentFile(int position) {
		String id = mAttachmentIdArray[position];
		String name = id+"_-"+mAttachmentNameArray[position];	
		
		String sdFilePath = FileManager.getCacheFileRootPath(this) + "Attachment/";
		String appFilePath = this.getCacheDir() + "/Attachment/";	
		
		int downloadmode = 0;	// 下载格式
		if(isZWAttachment(position)){
			downloadmode = 1;
		}
		
		if(FileManager.findFielIsExists(sdFilePath, name) && downloadmode == 0){
			FileManager.openFile(this, sdFilePath, name);
		}else if(FileManager.findFielIsExists(appFilePath, name) && downloadmode == 0){
			FileManager.openFile(this, appFilePath, name);
		}else{
			/**
			 * 1. 不小于1M提示下载
			 * 2. 小于1M 直接调用DownLoadPage下载
			 */
			if(checkAttachmentFileSize(position)){
				showAttachmentDownLoadAlertDialogCallBack(position);
			}else{
				startFileDownLoadPage(position,downloadmode);
			}
		}
	}
	
	protected boolean isZWAttachment(int position) {
		String filename = mAttachmentNameArray[position];
		
		return "正文.doc".equals(filename);
	}
	
	/**
	 * 判断下载文件大小是否不小于1M
	 * @param position
	 * @return
	 */
	public boolean checkAttachmentFileSize(int position){
		boolean islargethan4M = false;
		if(mAttachmentSizeArray == null || position >= mAttachmentSizeArray.length){
			return islargethan4M;
		}
		String fileSize = mAttachmentSizeArray[position];
		if(fileSize != null && !"".equals(fileSize.trim())){
			Double size = Double.valueOf(fileSize.replaceAll("M", ""));
			if(size >= 1.00){
				islargethan4M = true;
			}
		}		
		return islargethan4M;
	}
	
	//回调：显示AlertDialog提示是否下载附件回调
	public abstract void showAttachmentDownLoadAlertDialogCallBack(int position);

	//对话框点击继续下载,下载文件
	public void startFileDownLoadPage(int position,int downloadmode) {
		Intent intent = new Intent(this, FileDownLoadPage.class);
		intent.putExtra("id", mAttachmentIdArray[position]);
		intent.putExtra("name", mAttachmentNameArray[position]);
		intent.putExtra("downloadmode", downloadmode);
		
		startActivity(intent);
	}
	
	//事务详情返回 判断事务是否被处理
	protected void getDoBackBefore(){
		showDialog();
		new GetAlreadyDoBackBeforeConn(this,affairsID,this, 
				FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
		
	}
	@Override
	public void getDoBackBeforeSucces() throws Exception {
		// 后台调用成功，进入下一页面
		changeSuggestion(TYPE_BACK);
	}
	
	@Override
	public void getDoBackBeforeErr(String message) {
		// 事务被处理
		stopDialog();
		gotoBottomToast(this, message);
	}
	
	 /*关闭用完的监听器，数据等*/
	public void back(){
		affairsTitle = null;
		affairsID = null;
		affairsTableName = null;
		
		affairsLxList = null;
		
		mAttachmentIdArray = null;
		mAttachmentNameArray = null;
		mAttachmentSizeArray = null;
		
		backView();
	}
	
}
