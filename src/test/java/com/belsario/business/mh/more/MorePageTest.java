/*
 * Drives the old settings hub through Robolectric in two account states. The signed-in test seeds
 * the user singleton before any page is built. It then clicks each row and checks the started
 * intent or the screen built from it, flips two switches on the settings screen, scripts the
 * version check on the test server, and logs out. Both tests use the open helper, which clears
 * earlier started intents so that the one it returns belongs to the clicked row.
 */
package com.belsario.business.mh.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.more.view.FeedBackPage;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.mh.more.view.SuggestPage;
import com.belsario.business.mh.more.view.UserInfoPage;
import com.belsario.business.qrcodepage.QRCodePage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.ContextUtil;
import com.belsario.core.utils.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The old settings hub (MorePage), its user page and push settings. */
public class MorePageTest extends AppTestBase {

	/** Signed in: the account row shows the user, the rows open their screens, the version check says up to date, logging out offers sign-in. */
	@Test
	public void signedIn() throws Exception {
		// Account, name and login flag are written before any activity is built, so the hub finds
		// the signed-in state when it sets up.
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setName("张三");
		UserInfoData.getInstance(app).setLogin(true);
		// The controller is not kept; the hub below is built after this setup has run against the
		// same app state.
		Robolectric.buildActivity(LogicActivity.class).setup();
		MorePage page = Robolectric.buildActivity(MorePage.class).setup().get();
		assertEquals("张三", ((TextView) page.findViewById(R.id.tv_accountmanager)).getText().toString());

		// The user page is built from the intent the account row starts, so it sees exactly the
		// extras the hub put there.
		UserInfoPage info = Robolectric.buildActivity(UserInfoPage.class, open(page, R.id.rl_accountmanager)).setup().get();
		assertEquals("zhangsan", ((TextView) info.findViewById(R.id.tv_userinfo_user_number)).getText().toString());
		assertEquals(FeedBackPage.class.getName(), open(page, R.id.rl_opinionfeedback).getComponent().getClassName());
		assertEquals(SuggestPage.class.getName(), open(page, R.id.rl_more_suggest).getComponent().getClassName());
		assertEquals(QRCodePage.class.getName(), open(page, R.id.rl_more_qrcode).getComponent().getClassName());

		SettingPage settings = Robolectric.buildActivity(SettingPage.class, open(page, R.id.rl_more_setting)).setup().get();
		// Reading the stored flag first lets the check hold whatever the starting value is: a
		// stored true must become false after the click, and a false must become true.
		boolean news = FileManager.getWhetherNewsPushFromFile(app);
		settings.findViewById(R.id.cb_setting_news_push).performClick();
		assertEquals(!news, FileManager.getWhetherNewsPushFromFile(app));
		// turning email push off clears the unread count in both files it is kept in
		new ContextUtil(app).saveUnreadCount(5);
		settings.findViewById(R.id.cb_setting_allow_push).performClick();
		// The default of -1 means a missing key fails the check instead of passing as zero.
		assertEquals(0, app.getSharedPreferences("emailUnreadCount", 0).getInt("emailUnreadCount", -1));

		server.answer("versionCompare", "<root><VERSION><PROMPT></PROMPT><UPDATETPYE>0</UPDATETPYE><URL></URL>"
				+ "<SERVEADDRESS></SERVEADDRESS></VERSION></root>");
		page.findViewById(R.id.rl_newversionscheck).performClick();
		// Waiting for the server to record the request comes before the toast is read, so the
		// reply has had its chance to be handled.
		waitForCall("versionCompare");
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// Logging out must clear the login flag and show the sign-in button on the same page.
		page.findViewById(R.id.bt_more_login_out).performClick();
		assertFalse(UserInfoData.getInstance(app).getLogin());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_more_login).getVisibility());
	}

	/** Signed out: the account row opens sign-in for this page. */
	@Test
	public void signedOut() {
		MorePage page = Robolectric.buildActivity(MorePage.class).setup().get();
		Intent login = open(page, R.id.rl_accountmanager);
		assertEquals(N_MHLoginAty.class.getName(), login.getComponent().getClassName());
		assertEquals("MorePage", login.getStringExtra("type"));
	}

	/**
	 * Returns the intent that a click on the given row starts, and fails if the click starts none.
	 * The empty loop drains every intent already queued on the application shadow, so leftovers
	 * from setup or earlier clicks cannot be taken for this one. Idling the main looper runs any
	 * work the click posted before the queue is read.
	 */
	Intent open(android.app.Activity a, int row) {
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		a.findViewById(row).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}
}
