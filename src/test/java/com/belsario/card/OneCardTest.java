/*
 * Exercises the newer card module. openHome queues a balance answer, builds N_OneCardAcvivity,
 * checks the getOneCardBalance call and idles two seconds so the answer is shown. The home test
 * checks the balance text, the stored ocid and the menu. change(1) and change(2) swap in the
 * consumption and recharge bill lists, which send the ocid to getBillList with type 1 or 0. The
 * last test puts in the detail fragment and picks dates in the calendar popup. Calendar cells are
 * found by walking the view tree, and the recycler's private scroll listener is read by
 * reflection.
 */
package com.belsario.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.onecard.R;
import com.belsario.onecard.view.N_OCdetailFragment;
import com.belsario.onecard.view.N_OneCardAcvivity;
import com.belsario.onecard.view.custom.CalendarView;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

/** Card home (balance, menu, recharge, report-lost), the bill lists and the date-range detail. */
public class OneCardTest extends AppTestBase {
	/**
	 * Two bill rows, newest first; the same answer serves both bill lists.
	 */
	private static final String BILLS = "<root><Item><consumeaspect>一食堂</consumeaspect><consumetime>2026-11-02 12:01:00</consumetime>"
			+ "<outlay>-8.50</outlay><balance>40.00</balance></Item><Item><consumeaspect>超市</consumeaspect>"
			+ "<consumetime>2026-10-30 09:00:00</consumetime><outlay>-3.00</outlay><balance>48.50</balance></Item></root>";

	@Before
	public void login() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
	}

	/**
	 * A null answer queues nothing, which is the failure case, but the balance call must still be
	 * made with the test account.
	 */
	private N_OneCardAcvivity openHome(String balanceAnswer) throws Exception {
		if (balanceAnswer != null) {
			server.answer("getOneCardBalance", balanceAnswer);
		}
		N_OneCardAcvivity aty = Robolectric.buildActivity(N_OneCardAcvivity.class).setup().get();
		CampusServer.Call call = waitForCall("getOneCardBalance");
		assertEquals("zhangsan", call.param("userName"));
		// Idles two seconds of main-looper time so UI updates posted after the answer have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return aty;
	}

	private void until(Callable<Boolean> cond) throws Exception {
		assertTrue(idleUntil(cond, 5000));
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsBalanceAndMenuOpensRechargeAndReportLost() throws Exception {
		N_OneCardAcvivity aty = openHome("<root><ocid>C1001</ocid><balance>52.5</balance></root>");
		// 52.5 from the answer is shown with two decimals.
		assertEquals("52.50", text(aty.getWindow().getDecorView(), R.id.n_ocb_tv2));
		// The ocid is saved in the onecard preferences, and the bill requests later send the same
		// value.
		assertEquals("C1001", PreferenceHelper.readString(app, "onecard", "ocid"));
		ListView menu = (ListView) aty.findViewById(R.id.n_ocb_listview);
		assertEquals(4, menu.getAdapter().getCount());
		// Item 3 is switched off and only shows a toast. Item 0 opens recharge in the same
		// activity, which changes the title and shows the ocid.
		menu.performItemClick(null, 3, 3);
		assertEquals("功能关闭中", ShadowToast.getTextOfLatestToast());
		menu.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("卡片充值", text(aty.getWindow().getDecorView(), R.id.n_onecard_title));
		assertEquals("C1001", text(aty.getWindow().getDecorView(), R.id.recharge_ocid));
	}

	@Test
	public void failedBalanceShowsNoData() throws Exception {
		N_OneCardAcvivity aty = openHome(null);
		assertEquals("暂无数据", text(aty.getWindow().getDecorView(), R.id.n_ocb_tv2));
		// A failed balance leaves no ocid stored.
		assertTrue(android.text.TextUtils.isEmpty(PreferenceHelper.readString(app, "onecard", "ocid")));
	}

	@Test
	public void consumptionHistoryPagesUntilAnEmptyPage() throws Exception {
		final N_OneCardAcvivity aty = openHome("<root><ocid>C1001</ocid><balance>52.5</balance></root>");
		server.answer("getBillList", BILLS);
		// change(1) is called directly to show the consumption list, and the idle lets it send its
		// request.
		aty.change(1);
		shadowOf(Looper.getMainLooper()).idle();
		CampusServer.Call call = waitForCall("getBillList");
		assertEquals("1", call.param("type"));
		assertEquals("C1001", call.param("ocid"));
		assertEquals("1", call.param("pageIndex"));
		final RecyclerView list = (RecyclerView) aty.findViewById(R.id.bill_recycler);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getItemCount() == 2;
			}
		});
		// The sticky cover shows the month of the first row.
		assertEquals("2026年11月", text(aty.findViewById(R.id.cover_sticky), R.id.bill_month_index));
		server.answer("getBillList", "<root/>");
		// The list's own listener is fed a downward scroll followed by idle, so the next page is
		// asked for without a real drag.
		RecyclerView.OnScrollListener scroll = scrollListener(list);
		scroll.onScrolled(list, 0, 10);
		scroll.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// An empty root answer for page 2 ends paging with a toast and keeps the two rows already
		// shown.
		assertEquals("2", server.lastCall("getBillList").param("pageIndex"));
		assertEquals(2, list.getAdapter().getItemCount());
	}

	@Test
	public void rechargeHistoryListsRows() throws Exception {
		final N_OneCardAcvivity aty = openHome("<root><ocid>C1001</ocid><balance>52.5</balance></root>");
		server.answer("getBillList", BILLS);
		aty.change(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", waitForCall("getBillList").param("type"));
		final RecyclerView list = (RecyclerView) aty.findViewById(R.id.ocd_bill_recycler);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Counting laid-out children rather than adapter items also checks that the rows
				// were bound to views.
				return list.getChildCount() == 2;
			}
		});
		// Child 0 is the first bill, and its balance is shown behind a label.
		assertEquals("余额: 40.00", text(list.getChildAt(0), R.id.bill_balance));
		assertEquals("充值明细", text(aty.getWindow().getDecorView(), R.id.n_onecard_title));
	}

	@Test
	public void detailByDateRangeFromTheCalendar() throws Exception {
		final N_OneCardAcvivity aty = openHome("<root><ocid>C1001</ocid><balance>52.5</balance></root>");
		// The consumption detail fragment (type 1) is put in with commitNow so its views exist at
		// once.
		aty.getSupportFragmentManager().beginTransaction()
				.replace(R.id.n_onecard_frame, N_OCdetailFragment.newInstance("消费明细", 1)).commitNow();
		View root = aty.getWindow().getDecorView();
		root.findViewById(R.id.noc_iv_datefrom).performClick();
		CalendarView calendar = (CalendarView) shadowOf(app)
				.getLatestPopupWindow().getContentView().findViewById(R.id.calendar);
		Calendar from = Calendar.getInstance();
		// The start date is yesterday, or today on the first of the month, so the day stays in the
		// shown month; on the 15th the cell clicked is 14.
		from.add(Calendar.DAY_OF_MONTH, from.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 0);
		dayCell(calendar, String.valueOf(from.get(Calendar.DAY_OF_MONTH))).performClick();
		String fromText = new SimpleDateFormat("yyyy-MM-dd").format(from.getTime());
		// The label begins with the date in yyyy-MM-dd and may carry more text after it.
		assertTrue(text(root, R.id.tv_dateFrom).startsWith(fromText));

		server.answer("getOneCardDetail", "<root><Item><consumeaspect>一食堂</consumeaspect><consumetime>2026-11-02</consumetime>"
				+ "<balance>40.00</balance><outlay>-8.50</outlay></Item>"
				+ "<Page><pageindex>1</pageindex><pagesize>20</pagesize><pagecount>1</pagecount></Page></root>");
		root.findViewById(R.id.btn_query).performClick();
		// Idles 600 ms of looper time so a posted query can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		CampusServer.Call call = waitForCall("getOneCardDetail");
		assertEquals(fromText, call.param("start"));
		assertEquals("1", call.param("type"));
		final RecyclerView list = (RecyclerView) root.findViewById(R.id.n_ocd_recycler);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 1;
			}
		});
		assertEquals("一食堂", text(list.getChildAt(0), R.id.noc_tv_aspect));
		assertEquals(View.VISIBLE, root.findViewById(R.id.noc_re_tv).getVisibility());

		root.findViewById(R.id.noc_iv_dateto).performClick();
		// Setting the end to the same day as the start is refused with noc_errdateselected.
		dayCell(calendar, String.valueOf(from.get(Calendar.DAY_OF_MONTH))).performClick();
		root.findViewById(R.id.btn_query).performClick();
		assertEquals(app.getString(R.string.noc_errdateselected), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Skips child 0 and searches the cells of each later row for exact text. The first match wins,
	 * and no match fails the test.
	 */
	private View dayCell(CalendarView calendar, String day) {
		for (int r = 1; r < calendar.getChildCount(); r++) {
			android.view.ViewGroup row = (android.view.ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (day.equals(((TextView) row.getChildAt(c)).getText().toString())) {
					return row.getChildAt(c);
				}
			}
		}
		throw new AssertionError("no day " + day);
	}

	/**
	 * Reads RecyclerView's private mScrollListener, which holds the single listener set with
	 * setOnScrollListener; listeners added with addOnScrollListener are not stored there.
	 */
	private static RecyclerView.OnScrollListener scrollListener(RecyclerView list) throws Exception {
		java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mScrollListener");
		f.setAccessible(true);
		return (RecyclerView.OnScrollListener) f.get(list);
	}
}
