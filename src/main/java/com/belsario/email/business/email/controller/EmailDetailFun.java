/*
 * Backs an email detail screen: it reads the mail list, id list, start position and mail type from
 * the launching intent, asks the server for the full mail at the current id, and offers the result
 * through getters to a subclass that draws the UI. getEmailDetail fills the header from the local
 * list and starts the request, then mailInfoResponse or mailInfoErr lands, and every UI change
 * goes through the abstract callbacks. mailPos indexes both mailList and mailIdList and is moved
 * by upwardMail, nextMail and delMailSucces. Reading or deleting a mail also rewrites the cached
 * inbox XML under the account's email directory.
 */
package com.belsario.email.business.email.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.utils.VariableUtil;
import com.belsario.email.R;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.data.EmailArray;
import com.belsario.email.business.email.protocol.IDelMailInterface;
import com.belsario.email.business.email.protocol.IMailInfoInterface;
import com.belsario.email.business.email.protocol.impl.DelMailConn;
import com.belsario.email.business.email.protocol.impl.MailInfoConn;
import com.belsario.email.business.email.view.EmailEditPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

/**
 * 1.使用说明 ：邮件详细信息身份接口
 * 2.实现功能 ：
 */
public abstract class EmailDetailFun extends AppBaseActivity implements 
							IMailInfoInterface,IDelMailInterface{
	/**
	 * Stays null until initBundle runs, and getEmailDetail uses that null as its first-entry test.
	 */
	private Vector<String> mailIdList = null;//邮件ID集合
	private List<Email> mailList = null;//邮件集合
	private Email curEmailData = null;//当前邮件数据
	private int mailPos;//当前邮件在集合中的位置
	private String mailtype;//邮件种类
	
	private String strReceiverNames;
	private String strCcNames;
	private String[] strAttNames;
	/**
	 * Attachment ids and sizes are set only in mailInfoResponse, not in updateEmailHeadInfo, so
	 * until the server detail arrives they still hold the previous mail's values, or null.
	 */
	private String[] strAttIds;
	private String[] strSizes;
	
	boolean isDownLoad;
	
	private boolean isShowHeadInfo = false ;//是否显示邮件头
	
	public EmailDetailFun (){
		// Passes itself to addView from AppBaseActivity as soon as it is constructed, before any
		// lifecycle callback runs.
		addView(this);
	}

	/**
	 * 初始化Bundle数据
	 */
	public void initBundle(){
		// The "idList" array is copied into a Vector so that delMailSucces can remove entries.
		// mailList is taken as sent and is never shortened here.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			EmailArray array = (EmailArray)bundle.getSerializable("maillist");
			this.mailList = array.getEmail();
			mailIdList = new Vector<String>();
			String[]strarray = bundle.getStringArray("idList");
			for(int i=0;i<strarray.length;i++){
				mailIdList.add(strarray[i]);
			}
			mailPos = bundle.getInt("pos");
			mailtype = VariableUtil.stringFormat(bundle.getString("mailtype"));
		}
	}
	
	/**
	 * 邮件头信息处理
	 */
	private void updateEmailHeadInfo(){
		// Shows the header from the local list right away, before the server detail arrives and
		// replaces curEmailData.
		this.curEmailData = mailList.get(mailPos);//邮件内容
		this.updateTitle_callback();
		strReceiverNames = VariableUtil.arrayToString(curEmailData.getReceiverName());//收件人
		strCcNames = VariableUtil.arrayToString(curEmailData.getCcName());//抄送人
		
		strAttNames = curEmailData.getAttName();//附件名
		
		mailInfo_callback();//回调抽象方法
	}
	
	public Vector<String> getMailIdList(){
		return this.mailIdList;
	}
	
	
	/**
	 * 邮件详情获取连接方法
	 */
	public void getEmailDetail(int pos){
		// On the first call the passed pos is ignored and replaced by the "pos" extra from the
		// intent.
		if(mailIdList == null){//第一次进入
			initBundle();
			pos	= mailPos;
			updateButton_callback();
		}
		updateEmailHeadInfo();//更新邮件头
		showOrHideHeadInfoCallBack();//显示/隐藏邮件头
		updateBottomButtonStatusCallBack(false);//更新邮件底部按钮
		showPageInnerLoading_callback();//显示页面加载动画
		btnState_callback(false);//更新回复/回复全部/转发按钮状态
		// The request is built from the server address in FileManager plus the service path, with
		// the stored token. Its result comes back through mailInfoResponse or mailInfoErr.
		new MailInfoConn(this,mailIdList.elementAt(pos),this,FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext())) ;
	}
	
	/**
	 * 重新请求邮件详情内容
	 */
	public void againGetEmailDetail(){
		getEmailDetail(mailPos);
	}
	
	
	//获取邮件读取缓存
	public String getFileXml(){
		String returnstr="";
		// Cache location is the cache root, then the account name, then "email/", holding a file
		// named "inbox". Returns "" when that file is absent.
		String eposurl=FileManager.getCacheFileRootPath(this)+UserInfoData.getInstance().getAccount()+"/"+"email/";
		if(FileManager.fileIsExist(eposurl, "inbox")){
			returnstr=FileManager.readFromFile(eposurl, "inbox");
		}
		return returnstr;
	}
	
	/**
	 * 邮件删除成功方法
	 */
	public void delMailSucces() throws Exception{
		stopDialog();
		// The id is recorded in the shared ComData deletion list before any cache or list change
		// is made.
		ComData.getInstance().DelMailList_ID.add(mailIdList.get(mailPos));
		String strXml="";
		if(mailtype!=null){
			if(!"".equals(mailtype)){
				// The cached inbox is edited only when mailtype parses to 1. A non-numeric
				// mailtype makes parseInt throw out of this method.
				if(Integer.parseInt(mailtype)==1){
					strXml=getFileXml();
				}
			}
		}
		if(!"".equals(strXml)){
			strXml=getDelXml(strXml,mailIdList.get(mailPos));
			saveDelXml(strXml);
		}
		
		// pos keeps the deleted mail's index, because the last-mail branch decrements mailPos
		// before removal.
		int pos = mailPos;
		if(mailIdList.size() == 1){
			Logger.print("delMailSucces", "mailIdList.isEmpty()");
			back();
		}else{
			if(isFirstMail()){
				Logger.print("delMailSucces", "isFirstMail mailPos = "+mailPos);
				// The next mail's id is requested first, and then the deleted entry is removed,
				// which shifts it down into mailPos. Example: size 3, mailPos 1 loads the id at
				// index 2, index 1 is removed, and mailPos 1 now holds that id, so the title reads
				// "2/2".
				this.getEmailDetail(mailPos+1);
			}else if(isLastMail()){
				Logger.print("delMailSucces", "isLastMail mailPos = "+mailPos);
				this.getEmailDetail(--mailPos);
			}else{
				Logger.print("delMailSucces", "mailPos = "+mailPos);
				this.getEmailDetail(mailPos+1);
			}
			mailIdList.removeElementAt(pos);
			this.updateTitle_callback();
			Logger.print("delMailSucces", "delMailSucces mailIdList.size = "+mailIdList.size());
		}
	}
	
	/**
	 * Cuts one mail out of the cached XML. It finds "<yjid>id</yjid>", walks back to the last
	 * "<mail>" before it and forward past the first "</mail>" after it, then joins the two trimmed
	 * remainders. Each id is expected to sit inside a <mail>…</mail> element, and an id that is
	 * not found leaves the text unchanged.
	 */
	private String getDelXml(String xmlstr,String id){
		int pos = xmlstr.indexOf("<yjid>"+id+"</yjid>");
		if(pos!=-1){
			String xml_frist = xmlstr.substring(0, pos);
			int startmail = xml_frist.lastIndexOf("<mail>");
			xml_frist = xml_frist.substring(0, startmail);
			String xml_last = xmlstr.substring(pos);
			int endemail = xml_last.indexOf("</mail>");
			xml_last = xml_last.substring(endemail+"</mail>".length());
			xmlstr = xml_frist.trim()+xml_last.trim();
		}
		return xmlstr;
	}
	
	private void saveDelXml(String mailxml){
		String eposurl=FileManager.getCacheFileRootPath(this)+UserInfoData.getInstance().getAccount()+"/"+"email/";
		// An existing non-empty inbox file is deleted before the new text is written.
		if(FileManager.fileIsExist(eposurl, "inbox")){
			if(!FileManager.readFromFile(eposurl, "inbox").equals("")){
				FileManager.deleteFile(eposurl, "inbox");
			}
		}
		FileManager.createFileAndWriteToFile(eposurl, "inbox", mailxml);
	}
	
	/**
	 *邮件删除失败方法
	 *@param msg 弹出提示文本
	 */
	public void delMailErr(String msg){
		stopDialog();
		contextUtil.gotoBottomToast(this,msg);
		delMailErr_callback();
	}
	
	/**
	 * 邮件详情获取成功返回方法
	 * @param data
	 * @return void
	 */
	public void mailInfoResponse(Email data) {
		// The cache is read before the response is handled, so the read flag is applied to the
		// file contents as they stood at this point.
		this.againInitCallback();
		String strXml=getFileXml();
		if(data==null){
			mailInfoErr_callback();
		}else{
			dismissPageInnerLoading_callback();//清除加载动画
		}
	
		try {
			this.btnState_callback(true);//还原回复/发送按钮的状态
			// The id is added to the shared ComData read list, and then the cache entry is
			// rewritten with its read flag set to 1.
			ComData.getInstance().ReadMailList_ID.add(mailIdList.get(mailPos));
			this.curEmailData = data;
			strReceiverNames = VariableUtil.arrayToString(data.getReceiverName());//收件人
			strCcNames = VariableUtil.arrayToString(data.getCcName());//抄送人
			
			strAttNames = data.getAttName();//附件名
			strAttIds = data.getAttIds();
			strSizes = data.getAttSizes();
			
			// If the cache was empty, getReadXml returns "" and an empty inbox file is written
			// back.
			String xml = getReadXml(strXml, mailIdList.get(mailPos));
			saveReadXml(xml);
		} catch (Exception e) {
			ErrDeal.getActivityErr(e, this);
			e.printStackTrace();
		}

		Logger.print("mailInfoResponse", "id1 = "+mailIdList.get(mailPos)+"id2 = "+curEmailData.getId());
		this.updateButton_callback();
		this.mailInfo_callback();//回调抽象方法
	}

	//获取邮件已读缓存
	private String getReadXml(String xmlstr,String id){
		String returnstr="";
		int startlength="<sfyd>".length();
		String emailSfydS="<sfyd>1</sfyd>";
		String endsfyd="</sfyd>";
		int pos = xmlstr.trim().indexOf("<yjid>"+id+"</yjid>");
		if(pos!=-1){
			int endpos = ("<yjid>"+id+"</yjid><sffj>1</sffj>").length();
			// Keeps the text up to the end of the matched "<yjid>id</yjid><sffj>1</sffj>" run, then
			// writes "<sfyd>1</sfyd>" there. This relies on the cached inbox XML having exactly that
			// layout.
			String xml_frist =xmlstr.substring(0, pos+endpos);
			String xml_last = xmlstr.substring(pos);
			// sfydendpos + startlength + 1 equals sfydendpos + 7, the length of "</sfyd>", so
			// xml_last keeps only what follows the closing tag. Example:
			// "<yjid>7</yjid><sffj>1</sffj><sfyd>0</sfyd><x>" becomes
			// "<yjid>7</yjid><sffj>1</sffj><sfyd>1</sfyd><x>".
			int sfydendpos =xml_last.indexOf(endsfyd);
			xml_last=xml_last.substring(sfydendpos+startlength+1);
			returnstr =xml_frist+emailSfydS+xml_last;
		}else{
			returnstr=xmlstr;
		}
		
		return returnstr;
	}
	
	private void saveReadXml(String mailxml){
		// Same delete-then-write step as saveDelXml, on the same inbox file.
		String eposurl=FileManager.getCacheFileRootPath(this)+UserInfoData.getInstance().getAccount()+"/"+"email/";
		if(FileManager.fileIsExist(eposurl, "inbox")){
			if(!FileManager.readFromFile(eposurl, "inbox").equals("")){
				FileManager.deleteFile(eposurl, "inbox");
			}
		}
		FileManager.createFileAndWriteToFile(eposurl, "inbox", mailxml);
	}
	
	/**
	 * 邮件详情获取失败返回方法
	 * @param msg
	 * @return void
	 */
	public void mailInfoErr(String msg){
		contextUtil.gotoBottomToast(this,msg);
		mailInfoErr_callback();
	}
	
	/**
	 * 获取收件人名称
	 */
	public String getReceiverName() {
		return this.strReceiverNames;
	}
	
	/**
	 * 获取发件人名称
	 */
	public String getSenderName() {
		return this.curEmailData.getSenderName();
	}
	
	/**
	 * 获取抄送人名称
	 */
	public String getCcName() {
		return this.strCcNames;
	}
	
	/**
	 * 获取接收日期
	 */
	public String getReceiverDate(){
		return this.curEmailData.getEmailReceiveDate();
	}
	
	/**
	 * 获取邮件主题
	 */
	public String getEmailTheme(){
		return this.curEmailData.getEmailTheme();
	}
	
	/**
	 * 获取附件名称
	 */
	public String[] getStrAttNames(){
		return this.strAttNames;
	}
	
	/**
	 * 获取附件Id
	 */
	public String[] getStrAttIds(){
		return this.strAttIds;
	}
	
	public String[] getStrAttSizes(){
		return this.strSizes;
	}
	
	/**
	 * 获取邮件内容
	 */
	public String getContent(){
		String str = "";
		
		// &nbsp; is swapped for a space and stored back into curEmailData. Later calls, and any
		// reply or forward, see the changed content.
		curEmailData.setEmailContent(curEmailData.getEmailContent().replaceAll("&nbsp;", " "));
		// Content counts as HTML when it has <html> or <HTML>, or an opening and closing div pair
		// in the same letter case. Anything else is returned as it stands.
		if(curEmailData.getEmailContent().indexOf("<html>")!=-1||
		   curEmailData.getEmailContent().indexOf("<HTML>")!=-1||
		  (curEmailData.getEmailContent().indexOf("<div>")!=-1&&curEmailData.getEmailContent().indexOf("</div>")!=-1)||
		  (curEmailData.getEmailContent().indexOf("<DIV>")!=-1&&curEmailData.getEmailContent().indexOf("</DIV>")!=-1)){
			Spanned sp = Html.fromHtml(curEmailData.getEmailContent(),new Html.ImageGetter() {//载入图片
				
				@Override
				public Drawable getDrawable(String sourcePath) {
					// Each image is fetched by opening its URL and decoding the stream, and the
					// call blocks until that finishes. On any failure the error is reported to
					// MobclickAgent and null is returned for that image.
					InputStream is = null;
					try {
						is = (InputStream) new URL(sourcePath).getContent();
						Drawable d = Drawable.createFromStream(is, "src");
						d.setBounds(0, 0, d.getIntrinsicWidth(), d
								.getIntrinsicHeight());
						return d;
					} catch (Exception e) {
						MobclickAgent.reportError(EmailDetailFun.this, e);
						e.printStackTrace();
						return null;
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}, null);
			// toString drops the spans, so the caller gets plain text with the tags removed.
			str = sp.toString();
		}else{
			str = curEmailData.getEmailContent();
		}
		return str;
	}
	
	/**
	 * @return 返回邮件标题
	 */
	public String getMailTitle(){
		// Position is one-based: mailPos 0 in a list of 5 gives "1/5".
		return (mailPos+1)+"/"+mailIdList.size();
	}
	
	public String getMailType(){
		return mailtype;
	}
	
	/**
	 * 上一封邮件
	 */
	public void upwardMail(){
		// At the first mail nothing is loaded, but the buttons are still refreshed.
		if(mailPos>0){
			this.getEmailDetail(--mailPos);
		}
		updateButton_callback();
	}
	
	/**
	 * @return 判断是否为邮件列表第一封
	 */
	public boolean isFirstMail(){
		return mailPos<=0?true:false;
	}
	
	/**
	 * 下一封邮件
	 */
	public void nextMail(){
		if(mailPos<mailIdList.size()-1){
			this.getEmailDetail(++mailPos);
		}
		updateButton_callback();
	}
	
	/**
	 * @return 判断是否为邮件列表最后一封
	 */
	public boolean isLastMail(){
		// With an empty id list, mailPos 0 counts as last, since 0 >= -1.
		return mailPos>=mailIdList.size()-1?true:false;
	}
	
	/**
	 * 删除邮件
	 */
	public void delMail(){
		showDialog();
		new DelMailConn(this,mailIdList.elementAt(mailPos).toString(),mailtype,this,FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext())) ;
	}
	
	/**
	 * 邮件回复
	 */
	public void reply(){
		Intent intent = new Intent(this,EmailEditPage.class);
		Email email = curEmailData ;
		// The type is set on curEmailData itself, not on a copy: 1 for reply, 2 for reply all, 3
		// for forward and 0 for a new mail.
		email.setEmailType(1);
		intent.putExtra("email", email );
		startActivity(intent);
	}
	
	/**
	 * 邮件回复全部
	 */
	public void replyAll(){
		Intent intent = new Intent(this,EmailEditPage.class);
		Email email = curEmailData ;
		email.setEmailType(2);
		intent.putExtra("email", email );
		startActivity(intent);
	}
	
	/**
	 * 邮件转发
	 */
	public void forward(){
		Intent intent = new Intent(this,EmailEditPage.class);
		Email email = new Email();
		email = curEmailData ;
		email.setEmailType(3);
		intent.putExtra("email", email );
		startActivity(intent);
	}
	
	/**
	 * 新建邮件
	 */
	public void newEmail(){
		Intent intent = new Intent(this,EmailEditPage.class);
		Email email = new Email();
		email.setEmailType(0);
		intent.putExtra("email", email );
		startActivity(intent);
	}
	
	/**
	 * 得到当前邮件内容字串 
	 * @return String
	 */
	public String getCurrMailContent(){
		
		return curEmailData.getEmailContent();
	}
	
	/**
	 * 附件操作方法
	 * @param index
	 * @return void
	 */
	public void getFileModel(int index){
		// A negative index is ignored.
		if(index >= 0){
			String strFileId = curEmailData.getAttIds()[index];
			// Local attachment files are named by the attachment id, then "_-", then the
			// attachment name. The external cache root is checked first, then the app's own cache
			// directory.
			String strFileName = strFileId+"_-"+curEmailData.getAttName()[index];
			String strCachePath = FileManager.getCacheFileRootPath(this)+"Attachment/";
			String strPath = this.getCacheDir()+"/Attachment/";
			
			if(this.findLocalEmailAttachment(strCachePath, strFileName)){
				this.openAttachmentFile(strCachePath, strFileName);
			}else if(this.findLocalEmailAttachment(strPath, strFileName)){
				this.openAttachmentFile(strPath, strFileName);
			}else {
				// Files of 1 MB or more go through the subclass's confirmation dialog, and smaller
				// ones open the download page directly.
				if(this.checkAttachmentFileSize(index)){
					this.showAttachmentDownLoadAlertDialogCallBack(index);
				}else{
					this.startFileDownLoadPage(index);
				}
			}
		}
	}
	
	/**
	 * 打开本地附件文件
	 * @param path
	 * @param strFileName
	 */
	private void openAttachmentFile(String path,String strFileName) {
		File file = new File(path, strFileName);
		try{
			Intent intentSetFile = FileManager.getOpenFileIntent(this, file);
			startActivity(intentSetFile);
		}catch (Exception e) {
			Intent intent = new Intent(FileManager.getOpenFileIntent(this, file));
			intent.setDataAndType(Uri.fromFile(file), "*/*");
			startActivity(intent);
		}
	}
	
	/**
	 * 判断本地附件文件是否存在
	 * @param strFilePath
	 * @param fileName
	 * @return boolean
	 */
	public boolean findLocalEmailAttachment(String strFilePath,String fileName){
		boolean result = false;
		if(strFilePath!=null&&!"".equals(strFilePath)&&fileName!=null&&!"".equals(fileName)){
			File file = new File(strFilePath,fileName);
			if(file.exists()){
				// A zero-length file is deleted and counted as missing, so it will be downloaded
				// again.
				if(file.length()==0){
					file.delete();
				}else{
					result = true;
				}
			} 
		}
		return result;
	}
	
	/**
	 * 检查附件大小
	 * @param index 当前附件下标
	 * @return boolean 当前附件大小是否大于1M
	 */
	public boolean checkAttachmentFileSize(int index){
		boolean result = false;
		if(strSizes != null && index < strSizes.length){
			String strFileSize= strSizes[index];
			if(strFileSize != null && !"".equals(strFileSize.trim())){
				// Sizes are parsed after removing "M", so "1.5M" gives 1.5 and returns true, while
				// "0.3M" returns false.
				if(Double.valueOf(strFileSize.replaceAll("M", ""))>=1){
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 开始文件下载页面
	 * @param index 当前附件下标
	 * @return void
	 */
	public void startFileDownLoadPage(int index){
		Intent intent = new Intent(this,FileDownLoadPage.class);
		
		String strAttId = curEmailData.getAttIds()[index];		
		String strAttName = curEmailData.getAttName()[index];
		
		intent.putExtra("id",strAttId);
		intent.putExtra("name",strAttName);
		startActivity(intent);
	}
	
	/**
	 * 获得附件的后缀名的图标id
	 * @param strAttName
	 * @return 
	 */
	public int getPostfixIcon(String strAttName){
		int icon = R.drawable.how_to;
		Logger.print("getPostfixIcon", "strAttName = "+strAttName);
		if(!"".equals(strAttName)){
			// The suffix is the text after the last dot. A name without a dot is compared whole,
			// and the match is case-sensitive against the string resources, with how_to as the
			// fallback icon.
			int position = strAttName.lastIndexOf(".");
			String strAttSuffixName = strAttName.substring(position+1);
			if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_html))){
				icon = R.drawable.file_extension_html;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_jpg))||
					 strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_jpeg))){
				icon = R.drawable.file_extension_jpg;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_pdf))){
				icon = R.drawable.file_extension_pdf;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_psd))){
				icon = R.drawable.file_extension_psd;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_rar))){
				icon = R.drawable.file_extension_rar;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_rtf))){
				icon = R.drawable.file_extension_rtf;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_tif))||
					 strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_tiff))){
				icon = R.drawable.file_extension_tif;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_txt))){
				icon = R.drawable.file_extension_txt;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_excel))){
				icon = R.drawable.page_white_excel;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_word))){
				icon = R.drawable.word;
			}else if(strAttSuffixName.equals(this.getResources().getString(R.string.str_email_atts_ppt))){
				icon = R.drawable.ppt;
			} 
		}
		
		return icon;
	}
	
	/**
	 *  判断是否有Html标签
	 * @param content
	 * @return
	 */
	public boolean hasHtmlTag(String content){
		return VariableUtil.containsHtmlTag(content);
	}
	
	public void SetIsShowHeadInfo(boolean isShow) {
		this.isShowHeadInfo = isShow;
	}
	
	public boolean isShowHeadInfo() {
		return isShowHeadInfo;
	}
	
	public void back(){
		Intent intent = new Intent(this,EmailListPage.class);
		// Sends result code 20 with the current position back to the list page before this screen
		// finishes.
		intent.putExtra("mailPos", mailPos);
		this.setResult(20, intent);
		this.finish();
	}
	
	/**
	 * The abstract methods below are the UI hooks that this class drives. mailInfo_callback runs
	 * once when the header is filled from the local list and again after the server detail
	 * arrives.
	 */
	public abstract void mailInfo_callback();//回调抽象方法
	
	public abstract void delMailErr_callback();//删除失败,抽象方法
	
	public abstract void mailInfoErr_callback();//邮件详情获取失败,抽象方法
	
	public abstract void btnState_callback(boolean state);//按钮状态更新，抽象方法
	
	public abstract void updateTitle_callback();//更新标题，抽象方法
	
	public abstract void showOrHideHeadInfoCallBack();//显示/隐藏邮件头
	
	public abstract void updateButton_callback();//更新按钮
	
	public abstract void showAttachmentDownLoadAlertDialogCallBack(int index);//弹出附件下载对话框

	public abstract void showPageInnerLoading_callback();//显示页面内部加载状态 
	
	public abstract void updateBottomButtonStatusCallBack(boolean isEnabled);//更新底部按钮状态
	
	public abstract void againInitCallback();//重新获取邮件调用方法
	
	public abstract void dismissPageInnerLoading_callback();//清除页面加载
}
