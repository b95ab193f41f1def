/*
 * Checks that an expired token signs the user out, either through the dialog shown when the web
 * module's ssoLogin answer is app_token_error, or by opening the token error screen directly.
 * logIn stores a signed-in user and an unread mail count of 3. assertLoggedOut then checks that
 * the in-memory user, the stored row and that count have all been reset.
 */
package com.belsario.tokenerr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.common.database.Database;
import com.belsario.core.R;
import com.belsario.core.data.UserInfoData;
import com.belsario.webmodule.view.WebModuleOaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Job 3: an expired token on a pooled call asks to sign in again, which logs the user out. */
public class TokenErrTest extends AppTestBase {

	@Before
	public void logIn() {
		Database.getInstance(app).insertUser("zhangsan", "zs", "张三", "pw", "", "", "", "", "", "", "", "", "1", "mh");
		Database.getInstance(app).selectUserRow();
		// commit writes synchronously, so the count is stored before each test starts.
		app.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 3).commit();
	}

	private void assertLoggedOut() {
		assertFalse(UserInfoData.getInstance(app).getLogin());
		// A fresh UserInfoData is filled from the database, so the stored row is checked apart
		// from the shared instance.
		UserInfoData row = new UserInfoData();
		Database.getInstance(app).selectUserRow(row);
		assertFalse(row.getLogin());
		// The default of -1 tells a count reset to 0 apart from a missing key.
		assertEquals(0, app.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).getInt("emailUnreadCount", -1));
	}

	@Test
	public void reloginFromTheDialogLogsOut() throws Exception {
		assertTrue(UserInfoData.getInstance(app).getLogin());
		server.answer("ssoLogin", "app_token_error");
		Intent intent = new Intent(app, WebModuleOaActivity.class).putExtra("signalXtbm", "011").putExtra("signalUrl", "http://yw");
		Robolectric.buildActivity(WebModuleOaActivity.class, intent).setup();
		waitForCall("ssoLogin");
		// The dialog appears only after the answer has been handled on the main looper, so the
		// test idles up to 5000 ms for it to show.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		}, 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals("安全信息", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("重新登录", ((TextView) dialog.findViewById(R.id.btn_pos)).getText().toString());
		// The positive button is the one that signs the user out.
		dialog.findViewById(R.id.btn_pos).performClick();
		assertLoggedOut();
	}

	@Test
	public void tokenErrorScreenLogsOutAndCloses() {
		AppTokenErrActivity a = Robolectric.buildActivity(AppTokenErrActivity.class).setup().get();
		assertLoggedOut();
		// Once the screen has signed the user out, it finishes itself.
		assertTrue(a.isFinishing());
	}
}
