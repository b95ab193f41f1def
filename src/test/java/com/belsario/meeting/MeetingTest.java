/*
 * Checks the meeting list and detail screens against scripted getNewConferenceList and
 * getConferenceInfo answers. The list test follows one list through a first page of 16, a second
 * page loaded from the footer, a pull-down reload and a reopening served from cache. The detail
 * test steps from one meeting to the next and opens the participant page. Rows are counted on the
 * adapter wrapped inside the list's header and footer views.
 */
package com.belsario.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belsario.core.view.MyListView;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.meetinglist.ListPage;
import com.belsario.meeting.business.meeting.parser.MeetingListParser;
import com.belsario.meeting.business.meeting.view.MeetingDetailPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.meeting.business.meeting.view.MeetingPersonnelInvPage;
import com.belsario.notice.NoticeMailTestBase;
import com.belsario.notice.Views;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MeetingTest extends NoticeMailTestBase {

	/**
	 * Builds a list answer with meetings from to to, both ends included, and a page element of
	 * type 1 with sum as the total. For example, meetings(1, 16, 18) yields 16 rows out of a total
	 * of 18.
	 */
	static String meetings(int from, int to, int sum) {
		StringBuilder sb = new StringBuilder("<root>");
		for (int i = from; i <= to; i++) {
			sb.append("<conference><id>m" + i + "</id><title>会议" + i + "</title><time>2024-03-04 09:30</time></conference>");
		}
		return sb.append("<page><type>1</type><sum>" + sum + "</sum></page></root>").toString();
	}

	/**
	 * MeetingListPage starts ListPage at once, and the test builds ListPage from that started
	 * intent.
	 */
	private ListPage open() {
		MeetingListPage launcher = Robolectric.buildActivity(MeetingListPage.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ListPage.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ListPage.class, next).setup().get();
	}

	/**
	 * The list carries header and footer views, so its adapter is a HeaderViewListAdapter. The
	 * wrapped adapter counts only the meeting rows.
	 */
	private static ListAdapter rows(ListPage page) {
		ListView list = Views.find(page.getWindow().getDecorView(), MyListView.class);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void browsesMyMeetingsPagedRefreshedAndCached() throws Exception {
		server.answer("getNewConferenceList", meetings(1, 16, 18));
		ListPage page = open();
		assertEquals("1", call("getNewConferenceList", 1).param("type"));
		// Page size is 16, which the first answer fills exactly.
		assertEquals("16", server.lastCall("getNewConferenceList").param("size"));
		assertEquals(16, rows(page).getCount());
		assertEquals("会议1", Views.text(rows(page).getView(0, null, null), R.id.tv_meeting_title));

		// Scrolling to the "load more" footer asks for page 2.
		server.answer("getNewConferenceList", meetings(17, 18, 18));
		MyListView list = Views.find(page.getWindow().getDecorView(), MyListView.class);
		// The last position is the footer. Laying the list out there and reporting the scroll as
		// idle asks for the next page.
		Views.scrollTo(list, list.getCount() - 1);
		// start carries the page number, so page 2 is sent as 2 and not as a row offset of 16.
		assertEquals("2", call("getNewConferenceList", 2).param("start"));
		// The two new rows are appended to the first 16, giving 18, which equals sum.
		assertEquals(18, rows(page).getCount());

		// Pulling down reloads page 1.
		server.answer("getNewConferenceList", meetings(1, 3, 3));
		Views.scrollTo(list, 0);
		Views.pull(list);
		assertEquals("1", call("getNewConferenceList", 3).param("start"));
		// The reload replaces all 18 rows with the 3 from page 1.
		assertEquals(3, rows(page).getCount());

		// Page 1 was cached: the next opening shows it even when the server's answer is not for this list.
		server.answer("getNewConferenceList", meetings(1, 2, 2).replace("<type>1</type>", "<type>2</type>"));
		ListPage again = open();
		call("getNewConferenceList", 4);
		// Three is the count from the pull-down reload, not the 2 in this answer.
		assertEquals(3, rows(again).getCount());
	}

	@Test
	public void readsAMeetingWithPreviousNextAndParticipants() throws Exception {
		// The parsed list travels with the id array, and pos 0 selects m1 first.
		MeetingArray list = MeetingListParser.getMailList(meetings(1, 2, 2));
		Intent intent = new Intent(app, MeetingDetailPage.class).putExtra("idList", new String[] { "m1", "m2" })
				.putExtra("pos", 0).putExtra("MeetingArray", list);
		server.answer("getConferenceInfo", "<root><conference><zt>周例会</zt><cjry>张三,李四</cjry><time>2024-03-04 09:30</time>"
				+ "<hydd>二楼会议室</hydd><zw>议程</zw></conference></root>");
		MeetingDetailPage page = Robolectric.buildActivity(MeetingDetailPage.class, intent).setup().get();
		assertEquals("m1", call("getConferenceInfo", 1).param("id"));
		assertEquals("周例会", Views.text(page.getWindow().getDecorView(), R.id.tv_meeting_detial_title));
		// The counter reads position plus one over the number of ids, so 1/2 here.
		assertEquals("1/2", Views.text(page.getWindow().getDecorView(), R.id.tv_meeting_count_text));

		page.findViewById(R.id.bt_meeting_detail_next).performClick();
		assertEquals("m2", call("getConferenceInfo", 2).param("id"));
		assertEquals("2/2", Views.text(page.getWindow().getDecorView(), R.id.tv_meeting_count_text));

		page.findViewById(R.id.tv_showorhide).performClick();
		Intent persons = shadowOf(page).getNextStartedActivity();
		assertEquals(MeetingPersonnelInvPage.class.getName(), persons.getComponent().getClassName());
		MeetingPersonnelInvPage inv = Robolectric.buildActivity(MeetingPersonnelInvPage.class, persons).setup().get();
		// cjry arrives as comma-joined names and is shown with a comma and a space between them.
		assertEquals("张三, 李四", Views.text(inv.getWindow().getDecorView(), R.id.lv_mettingPersonnelInv));
		assertTrue(Views.shows(page.getWindow().getDecorView(), "二楼会议室"));
	}
}
