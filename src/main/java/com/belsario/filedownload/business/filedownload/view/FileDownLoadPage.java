/*
 * Screen showing one file being downloaded, with the download logic inherited from
 * FileDownLoadFun. onCreate binds the views and then calls getDownLoadInfo. The overridden
 * callbacks fill the icon, the name, the size text and the progress bar. Both the on-screen back
 * button and the hardware back key go to the parent's back(). onDestroy nulls the view fields. A
 * token-expiry callback shows a re-login dialog at most once per activity instance.
 */
package com.belsario.filedownload.business.filedownload.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.AlertDialog;
import com.belsario.filedownload.R;
import com.belsario.filedownload.business.filedownload.contoller.FileDownLoadFun;
import com.belsario.tokenerr.AppTokenErrActivity;

import java.text.DecimalFormat;

public class FileDownLoadPage extends FileDownLoadFun implements
		View.OnClickListener {
	
	private final String mPageName = "FileDownLoadPage";
	private Button btnBack = null;
	private ImageButton btnDownload = null;
	private ImageView ivFileIco = null;
	private TextView tvFileName = null;
	private TextView tvFileSize = null;
	private ProgressBar pbDownLoadProgress = null;
	private Boolean toShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests made
		// after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.page_file_download);

		// The views are bound before getDownLoadInfo so that the callbacks filling the icon, name
		// and progress already have their targets.
		init();
		getDownLoadInfo();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 初始化页面组件
	 */
	private void init() {

		this.btnBack = (Button) this
				.findViewById(R.id.bt_file_download_back);
		this.btnDownload = (ImageButton) this
				.findViewById(R.id.imgbtn_file_download_ico);
		this.ivFileIco = (ImageView) this
				.findViewById(R.id.iv_file_download_ico);
		this.tvFileName = (TextView) this
				.findViewById(R.id.tv_file_download_filename);
		this.tvFileSize = (TextView) this
				.findViewById(R.id.tv_file_download_size_text);
		this.pbDownLoadProgress = (ProgressBar) this
				.findViewById(R.id.pb_tv_file_download_progress);
		setEventHandle();
	}

	/**
	 * 设置页面事件
	 */
	private void setEventHandle() {
		this.btnBack.setOnClickListener(this);
		// btnDownload gets this listener too, but onClick reacts only to the back button, so
		// tapping the download icon does nothing here.
		this.btnDownload.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.bt_file_download_back) {
			this.back();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.back();
			// Returning true consumes the key, so the default finish never runs and back() alone
			// decides what happens.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void setFileIcoCallBack() {
		this.ivFileIco.setImageResource(FileManager
				.getFileIco(getFileName()));
		
	}

	@Override
	public void setFileNameCallBack() {
		this.tvFileName.setText(getFileName());
	}

	@Override
	public void updateDownLoadProgressCallBack(int progress, int totalSize) {
		double currentProgress;
		double totalSize2;
		String currentProgressTag;
		/*
		 * 获取当前下载,判断
		 */
		if (progress < 1024) {
			currentProgress = (progress + 0.0) / 1024;
			currentProgressTag = "K/";
		} else {
			currentProgress = (progress + 0.0) / (1024 * 1024);
			currentProgressTag = "M/";
		}
		totalSize2 = (totalSize + 0.0) / (1024 * 1024);
		
		// 精确到小数点后3位
		DecimalFormat df = new DecimalFormat("0.000");
		// The views are null after onDestroy, so an update arriving later is skipped.
		if (tvFileSize != null && pbDownLoadProgress != null) {
			tvFileSize.setText(df.format(currentProgress)+ currentProgressTag
					+ df.format(totalSize2) + "M");
			// The bar takes the raw byte counts, so its max and position need no scaling.
			pbDownLoadProgress.setMax(totalSize);
			pbDownLoadProgress.setProgress(progress);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing these lets updateDownLoadProgressCallBack notice a destroyed page through its
		// null check.
		this.btnBack = null;
		this.btnDownload = null;
		this.ivFileIco = null;
		this.tvFileName = null;
		this.tvFileSize = null;
		this.pbDownLoadProgress = null;
		
	}

	//用户的token失效了
	@Override
	public void OnAppTokenErr() {
		// 提示框只弹出一次
		if (toShow) {
			// setCancelable(false) leaves the re-login button as the only way out of the dialog.
			new AlertDialog(FileDownLoadPage.this)
					.builder()
					.setTitle("安全信息")
					.setMsg("您的账号在另外的设备登录，请注意您的账号安全")
					.setPositiveButton("重新登录",
							new View.OnClickListener() {

								@Override
								public void onClick(
										View v) {

									Intent intent = new Intent(
											FileDownLoadPage.this,
											AppTokenErrActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									
									startActivity(intent);
		
								}
							}).setCancelable(false).show();
			// The flag is cleared after show() and never set again, so later token errors on this
			// activity show nothing.
			toShow = false;
		}
	}
}
