/*
 * Exercises the handled (已办) and completed (办结) lists, an item's detail and its flow page. tasks()
 * builds list replies, and openList starts the list page by name. rows() idles until the adapter
 * reaches a given count, because rows arrive only after answer callbacks run on the main looper.
 * Answers are registered before the screen's call and may be replaced partway through a test to
 * change what the next call gets.
 */
package com.belsario.alreadyaffairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.alreadyaffairs.business.alreadyaffairs.view.AlreadyAffairsDetailPage;
import com.belsario.alreadyaffairs.business.alreadyaffairs.view.AlreadyAffairsFlowPage;
import com.belsario.alreadyaffairs.business.alreadyaffairs.view.AlreadyAffairsListPage;
import com.belsario.core.data.UserInfoData;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Handled (已办) and completed (办结) items: the list with paging, an item's fields and attachments, its flow. */
public class AlreadyAffairsTest extends AppTestBase {

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
	}

	/**
	 * Builds a list reply with tasks numbered from through to inclusive, and a sum that may exceed
	 * that count. The day is i % 9 + 1, so task 12 gets 2026-12-04 and the date stays one digit
	 * after the 0.
	 */
	static String tasks(int sum, int from, int to) {
		StringBuilder s = new StringBuilder("<tasklist>");
		for (int i = from; i <= to; i++) {
			s.append("<task><id>").append(i).append("</id><title>请假单").append(i).append("</title><time>2026-12-0")
					.append(i % 9 + 1).append("</time><qcr>张三</qcr><lx>请假</lx><tablename>qjb</tablename></task>");
		}
		return s.append("<page><sum>").append(sum).append("</sum></page></tasklist>").toString();
	}

	AlreadyAffairsListPage openList(String name) {
		// In these tests the name picks the list: 已办事宜 leads to getDoneTaskList, 办结事宜 to
		// getSoluteTaskList.
		Intent i = new Intent(app, AlreadyAffairsListPage.class).putExtra("title", name).putExtra("StrName", name).putExtra("url", "");
		return Robolectric.buildActivity(AlreadyAffairsListPage.class, i).setup().get();
	}

	static String rowTitle(AlreadyAffairsListPage page, int pos) {
		// getView with no recycled view and no parent inflates a fresh row, so the title is read
		// without any list layout.
		View row = page.getAffairsListAdapter().getView(pos, null, null);
		return ((TextView) row.findViewById(R.id.tv_affairs_item_title)).getText().toString();
	}

	boolean rows(final AlreadyAffairsListPage page, final int n) throws Exception {
		// The count is polled on each looper idle for up to 5 s.
		return idleUntil(() -> page.getAffairsListAdapter().getCount() == n, 5000);
	}

	/** 已办: page 1 of 10 rows, "more" fetches page 2, pull to refresh starts again at page 1. */
	@Test
	public void handledListPagesAndRefreshes() throws Exception {
		server.answer("getDoneTaskList", tasks(12, 1, 10));
		AlreadyAffairsListPage page = openList("已办事宜");
		CampusServer.Call call = waitForCall("getDoneTaskList");
		// The first request asks for page 1 with size 10. With sum 12, two tasks remain for page
		// 2.
		assertEquals("1", call.param("start"));
		assertEquals("10", call.param("size"));
		assertTrue(rows(page, 10));
		assertEquals("已办事宜", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("请假单1", rowTitle(page, 0));

		// Re-answering before onMoreRefresh makes page 2 return tasks 11 and 12, which are
		// appended after the first ten.
		server.answer("getDoneTaskList", tasks(12, 11, 12));
		page.onMoreRefresh();
		assertTrue(rows(page, 12));
		assertEquals("2", server.lastCall("getDoneTaskList").param("start"));
		assertEquals("请假单12", rowTitle(page, 11));

		// Refresh asks for page 1 again and replaces the rows: tasks 21 to 23 give exactly three
		// rows.
		server.answer("getDoneTaskList", tasks(3, 21, 23));
		page.onRefresh();
		assertTrue(rows(page, 3));
		assertEquals("1", server.lastCall("getDoneTaskList").param("start"));
		assertEquals("请假单21", rowTitle(page, 0));
	}

	/** 办结: a failed answer shows the error text; tapping it asks again. */
	@Test
	public void completedListRetriesAfterFailure() throws Exception {
		// No answer is registered yet, so the first load fails and the loading area is expected to
		// show the error string.
		AlreadyAffairsListPage page = openList("办结事宜");
		waitForCall("getSoluteTaskList");
		TextView text = (TextView) page.findViewById(R.id.tv_page_inner_loading_text);
		assertTrue(idleUntil(() -> text.getText().toString().equals(page.getString(R.string.str_tv_get_data_err_text)), 5000));

		server.answer("getSoluteTaskList", tasks(1, 5, 5));
		// The loading area itself is the retry target, and it is hidden once rows arrive.
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		assertTrue(rows(page, 1));
		assertEquals(View.GONE, page.findViewById(R.id.ll_page_inner_loading).getVisibility());
	}

	/**
	 * Fields come out of xh order (2, 1, 3), and one value contains a newline. The test expects
	 * the title field to fill the page title, leaving two rows with 事由 first.
	 */
	static final String DETAIL = "<taskinfo><task><id>7</id><zid>z7</zid><ftfs>1</ftfs><ftzd>2</ftzd><tablename>qjb</tablename></task>"
			+ "<info><xh>2</xh><coloum>reason</coloum><coloumName>事由</coloumName><coloumValue>回家探亲\n三天</coloumValue></info>"
			+ "<info><xh>1</xh><coloum>bt</coloum><coloumName>标题</coloumName><coloumValue>请假单7</coloumValue></info>"
			+ "<info><xh>3</xh><coloum>days</coloum><coloumName>天数</coloumName><coloumValue>3</coloumValue></info>"
			+ "<fjinfo><id>f1,f2</id><name>正文.doc|行程.pdf</name><size>0.2M,0.5M</size></fjinfo></taskinfo>";

	/** A row opens the item: its fields, the body document and the other attachments, which open through FileDownLoadPage. */
	@Test
	public void itemShowsFieldsAndOpensAttachments() throws Exception {
		server.answer("getDoneTaskList", tasks(1, 7, 7));
		AlreadyAffairsListPage list = openList("已办事宜");
		assertTrue(rows(list, 1));
		ListView lv = (ListView) list.findViewById(R.id.lv_affairsList);
		// Position 1 with id 1 is clicked for the only task; the detail intent for the handled
		// list is expected to carry type 1.
		lv.performItemClick(null, 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(AlreadyAffairsDetailPage.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("type"));

		server.answer("getTableInfo", DETAIL);
		AlreadyAffairsDetailPage page = Robolectric.buildActivity(AlreadyAffairsDetailPage.class, open).setup().get();
		CampusServer.Call call = waitForCall("getTableInfo");
		assertEquals("7", call.param("id"));
		assertEquals("qjb", call.param("tablename"));
		LinearLayout fields = (LinearLayout) page.findViewById(R.id.ll_affairs_detail_list);
		// Field rows are added in the answer's callback, so the test idles until both exist.
		assertTrue(idleUntil(() -> fields.getChildCount() == 2, 5000));
		assertEquals("事由：", ((TextView) fields.getChildAt(0).findViewById(R.id.tv_affairs_column_name)).getText().toString());
		assertEquals("请假单7", ((TextView) page.findViewById(R.id.tv_affair_detail_title)).getText().toString());
		LinearLayout body = (LinearLayout) page.findViewById(R.id.ll_affairs_att_zw_list);
		LinearLayout atts = (LinearLayout) page.findViewById(R.id.ll_affairs_att_list);
		// 正文.doc goes to the body list, and 行程.pdf to the attachment list with its size in
		// brackets.
		assertEquals(1, body.getChildCount());
		assertEquals("行程.pdf(0.5M)", ((TextView) atts.getChildAt(0).findViewById(R.id.tv_detail_fujian)).getText().toString());

		atts.getChildAt(0).performClick();
		Intent dl = shadowOf(page).getNextStartedActivity();
		assertEquals(FileDownLoadPage.class.getName(), dl.getComponent().getClassName());
		assertEquals("f2", dl.getStringExtra("id"));
		assertEquals("行程.pdf", dl.getStringExtra("name"));
		// An attachment opens with downloadmode 0, and the body document below opens with 1.
		assertEquals(0, dl.getIntExtra("downloadmode", -1));
		body.getChildAt(0).performClick();
		assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("downloadmode", -1));
	}

	Intent detailIntent() {
		return new Intent(app, AlreadyAffairsDetailPage.class).putExtra("AffairsTitle", "请假单7").putExtra("AffairsID", "7")
				.putExtra("AffairsTableName", "qjb").putExtra("type", "2");
	}

	/** An error answer for the item toasts its message and closes the page. */
	@Test
	public void itemErrorClosesPage() throws Exception {
		// An error reply: code 1 with a message, which the page is expected to toast before
		// finishing.
		server.answer("getTableInfo", "<ResultInfo><code>1</code><message>无权查看</message></ResultInfo>");
		Activity page = Robolectric.buildActivity(AlreadyAffairsDetailPage.class, detailIntent()).setup().get();
		waitForCall("getTableInfo");
		assertTrue(idleUntil(page::isFinishing, 5000));
		assertEquals("无权查看", ShadowToast.getTextOfLatestToast());
	}

	/** The flow button opens the item's flow: one row per step. */
	@Test
	public void flowShowsSteps() throws Exception {
		server.answer("getTableInfo", DETAIL);
		AlreadyAffairsDetailPage detail = Robolectric.buildActivity(AlreadyAffairsDetailPage.class, detailIntent()).setup().get();
		waitForCall("getTableInfo");
		detail.findViewById(R.id.bt_affairs_flow).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(AlreadyAffairsFlowPage.class.getName(), open.getComponent().getClassName());

		// Two steps; the second row's name and person are checked.
		server.answer("getFlowInfo", "<flowinfo><step><name>起草</name><person>张三</person><time>2026-12-01</time><state>已办</state>"
				+ "<opinion>请审批</opinion></step><step><name>部门审批</name><person>李四</person><time>2026-12-02</time>"
				+ "<state>已办</state><opinion>同意，请按规定时间返校并及时销假</opinion></step></flowinfo>");
		Activity flow = Robolectric.buildActivity(AlreadyAffairsFlowPage.class, open).setup().get();
		assertEquals("7", waitForCall("getFlowInfo").param("id"));
		LinearLayout steps = (LinearLayout) flow.findViewById(R.id.ll_affairs_flow);
		assertTrue(idleUntil(() -> steps.getChildCount() == 2, 5000));
		assertEquals("部门审批", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("李四", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_affairs_column_value_person)).getText().toString());
	}

	/** An item with no flow steps yet shows the no-data text in place of the spinner. */
	@Test
	public void emptyFlowShowsNoDataText() throws Exception {
		// A reply with no step elements at all.
		server.answer("getFlowInfo", "<flowinfo></flowinfo>");
		Activity flow = Robolectric.buildActivity(AlreadyAffairsFlowPage.class,
				new Intent(app, AlreadyAffairsFlowPage.class).putExtra("AffairsID", "7")).setup().get();
		waitForCall("getFlowInfo");
		TextView text = (TextView) flow.findViewById(R.id.tv_page_inner_loading_text);
		assertTrue(idleUntil(() -> text.getText().toString().equals(flow.getString(R.string.str_tv_get_data_err_text)), 5000));
	}
}
