/*
 * Drives the scores screen under Robolectric against the test server from AppTestBase. Each test
 * scripts a getAllScores answer with server.answer, builds PerformanceActivity, waits for the
 * request with waitForCall, and idles the main looper before reading views. The first test checks
 * the sent username, the list built from a two-record JSON array, the notice line, and the search
 * view. The second checks that an empty array only raises a toast.
 */
package com.belsario.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.performance.view.PerformanceActivity;
import com.belsario.core.data.UserInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Scores: the list from getAllScores, and the search over the loaded list. */
public class PerformanceTest extends AppTestBase {

	@Test
	public void scoresListAndSearch() throws Exception {
		// The stored account is what the activity sends as the username parameter of getAllScores.
		UserInfoData.getInstance(app).setAccount("zhangsan");
		server.answer("getAllScores", "[{\"xq\":\"2025-2026-1\",\"kcmc\":\"高等数学\",\"xf\":\"4\",\"cj\":\"92\",\"createtime\":\"2026-01-20\",\"bkcj\":\"\"},"
				+ "{\"xq\":\"2025-2026-1\",\"kcmc\":\"大学英语\",\"xf\":\"3\",\"cj\":\"85\",\"createtime\":\"2026-01-20\",\"bkcj\":\"\"}]");
		PerformanceActivity aty = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
		assertEquals("zhangsan", waitForCall("getAllScores").param("username"));
		// Moving the clock on one second lets the answer's posted UI work run before the adapter
		// is counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		RecyclerView list = (RecyclerView) aty.findViewById(R.id.perform_recycler);
		// Each JSON object in the answer becomes one row, so two objects give two rows.
		assertEquals(2, list.getAdapter().getItemCount());
		assertTrue(((TextView) aty.findViewById(R.id.tv_notice)).getText().toString().startsWith("成绩数据提供日期"));

		// Opening search retitles the screen and adds a search view on top of the frame.
		aty.findViewById(R.id.performance_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("搜索", ((TextView) aty.findViewById(R.id.performance_title)).getText().toString());
		ViewGroup frame = (ViewGroup) aty.findViewById(R.id.performance_frame);
		// The search view is the last child added to the frame, so it is taken rather than the
		// original list.
		View search = frame.getChildAt(frame.getChildCount() - 1);
		((EditText) search.findViewById(R.id.search_pfet)).setText("英语");
		// No new server answer is scripted, and only one of the two course names contains the
		// keyword, so one row means the loaded list was filtered. The count is read without
		// idling, so the filter applies on the text change itself.
		assertEquals(1, ((RecyclerView) search.findViewById(R.id.perform_recycler)).getAdapter().getItemCount());
	}

	@Test
	public void noScoresShowsNoData() throws Exception {
		server.answer("getAllScores", "[]");
		Robolectric.buildActivity(PerformanceActivity.class).setup();
		waitForCall("getAllScores");
		// An empty array gives no rows, only the no-data toast.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}
}
