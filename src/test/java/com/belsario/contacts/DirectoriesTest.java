/*
 * Tests the directory screens, which take their data from three places: the local often and follow
 * tables, XML answers from the test server, and FakeContactsProvider for phone contacts. The
 * @Before method stores the account and role and installs a new provider. start launches any
 * screen from an Intent, including one another screen started. row returns a laid-out RecyclerView
 * row, and until polls the flattened text of a view. The tests follow taps through the Intents
 * each screen starts and check their extras.
 */
package com.belsario.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.data.db.FollowsUtil;
import com.belsario.business.mh.directories.data.db.OftensUtil;
import com.belsario.business.mh.directories.view.ContactDetailActivity;
import com.belsario.business.mh.directories.view.ContactsLocalActivity;
import com.belsario.business.mh.directories.view.DepListActivity;
import com.belsario.business.mh.directories.view.DirectoriesActivity;
import com.belsario.business.mh.directories.view.OfficeContactsActivity;
import com.belsario.business.mh.directories.view.OfficeSearchActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.webmodule.view.WebModuleOaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Job 1: the directory home, office contacts, a contact's detail, phone contacts and search. */
public class DirectoriesTest extends AppTestBase {
	/**
	 * A new provider is installed for each test. It serves the phone rows the test adds and
	 * records inserts, which the save-to-phone checks read.
	 */
	private FakeContactsProvider contacts;

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setRole("JS");
		contacts = FakeContactsProvider.install();
	}

	/**
	 * setClass points the Intent at cls, so an Intent captured from getNextStartedActivity can be
	 * replayed to build the next screen. setup drives the activity up to resumed.
	 */
	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
	}

	/**
	 * findViewHolderForAdapterPosition returns null for a position that is not laid out, so
	 * callers idle or poll before using this.
	 */
	private static View row(Activity a, int recyclerId, int pos) {
		RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
		return rv.findViewHolderForAdapterPosition(pos).itemView;
	}

	private boolean until(final Activity a, final int viewId, final String text) throws Exception {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return FakeContactsProvider.texts(a.findViewById(viewId)).contains(text);
			}
		}, 5000);
	}

	@Test
	public void homeListsOftenAndFollowedContactsAndOpensYellowPagesAndAContact() {
		// The often and follow tables are seeded before the home screen reads them.
		OftensUtil.getInstance(app).addOftens(new Person("李四", "13800001111"));
		FollowsUtil.getInstance(app).addFollow("王五", "13900002222", 0);
		DirectoriesActivity home = start(DirectoriesActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		String shown = FakeContactsProvider.texts(home.findViewById(R.id.dire_recycler));
		// The shown text is passed as the failure message, so a mismatch prints the whole list.
		assertTrue(shown, shown.contains("常用联系人|李四|特别关注|王五"));

		// Position 2 opens WebModuleOaActivity with the server's txl_index page as its url extra.
		row(home, R.id.dire_recycler, 2).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebModuleOaActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/zftal-mobile/txl/txl_index.html", web.getStringExtra("url"));

		// Position 4 is the often contact, and its name and phone travel as extras to the detail
		// screen.
		row(home, R.id.dire_recycler, 4).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("李四", detail.getStringExtra("name"));
		assertEquals("13800001111", detail.getStringExtra("phone"));
	}

	@Test
	public void officeContactsShowOwnDepartmentThenTheTree() throws Exception {
		// The mydep id "1-305" is sent as depnum "305", so the part up to the dash is dropped.
		// Each sum attribute is shown in parentheses after the name, as in "学生处  (5)".
		server.answer("getFirstDepInfo", "<root><mydep id=\"1-305\" sum=\"2\">教务处</mydep><depinfo>"
				+ "<dep id=\"1-305\" sum=\"2\">教务处</dep><dep id=\"1-306\" sum=\"5\">学生处</dep></depinfo></root>");
		server.answer("getDepAndUserByDepNum", "<root><u id=\"2-1001\" sum=\"0\">李四</u><u id=\"2-1002\" sum=\"0\">王五</u></root>");
		OfficeContactsActivity office = start(OfficeContactsActivity.class, new Intent());
		assertEquals("305", waitForCall("getDepAndUserByDepNum").param("depnum"));
		assertTrue(until(office, R.id.office_recycler, "李四|王五"));
		assertEquals("教务处", FakeContactsProvider.texts(office.findViewById(R.id.myorganization)).replace("|", ""));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		office.findViewById(R.id.organizations).performClick();
		Intent tree = shadowOf(office).getNextStartedActivity();
		// The tree screen is built from the Intent that the office screen started.
		DepListActivity deps = start(DepListActivity.class, tree);
		assertTrue(until(deps, R.id.office_frame, "学生处  (5)"));
		// The answer is replaced before the row tap, so the subtree must come from a new request.
		server.answer("getDepAndUserByDepNum", "<root><u id=\"1-401\" sum=\"1\">辅导员室</u><u id=\"2-2001\" sum=\"0\">赵六</u></root>");
		row(deps, R.id.office_recycler, 1).performClick();
		assertTrue(until(deps, R.id.office_frame, "赵六"));
		// Row 1 is the department with id "1-306", so depnum is "306".
		assertEquals("306", server.lastCall("getDepAndUserByDepNum").param("depnum"));
		// The subtitle path ends with the department just opened.
		assertTrue(FakeContactsProvider.texts(deps.findViewById(R.id.office_subtitle)).endsWith("|学生处|"));
	}

	@Test
	public void officeContactDetailCallsAddsOftenAndSavesToPhone() throws Exception {
		// A depname of "学校,教务处" shows as "部门|教务处|", so only the part after the comma is displayed.
		server.answer("getAddressInfo", "<root><address><xm>李四</xm><mobiletel>13800001111</mobiletel>"
				+ "<mailbox>ls@school.edu</mailbox><depname>学校,教务处</depname><cornet>6111</cornet>"
				+ "<unitaddress>行政楼201</unitaddress><unittel>0571-1234</unittel></address></root>");
		// is=true marks an office contact, and its contactId is sent to getAddressInfo as yhid.
		Intent in = new Intent().putExtra("is", true).putExtra("contactId", "1001").putExtra("name", "李四");
		ContactDetailActivity detail = start(ContactDetailActivity.class, in);
		assertEquals("1001", waitForCall("getAddressInfo").param("yhid"));
		assertTrue(until(detail, android.R.id.content, "手机|13800001111|"));
		String shown = FakeContactsProvider.texts(detail.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("部门|教务处|") && shown.contains("ls@school.edu") && shown.contains("0571-1234"));

		detail.findViewById(R.id.mc_phone).findViewById(R.id.mcdetail_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// Tapping the phone icon starts ACTION_CALL with a tel: URI and also records the contact
		// as an often contact.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800001111", call.getDataString());
		assertEquals("李四", OftensUtil.getInstance(app).OftensQuery().get(0).name);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		detail.findViewById(R.id.mc_cornet).findViewById(R.id.mcdetail_iv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The cornet row dials the short number the same way.
		assertEquals("tel:6111", shadowOf(detail).getNextStartedActivity().getDataString());

		// Action 1 follows the contact, showing the follow mark and writing the follow table.
		detail.onClick(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mdetail_follow).getVisibility());
		assertEquals("李四", FollowsUtil.getInstance(app).followsQuery().get(0).name);

		// Action 2 inserts the contact through the provider, and the inserted values must hold
		// both the name and the number.
		detail.onClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已添加", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(contacts.inserts), contacts.inserts.toString().contains("李四")
				&& contacts.inserts.toString().contains("13800001111"));
	}

	@Test
	public void phoneContactsComeFromTheContactsProvider() throws Exception {
		// Each phone row gets an id from its order, 1 and 2, and its sort key drives the letter
		// header.
		contacts.phone("张三", "13700000000", "zhang san").phone("李四", "13800001111", "li si");
		ContactsLocalActivity local = start(ContactsLocalActivity.class, new Intent());
		// The header "L" from the sort key "li si" sits between the two rows.
		assertTrue(until(local, R.id.contactslocal_recycler, "张三|L|李四|"));
		row(local, R.id.contactslocal_recycler, 1).findViewById(R.id.mcl_person_data).performClick();
		Intent detail = shadowOf(local).getNextStartedActivity();
		assertEquals("13800001111", detail.getStringExtra("phone"));
		// contactId 2 is the id that phone() gave the second row.
		assertEquals(2, detail.getIntExtra("contactId", -1));
	}

	@Test
	public void searchShowsOfficeAndPhoneResultsAndOpensAPhoneResultAsPhoneContact() throws Exception {
		contacts.phone("李四", "13800001111", "li si");
		server.answer("getDepAndUserInfoForSearch", "<root><u id=\"2-1001\">李明</u><u id=\"1-305\">李家院</u></root>");
		// search_type 3 searches both office and phone contacts.
		OfficeSearchActivity search = start(OfficeSearchActivity.class, new Intent().putExtra("search_type", 3));
		((EditText) search.findViewById(R.id.search_pfet)).setText("李");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The keyword is sent as "李||txl", with two bars and "txl" after it.
		assertEquals("李||txl", waitForCall("getDepAndUserInfoForSearch").param("name"));
		assertTrue(until(search, R.id.search_recycler, "办公通讯录|李明|手机通讯录|李四|"));

		// Position 3 is the phone result. Its detail Intent has is=false and the provider's
		// number.
		row(search, R.id.search_recycler, 3).performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertFalse(detail.getBooleanExtra("is", false));
		assertEquals("13800001111", detail.getStringExtra("phone"));
	}

	@Test
	public void officeSearchWithAFailedAnswerShowsNoData() throws Exception {
		// No answer is scripted for getDepAndUserInfoForSearch, so the request fails and the
		// no-data view must appear.
		OfficeSearchActivity search = start(OfficeSearchActivity.class, new Intent().putExtra("search_type", 2));
		((EditText) search.findViewById(R.id.search_pfet)).setText("李");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitForCall("getDepAndUserInfoForSearch");
		final View noData = search.findViewById(R.id.search_nodata);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return noData.getVisibility() == View.VISIBLE;
			}
		}, 5000));
	}
}
