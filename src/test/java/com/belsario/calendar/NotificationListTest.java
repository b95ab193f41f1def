/*
 * Drives the push-message list. The first PushMsgList page of ten fills the recycler, and forced
 * scroll-state changes at the end fetch page two. A long press enters edit mode, where deleting
 * the first message with confirmation sends DeletePushMsg and reloads from page one. The
 * RecyclerView is measured and laid out by hand so that view holders exist for the positions read,
 * and awaitNth matches each fetch by its call number.
 */
package com.belsario.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.notification.business.notification.list.R;
import com.belsario.notification.business.notification.list.view.NotificationListActivity;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Push messages: paged list, long-press edit mode, delete with confirmation, then page 1 again. */
public class NotificationListTest extends AreaTestBase {

	/**
	 * Builds a JSON array of ten messages with tsid 1 to 10 and titles numbered to match.
	 * extrasStr is itself a JSON string, hence the escaped quotes.
	 */
	private static String page() {
		StringBuilder b = new StringBuilder("[");
		for (int i = 1; i <= 10; i++) {
			b.append(i > 1 ? "," : "").append("{\"tsid\":\"").append(i).append("\",\"tsry\":\"教务处\",\"tsfs\":\"1\",\"tsnr\":\"通知")
					.append(i).append("\",\"tssjStr\":\"2024-03-05\",\"extrasStr\":\"{\\\"func_type\\\":\\\"301\\\"}\"}");
		}
		return b.append("]").toString();
	}

	/**
	 * Depth-first search for the first TextView with exactly this text. It returns null if there
	 * is none, and the caller clicks the result without checking.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void pagedListThenDeleteRefetchesFirstPage() throws Exception {
		server.answer("PushMsgList", page());
		NotificationListActivity a = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final RecyclerView r = (RecyclerView) a.findViewById(R.id.notification_list_recycler);
		awaitNth("PushMsgList", 1, new Callable<Boolean>() {
			public Boolean call() {
				return r.getAdapter().getItemCount() == 10;
			}
		});
		// An 800-pixel-high layout binds the first rows, so the holder at position 0 can be read.
		r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		r.layout(0, 0, 480, 800);
		assertEquals("通知1", ((TextView) r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_title_tv)).getText().toString());

		// scroll to the end: the next page is asked for
		r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		// Shrinking to 100 pixels and scrolling far past the end brings the last item into view.
		r.layout(0, 0, 480, 100);
		r.scrollBy(0, 100000);
		// setScrollState is private. Going to dragging and then idle delivers the state change the
		// list's scroll handling reacts to, which scrollBy alone does not set.
		Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
		state.setAccessible(true);
		state.invoke(r, RecyclerView.SCROLL_STATE_DRAGGING);
		state.invoke(r, RecyclerView.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The second request carries start 2, and the list grows to 20 rows.
		assertEquals("2", awaitNth("PushMsgList", 2, new Callable<Boolean>() {
			public Boolean call() {
				return r.getAdapter().getItemCount() == 20;
			}
		}).param("start"));

		r.scrollToPosition(0);
		r.layout(0, 0, 480, 800);
		// A long press on the first row's container opens the bottom edit bar.
		r.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification_rl).performLongClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.notification_bottom_dialog).getVisibility());
		server.answer("DeletePushMsg", "ok");
		a.findViewById(R.id.notification_delete_btn).performClick();
		// The confirm button of the dialog is found by its text in the window's view tree.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CampusServer.Call delete = waitForCall("DeletePushMsg");
		// idStr 1 is the tsid of the first row.
		assertEquals("1", delete.param("idStr"));
		CampusServer.Call again = awaitNth("PushMsgList", 3, new Callable<Boolean>() {
			public Boolean call() {
				return r.getAdapter().getItemCount() == 10;
			}
		});
		// After the delete, the list is fetched again from start 1 and holds ten rows instead of
		// twenty, so it was replaced rather than appended; exactly three fetches took place.
		assertEquals("1", again.param("start"));
		assertEquals(calls("PushMsgList").size(), 3);
	}
}
