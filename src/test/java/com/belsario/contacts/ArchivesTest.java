/*
 * Tests the personnel archive screens against XML answers from the test server. The @Before method
 * logs in and scripts department, personnel and category answers that every test shares.
 * PersonnelListPage requests departments, then the first department's people, and opens
 * CategoryListPage with the tapped person's id. CategoryListPage requests that person's
 * categories, then the first category's information. The until helper polls the flattened view
 * text until the expected fragment appears.
 */
package com.belsario.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.archives.business.archives.view.CategoryListPage;
import com.belsario.archives.business.archives.view.PersonnelListPage;
import com.belsario.core.data.UserInfoData;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 2: personnel archive search and a person's archive. */
public class ArchivesTest extends AppTestBase {

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		server.answer("getDepartmentData", "<root><department><departmentId>D01</departmentId>"
				+ "<departmentName>计算机学院</departmentName></department><department><departmentId>D02</departmentId>"
				+ "<departmentName>外语学院</departmentName></department></root>");
		server.answer("getPersonelData", "<root><pageSize>1</pageSize><start>1</start><person><ryid>T001</ryid>"
				+ "<name>李老师</name><iconURL>" + server.url().substring(7) + "/t001.png</iconURL>"
				+ "<phoneNumber>13800001111</phoneNumber></person></root>");
		server.answer("getCategoryData", "<root><category><class_id>C1</class_id><class_name>基本信息</class_name>"
				+ "<class_pic_url>" + server.url() + "/c1.png</class_pic_url></category></root>");
	}

	/**
	 * FakeContactsProvider.texts ends every visible text with a bar, so a fragment such as
	 * "name|工号 : id|" matches only when both lines appear next to each other. The check is retried
	 * through idleUntil with a 5000 limit, because the answers arrive off the main thread.
	 */
	private boolean until(final Activity a, final int viewId, final String text) throws Exception {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return FakeContactsProvider.texts(a.findViewById(viewId)).contains(text);
			}
		}, 5000);
	}

	@Test
	public void searchListsTheFirstDepartmentsPeopleAndOpensAPersonsArchive() throws Exception {
		PersonnelListPage page = Robolectric.buildActivity(PersonnelListPage.class).setup().get();
		assertEquals("zhangsan", waitForCall("getDepartmentData").param("userName"));
		// The personnel request uses the first department in the answer, D01, not the second.
		assertEquals("D01", waitForCall("getPersonelData").param("departmentId"));
		assertTrue(until(page, R.id.personel_lv, "李老师|工号 : T001|"));
		// Removing the bar separators leaves just the department name shown on the button.
		assertEquals("计算机学院", FakeContactsProvider.texts(page.findViewById(R.id.personel_btn)).replace("|", ""));
		// The call button is visible because the person's phone number is filled in.
		assertEquals(View.VISIBLE, page.findViewById(R.id.per_item_call).getVisibility());

		ListView list = (ListView) page.findViewById(R.id.personel_lv);
		// Tapping row 0 starts the archive page, carrying the person's ryid as the personId extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent archive = shadowOf(page).getNextStartedActivity();
		assertEquals(CategoryListPage.class.getName(), archive.getComponent().getClassName());
		assertEquals("T001", archive.getStringExtra("personId"));
	}

	@Test
	public void searchNeedsAKeywordThenSearchesTheDepartment() throws Exception {
		PersonnelListPage page = Robolectric.buildActivity(PersonnelListPage.class).setup().get();
		waitForCall("getPersonelData");
		EditText et = (EditText) page.findViewById(R.id.et_personel_search);
		et.requestFocus();
		page.findViewById(R.id.search).performClick();
		// With an empty field, search only shows a prompt toast.
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

		// The answer is replaced before the keyword search, so the new row proves the list came
		// from the second request. The phoneNumber here is the literal text "null".
		server.answer("getPersonelData", "<root><pageSize>1</pageSize><start>1</start><person><ryid>T009</ryid>"
				+ "<name>王老师</name><iconURL></iconURL><phoneNumber>null</phoneNumber></person></root>");
		et.setText("王");
		page.findViewById(R.id.search).performClick();
		// The search is sent asynchronously, so the test waits until the last recorded personnel
		// call carries the keyword.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "王".equals(server.lastCall("getPersonelData").param("keyword"));
			}
		}, 5000));
		assertTrue(until(page, R.id.personel_lv, "王老师|工号 : T009|"));
		// The keyword search stays within the department first selected.
		assertEquals("D01", server.lastCall("getPersonelData").param("departmentId"));
	}

	@Test
	public void archiveShowsCategoriesAndTheFirstOnesInformation() throws Exception {
		server.answer("getInformationData", "<root><group><item><name>李老师</name><value>姓名</value></item>"
				+ "<item><name>教授</name><value>职称</value></item></group></root>");
		CategoryListPage page = Robolectric.buildActivity(CategoryListPage.class,
				new Intent().putExtra("personId", "T001")).setup().get();
		// The personId extra is sent as the userName of the category request.
		assertEquals("T001", waitForCall("getCategoryData").param("userName"));
		// The information request combines the first category's class_id, the viewed person as
		// personAccount, and the logged-in account as userName.
		CampusServer.Call info = waitForCall("getInformationData");
		assertEquals("C1", info.param("classId"));
		assertEquals("T001", info.param("personAccount"));
		assertEquals("zhangsan", info.param("userName"));
		// Each item shows its value text before its name text, giving label|content pairs.
		assertTrue(until(page, R.id.frame, "姓名|李老师|职称|教授|"));
		assertTrue(FakeContactsProvider.texts(page.findViewById(R.id.category_recyclerview)).contains("基本信息"));
	}

	@Test
	public void ownArchiveWithAFailedInformationAnswerSaysNoData() throws Exception {
		// Without a personId extra, the page uses the logged-in account for the category request.
		CategoryListPage page = Robolectric.buildActivity(CategoryListPage.class).setup().get();
		assertEquals("zhangsan", waitForCall("getCategoryData").param("userName"));
		// getInformationData has no scripted answer in this test, so this request fails and the
		// page must show its no-data view.
		waitForCall("getInformationData");
		final View noData = page.findViewById(R.id.infodata_toast_text);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return noData.getVisibility() == View.VISIBLE;
			}
		}, 5000));
	}
}
