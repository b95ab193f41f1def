/*
 * Walks the account and safety screens: the overview with phone, email and third-party bindings,
 * the phone bind, change and unbind screens, email binding, and the relation screen's phone step.
 * reply() builds the root/code/message shape that SafeParser reads. Each test registers answers,
 * starts a screen and taps its controls. It then checks call parameters, toasts, dialogs and the
 * next started activity through next(), which idles the looper first so that posted starts are
 * recorded.
 */
package com.belsario.business.mh.accountsafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.view.EmailBindActivity;
import com.belsario.business.mh.accountsafety.view.PhoneBindingActivity;
import com.belsario.business.mh.accountsafety.view.ReplacePhoneActivity;
import com.belsario.business.mh.accountsafety.view.UnbindPhoneActivity;
import com.belsario.business.mh.more.view.n_setting.N_Relating_Phone_Fragment;
import com.belsario.business.mh.more.view.n_setting.N_Relation_Activity;
import com.belsario.business.mh.more.view.n_setting.N_UserAndSafeActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.PreferenceHelper;

import campusserver.CampusServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account and safety: binding state, binding, changing and unbinding a phone, binding an email, third-party bindings. */
public class AccountSafetyTest extends AppTestBase {

	/**
	 * The message echoes the code, so reply("001") gives 提示001.
	 */
	static String reply(String code) {
		return "<root><code>" + code + "</code><message>提示" + code + "</message></root>";
	}

	/**
	 * Account, login flag and token are set after AppTestBase has reset the user, before any
	 * screen starts.
	 */
	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setLogin(true);
		PreferenceHelper.token_write(app, "tok");
	}

	/** A bound phone is shown and unbound with a code; a bound QQ account is listed and released. */
	@Test
	public void overviewAndUnbinding() throws Exception {
		// The phone is filled and the email is empty, and the test expects the number to be shown
		// as it is.
		server.answer("checkBindPhoneAndEmail", "<root><code>502</code><message></message><email></email>"
				+ "<phone>13812345678</phone></root>");
		// A JSON list with one type 1 entry; the QQ row is expected to read 已绑定.
		server.answer("getThirdPartyList", "[{\"type\":\"1\",\"openId\":\"q1\"}]");
		N_UserAndSafeActivity a = Robolectric.buildActivity(N_UserAndSafeActivity.class).setup().get();
		waitForCall("checkBindPhoneAndEmail");
		waitForCall("getThirdPartyList");
		assertEquals("13812345678", text(a, R.id.n_tv_phonenumber));
		assertEquals("已绑定", text(a, R.id.qq_login_state));

		server.answer("deleteThirdParty", "{\"success\":\"200\",\"msg\":\"ok\"}");
		a.findViewById(R.id.qq_login).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		assertEquals("1", waitForCall("deleteThirdParty").param("type"));
		assertEquals("未绑定", text(a, R.id.qq_login_state));

		a.findViewById(R.id.n_rl_phonenumber).performClick();
		// Tapping the phone row opens a popup, read from the application's shadow.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.unbind_tv).performClick();
		Intent unbind = next();
		assertEquals(UnbindPhoneActivity.class.getName(), unbind.getComponent().getClassName());
		UnbindPhoneActivity u = Robolectric.buildActivity(UnbindPhoneActivity.class, unbind).setup().get();
		// Answers are registered after the unbind screen is built; its calls are made only on
		// taps.
		server.answer("getPhoneCancelBindingsYzm", reply("001")).answer("cancelBindPhone", reply("207"));
		u.findViewById(R.id.second_hint_tv).performClick();
		// The code is requested for the number the overview passed on.
		assertEquals("13812345678", waitForCall("getPhoneCancelBindingsYzm").param("sjhm"));
		((EditText) u.findViewById(R.id.message_auth_et)).setText("6789");
		u.findViewById(R.id.phone_bind_next).performClick();
		CampusServer.Call cancel = waitForCall("cancelBindPhone");
		assertEquals("6789", cancel.param("yzm"));
		assertEquals("zhangsan", cancel.param("username"));
		assertEquals(N_UserAndSafeActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Binding a phone and an email: empty or bad input is refused, codes and binds reach the server, success is shown. */
	@Test
	public void bindPhoneAndEmail() throws Exception {
		server.answer("getPhoneBindingsYzm", reply("001"))
				.answer("bindPhone", "<root><code>205</code><message>13820112345绑定成功</message></root>");
		PhoneBindingActivity p = Robolectric.buildActivity(PhoneBindingActivity.class).setup().get();
		((EditText) p.findViewById(R.id.phone_binding_et)).setText("13812345678");
		p.findViewById(R.id.second_hint_tv).performClick();
		assertEquals("13812345678", waitForCall("getPhoneBindingsYzm").param("sjhm"));
		p.findViewById(R.id.phone_bind_next).performClick();
		// Next with an empty code field is refused with this toast.
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.message_auth_et)).setText("1234");
		p.findViewById(R.id.phone_bind_next).performClick();
		assertEquals("1234", waitForCall("bindPhone").param("yzm"));
		// A bind success is expected to show a dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		server.answer("getEmailBindingsYzm", reply("201")).answer("bindEmail", reply("203"));
		EmailBindActivity e = Robolectric.buildActivity(EmailBindActivity.class,
				new Intent(app, EmailBindActivity.class).putExtra("come", "EmailBind")).setup().get();
		((EditText) e.findViewById(R.id.email_account_et)).setText("zs@");
		e.findViewById(R.id.second_hint_tv).performClick();
		// An address without a domain part is refused with a toast.
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.email_account_et)).setText("zs@school.example");
		e.findViewById(R.id.second_hint_tv).performClick();
		assertEquals("zs@school.example", waitForCall("getEmailBindingsYzm").param("email"));
		((EditText) e.findViewById(R.id.message_auth_et)).setText("abcd");
		e.findViewById(R.id.phone_bind_next).performClick();
		assertEquals("abcd", waitForCall("bindEmail").param("activecode"));
		// The success dialog's button returns to the overview.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fourth_bt).performClick();
		assertEquals(N_UserAndSafeActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Changing the phone asks a code for the bound number and binds the new one. */
	@Test
	public void replacePhone() throws Exception {
		server.answer("getPhoneBindingsYzm", reply("001")).answer("bindPhone", reply("205"));
		ReplacePhoneActivity r = Robolectric.buildActivity(ReplacePhoneActivity.class,
				new Intent(app, ReplacePhoneActivity.class).putExtra("phone", "13812345678")).setup().get();
		r.findViewById(R.id.second_hint_tv).performClick();
		// The code goes to the bound number from the extra, while bindPhone later carries the
		// newly typed number.
		assertEquals("13812345678", waitForCall("getPhoneBindingsYzm").param("sjhm"));
		((EditText) r.findViewById(R.id.phone_binding_et)).setText("13987654321");
		((EditText) r.findViewById(R.id.message_auth_et)).setText("1234");
		r.findViewById(R.id.phone_bind_next).performClick();
		assertEquals("13987654321", waitForCall("bindPhone").param("sjhm"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A phone code request the server refuses keeps the number screen and says so. */
	@Test
	public void relationPhoneCodeRefused() throws Exception {
		// With code 002, the test expects the 获取手机验证码失败 toast and the phone fragment to stay in
		// the container.
		server.answer("getPhoneBindingsYzm", reply("002"));
		N_Relation_Activity r = Robolectric.buildActivity(N_Relation_Activity.class,
				new Intent(app, N_Relation_Activity.class).putExtra("type", 0)).setup().get();
		r.findViewById(R.id.btn_goto_relate).performClick();
		// Runs the pending fragment transaction, so the phone field exists before findViewById.
		r.getFragmentManager().executePendingTransactions();
		((EditText) r.findViewById(R.id.fmg_et_phone)).setText("13812345678");
		r.findViewById(R.id.n_topbar_next).performClick();
		// The number is confirmed in a dialog before the code is requested.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals("13812345678", waitForCall("getPhoneBindingsYzm").param("sjhm"));
		assertEquals("获取手机验证码失败", ShadowToast.getTextOfLatestToast());
		assertTrue(r.getFragmentManager().findFragmentById(R.id.n_userandsafe_contain) instanceof N_Relating_Phone_Fragment);
	}

	/** An empty third-party list clears the binding cached from an earlier visit. */
	@Test
	public void emptyThirdPartyListClearsCachedBinding() throws Exception {
		// The first visit stores a bound QQ entry.
		server.answer("checkBindPhoneAndEmail", reply("504")).answer("getThirdPartyList", "[{\"type\":\"1\",\"openId\":\"q1\"}]");
		N_UserAndSafeActivity a = Robolectric.buildActivity(N_UserAndSafeActivity.class).setup().get();
		waitForCall("getThirdPartyList");
		assertEquals("已绑定", text(a, R.id.qq_login_state));

		server.answer("getThirdPartyList", "[]");
		N_UserAndSafeActivity b = Robolectric.buildActivity(N_UserAndSafeActivity.class).setup().get();
		// Counting calls makes sure the second screen's own request has gone out before
		// waitForCall lets its callback run.
		assertTrue(idleUntil(() -> server.calls().stream().filter(c -> c.method.equals("getThirdPartyList")).count() == 2, 5000));
		waitForCall("getThirdPartyList");
		assertEquals("未绑定", text(b, R.id.qq_login_state));
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	Intent next() {
		// Idles first, so starts posted to the main looper are recorded before the queue is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull(i);
		return i;
	}
}
