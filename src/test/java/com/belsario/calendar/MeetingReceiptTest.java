/*
 * Tests the meeting receipt screens against scripted getConferenceNoticeList and
 * saveConferenceInformfeedback replies. The main activity holds two list fragments that each fetch
 * their own list, so the tests wait for two recorded list calls before they look at rows.
 * openFirst clicks a row, and the tests then build the detail screen from the started intent. They
 * check either the answer sent back or the read-only view of a done receipt. One test closes the
 * page while a retried request is still open.
 */
package com.belsario.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belsario.R;
import com.belsario.business.meetingreceipt.MeetingReceiptActivity;
import com.belsario.business.meetingreceipt.MeetingReceiptDetailActivity;
import com.belsario.business.meetingreceipt.SwitchButton;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** Meeting receipts: to-do and done lists, answering one, reading a done one. */
public class MeetingReceiptTest extends AreaTestBase {

	/**
	 * Two receipts: r1 of meeting c1 with present n and a stored reason, and r2 of meeting c2 with
	 * present y. Both lists get this same reply.
	 */
	private static final String LIST = "<root>"
			+ "<conference_inform><conferenceid>c1</conferenceid><content>讨论预算</content><id>r1</id><present>n</present>"
			+ "<time>2024-03-05 09:00</time><title>预算会</title><xm>王老师</xm><reason>出差</reason></conference_inform>"
			+ "<conference_inform><conferenceid>c2</conferenceid><content>期末</content><id>r2</id><present>y</present>"
			+ "<time>2024-03-06 09:00</time><title>教学会</title><xm>李老师</xm></conference_inform></root>";

	/** Opens row 0 of the list of this type (0 to-do, 1 done) and returns the intent it starts. */
	private Intent openFirst(MeetingReceiptActivity a, int index) throws Exception {
		// The index selects from getFragments and does not stand for the receipt type. The to-do
		// test passes 1 and gets type 0, and the done test passes 0 after switching and gets type
		// 1.
		Fragment f = a.getSupportFragmentManager().getFragments().get(index);
		final ListView list = (ListView) f.getView().findViewById(R.id.list_mr);
		// Waits for the second list request and until both rows are in. The count is read from the
		// wrapped adapter because the ListView's adapter is a HeaderViewListAdapter around it.
		awaitNth("getConferenceNoticeList", 2, new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
			}
		});
		// List position 1 is used to reach the first data row of the wrapped adapter.
		list.performItemClick(null, 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void answerAToDoReceiptWithTheSwitchAndAReason() throws Exception {
		server.answer("getConferenceNoticeList", LIST);
		MeetingReceiptActivity a = Robolectric.buildActivity(MeetingReceiptActivity.class).setup().get();
		Intent detail = openFirst(a, 1);
		assertEquals(0, detail.getIntExtra("type", -1));
		// The two list requests can arrive in either order, so their type parameters are compared
		// as a set of 0 and 1.
		assertEquals(new HashSet<String>(Arrays.asList("0", "1")), new HashSet<String>(Arrays.asList(
				calls("getConferenceNoticeList").get(0).param("type"), calls("getConferenceNoticeList").get(1).param("type"))));

		MeetingReceiptDetailActivity d = Robolectric.buildActivity(MeetingReceiptDetailActivity.class, detail).setup().get();
		((SwitchButton) d.findViewById(R.id.sb_mr)).setChecked(true);
		((EditText) d.findViewById(R.id.et_mr)).setText("准时参加");
		server.answer("saveConferenceInformfeedback", "<ResultInfo><code>201</code><message>回执成功</message></ResultInfo>");
		d.findViewById(R.id.tv_mrd_sure).performClick();
		CampusServer.Call call = waitForCall("saveConferenceInformfeedback");
		// A checked switch is sent as y, and id and conferenceid come from the first entry of
		// LIST.
		assertEquals("y", call.param("ispresent"));
		assertEquals("准时参加", call.param("reason"));
		assertEquals("r1", call.param("id"));
		assertEquals("c1", call.param("conferenceid"));
		// The message of the 201 reply is shown as a toast, and the detail then starts the receipt
		// list again.
		assertEquals("回执成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MeetingReceiptActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	/** A retried list that fails after the page is left changes nothing on the closed page. */
	@Test
	public void failedRetryAfterLeavingIsQuiet() throws Exception {
		// No list reply is scripted, and the check below expects the first fragment's list to end
		// up hidden.
		ActivityController<MeetingReceiptActivity> c = Robolectric.buildActivity(MeetingReceiptActivity.class).setup();
		final Fragment f = c.get().getSupportFragmentManager().getFragments().get(0);
		awaitNth("getConferenceNoticeList", 2, new Callable<Boolean>() {
			public Boolean call() {
				return f.getView().findViewById(R.id.list_mr).getVisibility() == View.GONE;
			}
		});
		waitForCall("getConferenceNoticeList");
		// Clicking the loading view sends the request again.
		f.getView().findViewById(R.id.page_loading_mr).performClick();
		// Polling until a third request is recorded makes sure the retry is in flight before the
		// activity is torn down.
		while (calls("getConferenceNoticeList").size() < 3) {
			Thread.sleep(10);
		}
		// The activity is destroyed while the retry is still open. The last wait lets that request
		// finish afterwards, and the test passes if nothing throws.
		c.pause().stop().destroy();
		waitForCall("getConferenceNoticeList");
	}

	@Test
	public void doneReceiptShowsItsAnswerReadOnly() throws Exception {
		server.answer("getConferenceNoticeList", LIST);
		MeetingReceiptActivity a = Robolectric.buildActivity(MeetingReceiptActivity.class).setup().get();
		// Switches to the done list before a row is opened.
		a.findViewById(R.id.btn_mr_common_change).performClick();
		Intent detail = openFirst(a, 0);
		assertEquals(1, detail.getIntExtra("type", -1));
		MeetingReceiptDetailActivity d = Robolectric.buildActivity(MeetingReceiptDetailActivity.class, detail).setup().get();
		assertEquals("出差", ((EditText) d.findViewById(R.id.et_mr)).getText().toString());
		// A done receipt shows its stored reason, a disabled switch and a hidden confirm button.
		assertFalse(d.findViewById(R.id.sb_mr).isEnabled());
		assertEquals(View.GONE, d.findViewById(R.id.tv_mrd_sure).getVisibility());
	}
}
