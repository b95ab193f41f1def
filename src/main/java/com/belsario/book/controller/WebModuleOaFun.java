/*
 * Base activity with helpers for web-style modules. It can turn on window hardware acceleration,
 * place a phone call, open a URL in the system browser, a WebView, a video player or a chooser,
 * and show a simple dialog. Each opener builds an Intent and hands it straight to startActivity,
 * so the caller supplies a URI string that Uri.parse accepts.
 */
package com.belsario.book.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.WebView;

import com.belsario.AppBaseActivity;
import com.belsario.book.R;
import com.belsario.util.XCommonUtils;

/**
 * WebModule - OA类模块功能控制器
 * 
 * 处理:
 * 1.硬件加速开启
 */
public abstract class WebModuleOaFun extends AppBaseActivity {

	/**
	 * 1.硬件加速
	 * 
	 * 系统版本为Android3.2及以上时为窗口开启硬件加速
	 */
	protected void turnOnHardwareAcceleration(){
		// HONEYCOMB_MR2 is API level 13. On older versions the flag is not set and the window
		// keeps its default rendering.
		if (XCommonUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 
		} 
	}

	/**
	 * 调用系统电话拨打电话
	 * 
	 * @param phoneNumString 要拨打的电话
	 */
	protected void CallTelphone(String phoneNumString) {

		// The number is joined to the tel: scheme as given, without any encoding.
		Uri uri = Uri.parse("tel:"+phoneNumString);

		// ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
		// CALL_PHONE permission.
		Intent it = new Intent(Intent.ACTION_CALL,uri);

		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(it);
	}
	
	/**
	 * 处理采用手机系统自带的浏览器来打开网页
	 * 
	 * @param url
	 */
	protected void openUrlWithSystemBrowser(String url){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri CONTENT_URI_BROWSERS = Uri.parse(url);
		intent.setData(CONTENT_URI_BROWSERS);
		// Targets the stock browser activity by name, and falls back to any
		// matching viewer on devices without that package.
		intent.setClassName("com.android.browser",              
				"com.android.browser.BrowserActivity");
		if (intent.resolveActivity(getPackageManager()) == null) {
			intent.setComponent(null);
		}
		startActivity(intent);
	}

	/**
	 * 处理采用内置的WebView来打开网页
	 * 
	 * @param webview
	 * @param url
	 */
	protected void openUrlWithWebview(WebView webview,String url){
		// A null WebView makes this a no-op.
		if (webview != null)
			webview.loadUrl(url);
	}
	
	/**
	 * 采用系统自带的播放器来打开视频文件
	 * @param filePathString
	 * @param mimeType 视频的MIME类型
	 */
	protected void openUrlWithSystemVideoPlayer(String filePathString,String mimeType){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri theUri = Uri.parse(filePathString);
		// setDataAndType sets both fields together, because calling setData alone would clear any
		// type set earlier.
		intent.setDataAndType(theUri, mimeType);
		startActivity(intent);
	}
	
	/**
	 * 采用用户选择的方式来打开Uri字符串
	 * @param uriString
	 */
	protected void openUrlWithUsersSelection(String uriString){
		Uri u = Uri.parse(uriString);
		Intent it = new Intent(Intent.ACTION_VIEW,u);
		startActivity(it);
	}

	/**
	 * 开启附件下载
	 */
	protected void startAttachFileDownloadPage(String url,String filename){
	}

	/**
	 * 显示AlertDialog
	 * @param message
	 * @param listener
	 */
	protected void showDialog(String message,DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);

		// The title always uses the exit-title string. Only a positive button is added, and the
		// listener is attached only to that button.
		builder.setTitle(R.string.str_tv_exit_title);
		builder.setPositiveButton(R.string.str_btn_ok,listener);
		builder.create().show();
	}
}
