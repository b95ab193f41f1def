/*
 * Login screen: validates the entered account and password, stores them in the UserInfoData
 * singleton, and sends them to the login web service through NewLoginConn, whose answer comes back
 * to newLoginSucces or newLoginErr. On success it saves the returned app token, replaces the
 * stored user row in the database, refreshes the unread badge on the LogicActivity kept in
 * ComData's screen manager, and routes onward by the "type" extra the caller supplied. Leaving
 * without logging in, by the title bar button or the back key, follows a similar type-based
 * routing. Page timing for analytics is recorded in onResume and onPause.
 */
package com.belsario.business.mh.login.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.appcenter.view.nac.N_Aty_AppCenter;
import com.belsario.business.mh.login.protocol.INewLoginInterface;
import com.belsario.business.mh.login.protocol.impl.NewLoginConn;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.data.WebModuleNameDef;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.webmodule.view.WebModuleOaActivity;

/**
 * @Title: MhLoginPage.java
 * @Package com.belsario.business.mh.login.view
 * @Description: 应用登录页面
 */
public class MhLoginPage extends AppBaseActivity implements IGetNewMailInterface,
		View.OnClickListener, TextWatcher ,INewLoginInterface{
	/**
	 * The same key must be passed to onPageStart and onPageEnd so the analytics library can pair
	 * the two calls.
	 */
	private final String mPageName = "MhLoginPage";
	/**
	 * @Fields context : 上下文 *
	 */
	private Context context = null;
	/**
	 * @Fields btnLogin : 登录按钮
	 */
	private Button btnLogin = null;
	/**
	 * @Fields etUsername : 用户名
	 */
	private EditText etUsername = null;

	/**
	 * @Fields etPassword : 密码
	 */
	private EditText etPassword = null;
	/**
	 * @Fields mUserNameDeleteButton : 清除用户名按钮
	 */
	private ImageButton mUserNameDeleteButton = null;
	/**
	 * @Fields mUserPasswrdDeleteButton : 清除用户密码
	 */
	private ImageButton mUserPasswrdDeleteButton = null;
	/**
	 * @Fields imm : 软键盘控件
	 */
	private InputMethodManager imm;
	/**
	 * @Fields tv_pw_findback : 找回密码入口
	 */

	private TextView tv_pw_findback = null;
	/**
	 * @Fields progressDialog : 进度等待loading
	 */
	private ProgressDialog progressDialog;
	private IGetNewMailInterface getNewMailInterface;

	/**
	 * @Fields tv_commmon_top_bar_title : 公用头标题
	 */
	private TextView tv_commmon_top_bar_title = null;
	/**
	 * @Fields btn_commmon_top_bar_login : 公用登录按钮
	 */
	private ImageButton btn_commmon_top_bar_login = null;
	/**
	 * @Fields type : 来源页面类型
	 */

	private String type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mh_page_login);
		init();

	}

	private void init() {
		context = getApplicationContext();
		progressDialog = new ProgressDialog(MhLoginPage.this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		tv_commmon_top_bar_title = (TextView) findViewById(R.id.tv_commmon_top_bar_title);
		tv_commmon_top_bar_title.setText(getResources().getString(
				R.string.str_btn_Login));
		btnLogin = (Button) findViewById(R.id.btn_login);

		// 初始化标题栏的登录按钮控件
		btn_commmon_top_bar_login = (ImageButton) findViewById(R.id.btn_mh_login_top_bar_login);
		btn_commmon_top_bar_login.setOnClickListener(this);

		etUsername = (EditText) findViewById(R.id.et_mh_login_user_name);
		etPassword = (EditText) findViewById(R.id.et_mh_login_user_password);
		// Both fields share this activity as TextWatcher, so afterTextChanged recomputes both
		// delete buttons on any edit.
		etUsername.addTextChangedListener(MhLoginPage.this);
		etPassword.addTextChangedListener(MhLoginPage.this);

		mUserNameDeleteButton = (ImageButton) findViewById(R.id.imbtn_mh_login_user_name_delete);
		mUserPasswrdDeleteButton = (ImageButton) findViewById(R.id.imbtn_mh_login_user_password_delete);
		mUserNameDeleteButton.setOnClickListener(this);
		mUserPasswrdDeleteButton.setOnClickListener(this);

		tv_pw_findback = (TextView) findViewById(R.id.tv_pw_findback);
		tv_pw_findback.setOnClickListener(this);
		// 初始化界面
		btnLogin.setOnClickListener(this);

		// 获取到要加载的页面的信息
		type = getIntent().getExtras().getString("type");

		// 最近登录的账号
		if (!UserInfoData.getInstance(MhLoginPage.this).getAccount().equals("")) {
			// The prefill writes the username, but the test above is on the stored account; an
			// empty account leaves the field blank.
			etUsername.setText(UserInfoData.getInstance(MhLoginPage.this)
					.getUsername());
		}
	}

	@Override
	public void onClick(View v) {
		// The checks below are separate ifs, not else-ifs; since a view has one id, only one
		// branch acts per click.
		if (v.getId() == R.id.tv_pw_findback) {
			Intent intent = new Intent(this, PassWordFindBackPage.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
		}
		// 删除用户名中的文字
		if (v.getId() == R.id.imbtn_mh_login_user_name_delete) {
			etUsername.setText("");
			etUsername.requestFocus();
		}
		// 删除密码中的文字
		if (v.getId() == R.id.imbtn_mh_login_user_password_delete) {
			etPassword.setText("");
			etPassword.requestFocus();
		}

		// 点击登录，进行登录
		if (v.getId() == R.id.btn_login) {

			// 隐藏输入框的软键盘
			imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			// 对输入值进行判断
			if (etUsername.getText().toString().equals("")
					|| etPassword.getText().toString().equals("")) {
				// Emptiness is tested on untrimmed text, while the username sent below is trimmed;
				// the password is sent exactly as typed.
				contextUtil.gotoBottomToast(MhLoginPage.this,
						getString(R.string.str_et_login_nousername_hint));
				return;
			}
			
			// show the login progress
			progressDialog.setMessage(getString(R.string.str_et_logining));
			// The dialog stays up until newLoginSucces or newLoginErr dismisses it.
			progressDialog.show();
			
			// 设置全局变量
			UserInfoData.getInstance(context).setSign("");
			// The sign is cleared and the credentials stored in UserInfoData before the request;
			// newLoginSucces later reads the username and password from there to build the
			// database row.
			UserInfoData.getInstance(context).setUsername(
					etUsername.getText().toString().trim());
			UserInfoData.getInstance(context).setPassword(
					etPassword.getText().toString());
			
			
			
			//新接口需要 提取app_token，然后需要存储下来 在登陆响应接口中存储
			new NewLoginConn(MhLoginPage.this, etUsername.getText().toString()
					.trim(), etPassword.getText().toString(),
					this,
					FileManager.getIp(this)
							+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
		}
		// 点击标题栏的返回按钮，返回到原来页面
		if (v.getId() == R.id.btn_mh_login_top_bar_login) {
			// Routing happens only in visit mode or when already logged in; otherwise the page
			// finishes with result code 1 instead of RESULT_OK. type comes from the extras read in
			// init. AppcenterPage, MorePage and HomePage all finish with RESULT_OK, HomePage also
			// with a MorePage intent. TAG_HOMEPAGE refreshes the LogicActivity's unread count,
			// creates the account's cache folder and switches it to its home page. Any other type
			// leaves this page open. The same block is repeated in onKeyDown, so both must be
			// changed together.
			if (FileManager.getVisitMode(MhLoginPage.this)
					|| UserInfoData.getInstance(MhLoginPage.this).getLogin()) {
				if (type.equals("AppcenterPage")) {
					Intent intent = new Intent(this, N_Aty_AppCenter.class);
					setResult(RESULT_OK, intent);
					finish();
				} else if (type.equals("MorePage")) {
					Intent intent = new Intent(this, MorePage.class);
					setResult(RESULT_OK, intent);
					finish();
				} else if (type.equals("HomePage")) {
					Intent intent = new Intent(this,MorePage.class);
					setResult(RESULT_OK, intent);
					finish();
					
				} else if (type.equals("TAG_HOMEPAGE")) {
					// The screen manager must hold the LogicActivity under "logic"; the cast and
					// the calls that follow assume it.
					LogicActivity logicAty = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic");
					logicAty.refreshUnreadCountView();
					FileManager.createPath(FileManager.getCacheFileRootPath(MhLoginPage.this)+UserInfoData.getInstance(MhLoginPage.this).getAccount());
					logicAty.gotoHomePage();
					finish();
				} 
			} else {
				setResult(1);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (etUsername != null && etPassword != null
				&& mUserNameDeleteButton != null
				&& mUserPasswrdDeleteButton != null) {

			// The username test sets both buttons, then the password test overrides the password
			// button, so in the end each button follows its own field. Example: username "abc" and
			// password "" leave only the username button visible; whitespace-only text counts as
			// empty.
			if (etUsername.getText().toString() != null
					&& !"".equals(etUsername.getText().toString().trim())) {
				mUserNameDeleteButton.setVisibility(View.VISIBLE);
				mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
			} else {
				mUserNameDeleteButton.setVisibility(View.GONE);
				mUserPasswrdDeleteButton.setVisibility(View.GONE);
			}
			if (etPassword.getText().toString() != null
					&& !"".equals(etPassword.getText().toString().trim())) {
				mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
			} else {
				mUserPasswrdDeleteButton.setVisibility(View.GONE);
			}
		}

	}

	/**
     * 响应返回事件，返回到原来页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, so holding the key does not repeat the
        // routing, which mirrors the title bar button in onClick. False is returned for every key
        // without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	if (FileManager.getVisitMode(MhLoginPage.this)
					|| UserInfoData.getInstance(MhLoginPage.this).getLogin()) {
				if (type.equals("AppcenterPage")) {
					Intent intent = new Intent(this, N_Aty_AppCenter.class);
					setResult(RESULT_OK, intent);
					finish();
				} else if (type.equals("MorePage")) {
					Intent intent = new Intent(this, MorePage.class);
					setResult(RESULT_OK, intent);
					finish();
				} else if (type.equals("HomePage")) {
					Intent intent = new Intent(this, MorePage.class);
					setResult(RESULT_OK, intent);
					finish();
				} else if (type.equals("TAG_HOMEPAGE")) {
					LogicActivity logicAty = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic");
					logicAty.refreshUnreadCountView();
					FileManager.createPath(FileManager.getCacheFileRootPath(MhLoginPage.this)+UserInfoData.getInstance(MhLoginPage.this).getAccount());
					logicAty.gotoHomePage();
					finish();
				} 
			} else {
				setResult(1);
				finish();
			}
        }

        return false;
    }
    
	@Override
	public void newLoginSucces(Object object,String app_token) throws Exception {
		Logger.print("MhLoginPage", "newLoginSucces");
		//app_token存储
		PreferenceHelper.token_write(getApplicationContext(), app_token);
		System.out.println("MhLoginPage app_token 存储完成");
		// After the dialog closes, the user table is emptied before the insert, so it holds only
		// the account that just logged in; the five empty strings fill columns this login does not
		// supply.
		progressDialog.dismiss();
		// 数据库清空用户信息
		Database.getInstance(MhLoginPage.this).deleteUser();

		// 用户信息存入数据库
		Database.getInstance(MhLoginPage.this).insertUser(
				UserInfoData.getInstance().getAccount(),
				UserInfoData.getInstance(MhLoginPage.this).getUsername(),
				UserInfoData.getInstance().getName(),
				UserInfoData.getInstance(MhLoginPage.this).getPassword(),
				UserInfoData.getInstance(MhLoginPage.this).getDepartment(),
				UserInfoData.getInstance(MhLoginPage.this).getXn(),
				UserInfoData.getInstance(MhLoginPage.this).getXq(), "", "",
				"", "", "",
				UserInfoData.getInstance(MhLoginPage.this).getRole(),
				UserInfoData.getInstance(MhLoginPage.this).getAppType());
		// 搜索user 表
		Database.getInstance(MhLoginPage.this).selectUserRow();
		// 每次登陆刷新首页badgenum
		LogicActivity logicAty = (LogicActivity) ComData.getInstance().screenManager
				.getActivity("logic");
		// 刷新个人中心的badgenum
		logicAty.refreshUnreadCountView();

		// 统计用统计-设置用户信息
		MobclickAgent.onProfileSignIn(UserInfoData.getInstance(MhLoginPage.this).getAccount());

		// 判断文件夹是否存在，不存在就创建
		FileManager
				.createPath(FileManager.getCacheFileRootPath(MhLoginPage.this)
						+ UserInfoData.getInstance(MhLoginPage.this)
								.getAccount());
		
		// 登录成功后跳转
		// 从推送通知来的消息，跳转到消息中心
		if (!"".equals(PushMessageUtil.getInstance(MhLoginPage.this).messageType)) {
			// A pending push message takes priority: changeToView is called and the type-based
			// routing below is skipped.
			PushMessageUtil.getInstance(MhLoginPage.this).changeToView();
		} else {
			// AppcenterPage and MorePage only set RESULT_OK for the caller; HomePage switches the
			// LogicActivity to its app center and CommunityPage opens the community web module.
			// Other types set no result and start nothing.
			if (type.equals("AppcenterPage")) {
				Intent intent = new Intent(this, N_Aty_AppCenter.class);
				setResult(RESULT_OK, intent);
			} else if (type.equals("MorePage")) {
				Intent intent = new Intent(this, MorePage.class);
				setResult(RESULT_OK, intent);
			} else if (type.equals("HomePage")) {
				logicAty.gotoAppCenter();
			} else if (type.equals("CommunityPage")) {
				Intent intent = new Intent(this, WebModuleOaActivity.class);
				intent.putExtra("StrName",WebModuleNameDef.COMMUNITY); 
				startActivity(intent);
			}
		}

		// Students get email push turned off and the email unread count cleared; everyone else has
		// email push turned on.
		if (contextUtil.isStudent()) {
			FileManager.saveWhetherEmailPushToFile(MhLoginPage.this, false);
			FileManager.cleanEmailUnreadCount(MhLoginPage.this);
		} else {
			FileManager.saveWhetherEmailPushToFile(MhLoginPage.this, true);
			progressDialog.dismiss();
		}
		// Resetting the message type keeps a handled push message from redirecting the next login.
		PushMessageUtil.getInstance(MhLoginPage.this).messageType = "";
		// The code after finish still runs, since finish only schedules the activity's end; the
		// push registration below uses the account just stored.
		finish();
		// 极光推送-注册jpush
		PushMessageUtil.getInstance(MhLoginPage.this).register(
				getApplicationContext(),
				UserInfoData.getInstance(MhLoginPage.this).getAccount().trim(), JPushInterface
						.getRegistrationID(MhLoginPage.this).trim(), null);
		System.out.println(JPushInterface.getRegistrationID(getApplicationContext()).trim()+"^^^MhLoginPage^^^^"+UserInfoData.getInstance(MhLoginPage.this).getAccount().trim());
		
		getNewMailInterface = MhLoginPage.this;
	}

	@Override
	public void newLoginErr(String str) {
		// The server's message is shown; the credentials already written to UserInfoData are left
		// as they were.
		progressDialog.dismiss();
		contextUtil.gotoBottomToast(MhLoginPage.this, str);
	}
}
