/*
 * Tests the OA sign-in page, the app center it leads to and that center's more page. The start,
 * signIn and next helpers from AcademicTest build activities, fill in credentials and check which
 * screen comes next. The first test follows one session from sign-in through every grid tile, the
 * mail badge, version check, about, settings and logout, and then signs in again by portal ticket.
 * The second test treats an empty name as a failed sign-in and shows that the legacy page also
 * reaches the app center. Each reply is scripted on the test server before the request that reads
 * it.
 */
package com.belsario.business.newoa;

import static com.belsario.business.newjw.AcademicTest.next;
import static com.belsario.business.newjw.AcademicTest.signIn;
import static com.belsario.business.newjw.AcademicTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.anysoft.webservicetest.encoder.DBEncrypt;
import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.business.mh.directories.view.DirectoriesActivity;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.newjw.AcademicTest;
import com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage;
import com.belsario.business.newoa.login.view.NewOaLoginPage;
import com.belsario.business.newoa.set.view.NewOaAboutPage;
import com.belsario.business.newoa.set.view.NewOaMorePage;
import com.belsario.business.oa.login.view.OaLoginPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.webmodule.view.WebModuleOaActivity;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** OA sign-in, the OA app center and its more page. */
public class OfficeTest extends AppTestBase {

	/** Started by the loading screen for login type "oa": sign-in, tiles, mail badge, more page, log out. */
	@Test
	public void signInOpensTheAppCenterAndMorePage() throws Exception {
		// The xm value of the reply is what the center later shows in its header, followed by a
		// suffix.
		server.answer("checkLogin", "<root><xm>王芳</xm></root>");
		NewOaLoginPage login = start(NewOaLoginPage.class, new Intent(app, NewOaLoginPage.class)
				.putExtra("appType", "oa").putExtra("fromPage", "LoadingActivity").putExtra("LoginTypeName", "oa"));
		signIn(login, R.id.et_oa_login_user_name, R.id.et_oa_login_user_password, "wangf", "secret");
		CampusServer.Call call = waitForCall("checkLogin");
		// The user id goes out unchanged under yhm, and the password goes under sign, encoded with
		// DBEncrypt.eCode and not in plain text.
		assertEquals("wangf", call.raw.get("yhm"));
		assertEquals(new DBEncrypt().eCode("secret"), call.raw.get("sign"));

		// commit writes synchronously, so the count of 3 is stored before the center is built and
		// reads it for the mail tile.
		app.getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 3).commit();
		NewOaAppCenterPage center = start(NewOaAppCenterPage.class, next(login, NewOaAppCenterPage.class));
		// endsWith allows any prefix before the name in the header text.
		assertTrue(((TextView) center.findViewById(R.id.tv_lgoin_user_name)).getText().toString().endsWith("王芳老师"));
		GridView gv = (GridView) center.findViewById(R.id.gv_appcenter);
		assertEquals(7, gv.getAdapter().getCount());
		// Position 1 is the mail tile, which matches EmailListPage at index 1 of targets. Passing
		// a null convertView makes the adapter build a fresh row.
		TextView badge = (TextView) gv.getAdapter().getView(1, null, gv).findViewById(R.id.tv_unread_count);
		assertEquals("3", badge.getText().toString());
		// The order follows grid positions 0 to 6, and the web module page appears at both 4 and
		// 6.
		Class<?>[] targets = { NoticeListPage.class, EmailListPage.class, DirectoriesActivity.class, MeetingListPage.class,
				WebModuleOaActivity.class, AffairsListPage.class, WebModuleOaActivity.class };
		for (int i = 0; i < targets.length; i++) {
			gv.performItemClick(null, i, i);
			// Each tile click must start the class at the same index of targets, otherwise next
			// fails.
			next(center, targets[i]);
		}

		center.findViewById(R.id.bt_oa_setting).performClick();
		NewOaMorePage more = start(NewOaMorePage.class, next(center, NewOaMorePage.class));
		// A reply with an empty root is still expected to give the not-update toast.
		server.answer("versionCompare", "<root></root>");
		more.findViewById(R.id.rl_newversionscheck).performClick();
		waitForCall("versionCompare");
		assertEquals(app.getString(R.string.msg_notupdatetoast), ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.rl_more_about).performClick();
		next(more, NewOaAboutPage.class);
		more.findViewById(R.id.rl_more_setting).performClick();
		next(more, SettingPage.class);
		// The logout button is visible only because the session is signed in.
		assertEquals(View.VISIBLE, more.findViewById(R.id.bt_more_login_out).getVisibility());
		more.findViewById(R.id.bt_more_login_out).performClick();

		// started without LoginTypeName: the login type setting ("mh") decides
		server.answer("getTicket", AcademicTest.TICKET);
		login = start(NewOaLoginPage.class, next(more, NewOaLoginPage.class));
		signIn(login, R.id.et_oa_login_user_name, R.id.et_oa_login_user_password, "wangf", "secret");
		// The wait is on getTicket and not on checkLogin, which shows the page took the
		// portal-ticket path.
		waitForCall("getTicket");
		next(login, NewOaAppCenterPage.class);
	}

	/** A reply without a name is a failed sign-in; the legacy page signs in by portal ticket into the OA app center. */
	@Test
	public void failedAndLegacySignIn() throws Exception {
		// An empty xm element is the reply the page must treat as a rejected login.
		server.answer("checkLogin", "<root><xm></xm></root>");
		NewOaLoginPage login = start(NewOaLoginPage.class, new Intent(app, NewOaLoginPage.class).putExtra("LoginTypeName", "oa"));
		signIn(login, R.id.et_oa_login_user_name, R.id.et_oa_login_user_password, "wangf", "wrong");
		waitForCall("checkLogin");
		assertEquals(app.getString(R.string.msg_login_error_text), ShadowToast.getTextOfLatestToast());
		// After the error toast no screen may have been started.
		assertNull(shadowOf(login).getNextStartedActivity());

		server.answer("getTicket", AcademicTest.TICKET);
		// The legacy page is started with no extras and still signs in through getTicket.
		OaLoginPage legacy = start(OaLoginPage.class, new Intent(app, OaLoginPage.class));
		signIn(legacy, R.id.et_oa_login_user_name, R.id.et_oa_login_user_password, "wangf", "secret");
		waitForCall("getTicket");
		next(legacy, NewOaAppCenterPage.class);
	}
}
