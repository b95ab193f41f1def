/*
 * Drives the app from its launcher the way a user would start it. The next method waits for each
 * activity the app starts, checks its class, and starts it as the system would. The show method
 * prints the visible texts of each screen and saves a PNG of it under target/start/. Both tests
 * replace the base server with one that answers from stubs/campus-data/. The two tests differ only
 * in the stored first-start flag and user, which take the app down either the guide path or the
 * sign-in path.
 */
package com.belsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.business.Introduction.IntroductionPage;
import com.belsario.business.loading.view.LoadingActivity;
import com.belsario.business.loading.view.SplashActivity;
import com.belsario.business.mh.LogicActivity;
import com.belsario.common.database.Database;
import com.belsario.core.data.Constants;
import com.belsario.core.utils.FileManager;
import com.belsario.hgzyjsxy.HGZYJSXY_MHActivity;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start command: runs the launcher with the campus server answering from stubs/campus-data/, follows the
 * screens the app opens, prints the texts each shows and saves its screenshot under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTestBase {

	/**
	 * Screenshot counter shared by both helpers; it numbers the files in the order the screens are
	 * shown.
	 */
	private int shot;

	@Before
	public void campusData() throws Exception {
		// The base setup already pointed the server address and version_ip at its own server, so
		// both are pointed again at the one that answers from the data folder.
		server.stop();
		server = new CampusServer().start(new File("stubs/campus-data"));
		FileManager.setIp(server.url(), app);
		app.getSharedPreferences(Constants.SETTING_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString("version_ip", server.url()).commit();
		// The loading screens read the phone state, which needs this permission granted up front.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		new File("target/start").mkdirs();
	}

	@Test
	public void firstStartShowsTheGuide() throws Exception {
		// With no first-start flag stored, the launcher leads to the guide.
		show("first start", Robolectric.buildActivity(HGZYJSXY_MHActivity.class).setup().get());
		IntroductionPage intro = (IntroductionPage) next(IntroductionPage.class, "first start");
		ViewPager pager = (ViewPager) intro.findViewById(R.id.intro_viewpager);
		// The guide has four pages; index 3 is the last, and false jumps there without a scroll
		// animation.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		show("first start, last guide page", intro);
		// The login button on the last guide page leads to the main screen on its home tab.
		intro.findViewById(R.id.intro_iv_login).performClick();
		LogicActivity logic = (LogicActivity) next(LogicActivity.class, "first start");
		assertEquals("HomePage", logic.getCurrentPage());
	}

	@Test
	public void laterStartSignsInAndShowsTheMainScreen() throws Exception {
		// Marking the first start as done and storing a user sends the app through the guide,
		// splash and loading screens, where the stored user is signed in.
		app.getSharedPreferences("belsarioCheckFirstTimeIn", 0).edit().putBoolean("belsarioCheckFirstTimeIn", false).commit();
		Database.getInstance(app).insertUser("20150101", "20150101", "张三", "secret", "", "", "", "", "", "", "", "", "学生", "mh");
		show("later start", Robolectric.buildActivity(HGZYJSXY_MHActivity.class).setup().get());
		next(IntroductionPage.class, "later start");
		next(SplashActivity.class, "later start");
		next(LoadingActivity.class, "later start");
		LogicActivity logic = (LogicActivity) next(LogicActivity.class, "later start");
		assertEquals("HomePage", logic.getCurrentPage());
		// Lists every request the start made, in the order the server received them.
		for (CampusServer.Call c : server.calls()) {
			System.out.println("[start] campus server call: " + c.method + " " + c.path);
		}
	}

	/** Waits for the screen the app opens next, starts it as the system would, prints and shoots it. */
	private Activity next(Class<?> expected, String run) throws Exception {
		// Waits up to 15 s for a start request; if nothing is started, the assertion fails with
		// this message.
		assertTrue("nothing opened after the last screen", idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		}, 15000));
		// getNextStartedActivity consumes the intent, so the following call of next waits for the
		// screen after this one.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// The condition never holds, so the main looper runs for the full 1.5 s and the new
		// screen's requests and callbacks settle before the texts and screenshot are taken.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, 1500);
		return show(run, a);
	}

	private Activity show(String run, Activity a) throws Exception {
		View decor = a.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(decor, texts);
		// For example, the third screen shown is named "03-LoadingActivity".
		String name = String.format("%02d-%s", ++shot, a.getClass().getSimpleName());
		System.out.println("[start] " + run + ": " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : "")
				+ " shows " + texts);
		// A decor view that was never laid out has zero size and cannot be drawn, so no screenshot
		// is taken for it.
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(b));
			// Spaces become underscores and commas are dropped, so run "first start, last guide
			// page" gives "first_start_last_guide_page-02-IntroductionPage.png".
			FileOutputStream out = new FileOutputStream("target/start/" + run.replace(' ', '_').replace(",", "") + "-" + name + ".png");
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		return a;
	}

	private static void collectTexts(View v, List<String> texts) {
		// A hidden view ends the walk for its whole subtree, so the list holds only texts a user
		// could see.
		if (!v.isShown()) {
			return;
		}
		// TextViews with no text are skipped.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
