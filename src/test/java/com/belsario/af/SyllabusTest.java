/*
 * Covers two parts of the syllabus feature: SyllabusManager and its chooser page, and
 * TermWeekInfoRequest.
 */
package com.belsario.af;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belsario.af.af_interfaces.jw.term_week_info.TermWeekInfoRequest;
import com.belsario.af.af_syllabus.SyllabusManager;
import com.belsario.af.af_syllabus.SyllabusMorePage;
import com.belsario.core.R;
import com.belsario.core.data.UserInfoData;
import com.belsario.notice.NoticeMailTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The first test checks that SyllabusManager records which syllabus kind a user prefers, keyed by
 * username, and that the chooser page changes that record. The second test checks that
 * TermWeekInfoRequest turns two server answers into the start date, the week count and the end
 * date of a term.
 */
public class SyllabusTest extends NoticeMailTestBase {

	private String stored() {
		// The syllabus kind stored under the user's name; it is "" before the router has run.
		return app.getSharedPreferences("syllabus_setting_conf", 0).getString("s01", "");
	}

	@Test
	public void routerStoresTheDefaultKindAndChooserSwitchesIt() throws Exception {
		UserInfoData.getInstance().setUsername("s01");
		UserInfoData.getInstance().setRole("XS");
		// Only create() is needed: on the first run the router stores kind "0" and finishes itself
		// in onCreate.
		ActivityController<SyllabusManager> router = Robolectric.buildActivity(SyllabusManager.class).create();
		// The first student module of syllabus.xml is the default; its screen is not in this code, so nothing opens.
		assertEquals("0", stored());
		assertTrue(router.get().isFinishing());
		assertNull(shadowOf(router.get()).getNextStartedActivity());

		// Opens the chooser from the finished router; its intent is then started by hand.
		SyllabusManager.startSyllsbusMoreActivity(router.get());
		Intent more = shadowOf(router.get()).getNextStartedActivity();
		SyllabusMorePage page = Robolectric.buildActivity(SyllabusMorePage.class, more).setup().get();
		// For the XS role the class syllabus row is shown and the teacher row is hidden. Only the
		// check mark of the current kind, "0" (my syllabus), is visible.
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_type_classsyllabus).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.rl_type_teachersyllabus).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_syllabus_mysyllabus).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_syllabus_classsyllabus).getVisibility());

		// Choosing the class syllabus stores kind "1" and starts the router again.
		page.findViewById(R.id.rl_type_classsyllabus).performClick();
		assertEquals("1", stored());
		assertEquals(SyllabusManager.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void termDatesReachTheCaller() throws Exception {
		server.answer("GetKXDYTJK", "<root><row><NYR>2024-02-26</NYR></row></root>");
		server.answer("GetZZCJK", "<root><row><DJZ>20</DJZ></row></root>");
		// Slots 0 to 2 hold the start year, month and day, slot 3 the week count, and slots 4 to 6
		// the end date.
		final int[] got = new int[7];
		new TermWeekInfoRequest(app, new TermWeekInfoRequest.ITermWeekInfoInterface() {
			public void StartDateOfTermResponse(int y, int m, int d) {
				got[0] = y; got[1] = m; got[2] = d;
			}

			public void WeekCountOfTermResponse(int weekcount) {
				got[3] = weekcount;
			}

			public void EndDateOfTermResponse(int y, int m, int d) {
				got[4] = y; got[5] = m; got[6] = d;
			}
		}, "2023-2024", "2");
		// The school year is sent as xn and the term as xq.
		assertEquals("2023-2024", call("GetKXDYTJK", 1).param("xn"));
		assertEquals("2", call("GetZZCJK", 1).param("xq"));
		// Waits until the end year has arrived before checking all seven slots together.
		until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return got[4] != 0;
			}
		});
		// Months are zero-based, so the start date 2024-02-26 shows as 2024-1-26. The end date is
		// the start plus 20 weeks less one day: 139 days after 26 February is 14 July, which shows
		// as month 6.
		assertEquals("2024-1-26 20 2024-6-14", got[0] + "-" + got[1] + "-" + got[2] + " " + got[3] + " " + got[4] + "-" + got[5] + "-" + got[6]);
	}
}
