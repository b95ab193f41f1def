/*
 * Exercises older home and app center screens by building each activity directly: the
 * column-tabbed home, the single news page with retry, column reordering, the old app center's
 * archive item, and an article page. Each test queues the XML replies the screen reads, waits for
 * the recorded request to check its parameters, then waits for the views filled from the reply.
 * All of them start signed in, with a name and token set.
 */
package com.belsario.business.mh.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.archives.business.archives.view.PersonnelListPage;
import com.belsario.business.mh.appcenter.view.AppCenterPage;
import com.belsario.business.mh.homepage.view.HomeNewsPage;
import com.belsario.business.mh.homepage.view.HomePage;
import com.belsario.business.mh.homepage.view.HomePageLogicActivity;
import com.belsario.business.mh.homepage.view.SubFrameWork.HomePageSubscribaPage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older home and app center screens that nothing starts: they work when started. */
public class OldHomeScreensTest extends AppTestBase {

	/**
	 * Two columns; a column's news is requested by its catalog (11 or 12), not by its id.
	 */
	static final String TABS = "<root><tabname><type>TELETEXT_SHOW</type><catalog>11</catalog><name>要闻</name><id>1</id></tabname>"
			+ "<tabname><type>TELETEXT_SHOW</type><catalog>12</catalog><name>通知</name><id>2</id></tabname></root>";
	/**
	 * One news item, enough to make the list adapter non-empty.
	 */
	static final String NEWS = "<root pageSize=\"1\" start=\"1\" size=\"1\"><news><id>n1</id><timecreate>2026-09-01</timecreate>"
			+ "<title>开学典礼</title><logopath></logopath><introduce>简介</introduce><url>http://news.campus/n1</url></news></root>";

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setName("张三");
		UserInfoData.getInstance(app).setLogin(true);
		PreferenceHelper.token_write(app, "tok");
	}

	/** The column strip gets one item per column and the first column's news list shows. */
	@Test
	public void tabbedHomeShowsColumnsAndNews() throws Exception {
		server.answer("getNewsTab", TABS).answer("getNewsList", NEWS);
		HomePageLogicActivity home = Robolectric.buildActivity(HomePageLogicActivity.class).setup().get();
		waitForCall("getNewsTab");
		LinearLayout strip = (LinearLayout) home.findViewById(R.id.homepage_ll_common_horizontal_slide_nav_container);
		// The strip is checked right after the call, without idling, and must already hold one
		// item per column.
		assertEquals(2, strip.getChildCount());
		// The first column's catalog, 11, is the id sent for its news.
		assertEquals("11", waitForCall("getNewsList").param("id"));
		// The news page for the current column is the first child of the home's logic frame.
		ListView list = (ListView) ((ViewGroup) home.findViewById(R.id.fl_logicview)).getChildAt(0).findViewById(R.id.lv_news);
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1, 5000));
	}

	/** Without a column the news page asks for "TT", and a retry after a failed answer asks for "TT" again. */
	@Test
	public void newsPageRetriesSameColumn() throws Exception {
		// Only a title extra is given, so the page has no column of its own.
		HomePage page = Robolectric.buildActivity(HomePage.class, new Intent(app, HomePage.class).putExtra("title", "新闻")).setup().get();
		// No getNewsList reply is queued yet, so the first answer fails and the error text is
		// expected.
		assertEquals("TT", waitForCall("getNewsList").param("id"));
		TextView text = (TextView) page.findViewById(R.id.tv_page_inner_loading_text);
		assertTrue(idleUntil(() -> text.getText().toString().equals(page.getString(R.string.str_tv_get_data_err_text)), 5000));
		server.answer("getNewsList", NEWS);
		// Tapping the loading area retries; counting calls confirms exactly one request more.
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		assertTrue(idleUntil(() -> server.calls().stream().filter(c -> c.method.equals("getNewsList")).count() == 2, 5000));
		assertEquals("TT", server.lastCall("getNewsList").param("id"));
	}

	/** Reordering the columns: the save button sends the order. */
	@Test
	public void columnOrderIsSaved() throws Exception {
		server.answer("getNewsTab", TABS).answer("saveNewsTab", "ok");
		HomePageSubscribaPage page = Robolectric.buildActivity(HomePageSubscribaPage.class).setup().get();
		waitForCall("getNewsTab");
		// Both columns from getNewsTab appear in the "mine" drag grid.
		assertEquals(2, ((GridView) page.findViewById(R.id.mDragGridView_mine)).getAdapter().getCount());
		// The top bar button saves the current order, with the account sent as userName.
		page.findViewById(R.id.btn_commmon_top_bar_login).performClick();
		assertEquals("zhangsan", waitForCall("saveNewsTab").param("userName"));
	}

	/** The old app center's grid; its 数字档案 item asks for the departments and opens the personnel list. */
	@Test
	public void oldAppCenterOpensArchives() throws Exception {
		// One module, 508, so the grid holds one item; its department request is answered too.
		server.answer("Commonfunction", "<root><module><fwbm>508</fwbm><name>数字档案</name><url></url><icon></icon>"
				+ "<type>APP_SERVICE</type></module></root>")
				.answer("getDepartmentData", "<root><department><departmentId>d1</departmentId><departmentName>人事处</departmentName></department></root>");
		AppCenterPage page = Robolectric.buildActivity(AppCenterPage.class).setup().get();
		waitForCall("Commonfunction");
		LinearLayout lists = (LinearLayout) page.findViewById(R.id.ll_appcenter_app_list);
		assertTrue(idleUntil(() -> lists.getChildCount() == 1, 5000));
		GridView grid = (GridView) lists.getChildAt(0).findViewById(R.id.gv_appcenter_app_item_grid);
		// The item id 508 is passed explicitly, as the module's code.
		grid.performItemClick(null, 0, 508);
		// The department list is requested before the personnel list opens, so this wait comes
		// before the start check.
		waitForCall("getDepartmentData");
		Intent[] next = new Intent[1];
		assertTrue(idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null, 5000));
		assertEquals(PersonnelListPage.class.getName(), next[0].getComponent().getClassName());
	}

	/** An article page loads the news by id and shows its title and source. */
	@Test
	public void articlePageShowsNews() throws Exception {
		// Upper-case element names; the content is escaped HTML, so the text element holds markup.
		server.answer("getNewsInfo", "<root><NEWS><ID>n1</ID><TIMECREATE>2026-09-01</TIMECREATE><TITLE>开学典礼</TITLE>"
				+ "<CONTENT>&lt;p&gt;正文&lt;/p&gt;</CONTENT><DATASOURCE>宣传部</DATASOURCE><LOGOPATH></LOGOPATH></NEWS></root>");
		HomeNewsPage page = Robolectric.buildActivity(HomeNewsPage.class,
				new Intent(app, HomeNewsPage.class).putExtra("newsId", "n1").putExtra("newsTitle", "开学典礼")).setup().get();
		assertEquals("n1", waitForCall("getNewsInfo").param("id"));
		TextView from = (TextView) page.findViewById(R.id.tv_home_news_newsFrom);
		// The source line only has to contain the DATASOURCE value, as other text may surround it.
		assertTrue(idleUntil(() -> from.getText().toString().contains("宣传部"), 5000));
	}
}
