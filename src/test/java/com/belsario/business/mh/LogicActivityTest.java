/*
 * Runs the main screen that hosts the tab pages, covering three cases. The first checks that it
 * registers as "logic", switches tabs, returns to home on back and exits on a second back from
 * home. The second checks that a result meant for a tab page is passed on to that page. The third
 * checks that a single sign-in screen opens when guests may not browse. ComData and the
 * FileManager settings are shared statics, so each test puts back what it changed.
 */
package com.belsario.business.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.myportal.view.New_MyportalPage;
import com.belsario.business.service.NewEmailService;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Properties;

/** Job 2 of the hub: the main screen hosts the tab pages, registers itself, and asks for sign-in when guests may not browse. */
public class LogicActivityTest extends AppTestBase {

	@Test
	public void tabsSwitchAndBackReturnsHome() {
		// Marks the user as signed in so the main screen stays on its tabs.
		UserInfoData.getInstance(app).setLogin(true);
		LogicActivity logic = Robolectric.buildActivity(LogicActivity.class).setup().get();
		assertSame(logic, ComData.getInstance().screenManager.getActivity("logic"));
		// The main screen prepares the intent for the mail service.
		assertEquals(NewEmailService.class.getName(), ComData.getInstance().serviceIntent.getComponent().getClassName());
		assertEquals("HomePage", logic.getCurrentPage());
		logic.findViewById(R.id.tv_logic_tab_appcenter).performClick();
		assertEquals("AppcenterPage", logic.getCurrentPage());
		assertTrue(logic.findViewById(R.id.tv_logic_tab_appcenter).isSelected());
		logic.findViewById(R.id.tv_logic_tab_myportal).performClick();
		// The myportal tab's page is named "MorePage".
		assertEquals("MorePage", logic.getCurrentPage());
		// Back from any tab but home returns to the home tab.
		logic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("HomePage", logic.getCurrentPage());
		// The first back on home only shows the "press again" toast; a second back sets the exit
		// flag.
		logic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(logic.getString(R.string.msg_againBackWord), ShadowToast.getTextOfLatestToast());
		logic.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("a second back leaves", ComData.getInstance().isExist());
		// The exit flag is shared, so it is reset before later tests run.
		ComData.getInstance().setExist(false);
	}

	/** A tab page's own startActivityForResult (the portal's avatar crop) gets its result back through the main screen. */
	@Test
	public void tabPageGetsItsResult() throws Exception {
		Database.getInstance(app).insertUser("zhangsan", "zhangsan", "张三", "pw", "", "", "", "", "", "", "", "", "教师", "mh");
		// The portal page works with the selected user row, whose name is checked in the upload
		// below.
		Database.getInstance(app).selectUserRow();
		server.answer("/zftal-mobile/servlet/FileServlet", "{\"success\":\"true\"}");
		LogicActivity logic = Robolectric.buildActivity(LogicActivity.class).setup().get();
		logic.findViewById(R.id.tv_logic_tab_myportal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tab pages live in a private LocalActivityManager, which is read by reflection.
		LocalActivityManager tabs = ReflectionHelpers.getField(logic, "mLocalActivityManager");
		((New_MyportalPage) tabs.getActivity("New_MyportalPage")).startPhotoZoom(Uri.parse("content://media/1"));
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// The crop result goes to the main screen, which hands it to the portal page. The page
		// then uploads the picture, and the upload must name the user within 5 s.
		shadowOf(logic).receiveResult(shadowOf(logic).getNextStartedActivityForResult().intent, Activity.RESULT_OK, crop);
		assertTrue(idleUntil(() -> server.posts().stream().anyMatch(p -> p.path.endsWith("/FileServlet")
				&& p.text().contains("zhangsan")), 5000));
	}

	@Test
	public void opensSignInWhenGuestsMayNotBrowse() throws Exception {
		// Loading the settings first makes sure the static Properties exists before it is changed.
		FileManager.getVisitMode(app);
		Field f = FileManager.class.getDeclaredField("settings");
		f.setAccessible(true);
		Properties settings = (Properties) f.get(null);
		settings.setProperty("visit_mode", "false");
		try {
			Robolectric.buildActivity(LogicActivity.class).setup();
			Intent login = null;
			int count = 0;
			// Drains every started intent and counts those for the sign-in screen.
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
				if (started.getComponent() != null && N_MHLoginAty.class.getName().equals(started.getComponent().getClassName())) {
					login = started;
					count++;
				}
			}
			// Exactly one sign-in screen opens, tagged as coming from the home page.
			assertEquals("one sign-in screen", 1, count);
			assertEquals("TAG_HOMEPAGE", login.getStringExtra("type"));
		} finally {
			// The settings are shared by all tests, so guest browsing is turned back on even when
			// an assertion fails.
			settings.setProperty("visit_mode", "true");
		}
	}
}
