/*
 * Opens the main screen with the home tab and checks what its server replies produce. openHome
 * answers the ad, column, service and news calls, waits for the first three and settles the
 * looper. tab() then reads views from the page inside the main screen's content frame. The first
 * test covers the banner, the columns, the service grid and its subscribe tile, and a pull-down
 * drag that reloads the ads. The second test builds news rows by hand, checks the extras passed to
 * the article screen and starts a video row.
 */
package com.belsario.business.mh.homepage_m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.homepage.view.SubFrameWork.NewSubscribePage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.webmodule.view.WebModuleOaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The home tab of the main screen: banner, news columns, common services, pull to refresh, and the news lists. */
public class HomeTest extends AppTestBase {

	/**
	 * Two columns. The first column's catalog, 11, is the id getNewsList is expected to carry. The
	 * second column's name is the title checked at index 1.
	 */
	static final String TABS = "<root><tabname><type>TELETEXT_SHOW</type><catalog>11</catalog><name>要闻</name><id>1</id></tabname>"
			+ "<tabname><type>IMAGE_SHOW</type><catalog>12</catalog><name>通知</name><id>2</id></tabname></root>";
	/**
	 * Two services. The grid shows three tiles because a subscribe tile follows them at position
	 * 2.
	 */
	static final String APPS = "<root>"
			+ "<module><fwbm>302</fwbm><name>邮件系统</name><url></url><icon></icon><type>APP_SERVICE</type></module>"
			+ "<module><fwbm>306</fwbm><name>事项审批</name><url></url><icon></icon><type>APP_SERVICE</type></module></root>";

	/**
	 * Set by openHome. tab() reads it, so tab() works only after openHome has run.
	 */
	LogicActivity logic;

	/** The tab page shown in the main screen (its own window's views). */
	View tab() {
		// The home tab's root is the first child of the main screen's content frame.
		return ((ViewGroup) logic.findViewById(R.id.fl_logic_content)).getChildAt(0);
	}

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setLogin(true);
		PreferenceHelper.token_write(app, "tok");
	}

	void settle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The second ad has the text null as its logopath, and the banner is expected to hold only the
	 * first ad. getNewsList is answered but not awaited here, so each caller waits for it only
	 * when it needs the list.
	 */
	LogicActivity openHome(String news) throws Exception {
		server.answer("getMhRecommendPage", "<root><mhrecommend><id>1</id><title>校运会开幕</title><url>http://news.campus/a1</url>"
				+ "<logopath>" + server.url() + "/ad1.jpg</logopath></mhrecommend>"
				+ "<mhrecommend><id>2</id><title>无图</title><url>http://news.campus/a2</url><logopath>null</logopath></mhrecommend></root>");
		server.answer("getNewsTab", TABS).answer("Commonfunction", APPS).answer("getNewsList", news);
		logic = Robolectric.buildActivity(LogicActivity.class).setup().get();
		waitForCall("getMhRecommendPage");
		waitForCall("getNewsTab");
		waitForCall("Commonfunction");
		settle(100);
		return logic;
	}

	/**
	 * Sends down, move, move and up, 20 ms apart, at a fixed x of 50. The first move steps 30 px
	 * past the start. For example, drag(v, 10, 400) sends y values 10, 40, 400 and 400 at t, t+20,
	 * t+40 and t+60. Each event is recycled right after dispatch.
	 */
	void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { fromY, fromY + 30, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The banner shows the ads that have a picture and opens one's page; the columns and the common services with their subscribe tile show; pulling down reloads the ads. */
	@Test
	public void homeShowsBannerColumnsServicesAndRefreshes() throws Exception {
		// A news reply with no entries, since this test does not look at the list.
		openHome("<root pageSize=\"1\"></root>");
		ViewPager banner = (ViewPager) tab().findViewById(R.id.banner_viewpager);
		// One page, because the ad whose logopath is null is left out.
		assertEquals(1, banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(WebModuleOaActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://news.campus/a1", ad.getStringExtra("url"));

		LinearLayout titles = (LinearLayout) tab().findViewById(R.id.news_title_contain);
		assertEquals(2, titles.getChildCount());
		assertEquals("通知", ((TextView) titles.getChildAt(1)).getText().toString());

		GridView services = (GridView) tab().findViewById(R.id.fmgm_cs_nsgv);
		assertEquals(3, services.getAdapter().getCount());
		// Position 2 is the tile after the two services, and it opens the subscription editor.
		services.performItemClick(null, 2, services.getAdapter().getItemId(2));
		assertEquals(NewSubscribePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The reloaded ads: one logopath holds a logo, the other is plain text; both show.
		server.answer("getMhRecommendPage", "<root><mhrecommend><id>3</id><title>迎新</title><url>http://news.campus/a3</url>"
				+ "<logopath><logo>" + server.url() + "/ad3.jpg</logo></logopath></mhrecommend>"
				+ "<mhrecommend><id>4</id><title>招聘会</title><url>http://news.campus/a4</url>"
				+ "<logopath>" + server.url() + "/ad4.jpg</logopath></mhrecommend></root>");
		// A drag from y 10 to 400 on the refresh view. The call count for the ad method must reach
		// 2, which shows that the pull sent a second request.
		drag(tab().findViewById(R.id.refresh_view), 10, 400);
		assertTrue(idleUntil(() -> server.calls().stream().filter(c -> c.method.equals("getMhRecommendPage")).count() == 2, 5000));
		// Both the adapter and the pager's child views must reach 2. One ad's logopath wraps a
		// logo element and the other holds the URL directly.
		assertTrue(idleUntil(() -> banner.getAdapter().getCount() == 2 && banner.getChildCount() == 2, 5000));
		banner.getChildAt(1).performClick();
		assertEquals("http://news.campus/a4", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
	}

	/** The first column's news: rows of title and source, a picture from a single logopath, a tap opens the article to share; a video row plays in place. */
	@Test
	public void newsListOpensArticle() throws Exception {
		// Three entries: one with a single logopath, one with no picture, and one with a video URL
		// and cover.
		openHome("<root pageSize=\"2\"><news><title>开学典礼</title><timecreate>2026-09-01</timecreate><author>宣传部</author>"
				+ "<url>http://news.campus/n1</url><logopath>" + server.url() + "/n1.jpg</logopath></news>"
				+ "<news><title>放假通知</title><timecreate>2026-09-02</timecreate><author>教务处</author><url>http://news.campus/n2</url></news>"
				+ "<news><title>宣传片</title><timecreate>2026-09-03</timecreate><author>宣传部</author><url>http://news.campus/v1</url>"
				+ "<vedioUrl>" + server.url() + "/v1.mp4</vedioUrl><vedioImage>" + server.url() + "/v1.jpg</vedioImage></news></root>");
		// The list is requested for catalog 11, the first column.
		assertEquals("11", waitForCall("getNewsList").param("id"));
		RecyclerView list = (RecyclerView) tab().findViewById(R.id.mhp_news_recycler);
		// The adapter reaches four items for the three entries.
		assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 4, 5000));
		RecyclerView.Adapter adapter = list.getAdapter();
		// The row is created and bound by hand at position 0, so no layout pass is needed.
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
		adapter.bindViewHolder(row, 0);
		// The source line is the timecreate value, three spaces, then the author.
		assertEquals("2026-09-01   宣传部", ((TextView) row.itemView.findViewById(R.id.type01_from)).getText().toString());
		assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.type01_iv).getVisibility());
		row.itemView.performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(WebModuleOaActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://news.campus/n1", open.getStringExtra("url"));
		assertEquals("开学典礼", open.getStringExtra("shareTitle"));
		// The shared picture is the entry's logopath URL.
		assertEquals(server.url() + "/n1.jpg", open.getStringExtra("shareImage"));

		// ShadowMediaPlayer needs media info registered for a data source before the player uses
		// it. Here it gets a 60000 ms clip with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/v1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		RecyclerView.ViewHolder video = adapter.createViewHolder(list, adapter.getItemViewType(2));
		adapter.bindViewHolder(video, 2);
		// Pressing start and settling 100 ms must hide the cover and the loading view.
		video.itemView.findViewById(R.id.controll_ic_start).performClick();
		settle(100);
		assertEquals(View.INVISIBLE, video.itemView.findViewById(R.id.controll_cover).getVisibility());
		assertEquals(View.GONE, video.itemView.findViewById(R.id.video_loading).getVisibility());
	}
}
