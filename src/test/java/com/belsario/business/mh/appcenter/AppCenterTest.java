/*
 * Tests the app center tab of the main screen: categories and their grids, the mail unread badge,
 * and what tapping each kind of app does. openAppCenter queues the category list and a single app
 * list, builds the main activity, switches it to the app center and returns the container of
 * category sections. Because every category gets the same APPS reply, each grid holds the same
 * four apps. Clicks go through click, which idles the looper and returns whatever activity was
 * started, or null when a dialog is shown instead.
 */
package com.belsario.business.mh.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.appcenter.view.APKDownloadService;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.onecard.view.N_OneCardAcvivity;
import com.belsario.webmodule.view.WebModuleOaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app center tab of the main screen: categories and their grids, unread badges, and opening an app. */
public class AppCenterTest extends AppTestBase {

	/**
	 * Two categories with codes OA and XX; each category's code is sent as moduletype when its
	 * apps are requested.
	 */
	static final String TYPES = "<root><ywinfo><xtid>1</xtid><xtbm>OA</xtbm><xtmc>办公服务</xtmc></ywinfo>"
			+ "<ywinfo><xtid>2</xtid><xtbm>XX</xtbm><xtmc>生活服务</xtmc></ywinfo></root>";
	/**
	 * Four modules, in grid order: two native services (302 mail, 904 card), a web service
	 * carrying a URL and procode, and an installable application carrying its download path and
	 * package.
	 */
	static final String APPS = "<root>"
			+ "<module><fwbm>302</fwbm><name>邮件系统</name><url></url><icon></icon><type>APP_SERVICE</type></module>"
			+ "<module><fwbm>904</fwbm><name>一卡通</name><url></url><icon></icon><type>APP_SERVICE</type></module>"
			+ "<module><fwbm>701</fwbm><name>移动学习</name><url>http://study.campus/m?a=1</url><icon></icon>"
			+ "<type>WEB_SERVICE</type><otherFlag>1</otherFlag><procode>p7</procode><isSignal>1</isSignal></module>"
			+ "<module><fwbm>950</fwbm><name>校园地图</name><url></url><icon></icon><type>APP_APPLICATION</type>"
			+ "<apkdownurl>/files/map.apk</apkdownurl><apkpackage>com.campus.map</apkpackage><apkfilename>map.apk</apkfilename></module>"
			+ "</root>";

	/**
	 * Set by openAppCenter; tab() reads its views and the badge test calls it directly.
	 */
	LogicActivity logic;

	/** The tab page shown in the main screen (its own window's views). */
	View tab() {
		// After gotoAppCenter, the tab page is the first child of the content frame.
		return ((ViewGroup) logic.findViewById(R.id.fl_logic_content)).getChildAt(0);
	}

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setLogin(true);
		// The token is written before the tab opens because the web app's URL gets it appended.
		PreferenceHelper.token_write(app, "tok");
	}

	LinearLayout openAppCenter(String types) throws Exception {
		// Both replies are queued before the activity is built, since switching to the app center
		// starts the requests.
		server.answer("getALLXtYwByUser", types).answer("CommonBrushFunction", APPS);
		logic = Robolectric.buildActivity(LogicActivity.class).setup().get();
		logic.gotoAppCenter();
		waitForCall("getALLXtYwByUser");
		return (LinearLayout) tab().findViewById(R.id.nac_contain);
	}

	GridView grid(LinearLayout contain, int i) {
		return (GridView) contain.getChildAt(i).findViewById(R.id.nac_nsgv);
	}

	/** Each category from the server gets its titled grid of that category's apps; the unread broadcast refreshes the mail badge. */
	@Test
	public void categoriesShowTheirAppsAndBadges() throws Exception {
		LinearLayout contain = openAppCenter(TYPES);
		// Waits for both sections and for the second grid's adapter, so every category's apps have
		// arrived.
		assertTrue(idleUntil(() -> contain.getChildCount() == 2 && grid(contain, 1).getAdapter() != null, 5000));
		assertEquals("生活服务", ((TextView) contain.getChildAt(1).findViewById(R.id.nac_item_title)).getText().toString());
		assertEquals(4, grid(contain, 0).getAdapter().getCount());
		// An item's id is its fwbm, so the mail app's id is 302.
		assertEquals(302, grid(contain, 0).getAdapter().getItemId(0));
		// reduce((a, b) -> b) keeps the last CommonBrushFunction call, which carried the second
		// category's code XX.
		assertEquals("XX", server.calls().stream().filter(c -> c.method.equals("CommonBrushFunction"))
				.map(c -> c.param("moduletype")).reduce((a, b) -> b).get());
		assertEquals(View.VISIBLE, tab().findViewById(R.id.nacsv).getVisibility());

		// A one-element flag so the anonymous observer can record the change; it is registered
		// before the refresh so the notification is not missed.
		boolean[] changed = { false };
		grid(contain, 0).getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changed[0] = true;
			}
		});
		// commit writes synchronously, so the count is already stored when the refresh reads it.
		app.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", 5).commit();
		logic.refreshUnreadCountView();
		// The wait's result is ignored; the assertion on the next line gives the failure.
		idleUntil(() -> changed[0], 2000);
		assertTrue(changed[0]);
		// A fresh view is built with no recycled view, so it shows the badge from current data.
		View tile = grid(contain, 0).getAdapter().getView(0, null, grid(contain, 0));
		assertEquals("5", ((TextView) tile.findViewById(R.id.app_grid_unread)).getText().toString());
	}

	@Test
	public void noCategoriesSaysNoService() throws Exception {
		// An empty root yields no categories.
		openAppCenter("<root></root>");
		assertTrue(idleUntil(() -> "暂无服务".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(View.VISIBLE, tab().findViewById(R.id.no_service_tv).getVisibility());
	}

	Intent click(GridView g, int pos) {
		// Passes the adapter's own id (the fwbm), since opening the app depends on that code.
		g.performItemClick(null, pos, g.getAdapter().getItemId(pos));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** A native app opens the class the action table names (904 is the card); a web app opens the web module with the token; an app not installed offers its download. */
	@Test
	public void openAppsByType() throws Exception {
		// Cuts TYPES just before the second category and closes the root, leaving only OA, so one
		// grid.
		LinearLayout contain = openAppCenter(TYPES.substring(0, TYPES.indexOf("<ywinfo><xtid>2")) + "</root>");
		assertTrue(idleUntil(() -> contain.getChildCount() == 1 && grid(contain, 0).getAdapter() != null, 5000));
		GridView g = grid(contain, 0);

		Intent mail = click(g, 0);
		assertEquals(EmailListPage.class.getName(), mail.getComponent().getClassName());
		assertEquals("邮件系统", mail.getStringExtra("StrName"));
		assertEquals(N_OneCardAcvivity.class.getName(), click(g, 1).getComponent().getClassName());

		Intent web = click(g, 2);
		assertEquals(WebModuleOaActivity.class.getName(), web.getComponent().getClassName());
		// The token is added with "&" because the module URL already has a query.
		assertEquals("http://study.campus/m?a=1&access_token=tok", web.getStringExtra("url"));
		assertEquals("p7", web.getStringExtra("procode"));

		// The returned intent is not used here: this app shows a confirm dialog before anything
		// starts.
		click(g, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否下载 校园地图 ?", ((TextView) dialog.findViewById(R.id.tv_exit_dialog_content)).getText().toString());
		dialog.findViewById(R.id.bt_exit_dialog_ok).performClick();
		// Confirming starts a service, not an activity, with the module's apkdownurl passed
		// unchanged as "_uri".
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(APKDownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("/files/map.apk", download.getStringExtra("_uri"));
	}
}
