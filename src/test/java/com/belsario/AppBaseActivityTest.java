/*
 * Checks that changeView starts the target screen with the map's entries as string extras, that
 * backView finishes the current screen and removes it from the shared activity stack, that
 * cleaning the stack finishes every screen, and that showDialog and stopDialog toggle the loading
 * dialog. Each screen is a real Robolectric activity placed on the stack by hand.
 */
package com.belsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsario.webmodule.view.WebModuleActivity;
import com.belsario.webmodule.view.WebModuleOaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Job 4: changeView/backView carry extras and keep the activity stack; the loading dialog shows and stops. */
public class AppBaseActivityTest extends AppTestBase {

	@Before
	public void emptyStack() {
		// The activity stack is shared by all tests, so screens left over from an earlier test
		// would change the pops counted below.
		ActivityManager.getInstance().popAllActivity();
	}

	private WebModuleOaActivity screen() {
		WebModuleOaActivity a = Robolectric.buildActivity(WebModuleOaActivity.class).setup().get();
		// Puts the screen on the activity stack that changeView, backView and popForwardActivity
		// act on.
		a.addView(a);
		return a;
	}

	@Test
	public void changeViewCarriesExtrasAndBackViewLeavesTheStack() {
		WebModuleOaActivity first = screen();
		WebModuleOaActivity second = screen();
		Map<String, String> param = new HashMap<String, String>();
		param.put("url", "http://x/news/1");
		param.put("newsTitle", "校园新闻");
		// false leaves the stack as it is; compare the next test, which passes true.
		second.changeView(WebModuleActivity.class, param, false);
		Intent started = shadowOf(second).getNextStartedActivity();
		assertEquals(WebModuleActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("校园新闻", started.getStringExtra("newsTitle"));
		second.backView();
		assertTrue(second.isFinishing());
		assertFalse(first.isFinishing());
		// backView took the second screen off the stack: only the first one is left
		assertTrue(first.activityManager.popForwardActivity());
		assertTrue(first.isFinishing());
		// After the first screen is popped the stack is empty, so a further pop reports false.
		assertFalse(first.activityManager.popForwardActivity());
	}

	@Test
	public void changeViewCleaningTheStackFinishesEveryScreen() {
		WebModuleOaActivity first = screen();
		WebModuleOaActivity second = screen();
		second.changeView(WebModuleActivity.class, null, true);
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		// The equality check means CLEAR_TOP is the only flag set on the started intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(second).getNextStartedActivity().getFlags());
	}

	@Test
	public void loadingDialogShowsAndStops() {
		WebModuleOaActivity a = screen();
		// mLoadingDlg exists only once showDialog has run.
		a.showDialog();
		assertTrue(a.mLoadingDlg.isShowing());
		a.stopDialog();
		assertFalse(a.mLoadingDlg.isShowing());
	}
}
