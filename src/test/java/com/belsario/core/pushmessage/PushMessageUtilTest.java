/*
 * Checks that registering a device for push sends the signed-in username, the device id and the
 * configuration type to the server's SetUserIdAndRegistrationId method. It also checks that the
 * server's answer reaches the response callback. The callback fires after the request returns, so
 * the test idles until it has run.
 */
package com.belsario.core.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsario.AppTestBase;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.register.RegistrationInfo;

import campusserver.CampusServer;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Registering the device for push on the school server. */
public class PushMessageUtilTest extends AppTestBase {

	@Test
	public void registerSendsUserAndDeviceAndReportsAnswer() throws Exception {
		UserInfoData.getInstance(app).setUsername("zhangsan");
		UserInfoData.getInstance(app).setLogin(true);
		server.answer("SetUserIdAndRegistrationId", "<root><code>000</code><msg>ok</msg><message>registered</message></root>");
		// A two-slot array lets the anonymous callback store the code and message, which the test
		// reads after idling.
		final String[] result = new String[2];
		PushMessageUtil.register(app, null, "device-1", new RegistrationInfo.IRegistrationResponse() {
			public void onRegistrationResponse(String code, String msg) {
				result[0] = code;
				result[1] = msg;
			}
		});
		CampusServer.Call call = waitForCall("SetUserIdAndRegistrationId");
		assertEquals("zhangsan", call.param("_userName"));
		assertEquals("device-1", call.param("imei"));
		assertEquals("mh", call.param("configurationType"));
		// Idles the main looper for up to 5000 ms until the code is set. The message handed over
		// comes from the answer's message element, not from msg: the answer carries ok and
		// registered, and registered is what arrives.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		}, 5000));
		assertEquals("000", result[0]);
		assertEquals("registered", result[1]);
	}
}
