/*
 * Login screen that, on a login click, checks the network and that both fields are non-empty, then
 * stores the credentials in UserInfoData. It then starts an OA or portal request, chosen by
 * FileManager.getLoginType, and lists itself as the callback. Both success callbacks replace the
 * stored user row in Database, create a cache folder named after the account, open
 * NewOaAppCenterPage and close this screen. Both error callbacks dismiss the progress dialog and
 * show a toast. Fields are prefilled from UserInfoData when an account is stored, and each field
 * has a button that clears it.
 */
package com.belsario.business.oa.login.view;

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
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.business.oa.login.protocol.impl.OaLoginConn;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

/**
 * 
 * @ClassName: OaLoginPage
 * @Description: 登录界面
 *
 */
public class OaLoginPage extends AppBaseActivity implements View.OnClickListener,
IOaLoginInterface,IGetTicketInterface,TextWatcher{
	/**
	 * The activity itself, used for the UserInfoData calls made inside onClick.
	 */
	private Context context = this;
	private Button btnLogin = null;
	private EditText etUsername = null;
	private EditText etPassword = null;
	/** 用户名清除按钮 */
	private ImageButton mUserNameDeleteButton = null;
	/** 密码清除按钮 */
	private ImageButton mUserPasswrdDeleteButton = null;
	/** 进度条 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_page_login);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		progressDialog = new ProgressDialog(this);
		btnLogin = (Button)findViewById(R.id.btn_login);
		etUsername = (EditText)findViewById(R.id.et_oa_login_user_name);
		etPassword = (EditText)findViewById(R.id.et_oa_login_user_password);
		//添加账号监听
		etUsername.addTextChangedListener(this);
		etPassword.addTextChangedListener(this);
		mUserNameDeleteButton = (ImageButton)findViewById(R.id.imbtn_oa_login_user_name_delete);
		mUserPasswrdDeleteButton = (ImageButton)findViewById(R.id.imbtn_oa_login_user_password_delete);
		mUserNameDeleteButton.setOnClickListener(this);
		mUserPasswrdDeleteButton.setOnClickListener(this);
		// One listener serves all three buttons; onClick tells them apart by view id.
		btnLogin.setOnClickListener(this);
		//自动填充账号密码
		if (!UserInfoData.getInstance(this).getAccount().equals("")) {
			// The check reads getAccount, but the fields are filled from getUsername and
			// getPassword.
			etUsername.setText(UserInfoData.getInstance(this).getUsername());
			etPassword.setText(UserInfoData.getInstance(this).getPassword());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Separate ifs rather than else-if; each view id matches at most one branch.
		if (v.getId() == R.id.imbtn_oa_login_user_name_delete) {
			etUsername.setText("");
			etUsername.requestFocus();
		}
		if (v.getId() == R.id.imbtn_oa_login_user_password_delete) {
			etPassword.setText("");
			etPassword.requestFocus();
		}
		if (v.getId() == R.id.btn_login) {
			// 隐藏键盘
			imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			// Without a network connection no request is sent and only a toast is shown.
			if (isNet(this)) {
				// 判断用户名和密码是否为空
				if(!etUsername.getText().toString().equals("") && 
						!etPassword.getText().toString().equals("")){
					progressDialog.setMessage(getString(R.string.str_et_logining));
					// Stays on screen until one of the four callbacks dismisses it.
					progressDialog.show();
					
					/** 设置用户信息 */
					UserInfoData.getInstance(context).setUsername(etUsername.getText().toString().trim());
					// The user name is trimmed but the password is not, and the same values are
					// sent below. The success callbacks read them back for the database row.
					UserInfoData.getInstance(context).setPassword(etPassword.getText().toString());
					// 判断登录方式
					if (FileManager.getLoginType(this).equals("oa")) {
						//oa 登录
						new OaLoginConn(etUsername.getText().toString().trim(),
								etPassword.getText().toString(),this,FileManager.getIp(this) + 
								"/zftal-mobile/webservice/oa/EmailInformationXMLService");
					}else if (FileManager.getLoginType(this).equals("mh")) {
						// 门户 登录
						new GetTicketConn(this, etUsername.getText().toString().trim(),
								etPassword.getText().toString(), this, FileManager.getIp(this) + 
								"/zftal-mobile/webservice/mh/MobileManageXMLService");
					}
					
				}else{
					contextUtil.gotoBottomToast(this, getString(R.string.str_et_login_nousername_hint));
				}
			}else{
				contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_network_err));
			}
		}
		
	}
	
	/**
	 *  OA请求成功的操作
	 */
	@Override
	public void oaLoginSucces(String xm) throws Exception {
		// The value arrives from OaLoginConn as either the parsed name or the whole reply, and is
		// stored as the display name.
		progressDialog.dismiss();
		// 设置用户名
		UserInfoData.getInstance(this).setName(xm);
		UserInfoData.getInstance(this).setLogin(true);
		//插入用户名密码数据库
		String account = UserInfoData.getInstance(this).getUsername();
		String password = UserInfoData.getInstance(this).getPassword();
		// Deleting before inserting leaves exactly one stored user row.
		Database.getInstance(this).deleteUser();
		// The row is stored with the login type "oa" and blank strings in the remaining columns.
		Database.getInstance(this).insertUser(account, account, xm, password, "", "", "", "", "", "", "", "", "", "oa");
		// 创建缓存文件夹
		FileManager.createPath(FileManager.getCacheFileRootPath(this) +
				UserInfoData.getInstance(this).getAccount());
		// 跳转至OA业务中心
		Intent i_main = new Intent(this,NewOaAppCenterPage.class);
		startActivity(i_main);
		// Closing this screen means pressing back in the app center does not return to the login
		// form.
		finish();
	}
	@Override
	public void oaLoginErr(String err) {
		progressDialog.dismiss();
		// Shows a fixed message; the err text is not displayed.
		contextUtil.gotoBottomToast(this, getString(R.string.msg_login_error_text));
	}	
	/**
	 *  门户请求成功的操作
	 */
	@Override
	public void getTicketSucces(Object obj) throws Exception {
		progressDialog.dismiss();
		UserInfoData.getInstance(this).setLogin(true);
		// 插入用户名密码数据库
		String account = UserInfoData.getInstance(this).getUsername();
		String password = UserInfoData.getInstance(this).getPassword();
		Database.getInstance(this).deleteUser();
		// The display name is read from UserInfoData rather than from obj, and the row gets the
		// same "oa" type as the OA path.
		Database.getInstance(this).insertUser(account, account, UserInfoData.getInstance().getName(), password, "", "", "", "", "", "", "", "", "", "oa");
		// 创建缓存文件夹
		FileManager.createPath(FileManager.getCacheFileRootPath(this) +
						UserInfoData.getInstance(this).getAccount());
		// 跳转至OA业务中心
		Intent i_main = new Intent(this,NewOaAppCenterPage.class);
		startActivity(i_main);
		finish();
		
	}
	@Override
	public void getTicketErr(String err) {
		progressDialog.dismiss();
		// Unlike oaLoginErr, shows the error text it receives.
		contextUtil.gotoBottomToast(this, err);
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
		
	}
}
