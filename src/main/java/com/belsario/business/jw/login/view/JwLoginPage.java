/*
 * Android login screen. It reads a user name and password, clears the stored user row, and then
 * uses FileManager.getLoginType to start either a ticket request (GetTicketConn) or a direct
 * JwLoginConn. On the ticket path, getTicketSucces stores a bare user row and then issues
 * JwLoginConn itself. Both paths finish in jwLoginSucces or in an error callback. jwLoginSucces
 * writes the returned fields to Database and opens JwAppCenterPage. Each error callback dismisses
 * the progress dialog and shows a toast. As a TextWatcher on both fields, the page shows or hides
 * the two clear buttons.
 */
package com.belsario.business.jw.login.view;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.belsario.business.jw.appcenter.view.JwAppCenterPage;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.business.jw.login.protocol.impl.JwLoginConn;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

/**
 * 类功能描述：教务登录页面
 */
public class JwLoginPage extends AppBaseActivity implements
		View.OnClickListener, IJwLoginInterface, IGetTicketInterface, TextWatcher {
	// 进度对话框
	private ProgressDialog progressDialog;
	// 上下文对象
	private Context context = this;
	// 登入按钮
	private Button btnLogin = null;
	// 用户名编辑框
	private EditText etUsername = null;
	// 密码编辑框
	private EditText etPassword = null;
	//删除用户名和所打密码
	private ImageButton mUserNameDeleteButton = null;
	private ImageButton mUserPasswrdDeleteButton = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jw_page_login);
		// init must follow setContentView because its findViewById calls look up views in the
		// inflated layout.
		init();
	}

	private void init() {
		// 初始化对象
		progressDialog = new ProgressDialog(this);
		
		// 初始化登入按钮
		btnLogin = (Button) findViewById(R.id.btn_login);

		// 初始化用户名编辑框
		etUsername = (EditText) findViewById(R.id.et_jw_login_user_name);

		// 初始化密码编辑框
		etPassword = (EditText) findViewById(R.id.et_jw_login_user_password);
		
		// 按钮的监听事件
		btnLogin.setOnClickListener(this);
		
		// These watchers are attached before the clear buttons are found, which is why
		// afterTextChanged checks the buttons for null.
		etUsername.addTextChangedListener(this);
		etPassword.addTextChangedListener(this);
		
		mUserNameDeleteButton = (ImageButton) findViewById(R.id.imbtn_jw_login_user_name_delete);
		mUserPasswrdDeleteButton = (ImageButton) findViewById(R.id.imbtn_jw_login_user_password_delete);
		
		mUserNameDeleteButton.setOnClickListener(this);
		mUserPasswrdDeleteButton.setOnClickListener(this);
		
		// Fields are prefilled only when a stored account is non-empty. The setText calls fire
		// afterTextChanged, which reveals the clear buttons.
		if(!UserInfoData.getInstance(this).getAccount().equals("")){
			etUsername.setText(UserInfoData.getInstance(this).getUsername());
			etPassword.setText(UserInfoData.getInstance(this).getPassword());
		}

	}

	@Override
	public void onClick(View v) {
		if(v.getId() ==R.id.imbtn_jw_login_user_name_delete){
			//用户名输入框
			etUsername.setText("");
			etUsername.requestFocus();
		}
		if(v.getId() ==R.id.imbtn_jw_login_user_password_delete){
		   //密码输入框
			etPassword.setText("");
			etPassword.requestFocus();
		}
		if(v.getId() ==R.id.btn_login){
		// Both fields' windows are asked to hide the soft keyboard before the network check and
		// the request.
		imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
		
		if (isNet(this)) {
			if (!etUsername.getText().toString().equals("")
					&& !etPassword.getText().toString().equals("")) {
				progressDialog
						.setMessage(getString(R.string.str_et_logining));
				progressDialog.show();
				// The stored user row is removed before the request, so a failed login leaves no
				// stored user. The username is saved trimmed and the password untrimmed.
				Database.getInstance(this).deleteUser();
				// 保存输入的用户名和密码
				UserInfoData.getInstance(context).setUsername(
						etUsername.getText().toString().trim());
				UserInfoData.getInstance(context).setPassword(
						etPassword.getText().toString());
				String loginType = FileManager.getLoginType(this);
				// Only "mh" and "jw" start a request. "mh" first fetches a ticket and continues in
				// getTicketSucces.
				if("mh".equals(loginType)){
					new GetTicketConn(this, etUsername.getText().toString().trim(),
							etPassword.getText().toString(), this,
							FileManager.getIp(this)+ "/zftal-mobile/webservice/mh/MobileManageXMLService");
				}
				if("jw".equals(loginType)){
					// "Y" skips JwLoginConn's username lookup branch, so the typed name is sent as
					// it is.
					new JwLoginConn(etUsername.getText().toString().trim(), etPassword
							.getText().toString(), this, "Y", 
							 FileManager.getIp(this)
							+ "/zftal-mobile/webservice/jw/EducationalPortXMLService");
				}
			} else {
				contextUtil
						.gotoBottomToast(
								this,
								getString(R.string.str_et_login_nousername_hint));
			}
		} else {
			contextUtil.gotoBottomToast(this,
					getResources().getString(R.string.msg_network_err));
		}
		}
	}

	@Override
	public void jwLoginSucces(UserInfoData infoData) throws Exception {
		// 关闭对话框
		progressDialog.dismiss();

		// Username, password and role come from the singleton filled in onClick, not from
		// infoData; infoData supplies only the Xn, Xq, Xy, Bj, Nj, Zy and Zydm fields.
		String username = UserInfoData.getInstance(context).getUsername();
		String password = UserInfoData.getInstance(context).getPassword();
		String role = UserInfoData.getInstance(JwLoginPage.this).getRole();
		Logger.print("JwLoginPage", " jwLoginSucces role = "+role);
		// The row is deleted and then inserted again, so at most one stored user remains; the
		// username fills both of the first two columns and the last column is "jw".
		Database.getInstance(JwLoginPage.this).deleteUser();
		Database.getInstance(this).insertUser(username, username, "",
				password, "", infoData.getXn(), infoData.getXq(),
				infoData.getXy(), infoData.getBj(), infoData.getNj(),
				infoData.getZy(),infoData.getZydm(), role, "jw");
		
		//创建以当前账号为标识的缓存目录
		FileManager.createPath(FileManager.getCacheFileRootPath(JwLoginPage.this) + UserInfoData.getInstance(JwLoginPage.this).getAccount());

		// 结束当前页面，转应用中心页
		Intent intent = new Intent(JwLoginPage.this, JwAppCenterPage.class);

		JwLoginPage.this.startActivity(intent);
		Logger.print("loginSucces", "goto AppCenterPage");
		// finish() after startActivity removes the login page, so Back from the app center does
		// not return to it.
		JwLoginPage.this.finish();
	}

	@Override
	public void jwLoginErr(String txt) {
		progressDialog.dismiss();
		Database.getInstance(this).deleteUser();
		// The txt argument is not shown; the generic login error string is always displayed
		// instead.
		String msg = getString(R.string.msg_login_error_text);
		contextUtil.gotoBottomToast(this, msg);
	}

	@Override
	public void getTicketSucces(Object getTicketInfo) throws Exception {
		String username = UserInfoData.getInstance(this).getUsername();
		String password = UserInfoData.getInstance(this).getPassword();
		// The ticket step stores a row holding only the username, the name and the password; the
		// academic fields stay empty until a later jwLoginSucces rewrites the row.
		Database.getInstance(this).deleteUser();
		Database.getInstance(this).insertUser(username, username, UserInfoData.getInstance().getName(),
				password, "", "",
				"","", "", "",
				"","", "", "jw");
		
		//创建以当前账号为标识的缓存目录
		FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());
		
		// The second step of the "mh" path sends getJWSign of the typed password in place of the
		// raw password, and passes "N". The progress dialog stays open until jwLoginSucces or
		// jwLoginErr dismisses it.
		new JwLoginConn(etUsername.getText()
				.toString().trim(), UserInfoData.getInstance(this).getJWSign(etPassword
				.getText().toString()), this, "N",  FileManager.getIp(this)
				+ "/zftal-mobile/webservice/jw/EducationalPortXMLService");
	}

	@Override
	public void getTicketErr(String txt) {
		progressDialog.dismiss();
		// A null or empty ticket error falls back to the generic login error string.
		if(txt == null || "".equals(txt)){
			txt = getString(R.string.msg_login_error_text);
		}
		contextUtil.gotoBottomToast(this, txt);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The password clear button's final state depends only on the password field. For example,
		// a user name of "ab" with an empty password shows the name button, but the second check
		// hides the password button again. A blank user name of "  " trims to empty and hides both
		// buttons before that check runs.
		if(etUsername !=null && etPassword!=null && mUserNameDeleteButton!=null && mUserPasswrdDeleteButton!=null){
			if(!(etUsername.getText().toString()==null) && !"".equals(etUsername.getText().toString().trim())){
				mUserNameDeleteButton.setVisibility(View.VISIBLE);
				mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
			}else{
				mUserNameDeleteButton.setVisibility(View.GONE);
				mUserPasswrdDeleteButton.setVisibility(View.GONE);
			}
			if(!(etPassword.getText().toString()==null) && !"".equals(etPassword.getText().toString().trim())){
				mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
			}else{
				mUserPasswrdDeleteButton.setVisibility(View.GONE);
			}
		}
	}
}
