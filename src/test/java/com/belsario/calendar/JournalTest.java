/*
 * Tests the journal screens against the scripted server, using the account that AreaTestBase logs
 * in. For writing, the client-side refusals (no text, a future date, no date chosen) happen before
 * any call. After those, a past date sends saveGzrzb with the date, the text and the account, and
 * closes the writer. For reading, the list activity is built and awaitNth waits on both call count
 * and row count. The tests then drive the fragment's more-refresh and the retry view after a
 * failed or unanswered first page.
 */
package com.belsario.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.journal.view.JournalWritePageAty;
import com.belsario.business.journal.view.ReadReportAty;
import com.belsario.business.journal.view.ReadReportFragment;
import com.belsario.business.journal.view.ReportPageAty;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** Journal: write one for a date (future dates refused), read mine page by page. */
public class JournalTest extends AreaTestBase {

	/**
	 * Opens the date dialog, feeds the day straight into onDateChanged instead of driving the
	 * picker, then confirms. dayOffset 1 is tomorrow and -1 is yesterday, and MONTH stays 0-based
	 * as Calendar gives it.
	 */
	private void pickDate(JournalWritePageAty a, int dayOffset) {
		a.findViewById(R.id.ll_choice_time).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, dayOffset);
		a.onDateChanged(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void writeJournalRefusesFutureDateAndSendsAPastOne() throws Exception {
		ReportPageAty home = Robolectric.buildActivity(ReportPageAty.class).setup().get();
		home.findViewById(R.id.ll_write_joural).performClick();
		// Only the launched intent is checked here; the writer is built fresh below.
		assertEquals(JournalWritePageAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		JournalWritePageAty a = Robolectric.buildActivity(JournalWritePageAty.class).setup().get();
		TextView submit = (TextView) a.findViewById(R.id.report_title_submit);
		submit.performClick();
		assertEquals("请填写今日完成工作！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_write_journal)).setText("写代码");
		pickDate(a, 1);
		// The future date is refused on confirm, so no date is kept, and the next submit reports a
		// missing date.
		assertEquals("请选择今天或今天之前的时间！", ShadowToast.getTextOfLatestToast());
		submit.performClick();
		assertEquals("请选择日志时间！", ShadowToast.getTextOfLatestToast());
		// None of the refusals reached the server.
		assertTrue(server.calls().isEmpty());

		server.answer("saveGzrzb", "<root><code>201</code><message>提交成功</message></root>");
		pickDate(a, -1);
		submit.performClick();
		CampusServer.Call call = waitForCall("saveGzrzb");
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DATE, -1);
		// rq uses a 1-based month with no zero padding: month index 2 and day 5 give year-3-5.
		assertEquals(y.get(Calendar.YEAR) + "-" + (y.get(Calendar.MONTH) + 1) + "-" + y.get(Calendar.DATE), call.param("rq"));
		assertEquals("写代码", call.param("rznr"));
		assertEquals("zhangsan", call.param("yhm"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// A successful save finishes the writer.
		assertTrue(a.isFinishing());
	}

	@Test
	public void backButtonClosesTheWriter() {
		JournalWritePageAty a = Robolectric.buildActivity(JournalWritePageAty.class).setup().get();
		a.findViewById(R.id.common_back).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Builds a getGzrzList answer with count entries whose ids run from the first value upward;
	 * page(11, 3) gives ids 11, 12 and 13.
	 */
	private static String page(int from, int count) {
		StringBuilder b = new StringBuilder("<root><code>201</code><message><GzrzbList>");
		for (int i = from; i < from + count; i++) {
			b.append("<Gzrzb><id>").append(i).append("</id><rq>2024-3-").append(i).append("</rq><rzlx>日报</rzlx><rznr>第")
					.append(i).append("篇</rznr></Gzrzb>");
		}
		return b.append("</GzrzbList></message></root>").toString();
	}

	@Test
	public void myJournalsLoadPageAfterPage() throws Exception {
		server.answer("getGzrzList", page(1, 10));
		ReadReportAty a = Robolectric.buildActivity(ReadReportAty.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.read_frag_list);
		Callable<Integer> rows = new Callable<Integer>() {
			public Integer call() {
				// The list wraps its adapter in a HeaderViewListAdapter, so rows are counted on
				// the wrapped adapter to leave out header and footer views. No adapter yet counts
				// as zero rows.
				return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
			}
		};
		assertEquals("1", awaitNth("getGzrzList", 1, equal(rows, 10)).param("start"));
		server.answer("getGzrzList", page(11, 3));
		((ReadReportFragment) a.getFragmentManager().findFragmentById(R.id.my_fragment_zone)).onMoreRefresh();
		assertEquals("2", awaitNth("getGzrzList", 2, equal(rows, 13)).param("start"));
	}

	@Test
	public void failedFirstPageRetriesOnTap() throws Exception {
		// A code 500 answer is the failure case, and the loading view must then show as a tappable
		// retry.
		server.answer("getGzrzList", "<root><code>500</code><message>err</message></root>");
		ReadReportAty a = Robolectric.buildActivity(ReadReportAty.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.read_frag_list);
		final View retry = a.findViewById(R.id.page_report_loading);
		awaitNth("getGzrzList", 1, new Callable<Boolean>() {
			public Boolean call() {
				return retry.getVisibility() == View.VISIBLE;
			}
		});
		server.answer("getGzrzList", page(1, 2));
		// Tapping the view asks for the first page again, which now has two entries, and the retry
		// view is then hidden.
		retry.performClick();
		awaitNth("getGzrzList", 2, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
			}
		});
		assertEquals(View.GONE, retry.getVisibility());
	}

	@Test
	public void unansweredFirstPageShowsRetryText() throws Exception {
		// No getGzrzList answer is queued, so the first request fails and the loading view must
		// show the retry text.
		ReadReportAty a = Robolectric.buildActivity(ReadReportAty.class).setup().get();
		final View retry = a.findViewById(R.id.page_report_loading);
		awaitNth("getGzrzList", 1, new Callable<Boolean>() {
			public Boolean call() {
				return retry.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("获取数据失败，点击重试", ((TextView) retry.findViewById(R.id.tv_page_inner_loading)).getText().toString());
	}

	/**
	 * Turns an integer probe into a condition for awaitNth. The == unboxes the Integer against the
	 * int, so values are compared.
	 */
	private static Callable<Boolean> equal(final Callable<Integer> value, final int expected) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return value.call() == expected;
			}
		};
	}
}
