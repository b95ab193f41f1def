/*
 * Shows a web page in a WebViewEx under a back bar, titled by the first non-empty of the title,
 * newsTitle and StrName extras, falling back to the module name set beforehand through setModule.
 * When both signalXtbm and signalUrl are given, the page address comes from a CheckSignalConn
 * sign-on request instead of the url extra. While that request runs, the loading dialog is shown,
 * and either onSucess or onErr stops it. The back key steps back through the page history before
 * it leaves the screen.
 */
package com.belsario.webmodule.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.belsario.AppBaseActivity;
import com.belsario.core.R;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.CommonTopBackBar;
import com.belsario.core.view.WebViewEx;
import com.belsario.webmodule.protocol.CheckSignalConn;
import com.belsario.webmodule.protocol.ISignCallback;

/**
 * 网页模块：显示传入的url；带signalXtbm和signalUrl时先通过单点登录(ssoLogin)取得地址再显示。
 * 标题依次取 title、newsTitle、StrName，都没有时取setModule设置的模块名。
 */
public class WebModuleOaActivity extends AppBaseActivity implements ISignCallback {

	/**
	 * Shared by every instance and read only in onCreate. This class never clears it, so a later
	 * screen that is opened without any title extra still shows the last module that was set.
	 */
	private static String sModule;

	private WebViewEx webView;
	private ProgressBar progressBar;

	/** 下一个打开的网页模块（没有传标题时作为标题） */
	public static void setModule(String module) {
		sModule = module;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webmodule_page);

		CommonTopBackBar topBar = (CommonTopBackBar) findViewById(R.id.webmodule_topbar);
		topBar.setBackClickListener(this);
		// The title comes from the intent extras first and from the module name last. With no
		// title and no newsTitle but StrName "课表", the title is "课表".
		topBar.setTitle(firstNonEmpty(getIntent().getStringExtra("title"),
				getIntent().getStringExtra("newsTitle"), getIntent().getStringExtra("StrName"), sModule));

		Button share = (Button) findViewById(R.id.webmodule_share);
		// The share button is hidden unless the shareable extra is true, and when shown it only
		// displays a toast.
		share.setVisibility(getIntent().getBooleanExtra("shareable", false) ? View.VISIBLE : View.GONE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contextUtil.gotoBottomToast(WebModuleOaActivity.this, getString(R.string.str_share_unavailable));
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.webmodule_progress);
		webView = (WebViewEx) findViewById(R.id.webmodule_webview);
		webView.setWebClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// A progress of 40 keeps the bar visible; it is hidden only once progress reaches
				// 100.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		}, new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links are loaded into this same WebView, and returning true tells the WebView
				// the link is handled here, so navigation stays inside this screen.
				view.loadUrl(url);
				return true;
			}
		});

		String signalXtbm = getIntent().getStringExtra("signalXtbm");
		String signalUrl = getIntent().getStringExtra("signalUrl");
		String url = getIntent().getStringExtra("url");
		// Sign-on takes precedence over url. If only one of the two signal extras is present, the
		// url extra is used instead. If neither sign-on nor url applies, nothing is loaded.
		if (!TextUtils.isEmpty(signalXtbm) && !TextUtils.isEmpty(signalUrl)) {
			showDialog();
			// The endpoint is the stored server address plus a fixed service path, and the request
			// carries the stored token. This activity is passed both as the context and as the
			// callback.
			new CheckSignalConn(UserInfoData.getInstance(this).getRole(), signalXtbm, signalUrl, this,
					FileManager.getIp(this) + "/zftal-mobile/webservice/mh/MobileManageXMLService",
					PreferenceHelper.token_read(this), this);
		} else if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Returns "" when every value is null or empty. For example, (null, "", "通知", "课表") returns
	 * "通知".
	 */
	private static String firstNonEmpty(String... values) {
		for (String value : values) {
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}
		return "";
	}

	@Override
	public void onSucess(String url) {
		stopDialog();
		webView.loadUrl(url);
	}

	@Override
	public void onErr() {
		stopDialog();
		contextUtil.gotoBottomToast(this, getString(R.string.str_sso_login_err));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the WebView's history first. Only when there is no history does it
		// leave the screen through backView. It returns true so the default back handling never
		// runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				backView();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
