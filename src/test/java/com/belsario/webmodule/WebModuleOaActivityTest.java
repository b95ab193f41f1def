/*
 * Checks what the web module page loads into its WebView. Given a url extra, it loads that url at
 * once. Given ywxUrl, signalXtbm and signalUrl extras, it first sends ssoLogin and loads the url
 * from the answer. An answer with an empty url, whether its code is 0 or 1, gives the sign-on
 * error toast and loads nothing.
 */
package com.belsario.webmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belsario.AppTestBase;
import com.belsario.core.R;
import com.belsario.core.data.UserInfoData;
import com.belsario.webmodule.view.WebModuleOaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 2: the web page loads the url it is given, or the one single sign-on returns; a failed sign-on is reported. */
public class WebModuleOaActivityTest extends AppTestBase {

	private WebView webView(WebModuleOaActivity a) {
		return (WebView) a.findViewById(R.id.webmodule_webview);
	}

	@Test
	public void loadsTheGivenUrl() {
		Intent intent = new Intent(app, WebModuleOaActivity.class).putExtra("url", server.url() + "/txl/txl_index.html")
				.putExtra("StrName", "黄页通讯录");
		WebModuleOaActivity a = Robolectric.buildActivity(WebModuleOaActivity.class, intent).setup().get();
		// Loaded straight from the extra; this test sets no ssoLogin answer.
		assertEquals(server.url() + "/txl/txl_index.html", shadowOf(webView(a)).getLastLoadedUrl());
	}

	private WebModuleOaActivity openSignal() {
		// Set before setup(), so the page has an account when it starts.
		UserInfoData.getInstance(app).setAccount("zhangsan");
		Intent intent = new Intent(app, WebModuleOaActivity.class).putExtra("ywxUrl", "http://yw")
				.putExtra("signalXtbm", "011").putExtra("signalUrl", "http://yw/index").putExtra("StrName", "教务");
		return Robolectric.buildActivity(WebModuleOaActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheSignOnUrl() throws Exception {
		server.answer("ssoLogin", "{\"code\":\"0\",\"url\":\"http://yw/index?ticket=t1\"}");
		final WebModuleOaActivity a = openSignal();
		// param gives the decoded value, so the system code is compared as plain text.
		assertEquals("011", waitForCall("ssoLogin").param("signalXtbm"));
		// Polled through idleUntil rather than asserted at once, since the load follows the
		// ssoLogin answer, which the server sends from its own threads.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "http://yw/index?ticket=t1".equals(shadowOf(webView(a)).getLastLoadedUrl());
			}
		}, 5000));
	}

	@Test
	public void failedSignOnIsReported() throws Exception {
		// Code 0 with an empty url still counts as a failed sign-on.
		assertSignOnRefused("{\"code\":\"0\",\"url\":\"\"}");
	}

	@Test
	public void signOnRefusedWithAnErrorCodeIsReported() throws Exception {
		assertSignOnRefused("{\"code\":\"1\",\"url\":\"\"}");
	}

	private void assertSignOnRefused(String answer) throws Exception {
		server.answer("ssoLogin", answer);
		WebModuleOaActivity a = openSignal();
		waitForCall("ssoLogin");
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return app.getString(R.string.str_sso_login_err).equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000));
		// A null here means loadUrl was never called, so a refused sign-on loads no page at all,
		// not even signalUrl.
		assertNull(shadowOf(webView(a)).getLastLoadedUrl());
	}
}
