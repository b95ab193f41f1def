/*
 * Walks the subscription editor through one full edit. The test server answers the two module
 * lists and the submit call, and the page is built with a signed-in session. The main looper is
 * then advanced so both lists reach their grids. A tile in the second grid is tapped and Back is
 * pressed, and the test checks the servicecode sent, the toast and that the page closes. The
 * modules helper builds the XML reply that both list calls use.
 */
package com.belsario.business.mh.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.homepage.view.SubFrameWork.NewSubscribePage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Editing the subscribed services: mine and all load, a tap on one of all subscribes it, back saves the new order. */
public class SubscribeTest extends AppTestBase {

	/**
	 * Takes code/name pairs in turn, so modules("302", "A", "306", "B") gives two module elements.
	 * An odd count makes keyNames[i + 1] run past the end and throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static String modules(String... keyNames) {
		StringBuilder sb = new StringBuilder("<root>");
		for (int i = 0; i < keyNames.length; i += 2) {
			sb.append("<module><fwbm>").append(keyNames[i]).append("</fwbm><name>").append(keyNames[i + 1])
					.append("</name><url></url><icon></icon><type>APP_SERVICE</type></module>");
		}
		return sb.append("</root>").toString();
	}

	/**
	 * Runs before each test, so the page finds an account, a login flag and a token before it asks
	 * for data.
	 */
	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setLogin(true);
		PreferenceHelper.token_write(app, "tok");
	}

	@Test
	public void subscribeAndSave() throws Exception {
		server.answer("Commonfunction", modules("302", "邮件系统", "306", "事项审批"))
				.answer("CommonOtherFunction", modules("701", "移动学习", "304", "会议管理"))
				.answer("SubmitCommonFunction", "ok");
		NewSubscribePage page = Robolectric.buildActivity(NewSubscribePage.class).setup().get();
		// The second list is awaited only after the clock has moved 1100 ms. The grids are read
		// after a further 2000 ms, so main-thread work due within those spans has run.
		waitForCall("Commonfunction");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitForCall("CommonOtherFunction");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		GridView mine = (GridView) page.findViewById(R.id.mDragGridView_mine);
		GridView all = (GridView) page.findViewById(R.id.mGridView_all);
		assertEquals(2, mine.getAdapter().getCount());
		assertEquals(2, all.getAdapter().getCount());

		// Position 1 of the second grid is 304, the second pair of its reply. The tap moves it
		// into the first grid, giving counts of 3 and 1.
		all.performItemClick(null, 1, 1);
		assertEquals(3, mine.getAdapter().getCount());
		assertEquals(1, all.getAdapter().getCount());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The saved order is the first grid as loaded (302, 306) with the tapped 304 added at the
		// end.
		assertEquals("302,306,304", waitForCall("SubmitCommonFunction").param("servicecode"));
		// The toast is polled for up to 5000 ms because it appears only after the submit reply
		// arrives.
		assertTrue(idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(page.isFinishing());
	}
}
