/*
 * Loads, caches, pages, deletes and marks as read the email list of one folder type at a time, and
 * leaves all screen changes to the abstract callbacks a subclass supplies. Pages received for each
 * folder type are kept in maillist, and emailListAdapter holds the rows of the folder now shown.
 * Requests go out through EmailListConn, DelMailConn and UpdateMailConn, and their results come
 * back into mailListResponse or mailListErr, delMailSucces or delMailErr, and updateMailSucces or
 * updateMailErr. isLoadList works as a busy flag: starting a request clears it, and each response
 * sets it again. After a delete or mark-read succeeds, the cached inbox XML file is edited as text
 * and saved again.
 */
package com.belsario.email.business.email.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.email.R;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.data.EmailArray;
import com.belsario.email.business.email.parser.MailListParser;
import com.belsario.email.business.email.protocol.IDelMailInterface;
import com.belsario.email.business.email.protocol.IMailListInterface;
import com.belsario.email.business.email.protocol.IUpdateMailInterface;
import com.belsario.email.business.email.protocol.impl.DelMailConn;
import com.belsario.email.business.email.protocol.impl.EmailListConn;
import com.belsario.email.business.email.protocol.impl.UpdateMailConn;
import com.belsario.email.business.email.view.EmailDetailPage;
import com.belsario.email.business.email.view.EmailEditPage;
import com.belsario.email.business.email.view.adapter.EmailListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;

public abstract class EmailListFun extends AppBaseActivity implements
		IMailListInterface, IDelMailInterface, IUpdateMailInterface {

	/**
	 * Rows of the folder now shown. It is null until a folder is first drawn, and many methods do
	 * nothing while it is null.
	 */
	private EmailListAdapter emailListAdapter = null;
	/**
	 * Folder type mapped to every page loaded so far for it. An entry is removed when a response
	 * holds no mail, and the whole map is set to null in onDestroy.
	 */
	public Map<Integer, EmailArray> maillist = null;
	/**
	 * Current folder type. Types 1, 2 and 3 read the cache files "inbox", "drafts" and "send".
	 * Only type 1 changes the stored unread count, and type 2 opens the editor instead of the
	 * detail page.
	 */
	public int curEmailType = 0;
	/**
	 * Ids sent with the last delete request. delMailSucces reads them back to remove the same
	 * mails locally.
	 */
	private String[] deleteItemId = null;
	/**
	 * Row positions sent with the last mark-read request. updateMailSucces uses them as indexes
	 * into both the adapter and the stored list, so those rows must not move before the response
	 * arrives.
	 */
	private List<Integer> remarkReadItemPos = null;
	/**
	 * True when no list, delete or mark-read request is pending. Refresh, next page, delete and
	 * mark-read start only while it is true.
	 */
	private boolean isLoadList = true;
	/**
	 * Set by getReflash so that the next non-empty response throws away the folder's stored pages
	 * and adapter rows before it adds the new page.
	 */
	private boolean isReflash = false;
	/**
	 * Set when a list load fails. againtGetMoreEmailList retries the next page only while this is
	 * set.
	 */
	private boolean isLoadError;
	private int selectPos = 0;		//删除或者标记已读时，当前选中的item的 position
	private int FuncType = 0; 		//删除时：0 表示 删除当前选中的item，1 表示 删除全部，其他 表示 删除多选的item；标记已读时：2 表示 标记当前选中的item，其他 表示 标记多选的未读item
	
	/**
	 * True while the list on screen came from the cache file and not from the server.
	 */
	public boolean isShowOld = false;
	public boolean isGetList = false;
	/**
	 * Set by delMailSucces just before it passes the rewritten cache to mailListResponse, so the
	 * stored list is replaced by it rather than added to.
	 */
	private boolean isDelete = false;
	public EmailListFun() {
		maillist = new HashMap<Integer, EmailArray>();
		addView(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 未设置时，设置全局的context(application的context)
		if (UserInfoData.getInstance().getContext() == null) {
			UserInfoData.getInstance().setContext(getApplicationContext());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the list comes back to the front, this clears the push notifications recorded
		// under type "302".
		delateJpushNotificationByType("302");

	}

	/**
	 * 缓存
	 * 
	 * @param type
	 */
	public void getOldEmailList(int type) {
		// For types 1 to 3, the folder's cache file is read only when it exists and the folder has
		// no pages in memory yet. Otherwise getEmailList redraws the folder from memory or starts
		// a page-1 request. No text is read for any other type.
		String oldResponse = null;
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ (UserInfoData.getInstance().getAccount() + "/") + "email/";
		if (type == 1) {
			if (FileManager.fileIsExist(tempEmailRootPath, "inbox") && !maillist.containsKey(type)) {
				oldResponse = FileManager.readFromFile(tempEmailRootPath, "inbox");

			} else {
				isShowOld = false;
				getEmailList(type);
			}
		} else if (type == 2) {
			if (FileManager.fileIsExist(tempEmailRootPath, "drafts") && !maillist.containsKey(type)) {
				oldResponse = FileManager.readFromFile(tempEmailRootPath, "drafts");
			} else {
				isShowOld = false;
				getEmailList(type);
			}
		} else if (type == 3) {

			if (FileManager.fileIsExist(tempEmailRootPath, "send") && !maillist.containsKey(type)) {

				oldResponse = FileManager.readFromFile(tempEmailRootPath, "send");
			} else {
				// This branch reads the send cache only to log it. The list itself comes from
				// getEmailList.
				Logger.print("getOldEmailList", "oldResponse" + FileManager.readFromFile(tempEmailRootPath, "send"));

				isShowOld = false;
				getEmailList(type);
			}
		}
		// Cached text is parsed, flagged as cache data and shown at once, and then page 1 is
		// requested. When that page arrives, mailListResponse replaces the cache-flagged list
		// instead of appending to it.
		if (oldResponse != null && !oldResponse.equals("")) {
			Logger.print("getOldEmailList", "oldResponse = " + oldResponse);
			try {
				isShowOld = true;
				EmailArray array = MailListParser.getMailList(oldResponse);
				array.setCacheData(true);
				mailListResponse(array);
			} catch (DocumentException e) {
				e.printStackTrace();
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				e.printStackTrace();
				ErrDeal.getActivityErr(e, this);
				MobclickAgent.reportError(this, e);
			}
			// Unlike getReflash, this request leaves isLoadList and isReflash as they are.
			new EmailListConn(this, type, 1, 10, this, FileManager.getIp(this)
					+ "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
		} else {
			// Nothing was read from the cache. If getEmailList has just started a request,
			// isLoadList is false and this call does nothing. If it redrew from memory, a fresh
			// refresh request is sent.
			getReflash();
		}
		enableButton_callback(false);
	}

	/**
	 * 根据不同的type获得相应的mailListres.
	 * 
	 * @param type
	 */
	public void getEmailList(int type) {
		hideEmailList_callback();
		// A folder is redrawn from memory only if it has a non-empty stored list. The new adapter
		// is then filled from every page already loaded, not just the last one.
		if (maillist.containsKey(type) && maillist.get(type) != null &&  maillist.get(type).getSize() != 0 ) {
			Logger.print("myError", "size = " + maillist.get(type).getSize());
			emailListAdapter = new EmailListAdapter(this, type);
			EmailArray curEmailList = maillist.get(type);
			for (int i = 0; i < curEmailList.getEmail().size(); i++) {
				String emailReceiveDate = maillist.get(type).getEmail().get(i).getEmailReceiveDate();
				// A date with exactly one space, made of a day part and a time part, is shortened.
				// It shows only the time when the day matches today's yyyy-MM-dd, and only the day
				// otherwise. Any other value is shown as it is.
				String[] receiveDates = emailReceiveDate.split(" ");
				if (receiveDates.length == 2) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String nowDate = df.format(new Date());
					if (nowDate.equals(receiveDates[0])) {
						emailReceiveDate = receiveDates[1];
					} else {
						emailReceiveDate = receiveDates[0];
					}
				}

				emailListAdapter.addItem(maillist.get(type).getEmail().get(i).getId(), maillist
						.get(type).getEmail().get(i).getSenderName(), emailReceiveDate, maillist
						.get(type).getEmail().get(i).getEmailTheme(), maillist.get(type).getEmail()
						.get(i).getAttaState(), maillist.get(type).getEmail().get(i)
						.getReadState(), false);
				

			}
			showEmailList_callback();
			mailList_callback(emailListAdapter);
		} else {
			// There is nothing in memory, so the class marks itself busy and asks for page 1 with
			// 10 items per page.
			isLoadList = false;
			enableButton_callback(false);
			new EmailListConn(this, type, 1, 10, this, FileManager.getIp(this)
					+ "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
		}
	}

	/**
	 * 点击重新加载
	 */
	public void againGetEmailList() {
		// This first shows the cache or starts a load, then calls getEmailList. getEmailList
		// is called only when no request is running, so it redraws from memory.
		getOldEmailList(getCurEmailType());

		if (isLoadList) {
			getEmailList(getCurEmailType());
		}
	}

	/**
	 * 点击重新加载
	 */
	public void againtGetMoreEmailList() {
		// This runs only after a failed load. The flag is cleared first, and getNext still does
		// nothing if another request is pending.
		if (isLoadError) {
			isLoadError = false;
			getNext();
		}
	}

	/**
	 * 更新
	 */
	public void getReflash() {
		Logger.print("getReflash()", "EmailListFun() isLoadList = " + isLoadList);
		// Calls made while a request is pending are ignored.
		if (isLoadList) {
			isReflash = true;
			isLoadList = false;
			int type = getCurEmailType();
			// The two containsKey tests cover every case, so this only checks that maillist is not
			// null.
			if (maillist != null && (maillist.containsKey(type) || !maillist.containsKey(type))) {
				isShowOld = false;
			}
			enableButton_callback(false);
			new EmailListConn(this, type, 1, 10, this, FileManager.getIp(this)
					+ "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
		}
	}

	/**
	 * 下一页
	 */
	public void getNext() {
		if (isLoadList) {
			// start counts the pages loaded so far. For example, after pages 1 and 2 start is 2,
			// so page 3 is requested.
			EmailArray emailArray = maillist.get(getCurEmailType());
			if (emailArray != null && emailArray.isNextPage()) {
				isLoadList = false;
				new EmailListConn(this, getCurEmailType(), emailArray.getStart() + 1, 10, this,
						FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
				enableButton_callback(false);
			} else {
				// When there is no next page or no stored list, the subclass is told so it can end
				// its load-more state. Nothing happens at all while busy.
				getNext_callback();
			}
		}
	}

	/**
	 * 判断最后一页
	 * 
	 * @return
	 */
	public boolean isLastPage() {
		// A folder with no stored list counts as being on its last page.
		if (maillist != null && maillist.get(getCurEmailType()) != null) {
			return !maillist.get(getCurEmailType()).isNextPage();
		}
		return true;
	}

	/**
	 * 执行删除
	 */
	public void deleteEMail() {
		// Runs only when rows exist and no request is pending. With FuncType 1 every row is taken,
		// with 0 only selectPos, and otherwise only the checked rows.
		if (emailListAdapter != null && isLoadList) {
			List<Integer> deleteItemPos = new ArrayList<Integer>();

			if (getFuncType() == 1) {
				// 完全选中
				for (int i = 0; i < emailListAdapter.getCount(); i++) {
					deleteItemPos.add(i);
				}
			} else if (getFuncType() == 0) {
				// 当前选中
				deleteItemPos.add(getSelectPos());
			} else {
				// 多选删除
				for (int j = 0; j < emailListAdapter.getCount(); j++) {
					if (emailListAdapter.getIsSelected(j)) {
						deleteItemPos.add(j);
					}
				}
			}

			// The ids are kept in a field so delMailSucces removes exactly the mails that were
			// sent.
			deleteItemId = new String[deleteItemPos.size()];
			for (int k = 0; k < deleteItemPos.size(); k++) {
				deleteItemId[k] = emailListAdapter.getId(deleteItemPos.get(k));
			}
			isLoadList = false;
			startLoad();
			showDialog();
			// The folder type is sent as a string.
			new DelMailConn(this, deleteItemId, curEmailType + "", this, FileManager.getIp(this)+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
			
			
			//定义变量，存储未读邮件个数，当删除邮件处于未读状态的时候，标记+1
			int readStateChangeCount_bydelate=0;
			//统计要删除的邮件中处于未读状态的个数
			for (int i = 0; i < deleteItemPos.size(); i++) {
				// Adapter positions are used as indexes into the stored list. This works because
				// both are filled in the same order.
				if(maillist.get(getCurEmailType()).getEmail().get(deleteItemPos.get(i)).getReadState()==0){
					readStateChangeCount_bydelate++;
				}
			}
			System.out.println("有"+readStateChangeCount_bydelate+"封邮件通过删除变为已读");
			//保存未读邮件数的变化，将已上变化写到sp中去
			saveunreademailcount(readStateChangeCount_bydelate);	
			
			
			enableButton_callback(false);
			Logger.print("deleteEMail", "size = " + deleteItemPos.size() + "count = " + emailListAdapter.getCount());
		}
	}

	/**
	 * 要想去除删除的数据对应的文件里面的数据，这里将获取要删除的数据在文件中位置，并且去掉文件中的这块数据
	 * 
	 * @param xmlStr
	 * @param id
	 * @return
	 */
	private String getDelXml(String xmlStr, String id) {
		// Only an exact <yjid>id</yjid> match counts. The text from the last <mail> before it to
		// the end of the first </mail> after it is cut out, and the two trimmed halves are joined.
		// For example, with id 7, "<a><mail><yjid>7</yjid></mail><mail>x</mail></a>" becomes
		// "<a><mail>x</mail></a>". If the id is not found, the text comes back unchanged.
		int idPos = xmlStr.indexOf("<yjid>" + id + "</yjid>");
		if (idPos != -1) {
			String subXmlStr_frist = xmlStr.substring(0, idPos);
			int mailStartPos = subXmlStr_frist.lastIndexOf("<mail>");
			subXmlStr_frist = subXmlStr_frist.substring(0, mailStartPos);
			String subXmlStr_Last = xmlStr.substring(idPos);
			int mailEndPos = subXmlStr_Last.indexOf("</mail>");
			subXmlStr_Last = subXmlStr_Last.substring(mailEndPos + "</mail>".length());
			xmlStr = subXmlStr_frist.trim() + subXmlStr_Last.trim();
		}
		return xmlStr;
	}

	/**
	 * 保存到文件中 去掉已删除数据后的xml字符串
	 * 
	 * @param xmlStr
	 */
	private void saveDelXml(String xmlStr) {
		// This always rewrites the inbox file. A non-empty old file is deleted first, and the new
		// text is then written in its place.
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ (UserInfoData.getInstance().getAccount() + "/") + "email/";
		if (FileManager.fileIsExist(tempEmailRootPath, "inbox")) {
			String oldResponse = FileManager.readFromFile(tempEmailRootPath, "inbox");
			if (!oldResponse.equals("")) {
				FileManager.deleteFile(tempEmailRootPath, "inbox");
			}
		}
		FileManager.createFileAndWriteToFile(tempEmailRootPath, "inbox", xmlStr);
	}

	/**
	 * 标记未读为已读
	 */
	public void remarkReadState() {
		// FuncType 2 marks selectPos alone, whatever its read state. Any other value marks only
		// the checked rows whose adapter state is 0, meaning unread.
		if (emailListAdapter != null && isLoadList) {
			remarkReadItemPos = new ArrayList<Integer>();
			if (getFuncType() == 2) {
				remarkReadItemPos.add(getSelectPos());
			} else {
				for (int i = 0; i < emailListAdapter.getCount(); i++) {
					if (emailListAdapter.getIsSelected(i) && emailListAdapter.getState(i) == 0) {
						remarkReadItemPos.add(i);
					}
				}
			}
			String[] remarkReadItemId = new String[remarkReadItemPos.size()];
			for (int k = 0; k < remarkReadItemPos.size(); k++) {
				remarkReadItemId[k] = emailListAdapter.getId(remarkReadItemPos.get(k));
			}
			isLoadList = false;
			showDialog();

			new UpdateMailConn(this, remarkReadItemId, this, FileManager.getIp(this)
					+ "/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
			
			// Every chosen row counts toward the unread change, and the stored count is lowered
			// now, before the server answers.
			int readStateChangeCount_bymark=remarkReadItemPos.size();
			System.out.println("有"+readStateChangeCount_bymark+"封邮件通过标记变为已读");
			//保存未读邮件数的变化，将已上变化写到sp中去
			saveunreademailcount(readStateChangeCount_bymark);	
			
			enableButton_callback(false);
		}
	}

	/**
	 * Each of these three helpers asks the adapter and gives 0 or false when no adapter exists.
	 */
	public int unreadInboxEmailSelectedCount() {
		int c = 0;
		if (emailListAdapter != null) {
			c = emailListAdapter.unreadEmailSelectedCount();
		}
		return c;
	}

	public boolean includeUnreadInboxEmail() {
		boolean included = false;
		if (emailListAdapter == null) {
			included = false;
		} else {
			included = emailListAdapter.includeUnreadOne();
		}
		return included;
	}

	public int emailSelectedCount() {
		int c = 0;

		if (emailListAdapter != null) {
			c = c + emailListAdapter.emailSelectedCount();
		}

		return c;
	}

	/**
	 * 获取对应id的数据在文件中的位置，并将文件中这块数据的已读标记改为已读
	 * 
	 * @param xmlStr
	 * @param id
	 * @return
	 */
	private String getReadXml(String xmlStr, String id) {
		// The text is kept up to the id tag plus the length of "<sffj>1</sffj>", 14 characters, so
		// an attachment tag with a one-character value must come right after the id. The text
		// after the first "</sfyd>" past the id, skipping 6 + 1 = 7 characters, is then joined on
		// with "<sfyd>1</sfyd>" in between. For example,
		// "<yjid>5</yjid><sffj>0</sffj><sfyd>0</sfyd><x>" becomes
		// "<yjid>5</yjid><sffj>0</sffj><sfyd>1</sfyd><x>".
		String sfydStr = "<sfyd>1</sfyd>";
		int sfydLength = "<sfyd>".length();
		String sfydStrEnd = "</sfyd>";
		int startPos = xmlStr.trim().indexOf("<yjid>" + id + "</yjid>");
		if (startPos != -1) {
			int length = ("<yjid>" + id + "</yjid>" + "<sffj>1</sffj>").length();
			String subXmlStr_frist = xmlStr.substring(0, startPos + length);
			String subXmlStr_last = xmlStr.substring(startPos);
			int pos = subXmlStr_last.indexOf(sfydStrEnd);
			subXmlStr_last = subXmlStr_last.substring(pos + sfydLength + 1);
			xmlStr = subXmlStr_frist + sfydStr + subXmlStr_last;
		}
		return xmlStr;
	}

	/**
	 * 保存到文件中 只是改变未读为已读的那一段xml字符串
	 * 
	 * @param xmlStr
	 */
	private void saveReadXml(String xmlStr) {
		// This rewrites the inbox file the same way saveDelXml does.
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ (UserInfoData.getInstance().getAccount() + "/") + "email/";
		if (FileManager.fileIsExist(tempEmailRootPath, "inbox")) {
			String oldResponse = FileManager.readFromFile(tempEmailRootPath, "inbox");
			if (!oldResponse.equals("")) {
				FileManager.deleteFile(tempEmailRootPath, "inbox");
			}
		}
		FileManager.createFileAndWriteToFile(tempEmailRootPath, "inbox", xmlStr);
	}

	/**
	 * 跳入邮件详情页面
	 * 
	 * @param pos
	 *            点击的邮件在listView中的位置
	 */
	public void changeToEmailDetail(int pos) {
		// The position must fall inside the stored list of the current folder. Otherwise nothing
		// happens.
		if (maillist.get(getCurEmailType()) != null
				&& maillist.get(getCurEmailType()).getEmail() != null) {

			int size = maillist.get(getCurEmailType()).getEmail().size();

			if (pos < size) {
				// Outside drafts, the detail page gets every id in the folder plus the clicked
				// position and the whole stored list. The unread count drops by 1 only if that
				// mail is still unread.
				if (curEmailType != 2) {
					String[] idList = new String[size];
					for (int i = 0; i < size; i++) {
						idList[i] = maillist.get(getCurEmailType()).getEmail().get(i).getId();
					}
					//跳转之前判断该邮件是否为未读
					
					int readStateChangeCount_byread = 0;
					
					if(maillist.get(getCurEmailType()).getEmail().get(pos).getReadState()==0){
						readStateChangeCount_byread++;
					}
					System.out.println("有"+readStateChangeCount_byread+"封邮件通过阅读变为已读");
					//保存未读邮件数的变化，将已上变化写到sp中去
					saveunreademailcount(readStateChangeCount_byread);
					Intent intent = new Intent(this, EmailDetailPage.class);
					intent.putExtra("idList", idList);
					intent.putExtra("pos", pos);
					intent.putExtra("mailtype", getCurEmailType()+"");
					intent.putExtra("maillist", maillist.get(getCurEmailType()));
					// onActivityResult handles only RESULT_OK, whatever the request code.
					startActivityForResult(intent, 0);
				} else {
					Intent intent = new Intent(this, EmailEditPage.class);

					Email email = maillist.get(getCurEmailType()).getEmail().get(pos);
					intent.putExtra("id", maillist.get(getCurEmailType()).getEmail().get(pos)
							.getId());
					intent.putExtra("email_type", getCurEmailType()+"");
					// The stored Email object itself is changed to the draft type before it is
					// sent to the editor.
					email.setEmailType(Email.EMAIL_TYPE_DRAFT);
					intent.putExtra("email", email);
					startActivityForResult(intent, 0);
				}
			}
		}
	}

	public void changeToEditEmail() {
		Intent intent = new Intent(this, EmailEditPage.class);
		Email email = new Email();
		// A new mail starts with type 0 and the current folder type, so the editor can report
		// which folder to refresh.
		email.setEmailType(0);
		intent.putExtra("email", email);
		intent.putExtra("email_type", getCurEmailType()+"");
		Logger.print("changeToEditEmail", "email_type = " + getCurEmailType());
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.print("onActivityResult()",
				"onActivityResultonActivityResultonActivityResult resultCode =" + resultCode);
		// Any other result leaves the list untouched. A RESULT_OK without an email_type does the
		// same.
		switch (resultCode) {
			case RESULT_OK:
				String email_type = data.getExtras().getString("email_type");
				Logger.print("onActivityResult()", "email_type = " + email_type);
				if (email_type == null || "".equals(email_type)) {
					return;
				}
				// The folder is switched to the returned type, and the subclass then decides how
				// to reload it.
				setCurEmailType(Integer.parseInt(email_type));
				getReflash_callback();
				break;
	
			default:
				break;
		}

	}

	/**
	 * 全选与取消全选 时候使用
	 * 
	 * @param isSelect
	 */
	public void getSelectAllState(boolean isSelect) {
		// The loop runs over the size of the stored list, which matches the adapter's rows when
		// both were built from the same pages.
		if (emailListAdapter == null || maillist.get(getCurEmailType()) == null) {
			return;
		}
		for (int i = 0; i < maillist.get(getCurEmailType()).getEmail().size(); i++) {
			emailListAdapter.setIsSelected(i, isSelect);
		}
		notifyList();
	}

	/**
	 * 点击编辑列表item，切换该项的选中状态,并刷新
	 * 
	 * @param pos
	 */
	public void getSelectState(int pos) {
		if (emailListAdapter != null) {
			// After the toggle, an unselected row calls the True callback and a selected row calls
			// the False callback.
			emailListAdapter.setIsSelected(pos, !emailListAdapter.getIsSelected(pos));
			notifyList();
			boolean isSelected = emailListAdapter.getIsSelected(pos);
			if (!isSelected) {
				// 该列表项目未选中

				iv_deleteStatusTrueCallback();

			} else {
				iv_deleteStatusFalseCallback();

			}
		}
	}

	/**
	 * 改变编辑（多选）模式和非编辑的模式
	 * 
	 * @param isEdit
	 */
	public void toChangeEditState(boolean isEdit) {
		if (emailListAdapter != null) {
			emailListAdapter.setIsEdit(isEdit);
			notifyList();
		}
	}

	/**
	 * 根据id删除
	 * 
	 * @param mailList_ID
	 */
	public void deleteMailListById(List<String> mailList_ID) {
		// Each id is removed from both the adapter and the stored list, so both must exist. The
		// screen is refreshed once at the end.
		for (int i = 0; i < mailList_ID.size(); i++) {
			emailListAdapter.removeItem(mailList_ID.get(i));
			maillist.get(getCurEmailType()).removeById(mailList_ID.get(i));
		}
		notifyList();
	}

	/**
	 * 更新，该变已读状态
	 * 
	 * @param mailList_ID
	 */
	public void readMailListById(List<String> mailList_ID) {
		for (int i = 0; i < mailList_ID.size(); i++) {

			// The adapter row is always changed, but the stored list is updated only when one
			// exists.
			emailListAdapter.changeStateItem(mailList_ID.get(i));
			if (maillist.get(getCurEmailType()) != null) {
				maillist.get(getCurEmailType()).remarkById(mailList_ID.get(i), 1);
			}
		}

		notifyList();
	}

	/**
	 * 更新emaillistAdapter，刷新其ui
	 */
	public void notifyList() {
		if (emailListAdapter != null) {
			emailListAdapter.notifyDataSetChanged();

			// The subclass is told whether at least one row is checked and whether all rows are.
			deleteAndReadChange_callback(emailListAdapter.isSelectAItem(),
					emailListAdapter.isAllSelect());

		}
	}

	// //////////////////////////get/set///////////////////////////////////////////////////////

	public int getCurEmailType() {
		return curEmailType;
	}

	public void setCurEmailType(int curEmailType) {
		this.curEmailType = curEmailType;
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	public int getFuncType() {
		return FuncType;
	}

	public void setFuncType(int funcType) {
		FuncType = funcType;
	}

	// //////////////////////////接口///////////////////////////////////////////////////////

	// //////////////////////////IMailListInterface///////////////////////////////////////////////////////
	@Override
	public void mailListResponse(EmailArray data) throws Exception {
		EmailArray curEmailList;
		try {
			// Every response, even an empty or failed one, clears the busy state.
			isLoadList = true;
			if (data == null) {
				isLoadError = true;

				error_callback(emailListAdapter);
			} else {

				// No items or a page size of 0 clears the folder's stored pages. isReflash is left
				// as it was in this branch.
				if (data.getSize() == 0 || data.getPageSize() == 0) {
					maillist.remove(getCurEmailType());
					isLoadError = false;
					noEmailListData_callback();
				} else {
					// On a refresh, the old pages and rows are dropped before the new page is
					// added, so the list starts again from page 1.
					if (isReflash) {
						isReflash = false;
						
						if (maillist != null && maillist.containsKey(getCurEmailType())) {

							maillist.remove(getCurEmailType());
						}
						if (emailListAdapter != null) {

							emailListAdapter.cleanEmailList();
						}
					}
					// A response for a folder other than the current one is dropped, for example
					// after the user has switched folders.
					if (data.getType() == getCurEmailType()) {

						if (maillist.containsKey(getCurEmailType())
								&& maillist.get(getCurEmailType()) != null
								&& maillist.get(getCurEmailType()).getSize() != 0) {

							curEmailList = maillist.remove(getCurEmailType());
							// A list that came from the cache or from the delete rewrite is
							// replaced by the new page, and its rows are cleared. Any other stored
							// list gets the page appended, as when a next page arrives.
							if (curEmailList.isCacheData() || isDelete) {
								isDelete = false;
								curEmailList = new EmailArray();
								curEmailList.addEmailArray(data);
								emailListAdapter.cleanEmailList();
							} else {
								curEmailList.addEmailArray(data);
							}
							curEmailList.setStart(curEmailList.getStart() + 1);
							maillist.put(getCurEmailType(), curEmailList);
						} else {
							// The first page for a folder is stored as it is, with start set to 1,
							// and gets a new adapter. curEmailList is a separate copy used only to
							// read start below.
							data.setStart(1);
							maillist.put(getCurEmailType(), data);
							curEmailList = new EmailArray();
							curEmailList.addEmailArray(data);
							curEmailList.setStart(1);
							emailListAdapter = new EmailListAdapter(this, getCurEmailType());
						}
						// Only the new page's items are added, because the adapter already holds
						// the earlier pages or was cleared above.
						List<Email> list = data.getEmail();
						int size = list.size();
						for (int i = 0; i < size; i++) {
							Email email = list.get(i);
							//时间显示逻辑
							String emailReceiveDate = email.getEmailReceiveDate();
							String[] receiveDates = emailReceiveDate.split(" ");
							// Only dates with exactly one space are shortened; any other date is
							// shown as sent.
							if (receiveDates.length == 2) {
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								String nowDate = df.format(new Date());
								if (nowDate.equals(receiveDates[0])) {
									emailReceiveDate = receiveDates[1];
								} else {
									emailReceiveDate = receiveDates[0];
								}
							}
							// If there is no adapter, the method stops and no UI callback is
							// called.
							if(emailListAdapter==null){
								return;
							}
							emailListAdapter.addItem(email.getId(), email.getSenderName(),
									emailReceiveDate, email.getEmailTheme(),
									email.getAttaState(), email.getReadState(), false);
						}
						showEmailList_callback();
						enableButton_callback(true);
						setCurEmailType(data.getType());

						// A start of 1 means this was the first page, so the adapter is handed to
						// the subclass. Later pages only refresh the rows already shown.
						if (curEmailList.getStart() == 1) {
							mailList_callback(emailListAdapter);

						} else {
							getNext_callback();
							emailListAdapter.notifyDataSetChanged();
						}

						isLoadError = false;
					}

				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed. isLoadList has already been set to true by
			// then.
			e.printStackTrace();
		}
	}

	@Override
	public void mailListErr(String msg) {
		isLoadList = true;
		// Marking the error lets againtGetMoreEmailList retry the next page.
		isLoadError = true;
		enableButton_callback(true);
		contextUtil.gotoBottomToast(this, msg);
		error_callback(emailListAdapter);
	}

	// //////////////////////////IDelMailInterface///////////////////////////////////////////////////////

	@Override
	public void delMailSucces() throws Exception{
		stopLoad();
		stopDialog();
		isLoadList = true;
		enableButton_callback(true);

		String xmlStr = "";
		// Only the inbox has its cache file rewritten. Other folders skip the XML steps and only
		// remove the mails in memory.
		if (getCurEmailType() == 1) {
			xmlStr = getFileXml();
		}
		// The same ids sent in deleteEMail are removed from the adapter and the stored list, and,
		// for the inbox, from the XML text.
		for (int i = 0; i < deleteItemId.length; i++) {
			emailListAdapter.removeItem(deleteItemId[i]);
			maillist.get(getCurEmailType()).removeById(deleteItemId[i]);
			if (!"".equals(xmlStr)) {
				xmlStr = getDelXml(xmlStr, deleteItemId[i]);
			}
		}
		// The rewritten inbox text is saved, parsed and flagged as cache. isDelete makes
		// mailListResponse replace the stored list with it, so the rows shown afterward come from
		// the rewritten file.
		if (!"".equals(xmlStr) && xmlStr != null) {
			saveDelXml(xmlStr);
			EmailArray array = MailListParser.getMailList(xmlStr);

			Logger.print("myError", "size = " + array.getEmail().size());
			array.setCacheData(true);
			isDelete = true;
			mailListResponse(array);
		}
		delMail_callback();
	}

	@Override
	public void delMailErr(String msg) {
		stopDialog();
		isLoadList = true;
		contextUtil.gotoBottomToast(this, msg);
		enableButton_callback(true);
		error_callback(emailListAdapter);
	}

	// //////////////////////////IUpdateMailInterface///////////////////////////////////////////////////////
	@Override
	public void updateMailSucces() throws Exception{
		stopDialog();
		isLoadList = true;
		enableButton_callback(true);
		// The inbox file is read whatever folder is current.
		String xmlStr = getFileXml();

		// The positions saved in remarkReadState set each row's state and the stored mail's state
		// to 1. Each row's id then flips its read tag in the XML.
		for (int i = 0; i < remarkReadItemPos.size(); i++) {
			emailListAdapter.setState(remarkReadItemPos.get(i), 1);
			maillist.get(getCurEmailType()).getEmail().get(remarkReadItemPos.get(i)).setReadState(1);
			if (!"".equals(xmlStr)) {
				xmlStr = getReadXml(xmlStr, emailListAdapter.getId(remarkReadItemPos.get(i)));
			}
		}

		// The file is written again only when there was cached text to edit.
		if (!"".equals(xmlStr) && xmlStr != null) {
			saveReadXml(xmlStr);
		}
		remarkReadMail_callback();
	}

	/**
	 * Gives an empty string when there is no inbox file, and callers treat that as having no cache
	 * to rewrite.
	 */
	public String getFileXml() {
		String oldResponse = "";
		String tempEmailRootPath = FileManager.getCacheFileRootPath(this)
				+ (UserInfoData.getInstance().getAccount() + "/") + "email/";
		if (FileManager.fileIsExist(tempEmailRootPath, "inbox")) {
			oldResponse = FileManager.readFromFile(tempEmailRootPath, "inbox");
		}
		return oldResponse;
	}

	@Override
	public void updateMailErr(String msg) {
		stopDialog();
		isLoadList = true;
		contextUtil.gotoBottomToast(this, msg);
		enableButton_callback(true);

		error_callback(emailListAdapter);
	}

	// //////////////////////////子类调用接口///////////////////////////////////////////////////////

	@Override
	protected void onDestroy() {
		// Drops the references to the list data and the pending ids and positions before the
		// activity is destroyed.
		emailListAdapter = null;
		maillist = null;
		deleteItemId = null;
		remarkReadItemPos = null;
		super.onDestroy();
	}

	// 开始删除数据的时候调用
	public abstract void startLoad();

	// 删除成功后停止加载的时候调用
	public abstract void stopLoad();

	// 刷新列表后调用，传入是否有选中的邮件以及是否全部选中
	public abstract void deleteAndReadChange_callback(boolean avail, boolean isAllSelected);

	// 成功获取最新的邮件列表，但是没有内容的时候
	public abstract void noEmailListData_callback();

	// 获取数据失败，或者删除、标记已读失败时的回调
	public abstract void error_callback(EmailListAdapter emailListAdapter);

	// 获取完第一页数据后的回调
	public abstract void mailList_callback(EmailListAdapter _adapter);

	// 显示邮件列表
	public abstract void showEmailList_callback();

	// 没有下一页或者加载完下一页的时候，调用的回调，执行ui操作
	public abstract void getNext_callback();

	// 获取列表之前，先隐藏列表
	public abstract void hideEmailList_callback();

	// 删除成功后的回调
	public abstract void delMail_callback();

	// 标记已读成功后的回调
	public abstract void remarkReadMail_callback();

	// 点击编辑列表item后，根据该项是否选中的回调
	public abstract void iv_deleteStatusFalseCallback();
	public abstract void iv_deleteStatusTrueCallback();

	/**
	 * Called with false when a request starts, and with true after delete and mark-read responses,
	 * list errors, and successful loads of the current folder.
	 */
	public abstract void enableButton_callback(boolean enableDelete);

	// 返回结果后需要刷新列表时的回调
	public abstract void getReflash_callback();

	/**
	 * 从保存的未读邮件数中减去变为已读的邮件数
	 * 
	 * @param readStateChangeCount
	 */
	private void saveunreademailcount(int readStateChangeCount) {
		// Only inbox changes touch the count kept in the "UnreadCount" preferences. A stored 0 is
		// left as it is. Any other value is lowered with no floor, so a stored 3 minus 5 gives -2.
		if(1==getCurEmailType()){
			//只对收件箱统计未读数
			SharedPreferences mailSp = getApplicationContext().getSharedPreferences("UnreadCount", MODE_PRIVATE);
			int tatalUnreadCount = mailSp.getInt("emailUnreadCount", 0);
			// 将标记写到手机上面
			if(tatalUnreadCount!=0){
				int emailUnreadCount = tatalUnreadCount-readStateChangeCount;
				SharedPreferences.Editor mailEditor = mailSp.edit();
				mailEditor.putInt("emailUnreadCount", emailUnreadCount);
				// commit writes the new count to storage before returning.
				mailEditor.commit();
			}
		}
		
	}
	
	
	
	/**
	 * 根据type删除本地消息记录
	 * 
	 * @param funcType
	 */
	public void delateJpushNotificationByType(String funcType) {
		Context mContext = getApplicationContext();
		// getInstance is called with the application context before the static lookups below, and
		// its return value is not kept.
		PushMessageUtil.getInstance(mContext);
		// A null list means no notification ids are recorded for this type. Otherwise each
		// recorded notification is cleared, and then the ids for this type are forgotten.
		if (PushMessageUtil.getNotificationIDs(funcType) != null) {
			List<Integer> ID_list = PushMessageUtil.getNotificationIDs(funcType);
			final Iterator<Integer> it = ID_list.iterator();
			while (it.hasNext()) {
				JPushInterface.clearNotificationById(mContext, it.next());
			}
			PushMessageUtil.clearNotificationIDsByType(funcType);
			return;
		} else {
			return;
		}

	}

}
