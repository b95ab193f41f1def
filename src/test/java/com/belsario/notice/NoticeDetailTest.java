/*
 * Checks the notice detail page opened with the extras a two-row notice list sends. The page
 * requests getNoticeInfo with the selected id and type, then shows a counter and the source line.
 * Tapping an attachment opens the download page, and the next button loads the second notice. A
 * second test leaves the first request unanswered and checks that the error view appears and
 * retries when tapped.
 */
package com.belsario.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belsario.filedownload.business.filedownload.view.FileDownLoadPage;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.view.NoticeDetailPage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class NoticeDetailTest extends NoticeMailTestBase {

	/**
	 * Builds a notice answer with two attachments. Names are split by | and ids and sizes by
	 * commas, so the first entry pairs 课表.pdf with f1. The body holds an XML-escaped tag.
	 */
	private static String info(String id, String title) {
		return "<root><notice><id>" + id + "</id><zt>" + title + "</zt><time>2024-03-01 08:00</time><zw>正文&lt;b&gt;</zw>"
				+ "<fbbm>教务处</fbbm><fjlb>课表.pdf|名单.doc</fjlb><fjid>f1,f2</fjid><fjsize>0.5M,0.2M</fjsize></notice></root>";
	}

	/** The extras TheNoticePage sends for the first of two rows. */
	private Intent fromList() {
		// Rows are keyed by their index as a string.
		Bundle bundles = new Bundle();
		bundles.putSerializable("0", new Notice("放假通知", "校办", "2024-03-01 08:00", "", 1, 0, null, null, null));
		bundles.putSerializable("1", new Notice("讲座", "校办", "2024-03-02 08:00", "", 0, 0, null, null, null));
		// n_index 0 selects n1 from n_id. n_type is sent as the request's type, while type is
		// passed on to the download page.
		return new Intent().putExtra("n_index", 0).putExtra("n_id", new String[] { "n1", "n2" })
				.putExtra("n_type", "11").putExtra("noticeBundles", bundles).putExtra("type", "1");
	}

	@Test
	public void readsWithPreviousNextAndOpensAttachment() throws Exception {
		server.answer("getNoticeInfo", info("n1", "放假通知"));
		final NoticeDetailPage page = Robolectric.buildActivity(NoticeDetailPage.class,
				fromList().setClass(app, NoticeDetailPage.class)).setup().get();
		assertEquals("n1", call("getNoticeInfo", 1).param("noticeId"));
		assertEquals("11", server.lastCall("getNoticeInfo").param("type"));
		assertEquals("1/2", Views.text(page.getWindow().getDecorView(), R.id.tv_notice_count_text));
		// The source line appears only once the answer has been handled, so the test idles until
		// it shows.
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return Views.shows(page.getWindow().getDecorView(), "来源：教务处");
			}
		}));

		// The attachment list opens the download page for the tapped file.
		page.findViewById(R.id.tv_notice_check_attachments).performClick();
		// The attachments appear in a popup window, with one child view per file in this
		// container.
		LinearLayout atts = (LinearLayout) shadowOf(app).getLatestPopupWindow()
				.getContentView().findViewById(R.id.ll_notice_atts1);
		atts.getChildAt(0).performClick();
		Intent download = shadowOf(page).getNextStartedActivity();
		assertEquals(FileDownLoadPage.class.getName(), download.getComponent().getClassName());
		assertEquals("f1", download.getStringExtra("id"));
		assertEquals("课表.pdf", download.getStringExtra("name"));
		// type is the intent's type extra 1, not the n_type 11 used for the request.
		assertEquals("1", download.getStringExtra("type"));

		server.answer("getNoticeInfo", info("n2", "讲座"));
		page.findViewById(R.id.bt_notice_detail_next).performClick();
		assertEquals("n2", call("getNoticeInfo", 2).param("noticeId"));
		assertEquals("2/2", Views.text(page.getWindow().getDecorView(), R.id.tv_notice_count_text));
		assertEquals("讲座", Views.text(page.getWindow().getDecorView(), R.id.tv_notice_detial_title));
	}

	@Test
	public void failedAnswerShowsErrorAndRetriesOnTap() throws Exception {
		// No getNoticeInfo answer is scripted, so the first request fails and the page shows its
		// data-error text.
		final NoticeDetailPage page = Robolectric.buildActivity(NoticeDetailPage.class,
				fromList().setClass(app, NoticeDetailPage.class)).setup().get();
		call("getNoticeInfo", 1);
		final String err = page.getString(R.string.str_tv_get_data_err_text);
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return Views.shows(page.getWindow().getDecorView(), err);
			}
		}));
		server.answer("getNoticeInfo", info("n1", "放假通知"));
		// Tapping the loading area sends the request again, and the answer is scripted before the
		// tap.
		page.findViewById(R.id.ll_page_inner_loading).performClick();
		call("getNoticeInfo", 2);
		assertEquals("放假通知", Views.text(page.getWindow().getDecorView(), R.id.tv_notice_detial_title));
	}
}
