package com.belsario.business.newjw.login.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.business.mh.login.protocol.impl.GetTicketConn;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.login.protocol.impl.newJwLoginConn;
import com.belsario.business.newjw.login.protocol.newIJwLoginInterface;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.util.XCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新教务登陆界面
 */
public class NewJwLoginPage extends AppBaseActivity implements
		View.OnClickListener, newIJwLoginInterface, IGetTicketInterface,TextWatcher {
	private Context context = this;

	private Button btnLogin = null;

	private EditText etUsername = null;

	private EditText etPassword = null;

	private ProgressDialog progressDialog;

	private String LoginTypeName;
	// 删除按钮
	private ImageButton mUserNameDeleteButton = null;
	private ImageButton mUserPasswrdDeleteButton = null;
	
	// config file info
		private static String Config_File_Name = "conf_file_new_jw_login";
		private static String Key_User_Name = "key_new_jw_login_user_name";
		private static String Key_User_Password = "key_new_jw_login_user_password";
		private static String Key_User_Role = "key_new_jw_login_user_role";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newjw_page_login);
		init();

	}

	private void init() {
		progressDialog = new ProgressDialog(this);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		etUsername = (EditText) findViewById(R.id.et_login_user_name);
		etPassword = (EditText) findViewById(R.id.et_login_user_password);
		
		etUsername.addTextChangedListener(this);
		etPassword.addTextChangedListener(this);
 		// 删除按钮
		mUserNameDeleteButton = (ImageButton) findViewById(R.id.imbtn_login_user_name_delete);
		mUserPasswrdDeleteButton = (ImageButton) findViewById(R.id.imbtn_login_user_password_delete);
		
		mUserNameDeleteButton.setOnClickListener(this);
		mUserPasswrdDeleteButton.setOnClickListener(this);
		
		// 删除按钮
		if (TextUtils.isEmpty(etUsername.getText().toString())) {
			mUserNameDeleteButton.setVisibility(View.GONE);
		} else {
			mUserNameDeleteButton.setVisibility(View.VISIBLE);
			etUsername.setSelection(etUsername.getText().toString().length());
		}
		// 删除按钮
		if (TextUtils.isEmpty(etPassword.getText().toString())) {
			mUserPasswrdDeleteButton.setVisibility(View.GONE);
		} else {
			mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
		}
		
		if(!UserInfoData.getInstance(this).getAccount().equals("")) {
			etUsername.setText(UserInfoData.getInstance(this).getUsername());
			etPassword.setText(UserInfoData.getInstance(this).getPassword());
		}
	}
	
	private void setUserLoginInfo() {
		if (etUsername != null && etPassword != null) {
			String name = XCommonUtils.readConf(this, Config_File_Name, Context.MODE_PRIVATE,
					Key_User_Name);
			String psw = XCommonUtils.readConf(this, Config_File_Name, Context.MODE_PRIVATE,
					Key_User_Password);
			XCommonUtils.readConf(this, Config_File_Name, Context.MODE_PRIVATE,
					Key_User_Role);
			etUsername.setText(name);
			etPassword.setText(psw);
			if (!name.equals("") && psw.equals("")) {
				etPassword.requestFocus();
			} else {
				etUsername.requestFocus();
			}
		}
	}
	
	private void saveUserLoginInfo(String user,String psw,String role) {
		List<Pair<String, String>> lpt = new ArrayList<Pair<String, String>>();
		lpt.clear();
		Pair<String, String> p = Pair.create(Key_User_Name, user);
		lpt.add(p);
		p = Pair.create(Key_User_Password, psw);
		lpt.add(p);
		p = Pair.create(Key_User_Role, role);
		lpt.add(p);
		XCommonUtils.writeConf(this, Config_File_Name, Context.MODE_PRIVATE, lpt);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imbtn_login_user_name_delete) {
			etUsername.setText("");
			etUsername.requestFocus();
		}
		
		if(v.getId() == R.id.imbtn_login_user_password_delete) {
			etPassword.setText("");
			etPassword.requestFocus();
		}
		
		if (v.getId() == R.id.btn_login) {

			imm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			if (!isNet(this)) {
				contextUtil.gotoBottomToast(this,
						getResources().getString(R.string.msg_network_err));
				return;
			}

			String user = etUsername.getText().toString();
			String password = etPassword.getText().toString();
			if (user.equals("") || password.equals("")) {
				contextUtil.gotoBottomToast(this, getString(R.string.str_et_login_nousername_hint));
				return;
			}

			progressDialog.setMessage(getString(R.string.str_et_logining));
			progressDialog.show();
			Database.getInstance(this).deleteUser();
			UserInfoData.getInstance(context).setUsername(user.trim());
			UserInfoData.getInstance(context).setPassword(password);
			// 登录类型由启动本页面的 Intent 传入，未传入时取配置的登录类型
			Intent data = getIntent();
			LoginTypeName = data.getStringExtra("LoginTypeName");
			if (LoginTypeName == null) {
				LoginTypeName = FileManager.getLoginType(this);
			}
			if("mh".equals(LoginTypeName))
			{
				new GetTicketConn(this, etUsername.getText().toString().trim(), etPassword.getText().toString(), this, FileManager.getIp(this)+"/zftal-mobile/webservice/mh/MobileManageXMLService");
			} else if("jw".equals(LoginTypeName)) {
				new newJwLoginConn(etUsername.getText().toString(), etPassword.getText().toString(),this,"Y",FileManager.getIp(this)+"/zftal-mobile/webservice/jw/EducationalPortXMLService");
			} else {
				progressDialog.dismiss();
			}
		}

	}

	@Override
	public void jwLoginSucces(UserInfoData result) throws Exception {
		if (progressDialog != null) {
			progressDialog.dismiss();
			UserInfoData.getInstance(this).setLogin(true);

			String userrname = UserInfoData.getInstance(context).getUsername();
			String password = UserInfoData.getInstance(context).getPassword();
			String userrole = UserInfoData.getInstance(context).getRole();
			String truename = UserInfoData.getInstance(context).getName();

			// 删除已保存的用户
			Database.getInstance(this).deleteUser();
			// 保存当前用户
			Database.getInstance(this).insertUser(userrname, userrname, 
					truename, password, "",
					result.getXn(), result.getXq(), result.getXy(),
					result.getBj(), result.getNj(), result.getZy(), result.getZydm(), userrole,FileManager.getAppType(this));

			
			// 新建文件夹
			FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());
			
			PushMessageUtil.getInstance(this);
			if(("").equals(PushMessageUtil.messageType)) {
				Intent intent = new Intent(this, NewJwAppCenterPage.class);
				startActivity(intent);
			} else {
				PushMessageUtil.getInstance(NewJwLoginPage.this).changeToView();
			}

			// 推送注册
			messagePushRegistration();
			PushMessageUtil.getInstance(this);
			PushMessageUtil.messageType = "";
			finish();
		}
	}
	
	private void messagePushRegistration() {
		PushMessageUtil.register(this, "", "", null);
	}

	@Override
	public void jwLoginErr(String err) {
		if (progressDialog != null && contextUtil != null) {
			progressDialog.dismiss();
			Database.getInstance(this).deleteUser();
			String errStr = getString(R.string.msg_login_error_text);
			contextUtil.gotoBottomToast(this, errStr);
		}
	}

	@Override
	public void getTicketSucces(Object result) throws Exception {
		String userrname = UserInfoData.getInstance(this).getUsername();
		String password = UserInfoData.getInstance(this).getPassword();
		
		// 删除已保存的用户
		Database.getInstance(this).deleteUser();
		// 保存当前用户
		Database.getInstance(this).insertUser(userrname, userrname, 
				UserInfoData.getInstance(this).getName(), password, "",
				"", "", "",
				"", "", "", "", UserInfoData.getInstance(this).getRole(),"jw");

		// 新建文件夹
		FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());
	
		Database.getInstance(this).deleteComparisonTable();
		Map<String, String> map = UserInfoData.getInstance(this).getServiceSystemNumList();
		if(null != map) {
			for (String key: map.keySet()) {  
				Database.getInstance(this).insertComparisonTable(key, map.get(key));  
		    }  
			Database.getInstance(this).selectComparisonTableRow();
		}
		
		String alton = "N";
		String jwPassword = UserInfoData.getInstance(this).getJWSign(etPassword.getText().toString());
		new newJwLoginConn(etUsername.getText().toString(), jwPassword, this ,alton, FileManager.getIp(this)+"/zftal-mobile/webservice/jw/EducationalPortXMLService");

	}

	@Override
	public void getTicketErr(String errStr) {
		if (progressDialog != null && contextUtil != null) {
			progressDialog.dismiss();
			if(null == errStr || "".equals(errStr)) {
				errStr = getString(R.string.msg_login_error_text);
			}
			contextUtil.gotoBottomToast(this, errStr);
		}
		
	}

	// 根据输入内容是否为空来显示和隐藏删除按钮
	@Override
	public void afterTextChanged(Editable s) {
		if (etUsername != null && etPassword != null
				&& mUserNameDeleteButton != null
				&& mUserPasswrdDeleteButton != null) {

			if (etUsername.getText().toString() == null
					|| "".equals(etUsername.getText().toString().trim())) {
				mUserNameDeleteButton.setVisibility(View.GONE);
				mUserPasswrdDeleteButton.setVisibility(View.GONE);
			} else {
				mUserNameDeleteButton.setVisibility(View.VISIBLE);
				mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
			}

			if (etPassword.getText().toString() == null
					|| "".equals(etPassword.getText().toString().trim())) {
				mUserPasswrdDeleteButton.setVisibility(View.GONE);
			} else {
				mUserPasswrdDeleteButton.setVisibility(View.VISIBLE);
			}
			
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
