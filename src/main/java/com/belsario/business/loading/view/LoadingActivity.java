/*
 * Starts the version check when created. With no update it proceeds to checkLogin and getCATGC.
 * Otherwise it shows an update dialog: the update button opens the download link, and cancel hands
 * control to handlerCancelUpdate.
 */
package com.belsario.business.loading.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belsario.R;
import com.belsario.business.loading.controller.LoadingFun;
import com.belsario.core.view.UpdateDialog;

/** 加载页：检查版本，再自动登录并进入主页 */
public class LoadingActivity extends LoadingFun implements UpdateDialog.OnUpdateteClickListener {

	private UpdateDialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_page);
		checkVersion();
	}

	@Override
	public void noUpdate_callBack() {
		checkLogin();
		getCATGC();
	}

	@Override
	public void comUpdate_callBack(String msg) {
		// Both update callbacks show the same dialog with the given message.
		showUpdate(msg);
	}

	@Override
	public void unComUpdate_callBack(String msg) {
		showUpdate(msg);
	}

	private void showUpdate(String msg) {
		updateDialog = new UpdateDialog(this, R.style.MyDialog);
		updateDialog.setOnUpdateteClickListener(this);
		updateDialog.showUpdateDialog(msg);
	}

	@Override
	public void onUpdateClick() {
		updateDialog.OnClose();
		// Opens the update URL in whatever app handles ACTION_VIEW, then finishes this screen so
		// loading does not continue.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUpdateUrl())));
		finish();
	}

	@Override
	public void onCancelUpdateClick() {
		updateDialog.OnClose();
		handlerCancelUpdate();
	}

	@Override
	public void showNetWorkDialogCallBack(String msg) {
		ShowDialog(msg);
	}

	@Override
	public boolean NetWorkDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		// Pressing back while the network dialog is shown ends the whole process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			killProcess();
			return true;
		}
		return false;
	}
}
