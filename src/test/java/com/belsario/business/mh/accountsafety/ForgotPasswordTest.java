/*
 * Drives the two forgot-password screens under Robolectric against the stub campus server. The
 * entry screen is checked for its input validation and for where each kind of account leads: an
 * email address goes to the verification page, a phone number goes to the SMS page. The SMS screen
 * is checked for asking a code and then resetting the password. Each step queues the server reply
 * before the click that sends the request, waits for the recorded call to check its parameters,
 * then checks the activity started next.
 */
package com.belsario.business.mh.accountsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.view.EmailVerificationActivity;
import com.belsario.business.mh.accountsafety.view.FindPasswordActivity;
import com.belsario.business.mh.accountsafety.view.ForgetPasswordActivity;
import com.belsario.business.mh.login.view.N_MHLoginAty;

import campusserver.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, by email and by SMS. */
public class ForgotPasswordTest extends AppTestBase {

	/**
	 * Builds the small XML reply the account screens read, with a code element and a message that
	 * repeats it; for example reply("204") gives code 204. The tests answer 204 where they expect
	 * the screen to move on and 001 for the SMS code request.
	 */
	static String reply(String code) {
		return "<root><code>" + code + "</code><message>提示" + code + "</message></root>";
	}

	/** Bad input is refused; an email gets the reset mail and the verification page; a phone number goes to the SMS page. */
	@Test
	public void byEmail() throws Exception {
		// The same next button is clicked three times below; the toast checked after each click is
		// the latest one, so each assertion sees only that click's message.
		ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		EditText input = (EditText) f.findViewById(R.id.email_account_et);
		f.findViewById(R.id.phone_bind_next).performClick();
		assertEquals("手机号或邮箱不能为空！", ShadowToast.getTextOfLatestToast());
		input.setText("zs@bad");
		f.findViewById(R.id.phone_bind_next).performClick();
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());

		// The reply has to be queued before the click, because the click is what sends
		// findpwdbymail.
		server.answer("findpwdbymail", reply("204"));
		input.setText("zs@school.example");
		f.findViewById(R.id.phone_bind_next).performClick();
		assertEquals("zs@school.example", waitForCall("findpwdbymail").param("email"));
		Intent verify = next();
		assertEquals(EmailVerificationActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("zs@school.example", verify.getStringExtra("emailAccount"));
		assertEquals("forgetPassword", verify.getStringExtra("come"));

		// A phone number needs no server reply: the next activity is started straight away, and
		// only its "phone" extra is checked.
		input.setText("13812345678");
		f.findViewById(R.id.phone_bind_next).performClick();
		assertEquals("13812345678", next().getStringExtra("phone"));
	}

	/** The SMS page asks a code and resets the password with it; success leads to sign-in. */
	@Test
	public void bySms() throws Exception {
		// answer returns the server, so both replies are queued in one chain before the activity
		// is built.
		server.answer("getRetakepwdYzm", reply("001")).answer("retakepwd", reply("204"));
		FindPasswordActivity p = Robolectric.buildActivity(FindPasswordActivity.class,
				new Intent(app, FindPasswordActivity.class).putExtra("phone", "13812345678")).setup().get();
		// The hint text is what requests the SMS code, sending the phone number that came in
		// through the "phone" extra.
		p.findViewById(R.id.second_hint_tv).performClick();
		assertEquals("13812345678", waitForCall("getRetakepwdYzm").param("sjhm"));
		// With no code typed, the sure button only shows a toast and no retakepwd call is made.
		p.findViewById(R.id.phone_bind_sure).performClick();
		assertEquals("没有输入验证码！", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.message_auth_et)).setText("1234");
		((EditText) p.findViewById(R.id.new_password_et)).setText("newpw");
		p.findViewById(R.id.phone_bind_sure).performClick();
		CampusServer.Call reset = waitForCall("retakepwd");
		assertEquals("1234", reset.param("yzm"));
		assertEquals("newpw", reset.param("xmm"));
		// The success dialog's button is clicked before the sign-in activity is looked for; the
		// test expects it only after this click.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fourth_bt).performClick();
		assertEquals(N_MHLoginAty.class.getName(), next().getComponent().getClassName());
	}

	/**
	 * Idles the main looper first so that any start posted while a reply is handled has run. It
	 * then takes the next started activity from the application, which removes it from the queue,
	 * so successive calls return successive starts. The non-null check makes a missing start fail
	 * here with a clear message.
	 */
	Intent next() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}
}
