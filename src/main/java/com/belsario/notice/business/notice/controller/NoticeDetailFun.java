/*
 * An abstract activity base that shows one notice in detail out of a list of notice ids passed by
 * the launching intent, and lets the user step back and forth through that list. initNoticeDetail
 * reads the index, the id array, the type strings and a Bundle of Notice objects keyed by index.
 * It shows the cached header at once, then asks NoticeInfoConn for the full detail, which comes
 * back through getNoticeInfoResponse or getNoticeInfoErr. Header, content and attachment arrays
 * live in fields that updateNoticeHeadInfo overwrites, and subclasses draw them through the
 * abstract callbacks. An attachment opens from a local cache folder when present; otherwise
 * FileDownLoadPage is started, after a confirmation callback when its size is 1M or more.
 */
package com.belsario.notice.business.notice.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.protocol.INoticeInfoInterface;
import com.belsario.notice.business.notice.protocol.impl.NoticeInfoConn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 
 * 类描述：通知公告Fun
 * 获取教务消息通知跟详情
 */
public abstract class NoticeDetailFun extends AppBaseActivity implements
		INoticeInfoInterface {
	
	/**
	 * 当前 的  通知公告
	 */
	private int mCurrNoticeIndex = 0;
	/**
	 * 当前通知公告的id
	 */
	private String mCurrNoticeId = null;
	/**
	 * 通知标题
	 */
	private String title = null;
	/**
	 * 通知来源
	 */
	private String from = null;
	/**
	 * 通知日期
	 */
	private String date = null;
	/**
	 * 通知公告主体
	 */
	private String content = null;
	/**
	 * 通知公告id列表
	 */
	private String idArray[] = null;
	/**
	 * 消息id
	 */
	private String typeID = "";
	/**
	 * 按索引保存的通知公告数据
	 */
	private Bundle noticeBundles = null;
	/**
	 * 接口类型
	 */
	private String type = "";
	
	/**
	 * 附件id列表
	 */
	private String attIds[] = null;
	/**
	 * 附件名列表
	 */
	private String attNames[] = null;
	/**
	 * 附件大小
	 */
	private String attSizes[] = null;
	
	public NoticeDetailFun() {
		addView(this);
	}

	/**
	 * 初始化数据
	 */
	public void initNoticeDetail() {
		
		// Without an intent there is no id list, so nothing is shown and no request is sent.
		Intent intent = this.getIntent();
		if (intent == null) {
			return;
		}
		
		// 数据初始化
		this.setCurrNoticeIndex(intent.getIntExtra("n_index", 0));
		idArray = intent.getStringArrayExtra("n_id");
		// 获取消息传递过来的id
		typeID = intent.getStringExtra("n_type");
		//用于判断是教务消息还是办公消息
		type  = intent.getStringExtra("type");
		// The Bundle is read by the decimal string of an index, so the Notice for index 2 must be
		// stored under key "2".
		noticeBundles = intent.getBundleExtra("noticeBundles");

		// The index must fall inside the id array, e.g. index 3 with three ids fails; a null array
		// or a bad index closes the page through back().
		if (idArray != null && this.getCurrNoticeIndex() >= 0
				&& this.getCurrNoticeIndex() < idArray.length) {
			// 根据索引获取对用的公告id
			this.setCurrNoticeId(idArray[this.getCurrNoticeIndex()]);
			
			// 更新上一个/下一个按钮状态
			this.updateUpWardAndNextBtnCallback();
			
			// 更新当前公告索引/可阅览公告总数
			this.updateNoticeCountCallback();
			
			// 更新公告标题/来源/日期信息
			this.updateNoticeHeadInfo((Notice) noticeBundles.get(String.valueOf(this.getCurrNoticeIndex())));			
			
			// 发送请求获取公告详情信息
			if (mCurrNoticeId == null || mCurrNoticeId.equals("")) {
				// A null or empty id leaves only the cached header on screen, with no server
				// request.
				return;
			} else {
				// getNoticeInfo reads the id itself through getCurrNoticeId, so it follows the
				// index set above.
				this.getNoticeInfo(this.getCurrNoticeIndex());
			}
		} else {
			this.back();
		}
	}
	
	/**
	 * 
	 * @param index  集合序号
	 * 从服务器拉取当前通知公告详情
	 */
	public void getNoticeInfo(int index) {
		if (idArray != null) {
			this.showPageInnerLoadingCallback();
			// The endpoint is the stored server address plus a fixed service path.
			String strEndPoint = FileManager.getIp(this)
					+ "/zftal-mobile/webservice/zhInterface/MobileInterfaceXMLService";
				// This activity is passed as the INoticeInfoInterface listener, and the connection
				// object is not kept.
				new NoticeInfoConn(this,
						this.getCurrNoticeId(), 
						this, 
						typeID, 
						type, 
						strEndPoint,PreferenceHelper.token_read(this.getApplicationContext()));	
		}
	}

	/**
	 * 重新从服务器获取通知详情
	 */
	public void againGetNoticeDetail() {
		// Repeats the request for whatever index is current, e.g. after
		// getNoticeDetailErrCallback.
		this.getNoticeInfo(this.getCurrNoticeIndex());
	}

	/**
	 * 获取通知公告详情数据回调函数
	 * 
	 * @param data
	 *            通知公告详情数据
	 * @throws Exception 
	 */
	@Override
	public void getNoticeInfoResponse(Notice data) throws Exception {
		// A null result counts as a failure and goes to the subclass error callback.
		if (data == null) {
			this.getNoticeDetailErrCallback();
			return;
		}
		// A reply whose id is not the current one is dropped, so a late answer for a notice the
		// user has already left does not replace the one now shown.
		if (data.getId().equals(this.getCurrNoticeId())) {	
			this.dismissPageInnerLoadingCallback();
			// The server data replaces the cached header and the attachment arrays, which must
			// happen before the attachment rows below are built.
			this.updateNoticeHeadInfo(data);
			// 显示详情内容
			this.updateNoticeContentCallback();
			//判断消息类型
			if ("oa".equals(data.getNoticetype())) {
				// Office notices list attachments by id and name; jw notices by name only; any
				// other type leaves the attachment list as it was.
				this.updateNoticeAttachment();
			}else if ("jw".equals(data.getNoticetype())) {
				this.updateJWNoticeAttachment();
			}
			this.scrollToTop();
		}

	}
	
	/**
	 * 更新教务消息附件列表
	 */
	private void updateJWNoticeAttachment() {
		// Clearing first keeps the previous notice's rows from staying in the list.
		this.claeanNoticeAttachmentListCallBack();
		if (this.attIds != null && this.attIds.length > 0 && this.attNames != null
				&& this.attNames.length > 0) {
			String name, size;
			// The count comes from attNames, and every row gets an empty id.
			int fileIconId, attachments_num = this.attNames.length;

			for (int i = 0; i < attachments_num; i++) {
				name = this.getAttNames()[i].trim();
				fileIconId = FileManager.getPostfixIcon(this, name);

				size = "";
				// Sizes are optional per row: a missing or blank entry gives "", a filled one is
				// wrapped, e.g. "2.3M" becomes "(2.3M)".
				if (this.attSizes != null && i < this.attSizes.length) {
					size = this.attSizes[i].trim();
					if (size != null && !"".equals(size)) {
						size = "(" + size + ")";
					} else {
						size = "";
					}
				}

				this.updateJWNoticeAttachmentCallBack(i, "",
						name, fileIconId, size);
			}
		}
	}


	/**
	 * 更新办公消息附件列表
	 */
	private void updateNoticeAttachment() {
		this.claeanNoticeAttachmentListCallBack();

		if (this.attIds != null && this.attIds.length > 0 && this.attNames != null
				&& this.attNames.length > 0) {
			String id, name, size;
			// The count comes from attIds, and attNames is read at the same index, so it needs at
			// least as many entries.
			int fileIconId, attachments_num = this.attIds.length;

			for (int i = 0; i < attachments_num; i++) {
				id = this.getAttIds()[i].trim();
				name = this.getAttNames()[i].trim();
				fileIconId = FileManager.getPostfixIcon(this, name);

				size = "";
				if (this.attSizes != null && i < this.attSizes.length) {
					size = this.attSizes[i].trim();
					if (size != null && !"".equals(size)) {
						size = "(" + size + ")";
					} else {
						size = "";
					}
				}

				this.updateNoticeAttachmentCallBack(i, id, name, fileIconId, size);
			}
		}
	}

	/**
	 * 设置消息的详情
	 * @param data
	 */
	private void updateNoticeHeadInfo(Notice data) {
		// A null Notice, such as a missing Bundle entry, keeps every field as it was.
		if (data != null) {
			this.setNoticeTitle(data.getNoticeTitle());
			this.setNoticeFrom(data.getNoticeSource());
			this.setNoticeDate(data.getNoticeReleaseDate());
			this.setNoticeContent(data.getNoticeContent());
			
			// Ids and sizes are replaced even with null, but names only when non-null, so a detail
			// reply without names keeps the cached names.
			this.setAttIds(data.getAttIds());
			String[] temp = null;
			if ((temp = data.getAttNames()) != null) {
				this.setAttNames(temp);
			}
			this.setAttSizes(data.getAttSizes());
			
			// The getters that apply defaults and prefixes run when the subclass reads the fields
			// in these callbacks.
			this.updateNoticeTitleCallback();
			this.updateNoticeFromAndDateCallback();
		}
	}

	/**
	 * 获取通知公告详情接口异常回调函数
	 * 
	 * @param strResult
	 *            接口异常信息
	 */
	@Override
	public void getNoticeInfoErr(String strResult) {
		// Closes the base class dialog before the subclass shows its error state.
		this.stopDialog();
		this.getNoticeDetailErrCallback();
	}

	/**
	 * 获取上一公告
	 */
	public void getUpWardNotice() {
		// On the first notice nothing is fetched, but the buttons and the count are still
		// refreshed.
		if (mCurrNoticeIndex > 0) {
			// The subclass reset runs before the index changes and the cached header is shown.
			this.againInitCallback();
			mCurrNoticeIndex--;
			
			// 切换通知公告时，先用已有的信息更新标题等
			this.updateNoticeHeadInfo((Notice) noticeBundles.get(String.valueOf(this.getCurrNoticeIndex())));
			// 获取详情
			this.getNoticeInfo(this.getCurrNoticeIndex());
		}
		// 设置上一个下一个的状态
		this.updateUpWardAndNextBtnCallback();

		// 更新公告数量索引
		this.updateNoticeCountCallback();
	}

	/**
	 * 获取下一公告
	 */
	public void getNextNotice() {
		// Needs a non-null idArray; on the last notice only the buttons and the count are
		// refreshed.
		if (mCurrNoticeIndex < idArray.length - 1) {
			this.againInitCallback();
			mCurrNoticeIndex++;
			// 切换通知公告时，先用已有的信息更新标题等
			this.updateNoticeHeadInfo((Notice) noticeBundles.get(String.valueOf(this.getCurrNoticeIndex())));
			// 获取详情
			this.getNoticeInfo(this.getCurrNoticeIndex());
		}
		// 设置上一个下一个的状态
		this.updateUpWardAndNextBtnCallback();

		// 更新公告数量索引
		this.updateNoticeCountCallback();
	}

	/**
	 * 判断是否是第一条公告
	 * 
	 * @return true 是/false 否
	 */
	public boolean isFirstNotice() {
		boolean result = false;
		// A negative index also counts as first.
		if (mCurrNoticeIndex <= 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断是否是最后一条公告
	 * 
	 * @return true 是/false 否
	 */
	public boolean isLastNotice() {
		boolean result = false;
		if (mCurrNoticeIndex >= (idArray.length - 1)) {
			result = true;
		}
		return result;
	}

	/**
	 * 通知公告附件功能
	 */
	public void getFileModel(int index) {
		// A negative index is ignored; an index past the arrays throws
		// ArrayIndexOutOfBoundsException.
		if (index < 0) {
			return;
		}

		// The cache file name joins id and name with "_-", e.g. id "17" and name "a.doc" give
		// "17_-a.doc".
		String id = this.getAttIds()[index];
		// 本地缓存文件名：id_-name
		String name = id + "_-"
				+ this.getAttNames()[index];
		//打开的头路径
		String sdPath = FileManager.getCacheFileRootPath(this) + "Attachment/";
		//内部路径 
		String cachePath = this.getCacheDir() + "/Attachment/";

		// The external cache folder is checked before the internal one; each check deletes a
		// zero-length file, so a truncated download is fetched again.
		if (findLocalEmailAttachment(sdPath, name)) { // 判断sd卡门户缓存中
			openAttachmentFile(sdPath, name);
		} else if (findLocalEmailAttachment(cachePath, name)) { // 判断内部缓存中
			openAttachmentFile(cachePath, name);
		} else {
			// 判断附件的大小，来进行文档的下载或者提示
			if (this.checkAttachmentFileSize(index)) {
				// For 1M or more the subclass asks the user first; smaller or unknown sizes go
				// straight to the download page.
				this.showAttachmentDownLoadAlertDialogCallBack(index);
			} else {
				this.startFileDownLoadPage(index);
			}
		}
		return;
	}
	/**
	 * 教务消息的附件处理
	 * @param index
	 */
	public void getJWFileModel(int index) {
		if (index < 0) {
			return;
		}

		// jw attachments are cached under their bare name, with no id prefix.
		String name = getAttNames()[index]; 
		//打开的头路径
		String sdPath = FileManager.getCacheFileRootPath(this) + "Attachment/";
		//内部路径 
		String cachePath = this.getCacheDir() + "/Attachment/";

		if (findLocalEmailAttachment(sdPath, name)) { // 判断sd卡门户缓存中
			openAttachmentFile(sdPath, name);
		} else if (findLocalEmailAttachment(cachePath, name)) { // 判断内部缓存中
			openAttachmentFile(cachePath, name);
		} else {
			// 判断附件的大小，来进行文档的下载或者提示
			if (this.checkAttachmentFileSize(index)) {
				this.showAttachmentDownLoadAlertDialogCallBack(index);
			} else {
				this.startJWFileDownLoadPage(index);
			}
		}
		return;
	}
	/**
	 * 开启办公消息附件下载页面
	 * 
	 * @param index
	 */
	public void startFileDownLoadPage(int index) {
		Intent fileIntent = new Intent(this, 
				FileDownLoadPage.class);
		// FileDownLoadPage receives the attachment id, its name and the notice interface type.
		fileIntent.putExtra("id", this.getAttIds()[index]);
		fileIntent.putExtra("name", this.getAttNames()[index]);
		fileIntent.putExtra("type", type);
		this.startActivity(fileIntent);
	}

	/**
	 * 开启附件下载页面
	 * 
	 * @param index
	 */
	public void startJWFileDownLoadPage(int index) {
		Intent fileIntent = new Intent(this, FileDownLoadPage.class);
		// jw attachments have no id, so an empty one is sent and the name identifies the file.
		fileIntent.putExtra("id", "");
		fileIntent.putExtra("name", this.getAttNames()[index]);
		fileIntent.putExtra("type", type);
		this.startActivity(fileIntent);
	}

	/**
	 * 打开附件文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param fileName
	 *            文件名称
	 */
	private void openAttachmentFile(String filePath, String fileName) {
		File file = new File(filePath, fileName);
		// 根据文件类型，打开相关文件
		try {
			Intent tempIntent = FileManager.getOpenFileIntent(this, file);
			this.startActivity(tempIntent);
		} catch (Exception e) {
			Intent tempIntent = new Intent(FileManager.getOpenFileIntent(this, file));
			tempIntent.setDataAndType(Uri.fromFile(file), "*/*");
			this.startActivity(tempIntent);
		}
	}

	/**
	 * 检查本地是否存在指定文件
	 * 
	 * @param filePath
	 *            本地文件路径
	 * @param fileName
	 *            文件名称
	 * @return true：存在/false：不存在
	 */
	public static boolean findLocalEmailAttachment(String filePath,
			String fileName) {
		boolean result = false;
		// A null or empty path or name returns false without touching the disk.
		if (filePath != null && !"".equals(filePath) && fileName != null
				&& !"".equals(fileName)) {
			File file = new File(filePath, fileName);
			if (file.exists()) { // 检查文件是否存在
				// An empty file is deleted and reported as missing.
				if (file.length() == 0l) { // 若是空文件则删除
					file.delete();
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 检查该附件文件大小
	 * 
	 * @return true：大于1M/false：小于1M
	 */
	public boolean checkAttachmentFileSize(int index) {
		boolean result = false;
		// A missing or out-of-range size returns false, so the download starts without asking.
		if (this.attSizes != null && index < this.attSizes.length) {
			String size = this.attSizes[index];

			if (size != null && !"".equals(size.trim())) {
				// Only the letter M is stripped, e.g. "1.5M" parses to 1.5 and returns true,
				// "0.8M" to 0.8 and returns false; any other text left in the string makes
				// Double.valueOf throw NumberFormatException.
				Double dSize = Double.valueOf(size.replaceAll("M", ""));

				if (dSize >= 1) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 获取当前公告索引
	 * 
	 * @return 当前公告索引
	 */
	public int getCurrNoticeIndex() {
		return mCurrNoticeIndex;
	}

	public void setCurrNoticeIndex(int currIndex) {
		mCurrNoticeIndex = currIndex;
	}

	/**
	 * 根据索引获取当前公告ID
	 * 
	 * @return 当前公告ID
	 */
	public String getCurrNoticeId() {
		// The id is taken from idArray again on each call, overwriting whatever setCurrNoticeId
		// stored.
		mCurrNoticeId = idArray[this.getCurrNoticeIndex()];
		return mCurrNoticeId;
	}

	public void setCurrNoticeId(String currNoticeId) {
		mCurrNoticeId = currNoticeId;
	}

	/**
	 * 获取公告阅览索引
	 * 
	 * @return 公告阅览索引
	 */
	public String getNoticeCount() {
		// Index 0 of five ids gives "1/5".
		String str = String.valueOf(this.getCurrNoticeIndex() + 1);
		return str + "/" + idArray.length;
	}

	/**
	 * 设置公告标题
	 * 
	 * @param title
	 *            公告标题
	 */
	public void setNoticeTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取公告标题（有传递过来的时候，就不需要进行空值的判断了）
	 * 
	 * @return 公告标题
	 */
	public String getNoticeTitle() {
		String title;
		// An empty title is replaced by the unknown-title string and stored back.
		if (this.title == null || this.title.equals("")) {
			this.title = this.getResources().getString(
					R.string.str_tv_notice_unknown);
			title = this.title;
		} else {
			title = this.title;
		}
		return title;
	}

	/**
	 * 设置公告来源
	 * 
	 * @param from
	 *            公告来源
	 */
	public void setNoticeFrom(String from) {
		this.from = from;
	}

	/**
	 * 获取公告来源（加上前缀后存回字段）
	 * 
	 * @return 公告来源
	 */
	public String getNoticeFrom() {
		// The prefixed text is stored back, so each call without a fresh setNoticeFrom adds the
		// prefix once more, e.g. "X" then prefix+"X" then prefix+prefix+"X".
		if (from == null || from.equals("")) {
			from = getString(R.string.str_tv_notice_source)
					+ this.getResources().getString(
							R.string.str_tv_notice_unknown);
		} else {
			from = getString(R.string.str_tv_notice_source) + from;
		}
		return from;
	}

	/**
	 * 设置公告日期
	 * 
	 * @param date
	 *            公告日期
	 */
	public void setNoticeDate(String date) {
		this.date = date;
	}

	/**
	 * 获取公告日期（加上前缀后存回字段）
	 * 
	 * @return 公告日期
	 */
	public String getNoticeDate() {
		// Stored back with the prefix as well, so repeated calls stack the received-time label in
		// the same way.
		if (date == null || date.equals("")) {
			date = getString(R.string.str_tv_email_receive_time)
					+ this.getResources().getString(
							R.string.str_tv_notice_unknown);
		} else {
			date = getString(R.string.str_tv_email_receive_time) + date;
		}
		return date;
	}

	/**
	 * 设置公告主体内容
	 * 
	 * @param content
	 *            公告主体内容
	 */
	public void setNoticeContent(String content) {
		this.content = content;
	}
	

	/**
	 * 获取公告内容（）
	 * 
	 * @return 公告内容（）
	 */
	public String getNoticeContent() {
		String content;
		// Empty content is replaced by the no-content string and stored back.
		if (this.content == null || this.content.equals("")) {
			this.content = this.getResources().getString(
					R.string.str_tv_notice_uncontent);
			content = this.content;
		} else {
			content = this.content;
		}
		return content;
	}

	/**
	 * 获取过滤并去除HTML标签后的公告内容
	 * 
	 * @return 公告内容
	 */
	public String getHtmlNoticeContent() {
		// The content is cut to its outer div range, parsed as HTML, and toString keeps only the
		// text, so every tag is gone from the result.
		String s = this.getFilterNoticeContent(this.getNoticeContent());

		Spanned sp = Html.fromHtml(s,new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

				InputStream is = null;
				// Each img source is fetched from its URL while the HTML is parsed; on any failure
				// the error is logged and reported and null leaves the image out.
				try {
					is = (InputStream) new URL(source).getContent();
					Drawable d = Drawable.createFromStream(is, "src");
					// Bounds are set to the image's own size; a Drawable without bounds draws at
					// zero size.
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
					return d;
				} catch (Exception e) {
					Logger.print("zhc", e.getMessage());
					MobclickAgent.reportError(NoticeDetailFun.this, e);
					return null;
				} finally {
					// The stream is closed on success and on failure alike.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							Logger.print("zhc", e.getMessage());
						}
					}
				}
			}
        },null);

		return sp.toString();
	}
	
	
	/**
	 * 过滤通知内容
	 * @param content
	 * @return
	 */
	private String getFilterNoticeContent(String content){
		// Null content gives an empty string.
		String s = "";
		if (content != null) {
			String divHead = "<DIV";
			String divFoot = "</DIV>";
			String divHead1 = "<div";
			String divFoot1 = "</div>";
			int start = 0;
			int end = content.length();			
			// An upper-case tag pair is tried first, then a lower-case one; the cut runs from the
			// first opening tag up to the last closing tag without that tag, e.g. "x<div>a</div>y"
			// gives "<div>a". Mixed case or a missing tag keeps the whole content.
			if (content.indexOf(divHead) != -1 && content.lastIndexOf(divFoot) != -1) {
				start = content.indexOf(divHead);
				end = content.lastIndexOf(divFoot);
				Logger.print("zhc", "getFilterNoticeContent(<DIV>) start=" + start
						+ "      end=" + end);
				s = content.substring(start, end);
			} else if (content.indexOf(divHead1) != -1
					&& content.lastIndexOf(divFoot1) != -1) {
				start = content.indexOf(divHead1);
				end = content.lastIndexOf(divFoot1);
				Logger.print("zhc", "getFilterNoticeContent(<div>) start=" + start
						+ "      end=" + end);
				s = content.substring(start, end);
			} else {
				Logger.print("zhc", "getFilterNoticeContent() start=" + start
						+ "      end=" + end);
				s = content.substring(start, end);
			}
		}
		return s;
	}

	/**
	 * 获取通知附件名字列表
	 * @return 
	 */
	public String[] getAttNames() {
		return attNames;
	}
	/**
	 * 设置附件名
	 * 
	 * @param curAttNames
	 */
	public void setAttNames(String[] curAttNames) {
		this.attNames = curAttNames;
	}

	/**
	 * 获取通知附件id列表
	 * @return
	 */
	public String[] getAttIds() {
		return attIds;
	}
	/**
	 * 设置附件id列表
	 * @param curAttIds
	 */
	public void setAttIds(String[] curAttIds) {
		this.attIds = curAttIds;
	}
	/**
	 * 获取附件大小
	 * @return
	 */
	public String[] getAttSizes() {
		return attSizes;
	}
	/**
	 * 设置附件大小
	 * @param curAttSizes
	 */
	public void setAttSizes(String[] curAttSizes) {
		this.attSizes = curAttSizes;
	}

	/**
	 * 回退
	 */
	public void back() {
		this.backView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The notice fields are dropped after the base class has finished its own teardown.
		mCurrNoticeId = null;
		title = null;
		from = null;
		date = null;
		content = null;
		idArray = null;
		attIds = null;
		attNames = null;
		attSizes = null;
	}
	/**
	 * 获取通知回调
	 */
	public abstract void getNoticeDetailErrCallback();

	/**
	 * 显示应用内加载等待层
	 */
	public abstract void showPageInnerLoadingCallback();

	/**
	 * 隐藏应用内的加载等待层
	 */
	public abstract void dismissPageInnerLoadingCallback();

	/**
	 * 更新上一个下一个按钮的状态
	 */
	public abstract void updateUpWardAndNextBtnCallback();

	/**
	 * 更新公告数量索引
	 */
	public abstract void updateNoticeCountCallback();

	/**
	 * 初始化操作
	 */
	public abstract void againInitCallback();

	/**
	 * 更新公告标题
	 */
	public abstract void updateNoticeTitleCallback();

	/**
	 * 更新公告来源及日期
	 */
	public abstract void updateNoticeFromAndDateCallback();

	/**
	 * 更新公告内容
	 */
	public abstract void updateNoticeContentCallback();
	
	/**
	 * 清空附件列表
	 */
	public abstract void claeanNoticeAttachmentListCallBack();

	/**
	 * 更新附件信息
	 * 
	 * @param i
	 *            当前附件索引
	 * @param id
	 *            附件ID
	 * @param name
	 *            附件名称
	 * @param fileIconId
	 *            附件类型对应的图标
	 * @param size
	 *            附件大小
	 */
	public abstract void updateNoticeAttachmentCallBack(int i, String id, String name,
			int fileIconId, String size);
	/**
	 * 更新教务消息附件信息
	 * 
	 * @param i
	 *            当前附件索引
	 * @param id
	 *            附件ID
	 * @param name
	 *            附件名称
	 * @param fileIconId
	 *            附件类型对应的图标
	 * @param size
	 *            附件大小
	 */
	public abstract void updateJWNoticeAttachmentCallBack(int i, String id, String name,
			int fileIconId, String size);

	/**
	 * 弹出下载对话框
	 * 
	 * @param index
	 *            当前附件索引
	 */
	public abstract void showAttachmentDownLoadAlertDialogCallBack(int index);

	/**
	 * 滚到最顶部
	 */
	public abstract void scrollToTop();

}
