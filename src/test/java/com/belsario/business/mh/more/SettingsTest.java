/*
 * Drives the settings screen against scripted replies and stored preferences. It checks the
 * protection label from the binding check, the update dialog, the screens each row opens, cache
 * clearing and logging out. It also checks the new-message switch's stored state and the share
 * screen's QR image, failed share and copied link. open and next share one rule: the queue of
 * started activities is drained before a click, and the main looper is idled after it, so the
 * intent read belongs to that click.
 */
package com.belsario.business.mh.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.feedback.view.FeedbackAndReplyPage;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.more.view.AboutPage;
import com.belsario.business.mh.more.view.n_setting.N_ShareAppActivity;
import com.belsario.business.mh.more.view.n_setting.N_UserAndSafeActivity;
import com.belsario.business.mh.more.view.n_setting.N_notification_Activity;
import com.belsario.business.mh.more.view.n_setting.New_Setting_Activity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The new settings screen, its new-message switch, and sharing the app. */
public class SettingsTest extends AppTestBase {

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setLogin(true);
		PreferenceHelper.token_write(app, "tok");
	}

	/** Protection state from the binding check, the update offer, the rows' screens, and logging out. */
	@Test
	public void settingsScreen() throws Exception {
		// Code 501 with both an email and a phone bound. The label must then read as protected.
		server.answer("checkBindPhoneAndEmail", "<root><code>501</code><message>ok</message><email>zs@school.example</email>"
				+ "<phone>13800000000</phone></root>");
		Robolectric.buildActivity(LogicActivity.class).setup();
		// A 4096-byte file in the cache directory makes the shown cache size differ from 0K before
		// clearing.
		File cached = new File(app.getCacheDir(), "page.json");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[4096]);
		out.close();
		New_Setting_Activity s = Robolectric.buildActivity(New_Setting_Activity.class).setup().get();
		assertTrue(!"0K".equals(((TextView) s.findViewById(R.id.cache_size_tv)).getText().toString()));
		waitForCall("checkBindPhoneAndEmail");
		// The binding check is sent with the signed-in account as username.
		assertEquals("zhangsan", server.lastCall("checkBindPhoneAndEmail").param("username"));
		assertEquals("已保护", ((TextView) s.findViewById(R.id.n_tv_pro)).getText().toString());

		// An update reply with prompt text and type 2. A version check must open a dialog showing
		// the prompt, and cancel closes it.
		server.answer("versionCompare", "<root><VERSION><PROMPT>修复问题</PROMPT><UPDATETPYE>2</UPDATETPYE>"
				+ "<URL>http://127.0.0.1/app.apk</URL><SERVEADDRESS></SERVEADDRESS></VERSION></root>");
		s.findViewById(R.id.n_rl_checkversion).performClick();
		waitForCall("versionCompare");
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("修复问题", ((TextView) update.findViewById(R.id.tv_exit_dialog_content)).getText().toString());
		update.findViewById(R.id.bt_exit_dialog_cancel).performClick();

		assertEquals(N_UserAndSafeActivity.class.getName(), open(s, R.id.n_rl_userandsafe));
		assertEquals(N_notification_Activity.class.getName(), open(s, R.id.n_rl_notification));
		assertEquals(N_ShareAppActivity.class.getName(), open(s, R.id.n_rl_shareapp));
		assertEquals(AboutPage.class.getName(), open(s, R.id.n_rl_aboutus));
		// The about page is built on its own to read the name and version line.
		AboutPage about = Robolectric.buildActivity(AboutPage.class).setup().get();
		assertEquals("移动校园  1.0", ((TextView) about.findViewById(R.id.school_and_version)).getText().toString());
		assertEquals(FeedbackAndReplyPage.class.getName(), open(s, R.id.n_rl_postsuggest));

		// Confirming the clear must reset the size to 0K and delete the file.
		s.findViewById(R.id.n_rl_clearcache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("0K", ((TextView) s.findViewById(R.id.cache_size_tv)).getText().toString());
		assertFalse(cached.exists());

		// An unread count of 5 is stored, and intents from earlier steps are drained before
		// logging out.
		app.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 5).commit();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		s.findViewById(R.id.n_rl_loginout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		// Logging out opens sign-in with TAG_LOGINOUT, clears the login flag and sets the unread
		// count to 0. The default of -1 shows whether the key was written.
		Intent login = next();
		assertEquals(N_MHLoginAty.class.getName(), login.getComponent().getClassName());
		assertEquals("TAG_LOGINOUT", login.getStringExtra("type"));
		assertFalse(UserInfoData.getInstance(app).getLogin());
		assertEquals(0, app.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).getInt("emailUnreadCount", -1));
	}

	/** The protection state follows the reply's code, even when the bound phone number holds another code's digits. */
	@Test
	public void protectionStateFollowsTheCodeNotThePhoneNumber() throws Exception {
		// Same code 501 as the first test, with a different phone number. The label must still
		// read as protected.
		server.answer("checkBindPhoneAndEmail", "<root><code>501</code><message>ok</message><email>zs@school.example</email>"
				+ "<phone>13850412345</phone></root>");
		New_Setting_Activity s = Robolectric.buildActivity(New_Setting_Activity.class).setup().get();
		waitForCall("checkBindPhoneAndEmail");
		assertEquals("已保护", ((TextView) s.findViewById(R.id.n_tv_pro)).getText().toString());
	}

	/** The new-message switch stores its state. */
	@Test
	public void newMessageSwitch() {
		// Starts from open, so one tap must store close.
		PreferenceHelper.write(app, "notificationChecked", "notificationChecked", "open");
		N_notification_Activity a = Robolectric.buildActivity(N_notification_Activity.class).setup().get();
		a.findViewById(R.id.mTogBtn).performClick();
		assertEquals("close", PreferenceHelper.readString(app, "notificationChecked", "notificationChecked"));
	}

	/** Share the app: QR image of the stored link, sharing through the stand-in fails, the link is copied. */
	@Test
	public void shareApp() {
		app.getSharedPreferences("shareurl", Context.MODE_PRIVATE).edit().putString("url", "http://school.example/app").commit();
		N_ShareAppActivity a = Robolectric.buildActivity(N_ShareAppActivity.class).setup().get();
		assertTrue(((ImageView) a.findViewById(R.id.iv_shareqrcode)).getDrawable() instanceof BitmapDrawable);
		// Sharing through the QQ button ends in the share-failed toast here.
		a.findViewById(R.id.share_app_qq).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.share_app_copynet).performClick();
		assertEquals("http://school.example/app", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Drains every started intent first, so the class name returned comes from this click and not
	 * from an earlier one.
	 */
	String open(android.app.Activity a, int row) {
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		a.findViewById(row).performClick();
		return next().getComponent().getClassName();
	}

	Intent next() {
		// Idles the main looper so starts posted by the click have run. It then asserts that one
		// happened.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}
}
