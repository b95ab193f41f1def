/*
 * Covers the picture-wall scenery page with its image viewer, and the older scenery list and
 * detail pages. The test server returns both XML replies and files. The news helper builds list
 * replies whose picture URLs point back at that server, so the pages load their images over real
 * requests. The older list tests drive the scroll view with raw touch events and count recorded
 * list requests to see paging and refresh.
 */
package com.belsario.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.newschoolscenery.view.ShowImageActivity;
import com.belsario.business.mh.newschoolscenery.view.newHomePageSchoolSceneryListpage;
import com.belsario.business.mh.schoolscenery.view.HomePageSchoolSceneryDetail;
import com.belsario.business.mh.schoolscenery.view.HomePageSchoolSceneryListPage;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Base64;
import java.util.concurrent.Callable;

/** Scenery: the picture wall and viewer; the old list's paging and the old detail's pages. */
public class SceneryTest extends AreaTestBase {

	/**
	 * Builds a getNewsList reply with the given paging attributes and one news item per title.
	 * size is the title count, ids run from 0, and item i points at /pi.png and /bi.png on the
	 * test server. For example, news(1, 1, "88", two titles) gives items 0 and 1 in catalog 88.
	 */
	private String news(int pageSize, int start, String catalog, String... titles) {
		StringBuilder b = new StringBuilder("<root pageSize=\"" + pageSize + "\" start=\"" + start + "\" size=\"" + titles.length + "\">");
		for (int i = 0; i < titles.length; i++) {
			b.append("<news><id>").append(i).append("</id><timecreate>2024-03-05</timecreate><title>").append(titles[i])
					.append("</title><picPath>").append(server.url()).append("/p").append(i).append(".png</picPath><blogopath>")
					.append(server.url()).append("/b").append(i).append(".png</blogopath><author>a</author><catalog>")
					.append(catalog).append("</catalog></news>");
		}
		return b.append("</root>").toString();
	}

	/**
	 * Bytes served wherever a test needs a picture to load.
	 */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	@Test
	public void pictureWallLoadsTheImageColumnAndOpensTheViewer() throws Exception {
		// Only the p pictures are served, which is what the wall cells load.
		server.file("/p0.png", PNG).file("/p1.png", PNG);
		// Two tabs are returned, and the list request is then expected to name the IMAGE_SHOW
		// tab's catalog, 88.
		server.answer("getNewsTab", "<root><tabname><type>TELETEXT_SHOW</type><catalog>1</catalog></tabname>"
				+ "<tabname><type>IMAGE_SHOW</type><catalog>88</catalog></tabname></root>");
		server.answer("getNewsList", news(1, 1, "88", "图书馆", "操场"));
		newHomePageSchoolSceneryListpage a = Robolectric.buildActivity(newHomePageSchoolSceneryListpage.class,
				new Intent(app, newHomePageSchoolSceneryListpage.class).putExtra("title", "校园风景")).setup().get();
		final RecyclerView r = (RecyclerView) a.findViewById(R.id.recyclerview);
		// Waits for the first list request and for the adapter to hold both items, then returns
		// that call so its parameters can be checked.
		CampusServer.Call list = awaitNth("getNewsList", 1, new Callable<Boolean>() {
			public Boolean call() {
				return r.getAdapter().getItemCount() == 2;
			}
		});
		assertEquals("88", list.param("id"));
		// a cell shows its title once its picture is on disk
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The layout is repeated on each poll so that holders bound after a picture
				// arrives are seen.
				r.measure(0, 0);
				r.layout(0, 0, 480, 800);
				RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(1);
				return h != null && "操场".equals(((TextView) h.itemView.findViewById(R.id.news_title)).getText().toString());
			}
		}, 10000));
		View row = r.findViewHolderForAdapterPosition(1).itemView;
		// Clicking the picture at position 1 must open the viewer at that same position.
		row.findViewById(R.id.news_pic).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(1, show.getIntExtra("position", -1));
		ShowImageActivity s = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
		ViewPager pager = (ViewPager) s.findViewById(R.id.msvp);
		// The viewer shows one page per list item and starts on the clicked one.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	/** The old list of column 7, its first page loaded. */
	HomePageSchoolSceneryListPage openOldList() throws Exception {
		// Page size 3, start 1 and one item make the first page of column 7.
		server.answer("getNewsList", news(3, 1, "7", "图书馆"));
		HomePageSchoolSceneryListPage a = Robolectric.buildActivity(HomePageSchoolSceneryListPage.class,
				new Intent(app, HomePageSchoolSceneryListPage.class).putExtra("columnid", "7")).setup().get();
		waitForCall("getNewsList");
		return a;
	}

	@Test
	public void oldListLoadsTheNextPageAtTheBottom() throws Exception {
		HomePageSchoolSceneryListPage a = openOldList();
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP at the top must request the next page, which moves start from 1 to 2.
		a.findViewById(R.id.lazyscrollview).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("2", awaitNth("getNewsList", 2, new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		}).param("start"));
	}

	@Test
	public void oldListPullDownRefreshesWithoutHoldingTheTouch() throws Exception {
		HomePageSchoolSceneryListPage a = openOldList();
		View list = a.findViewById(R.id.lazyscrollview);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The move is 2000 px below the down event, a long pull downward.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 2000, 0));
		long before = System.currentTimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 2000, 0));
		// The release has to return within 500 ms, so it cannot wait on the refresh.
		assertTrue("the release is handled at once", System.currentTimeMillis() - before < 500);
		// Advances the main looper by one second so that any delayed refresh work runs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// The refresh has to bring the recorded list requests up to three.
		awaitNth("getNewsList", 3, new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	@Test
	public void oldDetailShowsOnePagePerPicture() throws Exception {
		// Only 1003 is served and 1002 has no file, so only the second page is expected to get a
		// bitmap.
		server.file("/pic/1003.png", PNG);
		Intent i = new Intent(app, HomePageSchoolSceneryDetail.class)
				.putExtra("urls", new String[] { server.url() + "/pic/1002.png", server.url() + "/pic/1003.png" })
				.putExtra("titles", new String[] { "图书馆", "操场" }).putExtra("pos", 1);
		HomePageSchoolSceneryDetail d = Robolectric.buildActivity(HomePageSchoolSceneryDetail.class, i).setup().get();
		final android.view.ViewGroup pages = (android.view.ViewGroup) d.findViewById(R.id.vf_img);
		// The flipper holds one child per URL, and pos 1 selects the second title.
		assertEquals(2, pages.getChildCount());
		assertEquals("操场", ((TextView) d.findViewById(R.id.tv_sceneryTitle)).getText().toString());
		assertTrue("the served picture shows", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The served picture is expected to end up in the second page as a BitmapDrawable,
				// and the check is polled for up to 10 seconds.
				return ((ImageView) pages.getChildAt(1).findViewById(R.id.tiv_scenerydetail)).getDrawable() instanceof BitmapDrawable;
			}
		}, 10000));
	}
}
