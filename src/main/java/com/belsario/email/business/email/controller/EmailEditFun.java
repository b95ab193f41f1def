package com.belsario.email.business.email.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.utils.VariableUtil;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.protocol.IMailDraftInterface;
import com.belsario.email.business.email.protocol.ISaveToDraftInterface;
import com.belsario.email.business.email.protocol.ISendMailInterface;
import com.belsario.email.business.email.protocol.impl.GetDraftConn;
import com.belsario.email.business.email.protocol.impl.SaveToDraftConn;
import com.belsario.email.business.email.protocol.impl.SendMailConn;
import com.belsario.email.business.email.view.EmailReceiverListPage;
import com.belsario.email.business.email.view.adapter.DisplayAdapter;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * 类描述：写邮件（新邮件、回复、回复全部、转发、草稿）的控制类
 */
public abstract class EmailEditFun extends AppBaseActivity implements
		ISendMailInterface, ISaveToDraftInterface, IMailDraftInterface {

	/** 选择收件人、抄送人的请求码 */
	private static final int REQUEST_RECEIVER = 1;
	private static final int REQUEST_CC = 2;
	/** 单个附件的大小上限 */
	private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;

	/** 附件列表 */
	public DisplayAdapter adapter;

	private Email email;
	/**
	 * Names and ids are parallel lists: index i of each belongs to the same person, so every add
	 * and remove must change both at the same index. The cc lists follow the same rule.
	 */
	private Vector<String> receiverName = new Vector<String>();
	private Vector<String> receiverId = new Vector<String>();
	private Vector<String> ccName = new Vector<String>();
	private Vector<String> ccId = new Vector<String>();

	/**
	 * The server address comes from FileManager and is read on every call; only the service path
	 * is fixed.
	 */
	private String getEndpoint() {
		return FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService";
	}

	private String getToken() {
		return PreferenceHelper.token_read(getApplicationContext());
	}

	/**
	 * 读取 Intent 中的邮件，按邮件类型填好界面
	 */
	public void getIntentContentData() {
		// A missing extra is replaced by a blank Email, so the code below can read it without null
		// checks.
		email = (Email) getIntent().getSerializableExtra("email");
		if (email == null) {
			email = new Email();
		}
		String content = VariableUtil.stringFormat(email.getEmailContent());
		// isHtml decides whether the original content is shown as html.
		boolean isHtml = VariableUtil.containsHtmlTag(content);
		switch (email.getEmailType()) {
		case Email.EMAIL_TYPE_REPLY:
		case Email.EMAIL_TYPE_REPLYALL:
			updateTitle_callback(email.getEmailType() == Email.EMAIL_TYPE_REPLY ? "回复" : "回复全部");
			// The original sender becomes the first receiver. Reply-all also adds the original
			// receivers and cc. addAll drops duplicates and the user's own account, so the user
			// never mails themself.
			addAll(receiverName, receiverId, new String[] { email.getSenderName() },
					new String[] { email.getSenderID() });
			if (email.getEmailType() == Email.EMAIL_TYPE_REPLYALL) {
				addAll(receiverName, receiverId, email.getReceiverName(), email.getReceiverID());
				addAll(ccName, ccId, email.getCcName(), email.getCcID());
			}
			hideReceiverAddButton_callback();
			updateAllReplyReceiver_callback();
			// isEditText is false, so the quoted mail stays out of the edit box. getMailContent
			// appends the original again when sending.
			updateMail_callback("回复：" + email.getEmailTheme(), content, false, isHtml);
			break;
		case Email.EMAIL_TYPE_TRANSPOND:
			updateTitle_callback("转发");
			updateMail_callback("转发：" + email.getEmailTheme(), content, false, isHtml);
			break;
		case Email.EMAIL_TYPE_DRAFT:
			updateTitle_callback("草稿");
			// Draft fields arrive later, in mailDraftResponse.
			againGetDraftEmail();
			break;
		default:
			updateTitle_callback("写邮件");
			break;
		}
	}

	/** 把名字和id加到列表中，已有的id跳过 */
	private void addAll(Vector<String> names, Vector<String> ids, String[] newNames, String[] newIds) {
		// A null array adds nothing.
		if (newNames == null || newIds == null) {
			return;
		}
		// The loop stops at the shorter array, so arrays of different lengths do not throw; extra
		// entries are ignored.
		for (int i = 0; i < newIds.length && i < newNames.length; i++) {
			String id = VariableUtil.stringFormat(newIds[i]);
			// Skips empty ids, ids already present and the user's own account. For a repeated id
			// the first name is kept.
			if (!"".equals(id) && !ids.contains(id) && !id.equals(UserInfoData.getInstance().getAccount())) {
				ids.add(id);
				names.add(newNames[i]);
			}
		}
	}

	/**
	 * @return 邮件类型：0 新邮件，1 回复，2 回复全部，3 转发，4 草稿
	 */
	public String getMailType() {
		// Before getIntentContentData runs, this reports a new mail. The type is sent as a string,
		// for example "1" for a reply.
		return String.valueOf(email == null ? Email.EMAIL_TYPE_NEW : email.getEmailType());
	}

	public Vector<String> getReceiverName() {
		return receiverName;
	}

	public Vector<String> getCcName() {
		return ccName;
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the list.
	 */
	public String getReceiverId(int i) {
		return receiverId.elementAt(i);
	}

	public String getCcId(int i) {
		return ccId.elementAt(i);
	}

	public void removeReceiver(String id) {
		// An unknown id is ignored. Otherwise both lists lose the same index, so the pairing is
		// kept.
		int i = receiverId.indexOf(id);
		if (i >= 0) {
			receiverId.remove(i);
			receiverName.remove(i);
		}
	}

	public void removeCc(String id) {
		int i = ccId.indexOf(id);
		if (i >= 0) {
			ccId.remove(i);
			ccName.remove(i);
		}
	}

	/** 选择收件人 */
	public void addReceiver() {
		startActivityForResult(new Intent(this, EmailReceiverListPage.class), REQUEST_RECEIVER);
	}

	/** 选择抄送人 */
	public void addCc() {
		startActivityForResult(new Intent(this, EmailReceiverListPage.class), REQUEST_CC);
	}

	/**
	 * 选择联系人返回：ids、names 并入收件人或抄送人
	 */
	public void handlerResult(int requestCode, int resultCode, Intent data) {
		// Cancel or back leaves the lists unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		String[] ids = data.getStringArrayExtra(EmailReceiverListPage.EXTRA_IDS);
		String[] names = data.getStringArrayExtra(EmailReceiverListPage.EXTRA_NAMES);
		// Other request codes are ignored.
		if (requestCode == REQUEST_RECEIVER) {
			addAll(receiverName, receiverId, names, ids);
			receiverList_callback();
		} else if (requestCode == REQUEST_CC) {
			addAll(ccName, ccId, names, ids);
			ccList_callback();
		}
	}

	/** 草稿的 id，其他类型为空 */
	private String getDraftId() {
		// Only a draft sends its own id; every other type sends an empty id.
		return email.getEmailType() == Email.EMAIL_TYPE_DRAFT ? VariableUtil.stringFormat(email.getId()) : "";
	}

	/** 正文：输入的文字转成 html，回复和转发时附上原邮件 */
	private String getMailContent() {
		// Typed text is sent as html, so "a\nb" becomes "a<br/>b".
		String content = getContent_callback().replace("\n", "<br/>");
		int type = email.getEmailType();
		if (type == Email.EMAIL_TYPE_REPLY || type == Email.EMAIL_TYPE_REPLYALL
				|| type == Email.EMAIL_TYPE_TRANSPOND) {
			// Reply and forward append a separator and the original content as stored. New mails
			// and drafts do not.
			content = content + "<br/><br/>------------------<br/>" + VariableUtil.stringFormat(email.getEmailContent());
		}
		return content;
	}

	/**
	 * 发送邮件
	 */
	public void sendMail() {
		// Cc alone is not enough; at least one receiver is required.
		if (receiverId.isEmpty()) {
			contextUtil.gotoBottomToast(this, "请添加收件人");
			return;
		}
		// The dialog stays until sendMailSucces or sendMailErr calls stopDialog.
		showDialog();
		new SendMailConn(this, getDraftId(), receiverName, receiverId, ccName, ccId,
				getTitle_callback(), getMailContent(), getMailType(), this, getEndpoint(), getToken());
	}

	/**
	 * 有附件时：逐个检查附件，不合格的移出列表并提示；全部合格才发送
	 */
	public void checkemail() {
		List<String> files = adapter.getData();
		// The loop stops at the first bad file, found from the end of the list. It removes only
		// that file, warns and does not send, so the user must send again.
		for (int i = files.size() - 1; i >= 0; i--) {
			if (!IsFileSizeQualified(new File(files.get(i)))) {
				adapter.deletData(i);
				FileNotQualified();
				return;
			}
		}
		sendMail();
	}

	/**
	 * 离开时有内容则询问是否保存草稿
	 */
	public void saveCheck() {
		// Whitespace-only title or content counts as empty. Any receiver or cc counts as content.
		if (getTitle_callback().trim().length() > 0 || getContent_callback().trim().length() > 0
				|| !receiverId.isEmpty() || !ccId.isEmpty()) {
			showSaveDialog_callback();
		} else {
			back();
		}
	}

	/**
	 * 保存到草稿箱
	 */
	public void saveMail() {
		showDialog();
		new SaveToDraftConn(this, getDraftId(), receiverName, receiverId, ccName, ccId,
				getTitle_callback(), getMailContent(), this, getEndpoint(), getToken());
	}

	/**
	 * 获取草稿详情
	 */
	public void againGetDraftEmail() {
		showPageInnerLoading_callback();
		new GetDraftConn(this, email.getId(), this, getEndpoint(), getToken());
	}

	public void back() {
		backView_callback();
	}

	/** 附件存在、非空且不超过上限 */
	public boolean IsFileSizeQualified(File file) {
		// isFile is false for a missing path or a directory. Zero-byte files are rejected. The
		// limit is 10 * 1024 * 1024 = 10,485,760 bytes, inclusive.
		return file.isFile() && file.length() > 0 && file.length() <= MAX_FILE_SIZE;
	}

	public void FileNotQualified() {
		contextUtil.gotoBottomToast(this, "文件不存在或超过10M，请选择其他文件");
	}

	/**
	 * 选择文件返回
	 */
	public void handFileSelect(Intent data) {
		Uri uri = data.getData();
		// A result without a uri is dropped silently. A path that cannot be resolved gets the
		// warning.
		if (uri == null) {
			return;
		}
		String path = getRealFilePath(uri);
		if (path != null && IsFileSizeQualified(new File(path))) {
			adapter.insertData(path);
		} else {
			FileNotQualified();
		}
	}

	/** html 正文转成可编辑的文字 */
	public CharSequence formatEmailContentToHtml(String content) {
		return Html.fromHtml(VariableUtil.stringFormat(content));
	}

	/** 发送或保存成功后回到列表，列表切到对应的邮箱（3 发件箱，2 草稿箱） */
	private void finishWithFolder(String folder) {
		stopDialog();
		// "3" after sending and "2" after saving tell the list which folder to show.
		setResult(RESULT_OK, new Intent().putExtra("email_type", folder));
		back();
	}

	@Override
	public void sendMailSucces() throws Exception {
		contextUtil.gotoBottomToast(this, "发送成功");
		finishWithFolder("3");
	}

	@Override
	public void sendMailErr(String err) {
		stopDialog();
		contextUtil.gotoBottomToast(this, err);
	}

	@Override
	public void saveToDraftSucces() throws Exception {
		contextUtil.gotoBottomToast(this, "已保存到草稿箱");
		finishWithFolder("2");
	}

	@Override
	public void saveToDraftErr(String err) {
		stopDialog();
		contextUtil.gotoBottomToast(this, err);
	}

	@Override
	public void mailDraftResponse(Email rdo) throws Exception {
		dismissPageInnerLoading_callback();
		// Draft receivers go through addAll, so duplicates and the user's own account are dropped.
		addAll(receiverName, receiverId, rdo.getReceiverName(), rdo.getReceiverID());
		addAll(ccName, ccId, rdo.getCcName(), rdo.getCcID());
		receiverList_callback();
		ccList_callback();
		// Draft content goes into the edit box (isEditText true) so it can be changed.
		updateMail_callback(rdo.getEmailTheme(), rdo.getEmailContent(), true, false);
	}

	@Override
	public void mailDraftErr(String err) {
		getDrafEmailDetailErr_callback();
	}

	public abstract String getRealFilePath(Uri data);

	public abstract void receiverList_callback();

	public abstract void ccList_callback();

	public abstract String getTitle_callback();

	public abstract String getContent_callback();

	public abstract void showSaveDialog_callback();

	public abstract void updateMail_callback(String title, String content, boolean isEditText, boolean isWebView);

	public abstract void updateTitle_callback(String title);

	public abstract void backView_callback();

	public abstract void hideReceiverAddButton_callback();

	public abstract void updateAllReplyReceiver_callback();

	public abstract void showPageInnerLoading_callback();

	public abstract void dismissPageInnerLoading_callback();

	public abstract void getDrafEmailDetailErr_callback();
}
