/*
 * Drives the library screens under Robolectric against a scripted campus server. Each test
 * registers a reply for one server method, builds the screen, waits until that method is
 * requested, then reads what the screen renders from the reply. The account set before each test
 * is what the requests are checked to carry as their user parameter. Replies for the newer screens
 * are JSON with a key object of field labels and a value array of records; the old loan card takes
 * XML with one msg element per loan.
 */
package com.belsario.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.book.R;
import com.belsario.book.view.BookCardActivity;
import com.belsario.book.view.N_BooksListActivity;
import com.belsario.book.view.N_BooksQueryActivity;
import com.belsario.book.view.N_DebtsActivity;
import com.belsario.book.view.N_Library;
import com.belsario.book.view.N_PregArrivalsActivity;
import com.belsario.book.view.N_VisitorActivity;
import com.belsario.core.data.UserInfoData;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** Library home and its screens (loans, reader, debts, reservations, search) and the old loan card. */
public class LibraryTest extends AppTestBase {

	/**
	 * Runs before each test so the screens read this account; openList and oldLoanCard check that
	 * it comes back as the request's user parameter.
	 */
	@Before
	public void login() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
	}

	/**
	 * Shared path for the list screens. The reply is registered before the activity is built, so
	 * it is in place when the screen asks during setup. The request must name the logged-in
	 * account. The method returns only once the RecyclerView has at least one row, and fails the
	 * test if none appears within the 5000 limit.
	 */
	private RecyclerView openList(Class<? extends Activity> screen, String method, String answer, int id) throws Exception {
		server.answer(method, answer);
		Activity aty = Robolectric.buildActivity(screen).setup().get();
		assertEquals("zhangsan", waitForCall(method).param("userName"));
		final RecyclerView list = (RecyclerView) aty.findViewById(id);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		}, 5000));
		return list;
	}

	/**
	 * Reads the text of a TextView found by id inside a row or window; a wrong id yields null and
	 * the call fails the test.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void homeOpensEachScreen() {
		// The handlers are called directly with a null view. getNextStartedActivity takes the
		// oldest pending start off the queue, so each assertion checks the start made by the call
		// just before it.
		N_Library home = Robolectric.buildActivity(N_Library.class).setup().get();
		home.changeToBookQuery(null);
		assertEquals(N_BooksQueryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.changeToJY(null);
		assertEquals(N_BooksListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myLoans() throws Exception {
		// Borrowed ten days ago and due in twenty: the days left count from today.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// oneDay is in milliseconds. Formatting with yyyy-MM-dd drops the time of day, so the due
		// day is a whole 20 days after today's date, and the expected text holds whatever the hour
		// the test runs.
		long now = System.currentTimeMillis(), oneDay = 24L * 3600 * 1000;
		RecyclerView list = openList(N_BooksListActivity.class, "getCircs", "{\"key\":{\"tm\":\"title\",\"zz\":\"author\","
				+ "\"jsrq\":\"lendDate\",\"yhrq\":\"dueDay\"},\"value\":[{\"tm\":\"三体\",\"zz\":\"刘慈欣\",\"jsrq\":\""
				+ day.format(new Date(now - 10 * oneDay)) + "\",\"yhrq\":\"" + day.format(new Date(now + 20 * oneDay)) + "\"}]}",
				R.id.books_recycler);
		assertEquals("三体", text(list.getChildAt(0), R.id.item_booklist_title));
		assertEquals("距离还书还剩20天", text(list.getChildAt(0), R.id.item_booklist_ultime));
	}

	@Test
	public void noLoansShowsNoData() throws Exception {
		// An empty key object and empty value array make the no-records reply; the screen shows
		// the no-data toast instead of rows.
		server.answer("getCircs", "{\"key\":{},\"value\":[]}");
		Robolectric.buildActivity(N_BooksListActivity.class).setup();
		// The toast is checked only after the request is seen, since it follows the reply.
		waitForCall("getCircs");
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readerInfo() throws Exception {
		server.answer("getreader", "{\"key\":{\"xm\":\"姓名\",\"dzlx\":\"读者类型\"},\"value\":[{\"xm\":\"张三\",\"dzlx\":\"本科生\"}]}");
		Activity aty = Robolectric.buildActivity(N_VisitorActivity.class).setup().get();
		waitForCall("getreader");
		ListView lv = (ListView) aty.findViewById(R.id.visitor_lv);
		// Two fields in key and one record give two rows: one row per key field, pairing its label
		// with the record's value.
		assertEquals(2, lv.getAdapter().getCount());
		// getView with no recycled view builds a fresh row, so it can be read without laying out
		// the ListView.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("姓名", text(row, R.id.item_visitor_key));
		assertEquals("张三", text(row, R.id.item_visitor_value));
	}

	@Test
	public void debts() throws Exception {
		RecyclerView list = openList(N_DebtsActivity.class, "getDebts", "{\"key\":{\"je\":\"金额\"},\"value\":[{\"je\":\"1.50\"}]}",
				R.id.books_recycler);
		// A debt row joins the label from key and the record's value with a colon and a space.
		assertEquals("金额: 1.50", text(list.getChildAt(0), R.id.item_debt_tv));
	}

	@Test
	public void arrivedReservations() throws Exception {
		RecyclerView list = openList(N_PregArrivalsActivity.class, "getPregArrivals", "{\"key\":{\"tm\":\"title\",\"txm\":\"barcode\","
				+ "\"dsrq\":\"arrivalDate\",\"blrq\":\"keepEndDate\"},\"value\":[{\"tm\":\"围城\",\"txm\":\"B001\",\"dsrq\":\"2026-12-01\","
				+ "\"blrq\":\"2026-12-08\"}]}", R.id.books_recycler);
		// This screen puts the barcode, with its label, in the view the loans list uses for the
		// author.
		assertEquals("图书条码号: B001", text(list.getChildAt(0), R.id.item_booklist_author));
	}

	@Test
	public void searchSendsWhatWasTypedAndShowsTheAnswer() throws Exception {
		server.answer("getBook", "{\"key\":{\"tm\":\"书名\",\"ssh\":\"索书号\"},\"value\":[{\"tm\":\"平凡的世界\",\"ssh\":\"I247/12\"}]}");
		N_BooksQueryActivity aty = Robolectric.buildActivity(N_BooksQueryActivity.class).setup().get();
		((EditText) aty.findViewById(R.id.booksquery_et)).setText("平凡");
		// query is called directly with a null view after the text is set; the request must carry
		// exactly what was typed in its value parameter.
		aty.query(null);
		CampusServer.Call call = waitForCall("getBook");
		assertEquals("平凡", call.param("value"));
		final RecyclerView list = (RecyclerView) aty.findViewById(R.id.booksquery_recycler);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for exactly one row, since the reply holds one record.
				return list.getChildCount() == 1;
			}
		}, 5000));
		// A search row lists each field of the record as label: value, one per line, in the order
		// of the key object.
		assertEquals("书名: 平凡的世界\n索书号: I247/12", text(list.getChildAt(0), R.id.item_debt_tv));
	}

	@Test
	public void oldLoanCard() throws Exception {
		server.answer("jyxxb", "<root><msg><yhsj>2026-12-20 00:00:00</yhsj><sm>红楼梦</sm><wjsj>2026-11-20</wjsj></msg>"
				+ "<msg><yhsj>2026-12-25</yhsj><sm>西游记</sm><wjsj>2026-11-25</wjsj></msg></root>");
		BookCardActivity aty = Robolectric.buildActivity(BookCardActivity.class,
				new android.content.Intent(app, BookCardActivity.class).putExtra("title", "借阅查询")).setup().get();
		// This older request names the account in username, not userName as the newer screens do.
		assertEquals("zhangsan", waitForCall("jyxxb").param("username"));
		final ListView lv = (ListView) aty.findViewById(R.id.lv_bookcard_list);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Two loans give three adapter entries; the loans start at position 1, so the
				// first loan is read there.
				return lv.getAdapter().getCount() == 3;
			}
		}, 5000));
		assertEquals("红楼梦", text(lv.getAdapter().getView(1, null, lv), R.id.tv_bookcard_list_item_bookname));
		// A due date without a time part is kept.
		assertEquals("2026-11-25 至 2026-12-25", text(lv.getAdapter().getView(2, null, lv), R.id.btn_busschedule_subscribe_date));
		// The title comes from the intent's title extra and is looked up from the window's decor
		// view.
		assertEquals("借阅查询", text(aty.getWindow().getDecorView(), R.id.tv_title));
	}
}
