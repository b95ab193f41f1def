/*
 * Drives the screen where a user writes a handling opinion on an affair and sends it to the next
 * workflow step or back. initBundle reads the affair identifiers from the intent. Each server call
 * creates a *Conn object with the server address from FileManager.getIp plus the service path, the
 * stored token, and this as listener, and results return through the implemented interface
 * methods. The usual order is getBeforeSubmitAffair, then beforeSubmitAffairSucces fills
 * affairsLxList and the name lists, then the UI sets selectPosLx, nextUser and setOperatorList,
 * and finally getSubmitAffair sends the opinion. The isSubmit flag blocks a second submit until a
 * submit callback clears it.
 */
package com.belsario.affairs.business.affairs.controller;

import android.content.Intent;
import android.os.Bundle;

import com.belsario.affairs.R;
import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.affairs.business.affairs.data.AffairLdcyyjbList;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.protocol.IBeforeSubmitAffairInterface;
import com.belsario.affairs.business.affairs.protocol.IGetDoBackFlowInterface;
import com.belsario.affairs.business.affairs.protocol.IGetLdcyyjbListInterface;
import com.belsario.affairs.business.affairs.protocol.ISubmitAffairInterface;
import com.belsario.affairs.business.affairs.protocol.RespondInterface;
import com.belsario.affairs.business.affairs.protocol.impl.BeforeSubmitAffairConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetDoBackFlowConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetLdcyyjbListConn;
import com.belsario.affairs.business.affairs.protocol.impl.RespondConn;
import com.belsario.affairs.business.affairs.protocol.impl.SubmitAffairConn;
import com.belsario.affairs.business.affairs.view.AffairOperatorListPage;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.affairs.business.affairs.view.adapter.AffairsSuggestionAdapter;
import com.belsario.core.data.ComData;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务处理意见
 * 
 */
public abstract class AffairSuggestionFun extends AppBaseActivity implements
		ISubmitAffairInterface, IBeforeSubmitAffairInterface,
		IGetDoBackFlowInterface, IGetLdcyyjbListInterface, RespondInterface {
	/**
	 * 子类型
	 */
	private int curSubType = 1;

	/**
	 * type is TYPE_SUBMIT when the server offers several next steps, TYPE_BACK for a single step
	 * with one user, and 0 for a single end step or a single step with several readers.
	 */
	protected static final int TYPE_SUBMIT = 1;

	protected static final int TYPE_BACK = 2;

	private String affairsTitle = "";

	private String affairsID = "";

	private AffairLdcyyjbList affairLdcyyjbList;

	private String suggestionType[] = { "同意", "不同意", "已阅", "请审批", };

	private List<String> operatorType = new ArrayList<String>();

	// 防止重复提交
	private boolean isSubmit = false;

	// 下一环节列表
	public List<AffairsLx> affairsLxList = null;

	// 下一环节操作者名称
	private List<String> affairsNextyhm = new ArrayList<String>();
	/**
	 * affairsNextyhm and affairsNextName are split from the same step's yhm and xm strings, so
	 * equal indexes pair an account with its name only when both strings hold the same number of
	 * entries. beforeSubmitAffairSucces appends to these lists without clearing them; only
	 * setOperatorList clears the first two.
	 */
	private List<String> affairsNextName = new ArrayList<String>();
	private List<String> affairsNextLxName = new ArrayList<String>();

	// 下一环节编号
	private String nextId = "";

	// 下一环节操作者
	private String nextUser = "";

	private String zid = null;
	private String tableName = null;
	private String ftzd = null;
	private String ftfs = null;

	private String subType = null;

	/**
	 * selectPos indexes the operator list of a step; selectPosLx indexes affairsLxList and decides
	 * which step getSubmitAffair and setOperatorList use.
	 */
	private int selectPos = 0;

	private int selectPosLx = 0;

	private int type;

	private String sfdxType;

	private String TaskId;

	// 常用语列表回调
	public abstract void AffairLdcyyjbList_callback(AffairsSuggestionAdapter listAdapter);

	public abstract void AffairLdcyyjbListErr_callback(String errStr);

	public abstract void affairOperatorStrCallback(String operatorTypeStr);

	// 提交流转（单人）
	public abstract void affairSubmitSingleFlowCallback();

	// 提交流转（多人）
	public abstract void affairSubmitMoreChoiceCallback();

	public abstract void affairSubmitSingleChoiceCallback(
			List<String> typeArr);

	public abstract void affairSubmitCallback();

	public abstract void getSubTypeViewCallBack();

	public abstract void getButtonEnable_CallBack(boolean isEnable);

	private String mSuggestionWord = "";

	public AffairSuggestionFun() {
		addView(this);
	}

	public void initBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			affairsTitle = bundle.getString("AffairsTitle");
			affairsID = bundle.getString("AffairsID");
			zid = bundle.getString("zid");
			tableName = bundle.getString("tableName");
			ftzd = bundle.getString("ftzd");
			ftfs = bundle.getString("ftfs");
			String stype = bundle.getString("subType");
			// Integer.parseInt throws NumberFormatException if "subType" is missing or not
			// numeric; curSubType keeps its default of 1 only when there are no extras.
			curSubType = Integer.parseInt(stype);
			TaskId=bundle.getString("taskCode");
		}
	}
	/**
	 * 签收接口
	 */
	public void	respond(){
		// Signs the affair for this task against the same service path that every other call here
		// uses.
		new RespondConn(this, affairsID,TaskId, this, new StringBuilder(
				String.valueOf(FileManager.getIp(this))).append(
				"/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(), PreferenceHelper
				.token_read(getApplicationContext()));
	}
	
	public void	checkPassword(String password){
		// Uses the RespondConn constructor that takes a password instead of the affair and task
		// ids; the result comes back through the RespondInterface methods.
		new RespondConn(this,password, this, new StringBuilder(
				String.valueOf(FileManager.getIp(this))).append(
				"/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(), PreferenceHelper
				.token_read(getApplicationContext()));
	}
	

	/**
	 * 提交事务接口
	 */
	public void getSubmitAffair(String suggestionWord) {
		// isSubmit is set only on the branches that actually send, so a failed validation leaves
		// the user free to retry.
		if (!isSubmit) {
			// Needs affairsLxList from beforeSubmitAffairSucces and a valid selectPosLx, or get
			// throws.
			nextId = affairsLxList.get(selectPosLx).getNextId();
			String opreate = affairsLxList.get(selectPosLx).getOperatortype();
			// hjlx "20" marks an end step, and the opinion is sent without checking nextUser.
			if (affairsLxList.get(selectPosLx).getHjlx().equals("20")) {
				isSubmit = true;
				gotoBottomToast(this, getResources().getString(
						R.string.msg_affairs_suggestion_issending));
				showDialog();
				new SubmitAffairConn(this, affairsID, nextId, nextUser,
						suggestionWord, tableName, ftzd, ftfs, zid, this, new StringBuilder(
								String.valueOf(FileManager.getIp(this))).append(
								"/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(),
						PreferenceHelper
								.token_read(getApplicationContext()));// 提交办理意见
			} else if (!opreate.equals("1") && nextUser.equals("")) {
				gotoBottomToast(this, getResources().getString(
						R.string.error_nextlLx_noUser));
			} else {
				isSubmit = true;
				gotoBottomToast(this, getResources().getString(
						R.string.msg_affairs_suggestion_issending));
				showDialog();
				new SubmitAffairConn(this, affairsID, nextId, nextUser,
						suggestionWord, tableName, ftzd, ftfs, zid, this, new StringBuilder(
								String.valueOf(FileManager.getIp(this))).append(
								"/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(),
						PreferenceHelper
								.token_read(getApplicationContext()));// 提交事务办理意见
			}
		}

	}

	/**
	 * 退回流程访问接口方法
	 */
	protected void getDoBackFlow(String suggestionWord) {
		new GetDoBackFlowConn(this, affairsID, suggestionWord, this,
				new StringBuilder(String.valueOf(FileManager.getIp(this))).append(
						"/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(),
				PreferenceHelper.token_read(getApplicationContext()));
	}

	/**
	 * 提前提交事务访问接口方法
	 */
	protected void getBeforeSubmitAffair() {
		new BeforeSubmitAffairConn(this, affairsID, this, new StringBuilder(
				String.valueOf(FileManager.getIp(this))).append(
				"/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(), PreferenceHelper
				.token_read(getApplicationContext()));// 提交意见前对办理的事务进行工作流判断
	}

	/**
	 * 获取常用语或者处理意见标准接口
	 */
	protected void getLdcyyjbList() {
		new GetLdcyyjbListConn(this, this, new StringBuilder(
				String.valueOf(FileManager.getIp(this))).append(
				"/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(), PreferenceHelper
				.token_read(getApplicationContext()));// 获取领导常用语，处理意见标准

	}

	/**
	 * 进入操作者列表页面
	 */
	protected void changeToOperatorListPage(int operatorType) {
		Intent intent = new Intent(this, AffairOperatorListPage.class);
		// The argument is an index into affairsLxList, and its comma-separated xm names become the
		// "yhms" extra that AffairOperatorListFun splits. Request code 0 matches the check in
		// handlerResult.
		intent.putExtra("yhms", affairsLxList.get(operatorType).getXm()); // 经办人列表
		startActivityForResult(intent, 0);
	}

	/**
	 * 回退至上一页面
	 */
	public void back() {
		backView();
	}

	/**
	 * 获取常用语
	 * 
	 * @param index
	 *            常用语列表index
	 */
	public String getSuggestionType(int index) {
		// affairLdcyyjbList stays null until getLdcyyjbListResponse receives a non-null list, so
		// this and getSuggestionTypeCount need that response first.
		return (String) affairLdcyyjbList.getLdcyyjbList().get(index);
	}

	public int getSuggestionTypeCount() {
		return affairLdcyyjbList.getLdcyyjbList().size();
	}

	/**
	 * 获取操作用户列表，多人传阅时用
	 * 
	 * @param index
	 *            下一环节列表index
	 */
	public String getOperatorType(int index) {
		// An index at or past the end returns "" instead of throwing; a negative index still
		// throws.
		if (operatorType.size() > index) {
			return operatorType.get(index);

		} else {
			return "";
		}
	}

	public int getOperatorTypeCount() {
		return operatorType.size();
	}

	public String getAffairsTitle() {
		return affairsTitle;
	}

	@Override
	public void getLdcyyjbListResponse(AffairLdcyyjbList req) throws Exception {

		AffairLdcyyjbList ldclassesList = req;
		// A null response is ignored, and no callback fires.
		if (ldclassesList != null) {
			affairLdcyyjbList = ldclassesList;

			// Adapter rows follow the order the server returned.
			AffairsSuggestionAdapter listAdapter = new AffairsSuggestionAdapter(
					this);
			for (int i = 0; i < ldclassesList.getLdcyyjbList().size(); i++) {
				listAdapter.addItem((String) ldclassesList.getLdcyyjbList().get(i));
			}
			AffairLdcyyjbList_callback(listAdapter);
		}
	}

	@Override
	public void getLdcyyjbListErr(String errStr) {
		AffairLdcyyjbListErr_callback(errStr);
	}

	/**
	 * 提交事务成功
	 */
	@Override
	public void submitAffairSucces() throws Exception {
		// Sets the shared ComData singleton flag, so other screens can tell a submit succeeded.
		ComData.getInstance().isAffairsSuggestionSuccess = true;
		isSubmit = false;
		gotoBottomToast(this, getResources().getString(
				R.string.msg_affairs_suggestion_send_succes));
		stopDialog();
		// The screen moves to AffairsListPage only when cleanForwardActivity returns true.
		if (cleanForwardActivity()) {
			changeForwardView(AffairsListPage.class, null, true);
		}

	}

	/**
	 * 提交事务失败
	 */
	@Override
	public void submitAffairErr(String mes) {
		isSubmit = false;
		gotoBottomToast(this, mes);
		stopDialog();
		// These two exact server messages keep the user on this page to correct input; any other
		// message leads back to the list.
		if ("当前环节必须输入处理意见！".equals(mes)) {
			return;
		}
		if ("移动端暂不支持下一环节为多人串行的提交，请到pc端处理！".equals(mes)) {
			return;
		}
		if (cleanForwardActivity()) {

			changeForwardView(AffairsListPage.class, null, true);

		}
		
	}
	@Override
	public void submitAffairErrMsg(ResultInfo mes) {
		isSubmit = false;
		String erroMsgCode=mes.getCode();
		String erroMsg = mes.getMessage();
		stopDialog();

		// Code "201" goes back to the list without a toast; every other code shows the message and
		// stays.
		if("201".equals(erroMsgCode)){
			if (cleanForwardActivity()) {
				changeForwardView(AffairsListPage.class, null, true);	
			}
		}else{
			gotoBottomToast(this, erroMsg);
		}
	}

	/**
	 * 提交事务前判断下一环节成功
	 */
	@Override
	public void beforeSubmitAffairSucces(List<AffairsLx> req) throws Exception {
		affairsLxList = req;
		int size = req.size();
		// A single step has three cases: an end step ("20") submits at once, a yhm holding commas
		// means several readers, and anything else is one user who becomes nextUser.
		if (size == 1) {
			setSelectPosLx(0);
			type = 0;

			AffairsLx affairsLx = req.get(0);
			sfdxType = affairsLx.getSfdx();
			if ("20".equals(affairsLx.getHjlx())) {// 结束环节
				nextId = affairsLxList.get(0).getNextId();
				setSelectPos(0);
				affairSubmitCallback();
			} else if (affairsLx.getYhm().contains(",")) {// 多人传阅
				nextId = affairsLxList.get(0).getNextId();

				// For example, yhm "u1,u2" and xm "A,B" give affairsNextyhm [u1,u2] and
				// affairsNextName [A,B].
				String[] tempAffs = affairsLx.getYhm().split(",");
				for (int i = 0; i < tempAffs.length; i++) {
					affairsNextyhm.add(tempAffs[i]);
				}

				String[] tempAffNames = affairsLx.getXm().split(",");
				for (int i = 0; i < tempAffNames.length; i++) {
					affairsNextName.add(tempAffNames[i]);
				}

				String[] tempAffLxNames = affairsLx.getNextName().split(",");
				for (int i = 0; i < tempAffLxNames.length; i++) {
					affairsNextLxName.add(tempAffLxNames[i]);
				}
				affairSubmitMoreChoiceCallback();
			} else {

				Logger.print("myError", " size = " + req.size());

				if (affairsLxList.get(0).getHjlx().equals("20")) {
					setSelectPos(0);
					affairSubmitCallback();
				} else {
					type = TYPE_BACK;
					setSelectPos(0);
					nextUser = affairsLxList.get(0).getYhm();
					nextId = affairsLxList.get(0).getNextId();
					affairSubmitSingleFlowCallback();
				}

			}

		} else {

			// With several steps, each entry adds its next-step name; the user then picks one
			// through setSelectPosLx and setOperatorList.
			type = TYPE_SUBMIT;
			for (int j = 0; j < affairsLxList.size(); j++) {
				affairsNextLxName.add(affairsLxList.get(j).getNextName());
			}
			affairSubmitMoreChoiceCallback();
		}

		// The submit button is enabled again after every successful pre-check, whichever branch
		// ran.
		getButtonEnable_CallBack(true);
	}

	/**
	 * 设置选中的下一环节操作列表
	 */
	public void setOperatorList() {
		Logger.print("setOperatorList", "selectPosLx = " + selectPosLx);
		// Call after setSelectPosLx: it replaces the account and name lists with those of the
		// chosen step.
		String[] tempAffs = affairsLxList.get(selectPosLx).getYhm().split(",");
		affairsNextyhm.clear();
		for (int i = 0; i < tempAffs.length; i++) {
			affairsNextyhm.add(tempAffs[i]);
		}

		String[] tempAffNames = affairsLxList.get(selectPosLx).getXm()
				.split(",");
		affairsNextName.clear();
		for (int i = 0; i < tempAffNames.length; i++) {
			affairsNextName.add(tempAffNames[i]);
		}
	}

	/**
	 * 提前提交事务判断下一环节失败
	 */
	@Override
	public void beforeSubmitAffairErr(String errorStr) {
		getButtonEnable_CallBack(true);
		// The activity is finished before the toast is shown with this activity as context.
		finish();
		gotoBottomToast(this, errorStr);
	}

	@Override
	public void getDoBackFlowSucces() throws Exception {
		isSubmit = false;
		gotoBottomToast(this, getResources().getString(
				R.string.msg_affairs_suggestion_back_succes));
		stopDialog();
		// Returns to the list the same way a successful submit does.
		if (cleanForwardActivity()) {
			changeForwardView(AffairsListPage.class, null, true);
		}
	}

	@Override
	public void getDoBackFlowErr(String errStr) {
		finish();
		gotoBottomToast(this, errStr);
	}

	/**
	 * 经办人选择回调
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            意图
	 */
	public void handlerResult(int requestCode, int resultCode, Intent data) {
		// data must be non-null; the key is the one AffairOperatorListFun.changeBack sets.
		String selectPosStr = data.getStringExtra("selectPosStr"); // 取得Posi的值
		Logger.print("handlerResult", "selectPosStr = " + selectPosStr);
		if (selectPosStr != null && requestCode == 0) {
			affairOperatorStrCallback(selectPosStr);
		}
	}

	/**
	 * 设置选中步骤
	 * 
	 * @param selectPos
	 *            下一环节操作列表index
	 */
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	/**
	 * 取得选中步骤
	 * 
	 * @return 下一环节操作列表index
	 */
	public int getSelectPos() {
		return selectPos;
	}

	/**
	 * 获取建议流程类型
	 * 
	 * @return 建议流程类型
	 */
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
	 * 设置下一环节操作者
	 * 
	 * @param nextUser
	 *            下一环节操作者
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
