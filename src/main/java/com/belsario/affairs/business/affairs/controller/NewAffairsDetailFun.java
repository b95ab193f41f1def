/*
 * Activity base for the detail of one affair. It reads the affair's id and table name from its
 * Intent and sends server requests for the detail, the task codes, a task response, the send-back
 * steps and the next steps. Each request reports back to this object through one of the listener
 * interfaces it implements. affairsID is set only by getAffairDetailList, so respond,
 * getDoBackBefore, changetoflowpage and changetosubmitpage depend on it having run first. The
 * attachment arrays, assigned outside this class, decide whether an attachment is opened from a
 * local cache or downloaded.
 */
package com.belsario.affairs.business.affairs.controller;

import android.content.Intent;
import android.widget.Toast;

import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.affairs.business.affairs.data.AffairsLx;
import com.belsario.affairs.business.affairs.data.TaskCode;
import com.belsario.affairs.business.affairs.protocol.IBeforeSubmitAffairInterface;
import com.belsario.affairs.business.affairs.protocol.IGetAffairInfoInterface;
import com.belsario.affairs.business.affairs.protocol.IGetTaskCodeInterface;
import com.belsario.affairs.business.affairs.protocol.IGetdoBackBeforeByReturnNode;
import com.belsario.affairs.business.affairs.protocol.RespondInterface;
import com.belsario.affairs.business.affairs.protocol.impl.BeforeSubmitAffairConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairInfoConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetTaskCodeConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetdoBackBeforeByReturnNode;
import com.belsario.affairs.business.affairs.protocol.impl.RespondConn;
import com.belsario.affairs.business.affairs.view.New_AffairsFlowPage;
import com.belsario.affairs.business.affairs.view.New_AffairsSubmitPage;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairInfoInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl.GetAlreadyAffairInfoConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the new affair detail page: loads the detail (to-do affairs through getTableInfo of
 * this module, handled ones through the alreadyaffairs module), the tasks, the attachments, and
 * leads on to the flow, submit and send-back screens.
 */
public abstract class NewAffairsDetailFun extends AppBaseActivity implements
		IGetAffairInfoInterface, IGetAlreadyAffairInfoInterface, RespondInterface,
		IGetdoBackBeforeByReturnNode, IGetTaskCodeInterface, IBeforeSubmitAffairInterface {
	/**
	 * Not assigned here; it must be set before beforeSubmitAffairSucces runs, because it is read
	 * there without a null check.
	 */
	protected mhAffairs mAffairs = null;
	/**
	 * The three arrays run in parallel: index i of each describes the same attachment.
	 */
	public String[] mAttachmentIdArray = null;
	public String[] mAttachmentNameArray = null;
	public String[] mAttachmentSizeArray = null;
	/**
	 * Stays empty until getAffairDetailList copies the Intent extra into it.
	 */
	private String affairsID = "";
	private String affairsTableName = "";

	public NewAffairsDetailFun() {
		addView(this);
	}

	private String getUrl() {
		return FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService";
	}

	protected void getAffairDetailList(int affairstype) {
		affairsID = getIntent().getStringExtra("AffairsID");
		affairsTableName = getIntent().getStringExtra("AffairsTableName");
		showPageInnerLoadingCallback();
		// affairstype 0 selects the to-do detail request, and any other value selects the
		// handled-affair request; both answer on this object.
		if (affairstype == 0) {
			new GetAffairInfoConn(this, affairsID, affairsTableName, this, getUrl(),
					PreferenceHelper.token_read(getApplicationContext()));
		} else {
			new GetAlreadyAffairInfoConn(this, affairsID, affairsTableName, this, getUrl(),
					PreferenceHelper.token_read(getApplicationContext()));
		}
	}

	/** 获取事务可执行的任务 */
	protected void getBeforeSubmitInfo() {
		// Reads the id straight from the Intent, so this works even before getAffairDetailList has
		// run.
		new GetTaskCodeConn(this, getIntent().getStringExtra("AffairsID"), this, getUrl(),
				PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void getTaskCodeSuccess(List<TaskCode> taskCodes) {
		getdosubmitbeforecallback(taskCodes);
	}

	@Override
	public void getTaskCodeErr(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 执行任务（如签收） */
	protected void respond(String taskCode) {
		new RespondConn(this, affairsID, taskCode, this, getUrl(),
				PreferenceHelper.token_read(getApplicationContext()));
	}

	/** 获取可退回的环节 */
	protected void getDoBackBefore() {
		showDialog();
		new GetdoBackBeforeByReturnNode(this, affairsID, this, getUrl(),
				PreferenceHelper.token_read(getApplicationContext()));
	}

	protected void changetoflowpage(int affairstype) {
		Intent intent = new Intent(this, New_AffairsFlowPage.class);
		intent.putExtra("AffairsID", affairsID);
		// New_AffairsFlowPageFun.initBundle reads this int back and treats any value other than 0
		// as a handled affair.
		intent.putExtra("affairstype", affairstype);
		startActivity(intent);
	}

	/** 提交前先取下一环节，再进入提交页面 */
	protected void changetosubmitpage() {
		// The submit page opens only after the next steps arrive in beforeSubmitAffairSucces.
		showDialog();
		new BeforeSubmitAffairConn(this, affairsID, this, getUrl(),
				PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void beforeSubmitAffairSucces(List<AffairsLx> affairsLxs) throws Exception {
		stopDialog();
		// Only the first next step is used; an empty list makes get(0) throw.
		AffairsLx affairsLx = affairsLxs.get(0);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("AffairsID", affairsID);
		map.put("AffairsTitle", getIntent().getStringExtra("AffairsTitle"));
		map.put("zid", mAffairs.getZid());
		map.put("tableName", mAffairs.getTablename());
		map.put("ftzd", mAffairs.getFtzd());
		map.put("ftfs", mAffairs.getFtfs());
		// The submit page always receives subType "1" from here.
		map.put("subType", "1");
		map.put("Sfqyqm", affairsLx.getSfqyqm());
		map.put("operatortype", affairsLx.getOperatortype());
		map.put("yhm", affairsLx.getYhm());
		changeView(New_AffairsSubmitPage.class, map, false);
	}

	@Override
	public void beforeSubmitAffairErr(String msg) {
		stopDialog();
		gotoBottomToast(this, msg);
	}

	/**
	 * 点击附件：已缓存的直接打开，大文件先提示，其余进入下载页面
	 */
	public void getAttachmentFile(int index) {
		// The cached file name joins the id and the name with "_-"; for example, id 12 and name
		// a.pdf give "12_-a.pdf".
		String name = mAttachmentIdArray[index] + "_-" + mAttachmentNameArray[index];
		String sdPath = FileManager.getCacheFileRootPath(this) + "Attachment/";
		String cachePath = getCacheDir() + "/" + "Attachment/";
		// The main-body document gets mode 1. Both cache branches require mode 0, so that document
		// is always downloaded again.
		int downloadmode = isZWAttachment(index) ? 1 : 0;
		// Looks in the external cache root first and then in the app's internal cache directory.
		if (FileManager.findFielIsExists(sdPath, name) && downloadmode == 0) {
			FileManager.openFile(this, sdPath, name);
		} else if (FileManager.findFielIsExists(cachePath, name) && downloadmode == 0) {
			FileManager.openFile(this, cachePath, name);
		} else if (checkAttachmentFileSize(index)) {
			showAttachmentDownLoadAlertDialogCallBack(index);
		} else {
			startFileDownLoadPage(index, downloadmode);
		}
	}

	protected boolean isZWAttachment(int index) {
		return "正文.doc".equals(mAttachmentNameArray[index]);
	}

	/** 附件达到 1M 时提示 */
	private boolean checkAttachmentFileSize(int index) {
		// A missing array, or an index past its end, means no prompt is shown.
		if (mAttachmentSizeArray != null && index < mAttachmentSizeArray.length) {
			String size = mAttachmentSizeArray[index];
			if (size != null && !"".equals(size.trim())) {
				// Removes every "M" and parses the rest: "1.5M" gives 1.5, which prompts, and
				// "0.8M" does not. Text that is still not a number, such as "500K", makes
				// Double.valueOf throw NumberFormatException.
				return Double.valueOf(size.replaceAll("M", "")) >= 1;
			}
		}
		return false;
	}

	public void startFileDownLoadPage(int index, int downloadmode) {
		Intent i = new Intent(this, FileDownLoadPage.class);
		i.putExtra("id", mAttachmentIdArray[index]);
		i.putExtra("name", mAttachmentNameArray[index]);
		i.putExtra("downloadmode", downloadmode);
		startActivity(i);
	}

	protected abstract void getdosubmitbeforecallback(List<TaskCode> tasklists);

	public abstract void showPageInnerLoadingCallback();

	public abstract void dismissPageInnerLoadingCallback();

	/**
	 * Called from getAttachmentFile with the index of an attachment of 1M or more.
	 */
	public abstract void showAttachmentDownLoadAlertDialogCallBack(int index);
}
