/*
 * Checks the portal screen after the user data has been stored and the replies registered. The new
 * portal page shows the name, department and fetched avatar URL, and its grid keeps the same item
 * count across a pause and resume. Its shortcuts and grid items start their screens, each read
 * through next after the looper idles. A cropped picture fed back through the activity result is
 * posted to the file upload servlet. The older page is checked for one group row.
 */
package com.belsario.business.mh.myportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.archives.business.archives.view.CategoryListPage;
import com.belsario.business.mh.more.view.n_setting.New_Setting_Activity;
import com.belsario.business.mh.myportal.view.MyPortalPage_new;
import com.belsario.business.mh.myportal.view.New_MyportalPage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.notification.business.notification.list.view.NotificationListActivity;
import com.belsario.scancode.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My portal: name, department, avatar, the portal app grid and its ways out; the older portal page. */
public class MyPortalTest extends AppTestBase {

	/**
	 * Two portal apps, which the grid shows as three items.
	 */
	static final String APPS = "<root>"
			+ "<module><fwbm>302</fwbm><name>邮件系统</name><url></url><icon></icon><type>APP_SERVICE</type></module>"
			+ "<module><fwbm>904</fwbm><name>一卡通</name><url></url><icon></icon><type>APP_SERVICE</type></module>"
			+ "</root>";

	/**
	 * Also registers the portal and avatar replies, which both tests need when their page loads.
	 */
	@Before
	public void logIn() {
		UserInfoData user = UserInfoData.getInstance(app);
		user.setAccount("zhangsan");
		user.setName("张三");
		user.setDepartment("信息学院");
		user.setLogin(true);
		PreferenceHelper.token_write(app, "tok");
		server.answer("myPortalFunction", APPS).answer("getVisitorAvatarURL", server.url() + "/avatar/zhangsan.png");
	}

	/** The header shows the user and the fetched avatar URL is kept; the grid holds the portal apps once, also after a resume; its ways out open their screens; a cropped avatar is uploaded. */
	@Test
	public void portalTab() throws Exception {
		// The controller is kept so the test can pause and resume the page later.
		ActivityController<New_MyportalPage> c = Robolectric.buildActivity(New_MyportalPage.class).setup();
		New_MyportalPage page = c.get();
		waitForCall("myPortalFunction");
		assertEquals("zhangsan", waitForCall("getVisitorAvatarURL").param("userName"));
		assertEquals("张三", ((TextView) page.findViewById(R.id.myportal_name)).getText().toString());
		assertEquals("信息学院", ((TextView) page.findViewById(R.id.myportal_department)).getText().toString());
		// The fetched URL is stored in the avatar preferences under the account name.
		assertEquals(server.url() + "/avatar/zhangsan.png",
				app.getSharedPreferences("avatar", Context.MODE_PRIVATE).getString("zhangsan", null));
		RecyclerView grid = (RecyclerView) page.findViewById(R.id.myrecycler);
		assertEquals(3, grid.getAdapter().getItemCount());
		// The count must stay at 3 after a resume, so reloading does not add the apps a second
		// time.
		c.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getItemCount());

		// Measuring and laying out the list creates view holders, so
		// findViewHolderForAdapterPosition(1) is not null. That item opens the email list.
		grid.measure(0, 0);
		grid.layout(0, 0, 1080, 1920);
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals(EmailListPage.class.getName(), next().getComponent().getClassName());
		page.findViewById(R.id.portal_ll_setting).performClick();
		assertEquals(New_Setting_Activity.class.getName(), next().getComponent().getClassName());

		// The clock is moved on 2 s before these taps, so main-thread work timed within that span
		// has run first.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		page.findViewById(R.id.message).performClick();
		assertEquals(NotificationListActivity.class.getName(), next().getComponent().getClassName());
		page.findViewById(R.id.scan_qrcode).performClick();
		assertEquals(MipcaActivityCapture.class.getName(), next().getComponent().getClassName());

		server.answer("getCategoryData", "<root><category><class_id>1</class_id><class_name>学籍</class_name>"
				+ "<class_pic_url></class_pic_url></category></root>");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// The archive shortcut fetches the categories first, then opens the category list.
		page.findViewById(R.id.portal_ll_aechive).performClick();
		waitForCall("getCategoryData");
		assertEquals(CategoryListPage.class.getName(), next().getComponent().getClassName());

		server.answer("/zftal-mobile/servlet/FileServlet", "{\"success\":\"true\"}");
		// The crop result carries an 8×8 bitmap in data. startPhotoZoom starts an activity for
		// result, and receiveResult answers that request with RESULT_OK.
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		page.startPhotoZoom(Uri.parse("content://media/1"));
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, crop);
		// Waits up to 5000 ms for a POST to FileServlet whose body contains the account name.
		assertTrue(idleUntil(() -> server.posts().stream().anyMatch(p -> p.path.endsWith("/FileServlet")
				&& p.text().contains("zhangsan")), 5000));
	}

	/** The older portal page shows the user and one grid per app group. */
	@Test
	public void olderPortalPage() throws Exception {
		MyPortalPage_new page = Robolectric.buildActivity(MyPortalPage_new.class).setup().get();
		waitForCall("myPortalFunction");
		assertEquals("张三", ((TextView) page.findViewById(R.id.tv_my_portal_user_nickname)).getText().toString());
		// One group row for the two apps.
		assertEquals(1, ((LinearLayout) page.findViewById(R.id.ll_myportal_item_list)).getChildCount());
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
