/*
 * Login screen that takes a username and password, sends them to one of two login services and, on
 * success, stores the user and moves on. Before a request is sent, the credentials are written
 * into the UserInfoData singleton, and each success callback reads them back from there to rebuild
 * the single stored user row in Database. The login type is taken from an intent extra, else the
 * value kept from an earlier tap, else FileManager. A successful login creates a cache directory
 * named after the account and opens the app center, or a pending push message view.
 */
package com.belsario.business.newoa.login.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.business.oa.login.protocol.impl.OaLoginConn;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.FileManager;

import java.util.Iterator;
import java.util.Map;

/**
 * 登录
 * */
public class NewOaLoginPage extends AppBaseActivity implements View.OnClickListener, IOaLoginInterface, IGetTicketInterface,TextWatcher{
	/**登录按钮*/
	private Button btnLogin = null;
	/**用户名输入框*/
	private EditText etUsername = null;
	/**密码输入框*/
	private EditText etPassword = null;
	/**用户名输入框 删除按钮*/
	private ImageButton mUserNameDeleteButton = null;
	/**密码输入框 删除按钮*/
	private ImageButton mUserPasswrdDeleteButton = null;
	/**登录进度条*/
	private ProgressDialog progressDialog;
	/**
	 * Login type kept across taps: once set from an intent extra or FileManager it is reused, and
	 * FileManager is read only while it is still null.
	 */
	private String LoginTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_page_login);

		init();
	}
	/**
	 * Must run after setContentView, since every findViewById here looks the id up in that layout.
	 */
	private void init() {
		progressDialog        = new ProgressDialog(this);

		btnLogin = (Button) findViewById(R.id.btn_login);
		etUsername = (EditText) findViewById(R.id.et_oa_login_user_name);
		etUsername.addTextChangedListener(this);
		etPassword = (EditText) findViewById(R.id.et_oa_login_user_password);
		etPassword.addTextChangedListener(this);
		mUserNameDeleteButton = (ImageButton) findViewById(R.id.imbtn_oa_login_user_name_delete);
		mUserPasswrdDeleteButton = (ImageButton) findViewById(R.id.imbtn_oa_login_user_password_delete);

		mUserNameDeleteButton.setOnClickListener(this);
		mUserPasswrdDeleteButton.setOnClickListener(this);
		btnLogin.setOnClickListener(this);

		//默认登录的账号
		if (!UserInfoData.getInstance(this).getAccount().equals("")) {
			etUsername.setText(UserInfoData.getInstance(this).getUsername());
		}
	}

	@Override
	public void onClick(View v) {
		// The three id checks are independent ifs; a click matches at most one of them.
		if (v.getId() == R.id.imbtn_oa_login_user_name_delete) {
			etUsername.setText("");
			etUsername.requestFocus();
		}
		if (v.getId() == R.id.imbtn_oa_login_user_password_delete) {
			etPassword.setText("");
			etPassword.requestFocus();
		}
		if (v.getId() == R.id.btn_login) {
			// The keyboard is hidden before any toast or dialog appears, for both fields.
			imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			// When there is no network, no request is built and only a toast is shown.
			if (!isNet(this)) {
				contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_network_err));
			} else {
				String username = etUsername.getText().toString().trim();
				String password = etPassword.getText().toString().trim();
				// Both values are trimmed first, so a field holding only spaces counts as empty
				// and shows the hint toast instead.
				if (!username.equals("")&& !password.equals("")) {
					progressDialog.setMessage(getString(R.string.str_et_logining));
					progressDialog.show();
					// The credentials are stored before the request because oaLoginSucces and
					// getTicketSucces read them back from UserInfoData to write the database row.
					UserInfoData.getInstance(this).setUsername(username);
					UserInfoData.getInstance(this).setPassword(password);
					String LoginName = null;
					Intent intent = getIntent();
					if(intent!=null&&!intent.equals("")&&intent.getExtras()!=null){
						 LoginName = intent.getExtras().getString("LoginTypeName");
					}
					// Example: an extra of "mh" sets the field to "mh"; with no extra and a null
					// field, FileManager.getLoginType decides. A value other than "oa" or "mh"
					// starts no connection.
					if(LoginName!=null&&!LoginName.equals("")){
					LoginTypeName=LoginName;
					}else if(LoginTypeName==null){
					LoginTypeName=FileManager.getLoginType(this);
					}
					if("oa".equals(LoginTypeName)){
					// This activity is passed as the listener; the URL is the stored server
					// address followed by the service path.
					new OaLoginConn (username, password, this, 
						new StringBuilder(String.valueOf(FileManager.getIp(this))).append("/zftal-mobile/webservice/oa/EmailInformationXMLService").toString());
					}else if ("mh".equals(LoginTypeName)) {
					new GetTicketConn (this, username, password, this, 
		                    new StringBuilder(String.valueOf(FileManager.getIp(this))).append("/zftal-mobile/webservice/mh/MobileManageXMLService").toString());
					}
				} else {
					contextUtil.gotoBottomToast(this, getString(R.string.str_et_login_nousername_hint));
				}
			}
		}
	}

	@Override
	public void oaLoginSucces(String xm) throws Exception {
		progressDialog.dismiss();
				UserInfoData.getInstance(this).setName(xm);
				UserInfoData.getInstance(this).setLogin(true);
				String username = UserInfoData.getInstance(this).getUsername();
				String password = UserInfoData.getInstance(this).getPassword();

				Database.getInstance(this).deleteUser();
				Database.getInstance(this).insertUser(username,username,xm,password,"","","","","","","","","JS","oa");
		        FileManager.createPath(new StringBuilder(String.valueOf(FileManager.getCacheFileRootPath(this))).append(UserInfoData.getInstance(this).getAccount()).toString());

		      //欲跳转到查看的推送详情界面
				PushMessageUtil.getInstance(this);
				// An empty messageType means no push message is waiting. Otherwise the push view
				// is opened and messageType is reset, so the next login goes to the app center.
				if("".equals(PushMessageUtil.messageType)){
		        	Intent intent = new Intent(this, NewOaAppCenterPage.class);
		        	startActivity(intent);
		        	finish();
				}else{
					PushMessageUtil.getInstance(this).changeToView();
					PushMessageUtil.getInstance(this).messageType = "";
					finish();
				}
	}

	@Override
	public void oaLoginErr(String msg) {
		// msg is not displayed; the user always sees the fixed login-error string.
		progressDialog.dismiss();
		contextUtil.gotoBottomToast(this, getString(R.string.msg_login_error_text));
	}
	@Override
	public void getTicketSucces(Object result) throws Exception {
		progressDialog.dismiss();
		String username = UserInfoData.getInstance(this).getUsername();
		String password = UserInfoData.getInstance(this).getPassword();
		String name = UserInfoData.getInstance(this).getName();

		Database.getInstance(this).deleteUser();
		Database.getInstance(this).insertUser(username,username,name,password,"","","","","","","","","","oa");
		// The table is cleared before refilling so that rows from an earlier login do not remain.
		// If the map is null, the table stays empty.
		Database.getInstance(this).deleteComparisonTable();
		Map<String, String> numList = UserInfoData.getInstance(this).getServiceSystemNumList();
		if(numList != null){
			Iterator iterator = numList.keySet().iterator();
			while(iterator.hasNext()){
				// Each map entry becomes one row, key first, then its value.
				String key = (String) iterator.next();
				Database.getInstance(this).insertComparisonTable(key,numList.get(key));
			}
			Database.getInstance(this).selectComparisonTableRow();
		}
        FileManager.createPath(new StringBuilder(String.valueOf(FileManager.getCacheFileRootPath(this))).append(UserInfoData.getInstance(this).getAccount()).toString());
        UserInfoData.getInstance(this).setLogin(true);
        Intent intent = new Intent(this, NewOaAppCenterPage.class);
		startActivity(intent);
        finish();
	}

	@Override
	public void getTicketErr(String msg) {
		// The login flag is reset, and the server's message is shown as it is.
		UserInfoData.getInstance(this).setLogin(false);
		progressDialog.dismiss();
		contextUtil.gotoBottomToast(this, msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
		
	}
}
