/*
 * Sends SOAP calls to CampusServer, which records each call's decoded parameters, raw parameters
 * and app token, through two paths. CheckSignalConn reports through ISignCallback, and
 * URLConn.request reports through IWebOAInterface. The callbacks write into captured arrays or
 * lists, which the test polls with idleUntil while the main looper runs.
 */
package com.belsario.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.belsario.AppTestBase;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.webmodule.protocol.CheckSignalConn;
import com.belsario.webmodule.protocol.ISignCallback;
import com.belsario.webmodule.protocol.IWebOAInterface;
import com.belsario.webmodule.protocol.URLConn;

import campusserver.CampusServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A SOAP call through WebServiceUtil, on its pooled path and on its AsyncTask path. */
public class WebServiceUtilTest extends AppTestBase {

	/** Pooled path (asyncConnect with a Context): encoded parameters reach the server, the answer reaches taskexecute on the main thread. */
	@Test
	public void pooledCallReachesServerAndAnswersOnMainThread() throws Exception {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setPassword("secret");
		server.answer("ssoLogin", "{\"code\":\"0\",\"url\":\"http://portal/app\"}");
		// One-element arrays let the anonymous callback store its result in locals it can only
		// capture as final.
		final String[] url = new String[1];
		final Looper[] looper = new Looper[1];
		new CheckSignalConn("XS", "011", "http://portal/x", app,
				server.url() + "/zftal-mobile/webservice/mh/MobileManageXMLService", "tok-42", new ISignCallback() {
					public void onSucess(String u) {
						url[0] = u;
						looper[0] = Looper.myLooper();
					}

					public void onErr() {
						url[0] = "err";
					}
				});
		CampusServer.Call call = waitForCall("ssoLogin");
		assertEquals("zhangsan", call.param("username"));
		// The raw wire value differs from the decoded one, so the username is encoded before
		// sending.
		assertNotEquals("zhangsan", call.raw.get("username"));
		assertEquals("secret", call.param("password"));
		// The token passed to CheckSignalConn arrives as the call's apptoken.
		assertEquals("tok-42", call.apptoken);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return url[0] != null;
			}
		}, 5000));
		assertEquals("http://portal/app", url[0]);
		// The success callback ran on the main looper.
		assertSame(Looper.getMainLooper(), looper[0]);
	}

	/** AsyncTask path: an unanswered method reaches the error branch, and the next answer on the same (shared) conn is not taken for a timeout. */
	@Test
	public void failedCallThenAnsweredCall() throws Exception {
		final List<String> answers = new ArrayList<String>();
		IWebOAInterface delegate = new IWebOAInterface() {
			public void response(String s) {
				answers.add(s);
			}

			// Errors are ignored here, so the test can only see results that come through
			// response.
			public void errResponse(int code, String msg) {
			}
		};
		String endpoint = server.url() + "/zftal-mobile/webservice/oa/OaXMLService";
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("id", "7"));
		// getNothing has no scripted answer, and the failure reaches response as an empty string.
		URLConn.request(app, delegate, endpoint, "http://service.oa.com/", "getNothing", params);
		waitForAnswers(answers, 1);
		assertEquals("", answers.get(0));

		server.answer("getThing", "<root><code>000</code></root>");
		URLConn.request(app, delegate, endpoint, "http://service.oa.com/", "getThing", params);
		// The id parameter from the DataObject list reaches the server unchanged.
		assertEquals("7", waitForCall("getThing").param("id"));
		waitForAnswers(answers, 2);
		// The answered body is passed to response verbatim.
		assertEquals("<root><code>000</code></root>", answers.get(1));
	}

	/**
	 * The answers list keeps growing across calls, so the check is size >= n. It allows 10000
	 * rather than the 5000 used elsewhere.
	 */
	private void waitForAnswers(final List<String> answers, final int n) throws Exception {
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() >= n;
			}
		}, 10000));
	}
}
