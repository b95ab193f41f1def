/*
 * Runs the loading screen against the test server, covering three cases. In the first, an update
 * offer replaces the stored server address with the one the version server reports. In the second,
 * a stored mh account signs in and the main screen opens. In the third, an oa app type checks the
 * login and opens the office app center. Each test follows the same order: versionCompare, then
 * getMobileAppType, then the sign-in call, then the next screen.
 */
package com.belsario.business.loading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.business.loading.view.LoadingActivity;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage;
import com.belsario.common.database.Database;
import com.belsario.core.R;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Job 1 of the hub, the loading screen: update offer, server address from the version server, app type, auto sign-in. */
public class LoadingTest extends AppTestBase {

	/**
	 * An app-type answer naming mh, the type that leads to LogicActivity.
	 */
	static final String MH = "<root><AppType><AppName>mh</AppName></AppType></root>";

	@Before
	public void phoneState() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Waits up to 5 s for a start request and returns null if none was made.
	 */
	private Intent nextStarted() throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		}, 5000);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void updateOfferThenServerAddressFromVersionServer() throws Exception {
		// The starting address points at a port nothing listens on, so later calls reach the
		// server only if the address from versionCompare replaces it.
		FileManager.setIp("http://127.0.0.1:1", app);
		// The "$$" in PROMPT appears as a line break in the dialog, and SERVEADDRESS becomes the
		// new server address.
		server.answer("versionCompare", "<root><VERSION><PROMPT>发现新版本$$修复问题</PROMPT><UPDATETPYE>2</UPDATETPYE>"
				+ "<URL>" + server.url() + "/app.apk</URL><SERVEADDRESS>" + server.url() + "</SERVEADDRESS></VERSION></root>");
		server.answer("getMobileAppType", MH);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		waitForCall("versionCompare");
		assertEquals(server.url(), FileManager.getIp(app));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本\n修复问题", ((TextView) offer.findViewById(R.id.tv_exit_dialog_content)).getText().toString());
		// Declining the offer lets loading go on to the app-type request.
		offer.findViewById(R.id.bt_exit_dialog_cancel).performClick();
		waitForCall("getMobileAppType");
		Intent main = nextStarted();
		assertEquals(LogicActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("LoadingActivity", main.getStringExtra("fromPage"));
	}

	@Test
	public void storedAccountSignsInAutomatically() throws Exception {
		// The user is stored, then every row's islogin is set to 0 by direct SQL on the private
		// database field, which is the case checked here.
		Database.getInstance(app).insertUser("zhangsan", "zhangsan", "张三", "pw", "", "", "", "", "", "", "", "", "教师", "mh");
		Field f = Database.class.getDeclaredField("db");
		f.setAccessible(true);
		((SQLiteDatabase) f.get(Database.getInstance(app))).execSQL("UPDATE " + Database.TABLE_USER + " SET islogin = 0");
		server.answer("versionCompare", "<root/>").answer("getMobileAppType", MH).answer("Login",
				"<root><mh><app_token>tok2</app_token><yhm>zhangsan</yhm><xm>张三</xm><role>教师</role><xy></xy><zymc></zymc>"
						+ "<zydm></zydm><bj></bj><nj></nj><appname>mh</appname><bm></bm></mh></root>");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		waitForCall("versionCompare");
		waitForCall("getMobileAppType");
		// The stored password "pw" is sent with the sign-in.
		assertEquals("pw", waitForCall("Login").param("passWord"));
		assertEquals(LogicActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The token from the Login answer is stored for later requests.
		assertEquals("tok2", PreferenceHelper.token_read(app));
	}

	@Test
	public void officeAppTypeSignsInToOaAndOpensItsAppCenter() throws Exception {
		// The stored user's app name is oa, and the server also answers oa, so sign-in goes
		// through checkLogin instead of Login.
		Database.getInstance(app).insertUser("zhangsan", "zhangsan", "张三", "pw", "", "", "", "", "", "", "", "", "教师", "oa");
		server.answer("versionCompare", "<root/>").answer("getMobileAppType", "<root><AppType><AppName>oa</AppName></AppType></root>")
				.answer("checkLogin", "<root><xm>张三</xm></root>");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		waitForCall("versionCompare");
		waitForCall("getMobileAppType");
		assertEquals("zhangsan", waitForCall("checkLogin").param("yhm"));
		assertEquals(NewOaAppCenterPage.class.getName(), nextStarted().getComponent().getClassName());
	}
}
