package com.belsario.notice;

import static org.junit.Assert.assertTrue;

import com.belsario.AppTestBase;

import java.util.concurrent.Callable;

import campusserver.CampusServer;

/** Test base of the notice, meeting and mail tests: waits for the n-th call while the main looper runs. */
public abstract class NoticeMailTestBase extends AppTestBase {

	/** Calls of this method the server has recorded. */
	protected int count(String method) {
		// Counts every recorded call with this method name, answered or not.
		int n = 0;
		for (CampusServer.Call c : server.calls()) {
			n += c.method.equals(method) ? 1 : 0;
		}
		return n;
	}

	/** Runs the main looper until the server has had n calls of this method, then lets the answer arrive. */
	public CampusServer.Call call(final String method, final int n) throws Exception {
		// The check is >= n, not ==, so a call that follows before the check still counts. The
		// wait allows 10 s.
		assertTrue("no call " + n + " of " + method, idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(method) >= n;
			}
		}, 10000));
		return waitForCall(method);
	}

	/** Runs the main looper until cond holds; false if it never did. */
	protected boolean until(Callable<Boolean> cond) throws Exception {
		// Same wait as idleUntil, with a 5 s limit.
		return idleUntil(cond, 5000);
	}
}
