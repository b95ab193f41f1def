/*
 * Drives the academic sign-in screens through Robolectric against a scripted campus server. Each
 * test queues canned answers with server.answer, fills the name and password fields, clicks sign
 * in, then waits for the recorded call and checks its parameters. The start, next and signIn
 * helpers chain screens: next asserts which activity the current one launched and returns that
 * intent, and start then builds that intent into the following screen. The first test walks the
 * new screens from a direct sign-in through the grid and more page to log out, then signs in again
 * by the ticket path; the others cover refused input and the legacy screens.
 */
package com.belsario.business.newjw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.jw.appcenter.view.JwAppCenterPage;
import com.belsario.business.jw.login.view.JwLoginPage;
import com.belsario.business.jw.more.view.JwMorePage;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.login.view.NewJwLoginPage;
import com.belsario.business.newjw.set.view.NewJwAboutPage;
import com.belsario.business.newjw.set.view.NewJwMorePage;
import com.belsario.core.data.UserInfoData;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Academic (jw) sign-in, the role's app grid and its more page; the legacy jw screens. */
public class AcademicTest extends AppTestBase {

	/**
	 * Canned LoginNoJsCheck answer with one row; the grid's user label must end with this row's xm
	 * value.
	 */
	static final String STUDENT = "<root><row><dqxnxq>2019-2020-1</dqxnxq><xy>计算机学院</xy><zymc>软件工程</zymc>"
			+ "<zydm>0801</zydm><bj>软件1901</bj><nj>2019</nj><xm>李同学</xm><jsxx>学生</jsxx></row></root>";
	/**
	 * Canned getTicket answer, used when sign-in goes through the portal ticket before
	 * LoginNoJsCheck.
	 */
	public static final String TICKET = "<root><MH><CACHECK>true</CACHECK><YHM>2019001</YHM><XM>李同学</XM><JSNAME>学生</JSNAME>"
			+ "<BM>01</BM><DQXN>2019-2020</DQXN><DQXQ>1</DQXQ><XTUSERS><XTUSER xtmd=\"007\">2019001</XTUSER></XTUSERS></MH></root>";

	/**
	 * setup runs create, start and resume, so the returned activity's views and click handlers are
	 * ready to use.
	 */
	public static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Takes the intent this activity last started from its Robolectric shadow, which removes it
	 * from the queue, so each call checks one launch. It fails if nothing was started or if the
	 * target is another class, and returns the intent for start.
	 */
	public static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Field ids are passed in because the new and legacy login layouts use different ids; only the
	 * button id is shared.
	 */
	public static void signIn(Activity page, int user, int pw, String u, String p) {
		((EditText) page.findViewById(user)).setText(u);
		((EditText) page.findViewById(pw)).setText(p);
		page.findViewById(R.id.btn_login).performClick();
	}

	/** Started by the loading screen for login type "jw": direct sign-in, student grid, more page, log out. */
	@Test
	public void directSignInShowsTheRoleGridAndMorePage() throws Exception {
		// Queued before the page starts so the first LoginNoJsCheck gets the student row; the
		// extras mark a direct jw start from the loading screen.
		server.answer("LoginNoJsCheck", STUDENT);
		NewJwLoginPage login = start(NewJwLoginPage.class, new Intent(app, NewJwLoginPage.class)
				.putExtra("appType", "jw").putExtra("fromPage", "LoadingActivity").putExtra("LoginTypeName", "jw"));
		signIn(login, R.id.et_login_user_name, R.id.et_login_user_password, "2019001", "secret");
		// On this direct path the password goes out exactly as typed, unlike the ticket path
		// further down.
		CampusServer.Call call = waitForCall("LoginNoJsCheck");
		assertEquals("2019001", call.raw.get("userName"));
		assertEquals("secret", call.raw.get("passWord"));

		NewJwAppCenterPage grid = start(NewJwAppCenterPage.class, next(login, NewJwAppCenterPage.class));
		GridView gv = (GridView) grid.findViewById(R.id.gv_appcenter);
		// The new grid has five tiles for this answer; the legacy grid below has six.
		assertEquals(5, gv.getAdapter().getCount());
		assertTrue(((TextView) grid.findViewById(R.id.tv_lgoin_user_name)).getText().toString().endsWith("李同学"));

		grid.findViewById(R.id.bt_oa_setting).performClick();
		NewJwMorePage more = start(NewJwMorePage.class, next(grid, NewJwMorePage.class));
		more.findViewById(R.id.rl_more_about).performClick();
		next(more, NewJwAboutPage.class);
		// Clearing the cache only opens a dialog here, and nothing in it is confirmed.
		more.findViewById(R.id.rl_more_deleteCache).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, more.findViewById(R.id.bt_more_login_out).getVisibility());
		// Log out starts the login page again, this time without LoginTypeName.
		more.findViewById(R.id.bt_more_login_out).performClick();

		// started without LoginTypeName: the login type setting ("mh") decides, portal ticket first
		server.answer("getTicket", TICKET);
		login = start(NewJwLoginPage.class, next(more, NewJwLoginPage.class));
		signIn(login, R.id.et_login_user_name, R.id.et_login_user_password, "2019001", "secret");
		waitForCall("getTicket");
		// LoginNoJsCheck is awaited by count because the direct sign-in above already made the
		// first call; the second must arrive within five seconds.
		assertTrue(idleUntil(() -> server.calls().stream().filter(c -> c.method.equals("LoginNoJsCheck")).count() == 2, 5000));
		call = server.lastCall("LoginNoJsCheck");
		// On the ticket path the password is sent as getJWSign of the typed text.
		assertEquals(UserInfoData.getInstance().getJWSign("secret"), call.raw.get("passWord"));
	}

	/** Empty fields are refused; a refused password shows the sign-in error. */
	@Test
	public void emptyOrWrongPasswordIsRefused() throws Exception {
		NewJwLoginPage login = start(NewJwLoginPage.class, new Intent(app, NewJwLoginPage.class).putExtra("LoginTypeName", "jw"));
		// An empty password gets the same hint toast as a missing name, and nothing is queued yet
		// because no call should be made.
		signIn(login, R.id.et_login_user_name, R.id.et_login_user_password, "2019001", "");
		assertEquals(app.getString(R.string.str_et_login_nousername_hint), ShadowToast.getTextOfLatestToast());

		// With anyType{} in place of a student row the sign-in must fail.
		server.answer("LoginNoJsCheck", "anyType{}");
		signIn(login, R.id.et_login_user_name, R.id.et_login_user_password, "2019001", "wrong");
		waitForCall("LoginNoJsCheck");
		assertEquals(app.getString(R.string.msg_login_error_text), ShadowToast.getTextOfLatestToast());
		// A null next intent proves no screen was launched after the refusal.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** Legacy screens: portal-ticket sign-in, the fixed grid, its more page and log out. */
	@Test
	public void legacySignInGridAndMorePage() throws Exception {
		// Both answers are queued together because one legacy sign-in asks for the ticket and then
		// calls LoginNoJsCheck.
		server.answer("getTicket", TICKET).answer("LoginNoJsCheck", STUDENT);
		JwLoginPage login = start(JwLoginPage.class, new Intent(app, JwLoginPage.class));
		signIn(login, R.id.et_jw_login_user_name, R.id.et_jw_login_user_password, "2019001", "secret");
		waitForCall("getTicket");
		CampusServer.Call call = waitForCall("LoginNoJsCheck");
		// Like the ticket path of the new page, the legacy page sends the signed password.
		assertEquals(UserInfoData.getInstance().getJWSign("secret"), call.raw.get("passWord"));

		JwAppCenterPage grid = start(JwAppCenterPage.class, next(login, JwAppCenterPage.class));
		// The legacy grid shows six tiles.
		assertEquals(6, ((GridView) grid.findViewById(R.id.gv_appcenter)).getAdapter().getCount());
		grid.findViewById(R.id.bt_jw_setting).performClick();
		JwMorePage more = start(JwMorePage.class, next(grid, JwMorePage.class));
		more.findViewById(R.id.rl_more_about).performClick();
		// The legacy more page opens the same new About page.
		next(more, NewJwAboutPage.class);
		more.findViewById(R.id.bt_more_login_out).performClick();
		// Log out returns to the legacy login page.
		next(more, JwLoginPage.class);
	}
}
