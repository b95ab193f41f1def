/*
 * Base activity for the screen showing one affair's approval details. It reads the affair's title,
 * ID and table name from the launching Intent and requests the details from the
 * EmailInformationXMLService endpoint. The result goes to the subclass through
 * affairDetailCallback and is kept for later steps. changeSuggestion records TYPE_SUBMIT or
 * TYPE_BACK, fetches the selectable handling options, and opens mhAffairsSuggestionPage with
 * identifiers taken from the kept mhAffairs object. A return first passes a server check in
 * getDoBackBefore. Attachments open from a local cache when present; otherwise a size check
 * decides between a subclass prompt and the download page.
 */
package com.belsario.business.mh.affair.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.business.mh.affair.data.mhAffairsLx;
import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.business.mh.affair.protocol.ImhBeforeSubmitAffairInterface;
import com.belsario.business.mh.affair.protocol.ImhGetAffairInfoInterface;
import com.belsario.business.mh.affair.protocol.ImhGetDoBackBeforeInterface;
import com.belsario.business.mh.affair.protocol.impl.mhBeforeSubmitAffairConn;
import com.belsario.business.mh.affair.protocol.impl.mhGetAffairInfoConn;
import com.belsario.business.mh.affair.protocol.impl.mhGetDoBackBeforeConn;
import com.belsario.business.mh.affair.view.mhAffairsFlowPage;
import com.belsario.business.mh.affair.view.mhAffairsSuggestionPage;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.tokenerr.AppTokenErrInterface;

import java.util.HashMap;
import java.util.List;

/**
 * <p>事务审批详情功能模块</p>
 */
public abstract class mhAffairDetailFun extends AppBaseActivity implements
		ImhGetAffairInfoInterface, AppTokenErrInterface,ImhGetDoBackBeforeInterface,ImhBeforeSubmitAffairInterface{
	protected static final int TYPE_SUBMIT = 1;/*提交*/
	protected static final int TYPE_BACK = 2;/*退回*/
	/**
	 * Holds TYPE_SUBMIT or TYPE_BACK from the last changeSuggestion call and is sent to the
	 * suggestion page as the subType extra.
	 */
	private int mAffairstype;/*提交的时候 记录当前的状态*/
	
	private String affairsTitle = ""; /* 邮件标题 */
	private String affairsID = "";  /* 邮件ID */
	private String affairsTableName = "";  /* 邮件表名 */
	public boolean isFrist = false;  /* 判断是否是第一次加载数据 */
	public List<mhAffairsLx> affairsLxList = null; //经办意见列表
	public String[] mAttachmentIdArray = null; /* 邮件附件ID数组 */
	public String[] mAttachmentNameArray = null; /* 邮件附件名称数组 */
	public String[] mAttachmentSizeArray = null;/* 邮件附件大小数组 */
	/**
	 * Detail from the last successful fetch. The submit/back flow reads zid, table name, ftzd and
	 * ftfs from it, so it must be set before mhbeforeSubmitAffairSucces runs.
	 */
	private mhAffairs mAffairs = null;

	public mhAffairDetailFun(){
		super();
		addView(this); 
	}
	
	/**
	 * 初始化数据　标题、ID、表名
	 */
	public void initBundle(){
		// Without extras the fields keep their previous values. An absent key makes the matching
		// field null.
		Bundle extra = getIntent().getExtras();
		if(extra != null){
			affairsTitle = extra.getString("AffairsTitle");
			affairsID = extra.getString("AffairsID");
			affairsTableName = extra.getString("AffairsTableName");
			Logger.print("AffairDetailFun initBundle","title = "+affairsTitle+" id = "+affairsID+" tableName = "+affairsTableName);
			
		}
	}
	
	/**
	 * 获取邮件详细信息
	 */
	protected void getAffairDetailList() {
		// The Intent is read only while the ID is still empty, so a reload through
		// againGetStudentInfo reuses the ID already held.
		if (affairsID.equals("")) {
			initBundle();
		}
		showPageInnerLoadingCallback();
		// The request object is not kept. Passing this as the listener sends the result to
		// getmhAffairInfoSucces or getmhAffairInfoErr. The URL is the stored server address plus
		// the service path, and the saved token goes with the request.
		new mhGetAffairInfoConn(this,affairsID,affairsTableName, 
			this,FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",
			PreferenceHelper.token_read(this.getApplicationContext()));
		// Buttons stay disabled until one of the two info callbacks re-enables them.
		getButtonEnable_CallBack(false);
	}
	/**
	 * 重新获取邮件详细信息
	 */
	protected void againGetStudentInfo(){
		getAffairDetailList();
	}
	
	/**
	 * 提交前改变意见
	 */
	protected void changeSuggestion(int type){
		// The type must be stored before the request, because the options callback reads it when
		// it builds the suggestion page extras.
		mAffairstype = type;
		getBeforeSubmitAffair();
	}
	
	/**
	 * 获取提交前可以选择的经办类型
	 */
	private void getBeforeSubmitAffair(){
		new mhBeforeSubmitAffairConn(this,affairsID,this,FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",
				PreferenceHelper.token_read(this.getApplicationContext()));
	}

	/**
	 * 返回提交前的选择类型
	 */
	@Override
	public void mhbeforeSubmitAffairSucces(List<mhAffairsLx> beforeLx)
			throws Exception {
		affairsLxList = beforeLx;
		// Expects at least one option; get(0) on an empty list throws IndexOutOfBoundsException.
		mhAffairsLx lx = beforeLx.get(0);
		// Compares the trimmed next-step name of the first option with "结束". Either way the page
		// receives the affair ID, the title, the four values from mAffairs and subType as text,
		// e.g. "2" after a return check.
		if(affairsLxList.get(0).getNextName().trim().equals("结束")){
			HashMap<String, String> map = new HashMap<String,String>();
			map.put("AffairsID", affairsID);
			map.put("AffairsTitle", affairsTitle);
			map.put("zid", mAffairs.getZid());
			map.put("tableName", mAffairs.getTablename());
			map.put("ftzd", mAffairs.getFtzd());
			map.put("ftfs", mAffairs.getFtfs());
			map.put("subType", mAffairstype+"");
			changeView(mhAffairsSuggestionPage.class, map,false);
		}else{
			HashMap<String, String> map = new HashMap<String,String>();
			map.put("AffairsID", affairsID);
			map.put("AffairsTitle", affairsTitle);
			map.put("zid", mAffairs.getZid());
			map.put("tableName", mAffairs.getTablename());
			map.put("ftzd", mAffairs.getFtzd());
			map.put("ftfs", mAffairs.getFtfs());
			map.put("subType", mAffairstype+"");
			changeView(mhAffairsSuggestionPage.class, map,false);
		}
	}

	@Override
	public void mhbeforeSubmitAffairErr(String msg) {
		// Re-enables buttons, closes the dialog opened by getDoBackBefore and hides the in-page
		// loading view, then shows the server message.
		getButtonEnable_CallBack(true);
		stopDialog();
		dismissPageInnerLoadingCallbacks();
		gotoBottomToast(mhAffairDetailFun.this, msg);
	}

	/**
	 * 查看流程图
	 */
	protected void changeAffairFlow(){
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("AffairsID", affairsID);
		changeView(mhAffairsFlowPage.class, map,false);
	}
	/**
	 * 获取 邮件标题
	 */
	public String getAffairsTitle(){
		return affairsTitle;
	}
	
	@Override
	public void getmhAffairInfoSucces(mhAffairs result) throws Exception {
		// Buttons are re-enabled even for a null result. Only a non-null result is stored, hides
		// the loading view and reaches the subclass, and isFrist turns true after the first such
		// result.
		getButtonEnable_CallBack(true);
		if(result!=null){
			mAffairs=result;
			dismissPageInnerLoadingCallback();
			affairDetailCallback(result);
			isFrist = true;
		}
	}
	public abstract void affairDetailCallback(mhAffairs affairs);
	
	@Override
	public void getmhAffairInfoErr(String msg) {
		// On failure the message is shown and the subclass is notified. Then back() clears all
		// held data and leaves the screen.
		getButtonEnable_CallBack(true);
		gotoBottomToast(mhAffairDetailFun.this, msg);
		getAffairDetailErr_CallBack();
		back();
	}

	/**
	 * 点击或者打开附件
	 */
	public void getAttachmentFile(int arrayId) {
		String id = mAttachmentIdArray[arrayId];
		// Cached files are named ID, then "_-", then the attachment name; e.g. ID 42 and name
		// a.pdf give 42_-a.pdf.
		String name = id+"_-"+mAttachmentNameArray[arrayId];
		String attachmentRootPath = FileManager.getCacheFileRootPath(this)+"Attachment/";
		String attachmentRootPath_ = getCacheDir()+"/Attachment/";
		boolean isZWAttachment = false;
		isZWAttachment = isZWAttachment(arrayId);
		// The external cache root is tried first, then the app's internal cache directory. An
		// attachment named exactly 正文.doc skips both lookups and is always fetched again, with
		// download mode 1.
		if(FileManager.findFielIsExists(attachmentRootPath, name) && isZWAttachment == false){
			FileManager.openFile(this, attachmentRootPath, name);
		}else if(FileManager.findFielIsExists(attachmentRootPath_, name) && isZWAttachment == false){
			FileManager.openFile(this, attachmentRootPath_, name);
		}else if(checkAttachmentFileSize(arrayId)){
			showAttachmentDownLoadAlertDialogCallBack(arrayId);
		}else{
			startFileDownLoadPage(arrayId,isZWAttachment ? 1 : 0);//正文下载标志位为1，其他为0
		}
		
	}
	
	/**
	 * 判断是否是正文
	 * @param arrayId
	 * @return
	 */
	protected boolean isZWAttachment(int arrayId) {
		boolean isZW = false;
		String filename = mAttachmentNameArray[arrayId];
		// Only an exact, case-sensitive match of the whole name counts.
		if("正文.doc".equals(filename)){
			isZW = true;
		}
		return isZW;
	}

	/**
	 * 检测附件大小
	 * @param arrayId
	 * @return
	 */
	public boolean checkAttachmentFileSize(int arrayId){
		boolean isBigAttachment = false;
		// A missing size array, an index past its end, or a null or blank size all count as small.
		if(mAttachmentSizeArray != null && arrayId < mAttachmentSizeArray.length){
			String size = mAttachmentSizeArray[arrayId];
			if(size != null && !"".equals(size.trim())){
				// Every "M" is removed before parsing, so "1.5M" gives 1.5 and counts as big while
				// "0.8M" does not. Text that still isn't a number throws NumberFormatException.
				if(Double.valueOf(size.replaceAll("M", "")) >= 1.0d){
					isBigAttachment = true;
				}
			}
		}
		return isBigAttachment;
	}
	
	/**
	 * 下载附件
	 */
	public abstract void showAttachmentDownLoadAlertDialogCallBack(int arrayId);
	
	
	/**
	 * 启动附件页面
	 * @param arrayId
	 */
	public void startFileDownLoadPage(int arrayId,int downloadmode) {
		// FileDownLoadPage receives the attachment ID, the bare name without the ID prefix used
		// for cache lookup, and the mode flag.
		Intent mintent = new Intent(this,FileDownLoadPage.class); 
		mintent.putExtra("id", mAttachmentIdArray[arrayId]); 
		mintent.putExtra("name", mAttachmentNameArray[arrayId]); 
		mintent.putExtra("downloadmode", downloadmode);
		startActivity(mintent);
	}
	
	

	/**
	 * 退回之前先检查是否可以退回
	 */
	protected void getDoBackBefore(){
		// If the check fails, getmhDoBackBeforeErr closes this dialog. If it passes, the flow
		// moves on to the options request, whose error callback also closes it.
		showDialog();
		new mhGetDoBackBeforeConn(this, affairsID, this, FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",
				PreferenceHelper.token_read(this.getApplicationContext()));
	}
	
	/**
	 * 退回之前判断成功
	 */
	@Override
	public void getmhDoBackBeforeSucces() throws Exception {
		// A passed check continues as a return: the options are fetched and the suggestion page
		// opens with subType 2.
		changeSuggestion(TYPE_BACK);
	}

	/**
	 * 退回之前判断失败
	 */
	@Override
	public void getmhDoBackBeforeErr(String msg) {
		stopDialog();
		gotoBottomToast(this, msg);
	}
	
	/**
	 * 返回 清空数据
	 */
	public void back(){
		// Every held value, including the detail object and attachment arrays, is set to null
		// before backView, so nothing from this affair is kept once the screen is left.
		affairsTitle = null; /* 邮件标题 */
		affairsID = null;  /* 邮件ID */
		affairsTableName = null;  /* 邮件表名 */
		affairsLxList=null; //经办意见列表
		mAttachmentIdArray = null; /* 邮件附件ID数组 */
		mAttachmentNameArray = null; /* 邮件附件名称数组 */
		mAttachmentSizeArray = null;/* 邮件附件大小数组 */
		mAffairs=null;//邮件对象
		backView();
	}
	
	/**
	 * Hooks the subclass implements: showing and hiding the in-page loading view (the plural
	 * variant is the one the options error path calls), reacting to a failed detail fetch, and
	 * enabling or disabling its action buttons.
	 */
	public abstract void showPageInnerLoadingCallback(); /* 显示加载对话框 */
	public abstract void dismissPageInnerLoadingCallback();/* 取消加载对话框 */
	public abstract void dismissPageInnerLoadingCallbacks();/* 取消加载对话框 */
	public abstract void getAffairDetailErr_CallBack();  /* 网络请求失败,返回上一页面 */
	
	public abstract void getButtonEnable_CallBack(boolean isEnable);
}
