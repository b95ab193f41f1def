/*
 * Shows the app's about screen: a version line, a logo and three tappable rows. Two rows open
 * WebModuleOaActivity with a URL built from the school code and type code, which are cut from the
 * stored version code. The third row creates an UpdateDialog, registers this activity as its click
 * and key listener, and then calls the inherited checkVersion. The update callbacks and the dialog
 * listeners all use the updateDialog field, which is only assigned on that check-version click.
 */
package com.belsario.business.mh.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.more.controller.AboutPageFun;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.UpdateDialog;
import com.belsario.webmodule.view.WebModuleOaActivity;

public class AboutPage extends AboutPageFun implements View.OnClickListener,UpdateDialog.OnUpdateteClickListener, UpdateDialog.UpdateDialogOnKeyDownListener{
	
	private TextView n_topbar_title;
	private TextView tvAppVersion = null;
	private TextView tv_copyRightInfo = null;
	private TextView checkversion;
	private TextView introduce;
    private TextView sys_notice;
	private UpdateDialog updateDialog = null;
	/**
	 * Path for the version/notice list. It is appended to FileManager.getVersionIp and used when
	 * gotowebview gets a key other than 1.
	 */
	private static final String URL_IN = "/zfmobile_versionMB/version/VersionManager_versionList.action?schoolcode=";
	/**
	 * Path for the feature-introduction page, used when gotowebview gets key 1.
	 */
	private static final String URL_IV = "/zfmobile_versionMB/version/VersionManager_instructionDetail.action?schoolcode=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	@SuppressWarnings("deprecation")
	private void init(){
		setContentView(R.layout.page_about);
		n_topbar_title=(TextView) findViewById(R.id.n_topbar_title);
		n_topbar_title.setText(R.string.str_tv_about);
		tvAppVersion = (TextView)findViewById(R.id.school_and_version);
		// The version string returned by the inherited getAppVersion is shown after a fixed label
		// and two spaces.
		tvAppVersion.setText("移动校园  "+getAppVersion());
		tv_copyRightInfo=(TextView) findViewById(R.id.tv_copyRightInfo);
		introduce = (TextView) findViewById(R.id.tv_introduce);
		sys_notice = (TextView) findViewById(R.id.tv_sys_notice);
		checkversion = (TextView) findViewById(R.id.tv_checkversion);
		ImageView ivAboutLogo = (ImageView)this.findViewById(R.id.iv_about_logo);
		ivAboutLogo.setImageResource(R.drawable.ico_about_school);
		setViewEventHandler();
	}
	
	/**
	 * 设置事件处理响应
	 */
	private void setViewEventHandler() {
		introduce.setOnClickListener(this);
		sys_notice.setOnClickListener(this);
		checkversion.setOnClickListener(this);
	}
	/**
	 * 实现OnClickListener接口所定义的界面事件处理函数
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_introduce){
			gotowebview(1);
		}else if(v.getId()==R.id.tv_sys_notice){
			gotowebview(0);
		}else if(v.getId()==R.id.tv_checkversion){
			// A new dialog is built on every tap and replaces the previous one, and its listeners
			// are attached before checkVersion runs. That order lets any later callback find a
			// dialog that is already wired.
			setUpdateDialog(new UpdateDialog(AboutPage.this, R.style.MyDialog));
			checkVersion();
		}
	}

	/**
	 * 页面跳转功能和网络链接
	 * @param key key为1时为功能介绍，key为0时为系统通知
	 */
	private void gotowebview(int key) {
        // Expects a value with at least two hyphens. For example, "1234-5-x" gives schoolcode
        // "1234" and typecode "5", and the text after the second hyphen is dropped. With fewer
        // hyphens, indexOf returns -1 and substring throws.
        String  version = FileManager.getVersionCode(this);
        int connectNode = version.indexOf("-");
        String schoolcode = version.substring(0, connectNode);
        version = version.substring(connectNode + 1);
        connectNode = version.indexOf("-");
        String typecode = version.substring(0, connectNode);
        String url = "";
        if(key == 1){
        	// Both URLs carry the same query parameters (schoolcode, typecode, and terrace fixed
        	// at 0) and differ only in path.
        	url = FileManager.getVersionIp(this)+URL_IV+schoolcode+"&typecode="+typecode+ "&terrace=" +"0";
        }else{
        	url = FileManager.getVersionIp(this)+URL_IN+schoolcode+"&typecode="+typecode+ "&terrace=" +"0";	
        }
        Intent intent = new Intent();
        intent.setClass(AboutPage.this, WebModuleOaActivity.class);
        intent.putExtra("url", url);
       // The title extra follows the same key test as the URL, so page and title always match.
       if(key == 1){
    	   intent.putExtra("StrName", "功能介绍");
       }else{
    	   intent.putExtra("StrName", "系统通知");
       }
        startActivity(intent);
	}
	/**
	 * 配置页面标题按钮
	 * @param view  返回按钮视图响应控件ID
	 */
	public void backView(View view) {
		this.finish();
	}
	public void setUpdateDialog(UpdateDialog updateDialog) {
		this.updateDialog = updateDialog;
		this.updateDialog.setOnUpdateteClickListener(this);
		this.updateDialog.setUpdateDialogOnKeyDownListener(AboutPage.this);
	}
	
	/**
	 * Only the back key is consumed: it closes the dialog and returns true. Any other key returns
	 * false so normal handling goes on.
	 */
	@Override
	public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean isHanderEvent = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			updateDialog.OnClose();
			isHanderEvent = true;
		}
		return isHanderEvent;
	}
	
	/**
	 * Left empty because this page has no new-version icon to toggle.
	 */
	@Override
	public void showNewVersionIcoCallback() {
		
	}
	
	@Override
	public void onUpdateClick() {
		handlerUpdate();
	}
	
	@Override
	public void onCancelUpdateClick() {
		// The null check covers a cancel that arrives before any check-version tap has created a
		// dialog.
		if(updateDialog != null){
			updateDialog.OnClose();
		}
		handlerCancelUpdate();
	}
	@Override
	public void noNewVersionIcoCallback() {
		
	}
	/**
	 * Both update callbacks show the same dialog with the new version name. They rely on
	 * updateDialog having been set by the check-version tap.
	 */
	@Override
	public void comUpdateCallBack(String strFNewVername) {
		updateDialog.showUpdateDialog(strFNewVername);
	}
	@Override
	public void unComUpdateCallBack(String strFNewVername) {
		updateDialog.showUpdateDialog(strFNewVername);
	}
	@Override
	public void noUpdateCallBack() {
		showNotUpdateToast();
	}

	
}
