package com.belsario;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.belsario.common.database.Database;
import com.belsario.core.data.Constants;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

import campusserver.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Base of the Robolectric tests: a campus server stand-in per test, which FileManager.getIp and
 * getVersionIp point at, no user logged in, and a running-task list whose top activity follows the resumed activity
 * (Robolectric's getRunningTasks is empty otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandbox.class)
public abstract class AppTestBase {
	protected Application app;
	protected CampusServer server;

	@Before
	public void startCampusServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each test has its own database file: drop the singleton that still holds an earlier test's.
		ReflectionHelpers.setStaticField(Database.class, "instance", null);
		UserInfoData.getInstance(app).onDestroy();
		server = new CampusServer().start();
		FileManager.setIp(server.url(), app);
		app.getSharedPreferences(Constants.SETTING_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString("version_ip", server.url()).commit();
		setTopActivity(new ComponentName(app.getPackageName(), "com.belsario.hgzyjsxy.HGZYJSXY_MHActivity"));
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a) {
				setTopActivity(a.getComponentName());
			}

			public void onActivityCreated(Activity a, Bundle b) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	@After
	public void stopCampusServer() {
		server.stop();
	}

	private void setTopActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		task.baseActivity = top;
		task.numActivities = 1;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/**
	 * Runs the main looper until the server has answered a call of this method (a call that an earlier answer's
	 * callback makes needs the looper), then lets the main looper run the callbacks.
	 */
	protected CampusServer.Call waitForCall(final String method) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.awaitCall(method, 0) != null;
			}
		}, 10000);
		CampusServer.Call call = server.awaitCall(method, 0);
		assertNotNull("no call of " + method, call);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, 300);
		return call;
	}

	/** Idles the main looper until cond holds or timeoutMs has passed; returns cond's last value. */
	protected boolean idleUntil(Callable<Boolean> cond, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return true;
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		return cond.call();
	}
}
