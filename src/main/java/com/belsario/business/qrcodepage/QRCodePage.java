/*
 * Screen that fetches the app download address and shows it as a QR code image. Startup simulates
 * a tap on the loading view, which shows the spinner and starts an AppUrlRequest. The callback
 * then either draws the QR code or shows an error page in the loading view. Any earlier request is
 * canceled before a new one starts and again on destroy, so stale callbacks are suppressed.
 */
package com.belsario.business.qrcodepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.core.view.CommonTopBackBar;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.scancode.util.QRCodeUtil;
import com.belsario.util.XCommonUtils;

/** 校园APP DOWNLOAD 二维码显示
 */
public class QRCodePage extends AppBaseActivity implements AppUrlRequest.IAppUrlInterface, View.OnClickListener {
	private ImageView ivQRCode = null;
	private RelativeLayout rlQRCode = null;
	private PageInnerLoadingView loadingview = null;
	private AppUrlRequest appUrlRequest = null;
	private String appDownlaodUrl = "";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_qrcode);
		
		init();
		// Reuses the click handler to start the first fetch, so the initial load and a retry tap
		// follow one path.
		onClick(loadingview);
	}
	
	/** 初始化 */
	private void init() {
		// 设置标题,返回事件
		CommonTopBackBar ctbQRCode = (CommonTopBackBar) findViewById(R.id.ctb_qrcode);
		ctbQRCode.setBackClickListener(this);
		
		rlQRCode = (RelativeLayout) findViewById(R.id.rl_qrcode);
		ivQRCode = (ImageView) findViewById(R.id.ewm);
		loadingview = (PageInnerLoadingView) findViewById(R.id.download_url_loading);
		loadingview.setOnClickListener(this);
	}
	
	/** 获取APP DOWNLOAD URL */
	private void getAppDownloadUrl() {
		// Canceling the previous request stops its callback, so only the newest request can update
		// the screen.
		if (appUrlRequest != null) {
			appUrlRequest.cancelRequest();
		}
		appUrlRequest = new AppUrlRequest(this, this);
	}
	
	/**
	 * 显示二维码区域，隐藏加载图标
	 */
	private void ewm_test1() {
			rlQRCode.setVisibility(View.VISIBLE);
			loadingview.setVisibility(View.GONE);
	}
	
	/**
	 * Receives the download URL when it is non-empty and draws it as the QR code.
	 */
	private void ewm_test(String strUrl) {
		// Encodes the address into a 500 by 500 pixel bitmap.
		ivQRCode.setImageBitmap(QRCodeUtil.createQRImage(strUrl, 500, 500, null, ""));
		ewm_test1();
	}
	
	//================================
	/** 获取数据中显示的加载图标 */
	private void showLoadingView(String strErr, boolean enableClick) {
		// Does nothing while the loading animation runs, so an ongoing load is not replaced.
		if (!loadingview.isAnimationRunning()) {
			rlQRCode.setVisibility(View.GONE);
			loadingview.setVisibility(View.VISIBLE);
			
			loadingview.showPage(strErr, false, enableClick);
		}
	}
	
	/** 隐藏数据请求中的加载图标 */
	private void hideLoadingView() {
		loadingview.stopLoadingAnimation();
		rlQRCode.setVisibility(View.VISIBLE);
		loadingview.setVisibility(View.GONE);
	}
	
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (appUrlRequest != null) {
			appUrlRequest.cancelRequest();
		}
		appUrlRequest = null;
		
		ivQRCode = null;
		rlQRCode = null;
		loadingview = null;
	}
    
    @Override
	public void AppUrlResponse(String strUrl) {
		// The loading view is hidden first, which stops its animation so the animation check in
		// showLoadingView passes in the error branch.
		hideLoadingView();
		appDownlaodUrl = strUrl;
		if (XCommonUtils.isStrEmpty(appDownlaodUrl)) {
			showLoadingView(getString(R.string.str_qrcode_err), false);
		} else {
			ewm_test(appDownlaodUrl);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Taps count only on the loading view and only when no load is animating, so repeated taps
		// during a fetch do not start duplicate requests.
		if (v.getId() == loadingview.getId()
				&& !loadingview.isAnimationRunning()){
			showLoadingView("", true);
			getAppDownloadUrl();
		}
		
	}
}
