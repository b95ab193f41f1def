/*
 * Base activity for giving an opinion on an affair: it reads the affair's identifiers from the
 * launching intent, asks the server for the flow steps and the review phrases, then either submits
 * the opinion to the next step or sends the affair back. Each request starts by building a
 * connection object that gets this activity as its callback. The matching success or error method
 * here fills shared fields such as affairsLxList, nextUser, nextId and type, then calls an
 * abstract hook that the concrete page implements. getBeforeSubmitAffair must have delivered
 * affairsLxList before getSubmitAffair or changeToOperatorListPage run, since both index into it.
 * After a successful submit or send-back, the page moves to LogicActivity only when
 * cleanForwardActivity returns true.
 */
package com.belsario.business.mh.affair.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.affair.data.mhAffairLdcyyjbList;
import com.belsario.business.mh.affair.data.mhAffairsLx;
import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.business.mh.affair.protocol.ImhBeforeSubmitAffairInterface;
import com.belsario.business.mh.affair.protocol.ImhGetDoBackFlowInterface;
import com.belsario.business.mh.affair.protocol.ImhGetLdcyyjbListInterface;
import com.belsario.business.mh.affair.protocol.ImhSubmitAffairInterface;
import com.belsario.business.mh.affair.protocol.impl.mhBeforeSubmitAffairConn;
import com.belsario.business.mh.affair.protocol.impl.mhGetDoBackFlowConn;
import com.belsario.business.mh.affair.protocol.impl.mhGetLdcyyjbListConn;
import com.belsario.business.mh.affair.protocol.impl.mhSubmitAffairConn;
import com.belsario.business.mh.affair.view.addpter.mhAffairsSuggestionAdapter;
import com.belsario.business.mh.affair.view.mhAffairOperatorListPage;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.tokenerr.AppTokenErrInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The abstract methods below are the only way results reach the screen, so every concrete page
 * must implement all of them.
 */
public abstract class mhAffairSuggestionFun extends AppBaseActivity implements
		ImhSubmitAffairInterface, ImhBeforeSubmitAffairInterface,
		AppTokenErrInterface, ImhGetDoBackFlowInterface,
		ImhGetLdcyyjbListInterface {

	/** 当前处理的类型：提交或回退 */
	private int curSubType = 1;
	/** 提交数据 */
	protected final static int TYPE_SUBMIT = 1;
	/** 回退数据 */
	protected final static int TYPE_BACK = 2;
	/** 事务名称*/
	private String affairsTitle = "";
	/** 事务编号*/
	private String affairsID = "";
	/** 评阅结果*/
	private String[] suggestionType = new String[] { "同意", "不同意", "已阅", "请审批" };
	/** 评阅结果description*/
	private List<String> operatorType = null;
	
	/** 页面的类型：0表示单环节，1表示多环节，2表示单环节单用户 */
	private int type;
	/** 是否正在提交数据：防止重复提交 */
	private boolean isSubmit = false;
	/** 操作环节*/
	public List<mhAffairsLx> affairsLxList = null;
	/** 下一环节候选人yhm */
	private List<String> affairsNextyhm = new ArrayList<String>(); // 候选人工号
	/** 下一环节候选人名字 */
	private List<String> affairsNextName = new ArrayList<String>(); // 候选人名字
	/** 下一环节名称*/
	private List<String> affairsNextLxName = new ArrayList<String>();
	/** 环节id*/
	private String nextId = "";
	/** 下一环节用户*/
	private String nextUser = "";
	/**
	 * Copied from the step's getSfdx only when the server returns exactly one step; it stays null
	 * otherwise.
	 */
	private String sfdxType;
	/**
	 * These four values come from the intent extras in initBundle and are passed unchanged to
	 * every submit request.
	 */
	private String zid = null;
	private String tableName = null;
	private String ftzd = null;
	private String ftfs = null;
	private String subType = null;
	/** 选择环节位置*/
	private int selectPos = 0;
	/** 选择操作环节位置*/
	private int selectPosLx = 0;
	/** app评阅结果数据对象*/
    private mhAffairLdcyyjbList affairLdcyyjbList = null;
	private String mSuggestionWord = "";
	
	
	/**
	 * operatorType starts as an empty list, so getOperatorType returns "" and getOperatorTypeCount
	 * returns 0 until entries are added.
	 */
	public mhAffairSuggestionFun(){
		operatorType = new ArrayList<String>();        
		addView(this);
	}
	
	/**
	 * 初始化intent穿过来的数据
	 */
	public void initBundle() {
		// Without extras every field keeps its default: title and ID stay empty, the table fields
		// stay null and curSubType stays TYPE_SUBMIT. With extras, subType must be a decimal
		// string such as "2" for TYPE_BACK; Integer.parseInt throws NumberFormatException when it
		// is missing or not a number.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			affairsTitle = bundle.getString("AffairsTitle");
			affairsID = bundle.getString("AffairsID");
			zid = bundle.getString("zid");
			tableName = bundle.getString("tableName");
			ftzd = bundle.getString("ftzd");
			ftfs = bundle.getString("ftfs");
			//用来判断正在处理的是"回退数据" 还是 "提交数据"
			curSubType = Integer.parseInt(bundle.getString("subType")); 
		}
	}

    /**
     * 提交事务评阅数据
     */
	public void getSubmitAffair(String suggestionWord) {
		// isSubmit blocks a second request while one is pending. It is cleared by the submit
		// success or error callback, or at once in the several-users branch.
		if (!isSubmit) {
			isSubmit = true;
			// The target step is the one chosen through selectPosLx, so setSelectPosLx must be
			// called before this when there are several steps.
			nextId = affairsLxList.get(selectPosLx).getNextId();
			//下一环节的用户
			//空的表示单环节，和网页保持一致 以下几种情况
			if (nextUser.trim().equals("")) {
				// A blank nextUser with step type "20" shows the sending toast and progress dialog
				// and disables the button before sending. Any other type sends with no toast,
				// dialog or button change.
				if (affairsLxList.get(selectPosLx).getHjlx().equals("20")) {
					gotoBottomToast(mhAffairSuggestionFun.this, getResources()
							.getString(R.string.msg_affairs_suggestion_issending));
					showDialog();
					new mhSubmitAffairConn(mhAffairSuggestionFun.this,
							affairsID, nextId, nextUser, suggestionWord,
							tableName, ftzd, ftfs, zid,
							mhAffairSuggestionFun.this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
					getButtonEnable_CallBack(false);
				} else {

					new mhSubmitAffairConn(mhAffairSuggestionFun.this,
							affairsID, nextId, nextUser, suggestionWord,
							tableName, ftzd, ftfs, zid,
							mhAffairSuggestionFun.this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));

				}
			} 
			//多环节情况 选择多个环节的操作人也是空的 ,
			//那会环节也会空的，则下面会冲突，用yhm有没有都好
			else if (nextUser.contains(",")) {
			// A comma means several users, for example "u1,u2". Nothing is sent, and isSubmit is
			// reset so the user can pick again.
			Toast.makeText(mhAffairSuggestionFun.this, "该环节有多个操作人，请去电脑上处理该事务！",
					Toast.LENGTH_SHORT).show();
			isSubmit = false;
		} else {
				// A single user, for example "u1", is sent directly with the progress dialog
				// shown.
				gotoBottomToast(mhAffairSuggestionFun.this, getResources()
						.getString(R.string.msg_affairs_suggestion_issending));
				showDialog();

				new mhSubmitAffairConn(mhAffairSuggestionFun.this, affairsID,
						nextId, nextUser, suggestionWord, tableName, ftzd,
						ftfs, zid, mhAffairSuggestionFun.this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
			}

		}
		
	}
	
	/**
	 * 回退事务
	 */
	protected void getDoBackFlow(String words) {
		// Unlike submit, this neither sets isSubmit nor shows a dialog. The result arrives in
		// getmhDoBackFlowSucces or getmhDoBackFlowErr.
		new mhGetDoBackFlowConn(mhAffairSuggestionFun.this, affairsID, words,
				mhAffairSuggestionFun.this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
		
	}

	/**
	 * 获取流程规则 
	 */
	protected void getBeforeSubmitAffair() {
		// The step list comes back through mhbeforeSubmitAffairSucces, which must run before any
		// submit.
		new mhBeforeSubmitAffairConn(mhAffairSuggestionFun.this, affairsID,
				mhAffairSuggestionFun.this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
				
	}
	/**
	 * 获取评阅结果
	 */
	protected void getLdcyyjbList(){
		// The phrases come back through getmhLdcyyjbListResponse, which stores them for
		// getSuggestionType.
		new mhGetLdcyyjbListConn(this, this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
	}
	
	/**
	 * 页面跳转到单选列表界面
	 * @param pos 
	 */
	protected void changeToOperatorListPage(int pos ) {
		// Passes the comma-joined names of step pos. Request code 0 is the only code that
		// handlerResult forwards.
		Intent intent = new Intent(mhAffairSuggestionFun.this,mhAffairOperatorListPage.class);
		intent.putExtra("yhms", affairsLxList.get(pos).getXm());
		startActivityForResult(intent, 0);
	}
	
	public void back() {
		backView();
	}
	
	//abstract function
	public abstract void AffairLdcyyjbList_callback(mhAffairsSuggestionAdapter suggestionAdapter);
	public abstract void AffairLdcyyjbListErr_callback(String msg);	
	public abstract void getButtonEnable_CallBack(boolean flag);
	public abstract void getSubTypeViewCallBack();
	public abstract void affairSubmitCallback();
	public abstract void affairSubmitSingleFlowCallback();
	public abstract void affairSubmitMoreChoiceCallback();
	public abstract void affairSubmitSingleChoiceCallback(List<String> list);
	public abstract void affairOperatorStrCallback(String str);
	
	/*===============================================Get/Set==========================================*/
	/**
	 * 获取评阅类型名称
	 * @param pos 评阅内容位置
	 * @return 评阅内容
	 */
	public String getSuggestionType(int pos) {
		// affairLdcyyjbList is null until getmhLdcyyjbListResponse receives non-null data, and pos
		// must be below getSuggestionTypeCount().
		return (String) affairLdcyyjbList.getLdcyyjbList().get(pos);
	}
	
	/**
	 * 获取评阅内容数量
	 * @return 评阅类型个数
	 */
	public int getSuggestionTypeCount() {
		return affairLdcyyjbList.getLdcyyjbList().size();
	}
	
	public String getOperatorType(int pos) {
		// An out-of-range pos yields "" rather than an exception.
		if (operatorType.size() > pos) {
			return operatorType.get(pos);
		}
		return "";
	}
	
	
	public int getOperatorTypeCount() {
		return operatorType.size();
	}


	public String getAffairsTitle() {
		return affairsTitle;
	}

	/**
	 * 获取评阅结果回调函数
	 */
	@Override
	public void getmhLdcyyjbListResponse(mhAffairLdcyyjbList data)
			throws Exception {
		// A null response is ignored without calling any hook. Otherwise the phrases go into the
		// adapter in server order.
		if (null != data) {
			this.affairLdcyyjbList = data;
			mhAffairsSuggestionAdapter suggestionAdapter = new mhAffairsSuggestionAdapter(this);
			for (int i = 0; i < data.getLdcyyjbList().size(); i++) {
				suggestionAdapter.addItem((String) data.getLdcyyjbList().get(i));
			}
			
			AffairLdcyyjbList_callback(suggestionAdapter);
		}
	}

	@Override
	public void getmhLdcyyjbListErr(final String msg) {
		AffairLdcyyjbListErr_callback(msg);
	}
	
	
	/**
	 * 提交事务回调函数
	 */
	@Override
	public void mhsubmitAffairSucces() throws Exception {
		// Records the success in the shared ComData singleton before the page changes.
		ComData.getInstance().isAffairsSuggestionSuccess = true;
		isSubmit = false;
		gotoBottomToast(this, getResources().
				getString(R.string.msg_affairs_suggestion_send_succes)); 
		stopDialog();
		// Success and failure both jump to LogicActivity with appType "mh" and fromPage
		// "LoadingActivity", but only when cleanForwardActivity returns true.
		if(cleanForwardActivity()){
			Map<String, String> param = new HashMap<String, String>();
			param.put("appType", "mh");
			param.put("fromPage"	, "LoadingActivity");	   
			changeForwardView(LogicActivity.class, param, true);
		}		
	}

	@Override
	public void mhsubmitAffairErr(final String msg) {
		// Clearing isSubmit lets the user resubmit after a failure.
		isSubmit = false;
		gotoBottomToast(this,msg);
		stopDialog();
		if(cleanForwardActivity()){
			Map<String, String> param = new HashMap<String, String>();
			param.put("appType", "mh");
			param.put("fromPage"	, "LoadingActivity");	    	    	    	   
			changeForwardView(LogicActivity.class, param, true);
		}
	}
	/**
	 * 获取操作环节信息
	 */
	@Override
	public void mhbeforeSubmitAffairSucces(List<mhAffairsLx> list) throws Exception {
		// Zero or several steps give type 1, each step's next name is appended, and the
		// multi-choice hook is called. Exactly one step fixes selectPosLx at 0 and type 0. For
		// that step, type "20" goes to affairSubmitCallback. A yhm such as "u1,u2" with xm "A,B"
		// appends u1,u2 and A,B at matching indexes and calls the multi-choice hook. Any other yhm
		// becomes nextUser with type 2.
		this.affairsLxList = list;
		
		//判断是否只有一个操作环节
		int size = list.size();
		if(size != 1){
			type = 1;
			for (int i = 0; i < affairsLxList.size(); i++) {
				affairsNextLxName.add(affairsLxList.get(i).getNextName());
			}
			affairSubmitMoreChoiceCallback();
		}
		else{
			setSelectPosLx(0);
			type = 0;				
			//设置单选用户id
			String nextyhm = list.get(0).getYhm();
			mhAffairsLx lx = list.get(0);
			sfdxType = lx.getSfdx();
			String hjlx = lx.getHjlx();
			
			if("20".equals(hjlx)){
				setSelectPos(0);
				affairSubmitCallback();
			}
			else if(nextyhm.contains(",")){
				String[] tempAffs = lx.getYhm().split(",");
				for (int i = 0; i < tempAffs.length; i++) {
					affairsNextyhm.add(tempAffs[i]); // 保存候选人工号
				}
				String[] tempAffNames = lx.getXm().split(",");
				for (int i = 0; i < tempAffNames.length; i++) {
					affairsNextName.add(tempAffNames[i]); // 保存候选人姓名
				}
				String[] tempAffLxNames = lx.getNextName().split(",");
				for (int i = 0; i < tempAffLxNames.length; i++) {
					affairsNextLxName.add(tempAffLxNames[i]); // 保存环节名称
				}
				affairSubmitMoreChoiceCallback();
			}
			else{
				//一个操作环节一个用户
				Logger.print("myError", " size = " +list.size());
				if (!affairsLxList.get(0).getHjlx().equals("20")) {
					// Presetting nextUser to a comma-free value sends getSubmitAffair down its
					// last branch.
					type = 2;
					setSelectPos(0);
					nextUser = affairsLxList.get(0).getYhm() ;
					nextId =  affairsLxList.get(0).getNextId(); 
					affairSubmitSingleFlowCallback();
				}
				else{
					setSelectPos(0);
					affairSubmitCallback();
				}
			}
		}
		
		// Buttons are enabled again after every branch, once the hook has arranged the view.
		getButtonEnable_CallBack(true);
		
		
	}
	
	
	/**
	 * 设置操作人员列表，便于显示
	 */
	public void setOperatorList() {
		// Appends, without clearing, the ids and names of the step at selectPosLx, split on commas
		// so that index i pairs an id with its name, for example "u1,u2" and "A,B".
		Logger.print("setOperatorList", "selectPosLx = " + selectPosLx);
		
		String[] tempAffs = affairsLxList.get(selectPosLx).getYhm().split(",");
		for (int i = 0; i < tempAffs.length; i++) {
			affairsNextyhm.add(tempAffs[i]); // 保存候选人工号
		}
		String[] tempAffNames = affairsLxList.get(selectPosLx).getXm().split(
				",");
		for (int i = 0; i < tempAffNames.length; i++) {
			affairsNextName.add(tempAffNames[i]); // 保存候选人姓名
		}
	}
	
    /**
     * 获取操作环节出错回调函数
     */
	@Override
	public void mhbeforeSubmitAffairErr(String msg) {
		// On failure the buttons are enabled again, the page closes, and then the message is
		// shown.
		getButtonEnable_CallBack(true);
		finish();
		gotoBottomToast(this,msg);
	}
	
    /**
     * 事务回退的回调函数
     */
	@Override
	public void getmhDoBackFlowSucces() throws Exception{
		// Clearing isSubmit and stopping the dialog here is needed because the send-back request
		// itself does not set them.
		isSubmit = false;
		gotoBottomToast(this,getResources().getString(R.string.msg_affairs_suggestion_back_succes));
		stopDialog();
		if(cleanForwardActivity()){
			Map<String, String> param = new HashMap<String, String>();
			param.put("appType", "mh");
			param.put("fromPage"	, "LoadingActivity");	    	    	    	   
			changeForwardView(LogicActivity.class, param, true);
		}
	}

	@Override
	public void getmhDoBackFlowErr(String msg) {
        // A failed send-back closes the page and then shows the message.
        finish();
		gotoBottomToast(this,msg);		
	
	}
	
	/*=======================================ActivityResult===============================================*/
	/** 
	 * 选择操作人员后处理返回的数据
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handlerResult(int requestCode,int resultCode,Intent data) {
		// Only request code 0 is forwarded, and resultCode is not checked. A missing
		// "selectPosStr" extra does nothing.
		String selectPosStr = data.getStringExtra("selectPosStr");
		Logger.print("handlerResult", "selectPosStr = " + selectPosStr);
		if (selectPosStr != null) {
			if (requestCode == 0) {
				affairOperatorStrCallback(selectPosStr);
			}
		}
	}
	

	public void setSelectPos(int selectPos){
		this.selectPos = selectPos;
	}
	
	public int getSelectPos() {
		return selectPos;
	}
	
	public int getType() {
		return type;
	}
	
	public List<String> getAffairsNextyhm() {
		return affairsNextyhm;
	}
	
	public List<String> getAffairsNextName() {
		return affairsNextName;
	}
	
	public List<String> getAffairsNextLxName() {
		return affairsNextLxName;
	}
	
	public String getSfdxType() {
		return sfdxType;
	}
	
	public String getNextUser() {
		return nextUser;
	}
	
	/**
	 * The value set here decides the branch in getSubmitAffair: blank, comma-separated, or a
	 * single user.
	 */
	public void setNextUser(String nextUser) {
		this.nextUser = nextUser;
	}
	
	public int getSelectPosLx() {
		return selectPosLx;
	}
	
	public void setSelectPosLx(int selectPosLx) {
		this.selectPosLx = selectPosLx;
	}
	
	public int getCurSubType() {
		return curSubType;
	}
	
}
