/*
 * Loads a URL received in the intent into a JavaScript-enabled WebView. If the intent has no
 * "flag" extra, the current account name is appended to the URL as the "yhm" parameter before
 * loading. Links clicked in the page keep loading in the same WebView. Downloads are handed to an
 * ACTION_VIEW intent and the screen closes. The page can also close the screen through the
 * MobileJavaApi bridge, which hops back to the main thread through the handler field.
 */
package com.belsario.scancode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.qr_codescan.R;
import com.belsario.core.data.UserInfoData;

/*
 * 扫一扫-结果详情
 * */
public class ScanResultActivity extends Activity {
	/** 扫描详情结果 */
	private WebView scanResult;
	/** 用于切回主线程的handler */
	public Handler handler = new Handler();
	/** url解析 */
	private String myurl;
	boolean isLoadUrl = false;
	private String userinfo;  //获取用户名
	private String flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_scanresult);
		scanResult = (WebView) findViewById(R.id.scanresult);
		
		Intent intent = getIntent();
		myurl = intent.getStringExtra("url");  
		flag  = intent.getStringExtra("flag");  
		// The account is read once, from the shared UserInfoData instance.
		userinfo = UserInfoData.getInstance().getAccount();
		
		if(flag == null){
			// Joins with '&', so the passed URL is expected to already have a query part; for
			// example "...?id=5" becomes "...?id=5&yhm=<account>".
			myurl += "&yhm=" + userinfo;
		}
		webview();
	}
	/**
	 * 显示webview界面
	 *  */
	public void webview() {
		// Page scripts reach this object as window.MobileJavaApi, and only its
		// @JavascriptInterface methods are callable.
		scanResult.addJavascriptInterface(new MobileJavaApi(), "MobileJavaApi");
		WebSettings webSetting = scanResult.getSettings();
		webSetting.setDefaultTextEncodingName("utf-8");
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.supportMultipleWindows();//多窗口
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);// 设置允许访问文件数据
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//js打开新窗口
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setBuiltInZoomControls(true);
		scanResult.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// The download URL is opened by whatever app handles it, and this screen is closed
				// right after.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
			}
		});
		// 重写WebViewClient加载完以后包括一些细节设置
		scanResult.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL ourselves keeps every in-page navigation
				// inside this WebView. isLoadUrl records that at least one such navigation
				// happened.
				view.loadUrl(url);
				isLoadUrl = true;
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		scanResult.setWebChromeClient(new WebChromeClient() {
		});
		scanResult.loadUrl(myurl);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 销毁当前的Activity
	 * */
	public void QuitActivity() {
		finish();
	}
	
	/**
	 * 创建供js调用的java类
	 * */
	private final class MobileJavaApi {
		@JavascriptInterface
		public void Quit() {
			Log.e("== xh ==", "=== Call Java Quit ===");
			// Bridge methods are called on a WebView background thread, so finish() is posted to
			// the handler, which was created on the main thread along with the activity.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Log.i("\u0368\u05aa1", "\ufffd\ufffd\ufffd\ufffd\ufffd\u02f8\u00f7\ufffd\ufffd\ufffd\u0176");
					QuitActivity();
				}
			});
		}
	}
}
