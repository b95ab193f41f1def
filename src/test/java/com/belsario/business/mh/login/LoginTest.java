/*
 * Covers the sign-in screens from start to finish against scripted server replies. Each test
 * starts with the main screen built, then opens a sign-in screen and fills its fields. It triggers
 * the screen's login method or button and waits for the named call. It then checks what was stored
 * (token, user row, remembered password), which toast or dialog appears, and which screen is
 * started next. signIn is shared by the tests for the main sign-in screen. The others build the
 * quick re-login, older sign-in, password recovery and login-problem screens directly, passing
 * each recorded intent on to the next screen.
 */
package com.belsario.business.mh.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.view.FindPWbackNextPage;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.business.mh.login.view.N_MHLoginProblemAty;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.login.view.N_MHLogoutsAty;
import com.belsario.business.mh.login.view.PassWordFindBackPage;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.data.db.AvatarsUtil;
import com.belsario.core.view.CircleNetworkImage;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.hgzyjsxy.HGZYJSXY_MHActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 7 of the hub: sign-in, quick re-login, legacy sign-in with SMS recovery, re-login after an expired token. */
public class LoginTest extends AppTestBase {

	/**
	 * A successful login reply. Its app_token, tok1, is expected back from token_read, and its
	 * name is expected in the stored user row.
	 */
	static final String USER = "<root><mh><app_token>tok1</app_token><yhm>zhangsan</yhm><xm>张三</xm><role>教师</role><xy>信息学院</xy>"
			+ "<zymc></zymc><zydm></zydm><bj></bj><nj></nj><appname>mh</appname><bm>01</bm></mh></root>";
	/**
	 * A failed login reply. Its message is the toast the wrong-password case expects.
	 */
	static final String WRONG = "<ResultInfo><code>404</code><message>用户名或密码错误</message></ResultInfo>";

	@Before
	public void mainScreen() {
		Robolectric.buildActivity(LogicActivity.class).setup();
	}

	/**
	 * Fills both fields and calls _login directly rather than through a click. It returns the
	 * activity so the caller can read views or tap other buttons.
	 */
	private N_MHLoginAty signIn(String user, String pw) {
		N_MHLoginAty a = Robolectric.buildActivity(N_MHLoginAty.class).setup().get();
		((EditText) a.findViewById(R.id.etnlogin_username)).setText(user);
		((EditText) a.findViewById(R.id.etnlogin_password)).setText(pw);
		a._login(null);
		return a;
	}

	@Test
	public void rightPasswordStoresTokenAndUserAndRestarts() throws Exception {
		server.answer("Login", USER).answer("getCATGC", "tgc").answer("SetUserIdAndRegistrationId", "<root><code>000</code></root>");
		// Seeds a device id before sign-in. The last assertion checks that the registration call
		// then carries the signed-in account.
		app.getSharedPreferences("msgpush_register_info", 0).edit().putString("ri_device_id", "dev1").commit();
		signIn("zhangsan", "pw");
		assertEquals("pw", waitForCall("Login").param("passWord"));
		assertEquals("tok1", PreferenceHelper.token_read(app));
		// Reads the row from the database into a fresh object, so the check is of what was
		// persisted, not the in-memory singleton.
		UserInfoData row = new UserInfoData();
		Database.getInstance(app).selectUserRow(row);
		assertTrue(row.getLogin());
		assertEquals("张三", row.getName());
		assertEquals("pw", AvatarsUtil.getInstance(app).searchpassword("zhangsan"));
		// Several screens may start. Intents are drained until the restart screen appears, and a
		// null means it never started, which fails the next assertion.
		Intent restart = shadowOf(app).getNextStartedActivity();
		while (restart != null && !HGZYJSXY_MHActivity.class.getName().equals(restart.getComponent().getClassName())) {
			restart = shadowOf(app).getNextStartedActivity();
		}
		assertTrue("the app restarts", restart != null);
		assertEquals("zhangsan", waitForCall("SetUserIdAndRegistrationId").param("_userName"));
	}

	@Test
	public void wrongOrEmptyInputIsRefused() throws Exception {
		server.answer("Login", WRONG);
		// An empty user name gives the user-name hint toast.
		N_MHLoginAty a = signIn("", "pw");
		assertEquals(a.getString(R.string.str_et_login_nousername_hint), ShadowToast.getTextOfLatestToast());
		signIn("zhangsan", "bad");
		waitForCall("Login");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// The failed reply leaves the login flag false.
		assertFalse(UserInfoData.getInstance(app).getLogin());
		a.findViewById(R.id.a_wechat_login).performClick();
		assertEquals("认证失败, 请使用账户和密码登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberedAccountIsListedChosenAndDeleted() {
		// A remembered account. The suggestion view must be visible, and typing that name must
		// fill in its password.
		AvatarsUtil.getInstance(app).AddData(1, "lisi", "pw2");
		N_MHLoginAty a = Robolectric.buildActivity(N_MHLoginAty.class).setup().get();
		View show = a.findViewById(R.id.actv_show);
		assertEquals(View.VISIBLE, show.getVisibility());
		((EditText) a.findViewById(R.id.etnlogin_username)).setText("lisi");
		assertEquals("pw2", ((EditText) a.findViewById(R.id.etnlogin_password)).getText().toString());
		// Tapping item 0 opens a confirm dialog. Its positive button deletes the account, which
		// empties the remembered list and clears the user name field.
		a.click(show, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(com.belsario.core.R.id.btn_pos).performClick();
		assertTrue(AvatarsUtil.getInstance(app).getOrderByTime().isEmpty());
		assertEquals("", ((EditText) a.findViewById(R.id.etnlogin_username)).getText().toString());
	}

	@Test
	public void quickReloginShowsAccountAndSignsIn() throws Exception {
		UserInfoData.getInstance(app).setAccount("zhangsan");
		UserInfoData.getInstance(app).setUsername("zhangsan");
		// The avatar reply is a plain URL, which the screen's image view must end up holding.
		server.answer("Login", USER).answer("getVisitorAvatarURL", server.url() + "/zhangsan.png");
		N_MHLogoutsAty a = Robolectric.buildActivity(N_MHLogoutsAty.class).setup().get();
		assertEquals("zhangsan", ((TextView) a.findViewById(R.id.tvnl_user)).getText().toString());
		waitForCall("getVisitorAvatarURL");
		assertEquals(server.url() + "/zhangsan.png", ((CircleNetworkImage) a.findViewById(R.id.ivnl_ic)).getImageURL());
		((EditText) a.findViewById(R.id.etnl_password)).setText("pw");
		a.fuc_login(null);
		assertEquals("pw", waitForCall("Login").param("passWord"));
		assertEquals("tok1", PreferenceHelper.token_read(app));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LogicActivity.class.getName(), next.getComponent().getClassName());
		// The next screen is the main screen, told through fromPage which screen started it.
		assertEquals("N_MHLogoutsAty", next.getStringExtra("fromPage"));
	}

	@Test
	public void legacySignInAndSmsRecovery() throws Exception {
		server.answer("Login", WRONG).answer("getRetakepwdYzm", "<root><code>001</code><message>短信发送成功！</message></root>");
		// Opens the older sign-in page as if from a push, with app type, source and target extras.
		Intent fromPush = new Intent(app, MhLoginPage.class).putExtra("appType", "mh").putExtra("fromPage", "PushReceiver").putExtra("type", "HomePage");
		MhLoginPage login = Robolectric.buildActivity(MhLoginPage.class, fromPush).setup().get();
		((EditText) login.findViewById(R.id.et_mh_login_user_name)).setText("zhangsan");
		((EditText) login.findViewById(R.id.et_mh_login_user_password)).setText("bad");
		login.findViewById(R.id.btn_login).performClick();
		waitForCall("Login");
		// After a failed login, the recovery link starts the phone-number step.
		login.findViewById(R.id.tv_pw_findback).performClick();
		Intent find = shadowOf(app).getNextStartedActivity();
		assertEquals(PassWordFindBackPage.class.getName(), find.getComponent().getClassName());
		PassWordFindBackPage step1 = Robolectric.buildActivity(PassWordFindBackPage.class, find).setup().get();
		((EditText) step1.findViewById(R.id.phonenumber)).setText("13800000000");
		step1.findViewById(R.id.btn_next).performClick();
		// The typed number goes out as sjhm. The reply code 001 leads on to the second step, which
		// shows the same number.
		assertEquals("13800000000", waitForCall("getRetakepwdYzm").param("sjhm"));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(FindPWbackNextPage.class.getName(), next.getComponent().getClassName());
		FindPWbackNextPage step2 = Robolectric.buildActivity(FindPWbackNextPage.class, next).setup().get();
		assertEquals("13800000000", ((TextView) step2.findViewById(R.id.tv_phonenumber)).getText().toString());
	}

	@Test
	public void expiredTokenReopensSignIn() throws Exception {
		// The reply is the bare string app_token_error, not XML. It brings up a dialog whose
		// positive button reads as re-login.
		server.answer("Login", "app_token_error");
		signIn("zhangsan", "pw");
		waitForCall("Login");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("重新登录", ((TextView) d.findViewById(com.belsario.core.R.id.btn_pos)).getText().toString());
		d.findViewById(com.belsario.core.R.id.btn_pos).performClick();
		Intent relogin = shadowOf(app).getNextStartedActivity();
		// Drains intents until the sign-in screen appears. If none does, getNextStartedActivity
		// returns null and the loop throws.
		while (!N_MHLoginAty.class.getName().equals(relogin.getComponent().getClassName())) {
			relogin = shadowOf(app).getNextStartedActivity();
		}
		// The sign-in screen is reopened with type TAG_RELOGIN, and with that intent its user name
		// field is shown.
		assertEquals("TAG_RELOGIN", relogin.getStringExtra("type"));
		N_MHLoginAty again = Robolectric.buildActivity(N_MHLoginAty.class, relogin).setup().get();
		assertTrue(again.findViewById(R.id.etnlogin_username).isShown());
	}

	@Test
	public void loginProblemWithBoundPhoneOpensSmsRecovery() throws Exception {
		// The reply binds only a phone, and that phone is passed to the recovery screen as its
		// phone extra.
		server.answer("checkBindPhoneAndEmail", "<root><code>501</code><email></email><phone>13800000000</phone></root>");
		N_MHLoginProblemAty a = Robolectric.buildActivity(N_MHLoginProblemAty.class).setup().get();
		waitForCall("checkBindPhoneAndEmail");
		a.findViewById(R.id.fb_phone_ll).performClick();
		Intent find = shadowOf(app).getNextStartedActivity();
		assertEquals("13800000000", find.getStringExtra("phone"));
		PassWordFindBackPage step1 = Robolectric.buildActivity(PassWordFindBackPage.class, find).setup().get();
		((EditText) step1.findViewById(R.id.phonenumber)).setText("13900000000");
		step1.findViewById(R.id.btn_next).performClick();
		assertEquals("您输入的手机号码不匹配", ShadowToast.getTextOfLatestToast());
	}
}
