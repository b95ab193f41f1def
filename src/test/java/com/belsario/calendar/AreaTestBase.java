package com.belsario.calendar;

import static org.junit.Assert.assertTrue;

import com.belsario.AppTestBase;
import com.belsario.core.data.UserInfoData;

import campusserver.CampusServer;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A logged-in user, and waiting for the n-th call of a method (the test base waits for the last answered one). */
public abstract class AreaTestBase extends AppTestBase {

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setSign("sign-1");
	}

	/**
	 * Calls are kept in the order the server received them, filtered here by method name.
	 */
	protected List<CampusServer.Call> calls(String method) {
		List<CampusServer.Call> out = new ArrayList<CampusServer.Call>();
		for (CampusServer.Call c : server.calls()) {
			if (c.method.equals(method)) {
				out.add(c);
			}
		}
		return out;
	}

	/** Idles the main looper until the n-th (1-based) call of method has come and cond holds. */
	protected CampusServer.Call awaitNth(final String method, final int n, final Callable<Boolean> cond) throws Exception {
		// Waits up to 10 s. The condition is checked only once at least n calls of the method have
		// arrived.
		assertTrue("no call " + n + " of " + method + " or no result", idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return calls(method).size() >= n && cond.call();
			}
		}, 10000));
		// Returns the n-th call (index n - 1) even when later calls of the same method have
		// already arrived.
		return calls(method).get(n - 1);
	}
}
