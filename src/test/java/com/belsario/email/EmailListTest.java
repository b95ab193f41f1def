/*
 * Exercises the mail list and mail detail screens against a scripted server that answers each
 * request method with a fixed XML reply. The mails helper builds the list replies, rows unwraps
 * the list's adapter to read what is shown, and call waits for the nth request of a method so each
 * step can check its parameters before asserting on the screen. A folder page loads from the
 * cache, then from the server. Paging and folder switches issue new list requests, and long-press
 * menus send update or delete requests followed by a reload. The detail screen reads, steps
 * through and deletes mails, and those effects show in the list when it returns.
 */
package com.belsario.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.email.business.email.view.EmailDetailPage;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.email.business.email.view.adapter.EmailListAdapter;
import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.notice.NoticeMailTestBase;
import com.belsario.notice.Views;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class EmailListTest extends NoticeMailTestBase {

	/**
	 * Success reply for updateMail and delMail; the tests only need it to be taken as success.
	 */
	static final String OK = "<ResultInfo><code>201</code><message>成功</message></ResultInfo>";

	/**
	 * Builds a list reply with mails numbered from to to, inclusive, each with id e plus its
	 * number and subject 主题 plus its number. sum is the folder's total, not the count in this
	 * reply. Example: mails(1, 1, 10, 12) gives ten mails, e1 to e10, with sum 12, so two remain
	 * for a next page. Only mail 2 gets a date without a time of day.
	 */
	static String mails(int type, int from, int to, int sum) {
		StringBuilder sb = new StringBuilder("<root>");
		for (int i = from; i <= to; i++) {
			sb.append("<mail><zt>主题" + i + "</zt><fsz>张三</fsz><fssj>" + (i == 2 ? "2024-03-01" : "2024-03-01 10:00")
					+ "</fssj><yjid>e" + i + "</yjid><sffj>0</sffj><sfyd>0</sfyd></mail>");
		}
		return sb.append("<page><type>" + type + "</type><sum>" + sum + "</sum></page></root>").toString();
	}

	@Before
	public void logIn() {
		// The account also names the cache folder the list reads, as the inbox path below shows.
		UserInfoData.getInstance().setAccount("t01");
	}

	/**
	 * Waits for the first list request before returning, so the page has had its reply when the
	 * caller inspects rows.
	 */
	static EmailListPage openInbox(NoticeMailTestBase t) throws Exception {
		EmailListPage page = Robolectric.buildActivity(EmailListPage.class).setup().get();
		t.call("getMailListByType", 1);
		return page;
	}

	/**
	 * The ListView holds its adapter inside a HeaderViewListAdapter when it has header or footer
	 * views; unwrapping reaches the EmailListAdapter either way.
	 */
	static EmailListAdapter rows(EmailListPage page) {
		ListAdapter a = Views.find(page.getWindow().getDecorView(), ListView.class).getAdapter();
		return (EmailListAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	@Test
	public void browsesFoldersFromCacheThenServerWithMore() throws Exception {
		// Seeds the inbox cache with a single mail before the page opens, in the folder that
		// account t01 maps to.
		String dir = FileManager.getCacheFileRootPath(app) + "t01/email/";
		FileManager.createFileAndWriteToFile(dir, "inbox", mails(1, 1, 1, 1));
		// The server fails: the cached page 1 stays on screen.
		EmailListPage page = Robolectric.buildActivity(EmailListPage.class).setup().get();
		assertEquals("1", call("getMailListByType", 1).param("type"));
		assertEquals(1, rows(page).getCount());

		// The next reply holds the first ten of twelve mails; clicking the view with id 7 asks
		// again, and the rows are replaced rather than added to, so the count is 10, not 11.
		server.answer("getMailListByType", mails(1, 1, 10, 12));
		page.findViewById(7).performClick();
		call("getMailListByType", 2);
		// A row whose date has no time part is still listed, so rows and mails keep the same positions.
		assertEquals(10, rows(page).getCount());
		assertEquals("主题3", Views.text(rows(page).getView(2, null, null), com.belsario.email.R.id.tv_content));

		server.answer("getMailListByType", mails(1, 11, 12, 12));
		ListView list = Views.find(page.getWindow().getDecorView(), ListView.class);
		// Scrolling to the last row asks for the next page with start 2, and the two remaining
		// mails are appended: 10 plus 2 gives 12.
		Views.scrollTo(list, list.getCount() - 1);
		assertEquals("2", call("getMailListByType", 3).param("start"));
		assertEquals(12, rows(page).getCount());

		server.answer("getMailListByType", mails(2, 1, 3, 3));
		// Choosing the second folder in the type list requests type 2 and replaces the rows with
		// its three mails.
		page.onTypeListOnItemClick(1);
		assertEquals("2", call("getMailListByType", 4).param("type"));
		assertEquals(3, rows(page).getCount());
	}

	@Test
	public void deletesEmptiesAndMarksRead() throws Exception {
		server.answer("getMailListByType", mails(1, 1, 3, 3));
		EmailListPage page = openInbox(this);
		server.answer("updateMail", OK);
		// The long press selects position 1, mail e2. Menu entry 2 then sends updateMail for it,
		// and the row's state turns to 1 without a reload.
		page.onItemLongClick(null, null, 1, 0);
		page.onFuncListOnItemClick(2);
		assertEquals("e2", call("updateMail", 1).param("yjid"));
		assertEquals(1, (int) rows(page).getState(1));

		server.answer("delMail", OK);
		server.answer("getMailListByType", mails(1, 2, 3, 2));
		// Entry 0 deletes the pressed mail after the confirm dialog's OK. delMail carries its id
		// and the folder type, then the folder is reloaded, here to e2 and e3.
		page.onItemLongClick(null, null, 0, 0);
		page.onFuncListOnItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.bt_exit_dialog_ok).performClick();
		assertEquals("e1", call("delMail", 1).param("yjid"));
		assertEquals("1", server.lastCall("delMail").param("type"));
		call("getMailListByType", 2);
		assertEquals(2, rows(page).getCount());

		server.answer("getMailListByType", "<root><page><type>1</type><sum>0</sum></page></root>");
		page.onItemLongClick(null, null, 0, 0);
		// Entry 1 deletes every mail in the folder with the ids joined by commas; a reload with
		// sum 0 and no mails leaves the no-data text.
		page.onFuncListOnItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.bt_exit_dialog_ok).performClick();
		assertEquals("e2,e3", call("delMail", 2).param("yjid"));
		call("getMailListByType", 3);
		assertTrue(Views.shows(page.getWindow().getDecorView(), "暂无数据"));
	}

	@Test
	public void readsAMailWithPreviousNextAndOpensAttachment() throws Exception {
		server.answer("getMailListByType", mails(1, 1, 2, 2));
		EmailListPage list = openInbox(this);
		// The click only records the detail intent, so the test builds the detail activity itself
		// from that intent.
		list.onItemClick(null, null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(EmailDetailPage.class.getName(), intent.getComponent().getClassName());
		server.answer("getMailInfoById", EmailEditTest.info("e1", "主题1"));
		EmailDetailPage page = Robolectric.buildActivity(EmailDetailPage.class, intent).setup().get();
		assertEquals("e1", call("getMailInfoById", 1).param("eid"));
		// The subject is followed by two spaces and the attachment marker, since the detail reply
		// lists an attachment.
		assertEquals("主题1  [isAtts]", Views.text(page.getWindow().getDecorView(), com.belsario.email.R.id.tv_detail_theme));

		((LinearLayout) page.findViewById(com.belsario.email.R.id.ll_atts)).getChildAt(0).performClick();
		Intent download = shadowOf(page).getNextStartedActivity();
		assertEquals(FileDownLoadPage.class.getName(), download.getComponent().getClassName());
		assertEquals("f1", download.getStringExtra("id"));
		assertEquals("课表.pdf", download.getStringExtra("name"));

		server.answer("getMailInfoById", EmailEditTest.info("e2", "主题2"));
		// Next loads the following mail by id, and the header shows position over count, here 2 of
		// 2.
		page.findViewById(com.belsario.email.R.id.bt_email_detail_next).performClick();
		assertEquals("e2", call("getMailInfoById", 2).param("eid"));
		assertEquals("2/2", Views.text(page.getWindow().getDecorView(), com.belsario.email.R.id.tv_detail_title));
	}

	@Test
	public void unreadableMailAnswerShowsTheErrorText() throws Exception {
		server.answer("getMailListByType", mails(1, 1, 2, 2));
		EmailListPage list = openInbox(this);
		list.onItemClick(null, null, 0, 0);
		// A reply that is not XML leaves the detail's loading area showing the data-error string
		// instead of a mail.
		server.answer("getMailInfoById", "服务器维护中");
		final EmailDetailPage page = Robolectric.buildActivity(EmailDetailPage.class, shadowOf(list).getNextStartedActivity()).setup().get();
		call("getMailInfoById", 1);
		assertTrue(idleUntil(() -> page.getString(com.belsario.email.R.string.str_tv_get_data_err_text).equals(
				Views.text(page.getWindow().getDecorView(), com.belsario.email.R.id.tv_page_inner_loading_text)), 5000));
	}

	@Test
	public void readingAndDeletingInTheDetailReachTheListOnReturn() throws Exception {
		// ComData is one shared instance, so ids kept there by earlier tests are emptied first;
		// otherwise they could change the rows asserted below.
		ComData.getInstance().DelMailList_ID.clear();
		ComData.getInstance().ReadMailList_ID.clear();
		// No new-mail notification is up, so the return reloads nothing.
		ComData.getInstance().mNm = null;
		// Mails e0 to e3 with sum 4; the click at position 1 opens e1, and Next then moves to e2.
		server.answer("getMailListByType", mails(1, 0, 3, 4));
		ActivityController<EmailListPage> controller = Robolectric.buildActivity(EmailListPage.class).setup();
		call("getMailListByType", 1);
		controller.get().onItemClick(null, null, 1, 0);
		server.answer("getMailInfoById", EmailEditTest.info("e1", "主题1"));
		EmailDetailPage page = Robolectric.buildActivity(EmailDetailPage.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
		call("getMailInfoById", 1);
		server.answer("getMailInfoById", EmailEditTest.info("e2", "主题2"));
		page.findViewById(com.belsario.email.R.id.bt_email_detail_next).performClick();
		call("getMailInfoById", 2);

		server.answer("delMail", OK);
		// Deleting from the detail confirms through the same dialog as the list and sends delMail
		// for the mail on screen, e2.
		page.findViewById(com.belsario.email.R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.bt_exit_dialog_ok).performClick();
		assertEquals("e2", call("delMail", 1).param("yjid"));

		// Drives the list through the lifecycle that returning from the detail causes. The rows
		// below change without a new list request, so the detail's reads and deletes are applied
		// on this return.
		controller.pause().stop().restart().start().resume();
		// e1 and e3 were read there and e2 deleted; e0 was never opened.
		EmailListAdapter rows = rows(controller.get());
		assertEquals("e0 0 e1 1 e3 1", rows.getId(0) + " " + rows.getState(0) + " " + rows.getId(1) + " "
				+ rows.getState(1) + " " + rows.getId(2) + " " + rows.getState(2));

		// The cached inbox the detail marked read still parses: a delete in the list asks for the page again.
		server.answer("getMailListByType", mails(1, 0, 1, 2));
		// With e2 removed, position 2 now holds e3, so the second delMail names e3.
		controller.get().onItemLongClick(null, null, 2, 0);
		controller.get().onFuncListOnItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(com.belsario.core.R.id.bt_exit_dialog_ok).performClick();
		assertEquals("e3", call("delMail", 2).param("yjid"));
		call("getMailListByType", 2);
	}
}
