package com.belsario.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on and both clients set in one call.
 */
public class WebViewEx extends WebView {

	public WebViewEx(Context context) {
		super(context);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setWebClient(WebChromeClient chromeClient, WebViewClient viewClient) {
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(chromeClient);
		setWebViewClient(viewClient);
	}
}
