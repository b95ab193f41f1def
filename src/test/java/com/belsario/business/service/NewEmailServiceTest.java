/*
 * Checks the new-mail service from end to end. A stored user row supplies the yhm sent to
 * getNewMailNum. An answer of two new mails must lead to notification 1 on the ComData
 * NotificationManager, and destroying the service must remove that notification.
 */
package com.belsario.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.belsario.AppTestBase;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

/** Job 6 of the hub: the new-mail service polls the campus server and posts its notification, removed when it stops. */
public class NewEmailServiceTest extends AppTestBase {

	@Test
	public void newMailIsNotifiedAndClearedOnStop() throws Exception {
		// The account in this row is what must come back as yhm.
		Database.getInstance(app).insertUser("zhangsan", "zhangsan", "张三", "pw", "", "", "", "", "", "", "", "", "教师", "mh");
		server.answer("getNewMailNum", "<root><NewMailNum>2</NewMailNum></root>");
		ServiceController<NewEmailService> service = Robolectric.buildService(NewEmailService.class).create();
		assertEquals("zhangsan", waitForCall("getNewMailNum").param("yhm"));
		// The manager is read from ComData and may still be null, so both are checked while the
		// looper idles for up to five seconds.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				NotificationManager nm = ComData.getInstance().mNm;
				return nm != null && shadowOf(nm).getNotification(1) != null;
			}
		}, 5000));
		Notification n = shadowOf(ComData.getInstance().mNm).getNotification(1);
		assertEquals("收到新邮件", shadowOf(n).getContentText().toString());
		// destroy runs the service's onDestroy, after which notification id 1 must be gone.
		service.destroy();
		assertNull(shadowOf(ComData.getInstance().mNm).getNotification(1));
	}
}
