/*
 * Sends JPush notification broadcasts to the app, each with a JSON extras string and notification
 * id 7, and checks how they are handled. A received mail notice stores its unread count, files the
 * id under its func_type and sets the main screen's badge. An opened notice starts the sign-in
 * page, the mail list, the loading screen or the main screen, depending on whether a user row
 * exists and whether an app task is running. Static fields of PushMessageUtil are reset after each
 * test.
 */
package com.belsario.hgzyjsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.loading.view.LoadingActivity;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.common.database.Database;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.email.business.email.view.EmailListPage;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** Job 5 of the hub: the JPush broadcasts the stand-in cannot deliver, sent as the push service would. */
public class PushReceiverTest extends AppTestBase {

	/**
	 * Mail notice extras: func_type 302 is the key the id is filed under, and this_unread 5
	 * becomes both the stored count and the badge text.
	 */
	static final String MAIL = "{\"msg_type\":\"2\",\"func_type\":\"302\",\"login_flg\":\"1\",\"this_unread\":\"5\"}";

	@After
	public void clearPush() {
		// These fields are static, so without the reset they would carry over from one test to the
		// next.
		PushMessageUtil.messageType = "";
		PushMessageUtil.funcType = "";
		PushMessageUtil.isFormPushClick = false;
	}

	private void push(String action, String extras) {
		// The package name goes in as the category, and notification id 7 is the value the tests
		// read back.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		// Idles the main looper so the broadcast is delivered and the work it posts runs before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void receivedMailStoresUnreadCountAndRefreshesTheMainScreen() {
		Database.getInstance(app).insertUser("zhangsan", "zhangsan", "张三", "pw", "", "", "", "", "", "", "", "", "教师", "mh");
		Database.getInstance(app).selectUserRow();
		LogicActivity logic = Robolectric.buildActivity(LogicActivity.class).setup().get();
		// In a real task the tab page hosted inside the main screen is not the top activity; the main screen is.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = logic.getComponentName();
		// Makes the main screen the top activity of the only running task, so the received notice
		// can refresh its badge.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, MAIL);
		assertEquals(5, app.getSharedPreferences("UnreadCount", 0).getInt("emailUnreadCount", 0));
		// The notification id 7 is filed under the notice's func_type 302.
		assertEquals(7, (int) PushMessageUtil.getNotificationIDs("302").get(0));
		TextView badge = (TextView) logic.findViewById(R.id.tv_logic_tab_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
	}

	@Test
	public void openedNoticeOpensTheModuleOrSignIn() {
		Database.getInstance(app).deleteUser();
		// With no user row, the tap opens the sign-in page marked fromPage PushReceiver. Once a
		// row is inserted, the same mail notice opens the mail list instead.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, MAIL);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(MhLoginPage.class.getName(), login.getComponent().getClassName());
		assertEquals("PushReceiver", login.getStringExtra("fromPage"));
		Database.getInstance(app).insertUser("zhangsan", "zhangsan", "张三", "pw", "", "", "", "", "", "", "", "", "教师", "mh");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, MAIL);
		assertEquals(EmailListPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** With no task of the app running, a tap goes through loading (signed in) or the main screen (signed out). */
	@Test
	public void openedNoticeWhileTheAppIsNotRunning() {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		Database.getInstance(app).insertUser("zhangsan", "zhangsan", "张三", "pw", "", "", "", "", "", "", "", "", "教师", "mh");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, MAIL);
		assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Database.getInstance(app).deleteUser();
		// This notice has func_type 301 and login_flg 0. With no user row it opens the main screen
		// with ExternalJpushToAppItem set to true.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":\"2\",\"func_type\":\"301\",\"login_flg\":\"0\"}");
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(LogicActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("ExternalJpushToAppItem", false));
	}

	@Test
	public void untypedNoticeIsFiledAsNormal() {
		PushMessageUtil.getInstance(app);
		// Empties the normal list first so only this test's ids are counted.
		PushMessageUtil.clearNotificationIDsByType("normal");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, MAIL);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"msg_type\":\"1\"}");
		// Only the msg_type 1 notice, which has no func_type, is filed under normal. The mail
		// notice goes under 302, so the normal list holds a single 7.
		assertEquals(Collections.singletonList(7), PushMessageUtil.getNotificationIDs("normal"));
	}
}
