/*
 * Shows a questionnaire result page from the "url" extra in a WebViewEx with a progress bar, and
 * lets the user share that same URL through the Umeng share panel. The title comes from the
 * "StrName" extra, or from the school name when that extra is missing. Sharing takes a screenshot
 * of the window, writes it to the Downloads folder, and shrinks it to a thumbnail for the shared
 * link. Share errors are turned into per-platform messages. onActivityResult forwards results to
 * UMShareAPI, and a page load error swaps in a bundled error page.
 */
package com.belsario.questionnaire.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.WebViewEx;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.control.QuestionNaireFun;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QnResultActivity extends QuestionNaireFun {
	private WebViewEx detailView = null;
	/**
	 * Read once in onCreate; it is both the page loaded and the link shared by QNshare.
	 */
	private String url = "";
	private ProgressBar progressBar;// 进度条
	private boolean shareable;
	private ShareBoardConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aty_result);

		TextView title = (TextView) findViewById(R.id.qnweb_title);
		Bundle b = this.getIntent().getExtras();
		title.setText(b.getString("StrName") == null ? FileManager
				.getSchoolName(this) : b.getString("StrName"));
		this.url = b.getString("url");
		
		initShareConfing();

		progressBar = (ProgressBar) findViewById(R.id.qnprogressbar);
		// Matches the 0–100 range that onProgressChanged reports.
		progressBar.setMax(100);
		detailView = (WebViewEx) findViewById(R.id.qnweb_webView);

		detailView.setWebClient(new WebChromeClientEx(), new WebViewClientEx());
		detailView.setBackgroundColor(getResources().getColor(
				R.color.color_common_bg)); // 背景
		WebSettings settings = detailView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setLoadWithOverviewMode(true);
		settings.supportMultipleWindows();
		settings.setDisplayZoomControls(false);

		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		// Loads bypass the cache, so each visit fetches the current results.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBuiltInZoomControls(true);

		this.detailView.loadUrl(url);
	}
	
	/**
	 * Places the share panel at the bottom, draws no background shape behind items and shows a
	 * cancel button.
	 */
	private void initShareConfing(){
		config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);//设置分享面板在屏幕的位置
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);//每一个item的背景形状
        config.setCancelButtonVisibility(true);//设置取消按钮是否显示
	}
	
	public void QNshare(View view) {
		String titleStr = this.getIntent().getExtras().getString("StrName");
		// A null or empty title falls back to a fixed share title.
		if(TextUtils.isEmpty(titleStr)){
			titleStr = "移动校园分享";
		}
		UMWeb web = new UMWeb(url);
		
		// Takes a 50×50 thumbnail from a screenshot of the window that holds the tapped view.
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(makeImg(view), 50, 50);
		web.setThumb(new UMImage(this, bitmap)); 
		
		web.setTitle(titleStr);
		web.setDescription("问卷调查结果查看");
		
		new ShareAction(this)
		.withMedia(web)
		.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.ALIPAY, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
		.setCallback(new UMShareListener() {
			 @Override
			 public void onStart(SHARE_MEDIA share_media) {

			 }

			 @Override
			 public void onResult(SHARE_MEDIA platform) {

			 	Toast.makeText(QnResultActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

			 }

			 @Override
			 public void onError(SHARE_MEDIA platform, Throwable t) {
			 	// Starts from a generic failure text. For WeChat and QQ it changes to a
			 	// not-installed message when the trimmed error text matches the error-code
			 	// pattern, and for Alipay when it equals "NotInstallALIPAY"; other platforms keep
			 	// the generic text.
			 	String errorMsg = "分享失败";
			 	if(platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN){
			 		if(t.getMessage().trim().matches("错误码：2008(.*)")){
				 		errorMsg = "抱歉,您未安装微信客户端,无法进行微信分享";
				 	}
			 	}else if(platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE){
			 		if(t.getMessage().trim().matches("错误码：2008(.*)")){
			 			errorMsg = "抱歉,您未安装QQ客户端,无法进行QQ分享";
				 	}
			 	}else if(platform == SHARE_MEDIA.ALIPAY){
			 		if(t.getMessage().trim().equals("NotInstallALIPAY")){
			 			errorMsg = "抱歉,您未安装支付宝客户端,无法进行支付宝分享";
				 	}
			 	}			 	
			 	
			 	Toast.makeText(QnResultActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			 	
			 	Log.e("share", t.getMessage());
			 }

			 @Override
			 public void onCancel(SHARE_MEDIA platform) {

			 }
		 }).open();
	}

	private class WebChromeClientEx extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Once it reaches 100 the bar is hidden, and nothing shows it again for later page
			// loads in this activity.
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class WebViewClientEx extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Whatever the error code, the bundled error page replaces the content.
			detailView.loadUrl("file:///android_asset/erro.html");
		}
	}

	public void back(View view) {
		this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the share SDK receive answers from the platform apps it
		// launched, so its callbacks can run.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Captures the window's drawing cache and saves it as a PNG in the Downloads folder, named
	 * from the current time in the yyyy-MM-dd_HH-mm-ss pattern. PNG is lossless, so the quality
	 * value 50 has no effect. Write errors are only printed, and the same bitmap, possibly null,
	 * is returned either way.
	 */
	private Bitmap makeImg(View v) {
		Bitmap bitmap = null;
		String mFileName = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
				Locale.US);
		mFileName = Environment.getExternalStorageDirectory() + "/"
				+ Environment.DIRECTORY_DOWNLOADS + "/" + sdf.format(new Date())
				+ ".png";

		// Using the root view captures the whole window, not only the tapped button.
		v = v.getRootView();
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		bitmap = v.getDrawingCache();
		
		if (bitmap != null) {
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(mFileName);
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, outStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (outStream != null) {
						outStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
