/*
 * Drives the notice screens under Robolectric against a scripted CampusServer. Each test registers
 * replies with server.answer, opens the list through its launcher activity, then checks the
 * request parameters the page sent and the rows its adapter shows. Replies are registered before a
 * page is built because the page sends its requests during setup, and a later answer serves the
 * requests that follow. The number passed to call rises by one with each expected request of a
 * name, so each step confirms one more request went out.
 */
package com.belsario.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belsario.af.PageLoadListView;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.notice.business.notice.view.NoticeDetailPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.notice.business.notice.view.TheNoticePage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import campusserver.CampusServer;

public class NoticeListTest extends NoticeMailTestBase {

	/**
	 * Two top-level columns that both use dpm_standard parsing; the first one's type 1 is what the
	 * tests expect as parentTypeId and toptype.
	 */
	static final String TOP_TYPES = "<root><tabname><type>1</type><name>通知公告</name><dataparsemethod>dpm_standard</dataparsemethod></tabname>"
			+ "<tabname><type>2</type><name>学院公告</name><dataparsemethod>dpm_standard</dataparsemethod></tabname></root>";

	/**
	 * Only notice 1 has istop set, which gives its title the pinned prefix. The day digit is i % 9
	 * + 1, so it stays between 1 and 9 (for i = 9 it is 1). The page block reports a sum of 40
	 * whatever n is.
	 */
	static String notices(int n) {
		StringBuilder sb = new StringBuilder("<root>");
		for (int i = 1; i <= n; i++) {
			sb.append("<notice><id>n" + i + "</id><title>公告" + i + "</title><time>2024-03-0" + (i % 9 + 1)
					+ " 08:00</time><istop>" + (i == 1 ? 1 : 0) + "</istop><isnew>1</isnew><lybm>校办</lybm></notice>");
		}
		return sb.append("<page><sum>40</sum></page></root>").toString();
	}

	/**
	 * The launcher starts TheNoticePage at once; that intent is checked and then reused to build
	 * the page, so the launcher's extras reach it.
	 */
	private TheNoticePage openFromAppCenter() {
		NoticeListPage launcher = Robolectric.buildActivity(NoticeListPage.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(TheNoticePage.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TheNoticePage.class, next).setup().get();
	}

	/** The school-level column with a full first page of 16 notices. */
	TheNoticePage openSchoolNotices() {
		// A first page of 16 rows equals the requested size of 16.
		server.answer("getMobileBackMhNewNoticeListType", TOP_TYPES);
		server.answer("getNoticeListNewTableType", "<root><tabname><type>11</type><name>校级通知</name></tabname></root>");
		server.answer("getNoticeList", notices(16));
		return openFromAppCenter();
	}

	@Test
	public void browsesByCategoryPagesAndOpensANotice() throws Exception {
		TheNoticePage page = openSchoolNotices();
		CampusServer.Call call = call("getNoticeList", 1);
		assertEquals("1", server.lastCall("getNoticeListNewTableType").param("parentTypeId"));
		assertEquals("校级通知", call.param("type"));
		assertEquals("1", call.param("toptype"));
		assertEquals("1", call.param("start"));
		assertEquals("16", call.param("size"));

		// PageLoadListView's own adapter holds only the rows; the inner ListView's adapter also
		// has the footer.
		PageLoadListView pllv = Views.find(page.getWindow().getDecorView(), PageLoadListView.class);
		BaseAdapter rows = pllv.getListViewAdapter();
		assertEquals(16, rows.getCount());
		assertEquals("[置顶] 公告1", Views.text(rows.getView(0, null, pllv), com.belsario.notice.R.id.tv_notice_item_title));
		assertEquals("公告2", Views.text(rows.getView(1, null, pllv), com.belsario.notice.R.id.tv_notice_item_title));

		// A full page offers "more": the footer asks for page 2.
		ListView list = Views.find(pllv, ListView.class);
		// The footer is the last position of the wrapping adapter. Clicking it requests start 2
		// and appends, so 16 + 16 = 32 rows.
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		assertEquals("2", call("getNoticeList", 2).param("start"));
		assertEquals(32, rows.getCount());

		// Pulling down reloads page 1 in place of the loaded pages.
		server.answer("getNoticeList", notices(3));
		Views.pull(list);
		assertEquals("1", call("getNoticeList", 3).param("start"));
		assertEquals(3, rows.getCount());

		// A row opens the detail with the list's ids and the two type levels.
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(NoticeDetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("n_index", -1));
		assertEquals("n2", detail.getStringArrayExtra("n_id")[1]);
		assertEquals("11", detail.getStringExtra("n_type"));
		assertEquals("1", detail.getStringExtra("type"));
	}

	@Test
	public void failedRefreshKeepsPagingAfterTheShownPages() throws Exception {
		TheNoticePage page = openSchoolNotices();
		call("getNoticeList", 1);
		PageLoadListView pllv = Views.find(page.getWindow().getDecorView(), PageLoadListView.class);
		ListView list = Views.find(pllv, ListView.class);
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		call("getNoticeList", 2);

		// The refresh fails: the two pages stay, and "more" asks for page 3.
		server.answer("getNoticeList", "服务器维护中");
		Views.pull(list);
		call("getNoticeList", 3);
		assertEquals(32, pllv.getListViewAdapter().getCount());
		server.answer("getNoticeList", notices(16));
		// The wrapping adapter is read again from the list before its footer is clicked.
		all = (HeaderViewListAdapter) list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		assertEquals("3", call("getNoticeList", 4).param("start"));
	}

	@Test
	public void educationColumnShowsItsRows() throws Exception {
		// With dpm_jw parsing, rows come as row elements with ggbt, fbsj and fbdw, and ggbt
		// becomes the title.
		server.answer("getMobileBackMhNewNoticeListType", "<root><tabname><type>3</type><name>教务公告</name>"
				+ "<dataparsemethod>dpm_jw</dataparsemethod></tabname></root>");
		server.answer("getNoticeListNewTableType", "<root><tabname><type>31</type><name>考试安排</name></tabname></root>");
		server.answer("getNoticeList", "<root><row><id>j1</id><ggbt>期末考试安排</ggbt><fbsj>2024-03-01 08:00</fbsj>"
				+ "<fbdw>教务处</fbdw></row></root>");
		TheNoticePage page = openFromAppCenter();
		call("getNoticeList", 1);
		PageLoadListView pllv = Views.find(page.getWindow().getDecorView(), PageLoadListView.class);
		BaseAdapter rows = pllv.getListViewAdapter();
		assertEquals(1, rows.getCount());
		assertEquals("期末考试安排", Views.text(rows.getView(0, null, pllv), com.belsario.notice.R.id.tv_notice_item_title));
	}

	@Test
	public void emptyTypeListAndFailedPageRetryOnTap() throws Exception {
		// An empty type list leaves the page on its loading view. A tap on that view requests the
		// types again, which brings the count to 2.
		server.answer("getMobileBackMhNewNoticeListType", "<root></root>");
		TheNoticePage page = openFromAppCenter();
		call("getMobileBackMhNewNoticeListType", 1);
		PageInnerLoadingView loading = (PageInnerLoadingView) page.findViewById(com.belsario.core.R.id.af_notice_loadingview);
		server.answer("getMobileBackMhNewNoticeListType", TOP_TYPES);
		server.answer("getNoticeListNewTableType", "<root><tabname><type>11</type><name>校级通知</name></tabname></root>");
		loading.performClick();
		// getNoticeList has no answer: the page shows the code's failure text, and a tap asks again.
		call("getNoticeList", 1);
		assertEquals(2, count("getMobileBackMhNewNoticeListType"));
		final PageLoadListView pllv = Views.find(page.getWindow().getDecorView(), PageLoadListView.class);
		// The failure text is polled with until rather than checked once.
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return Views.shows(pllv, "加载失败，点击重新加载");
			}
		}));
		server.answer("getNoticeList", notices(3));
		// The retry sits on the loading view inside the list; the tap sends the second list
		// request, which fills 3 rows.
		Views.find(pllv, PageInnerLoadingView.class).performClick();
		call("getNoticeList", 2);
		assertEquals(3, pllv.getListViewAdapter().getCount());
	}
}
