/*
 * Shows the email address a message was sent to, with a title and hint chosen by the "come" extra,
 * and lets the user resend the password-reset email or go to the login screen. A resend checks the
 * address, shows the progress dialog and builds ResetEmailPasswordConn with this activity as its
 * BindPhoneInterface listener. PhoneBindMsg or PhoneBindResponse then closes the dialog and shows
 * a toast.
 */
package com.belsario.business.mh.accountsafety.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.protocol.BindPhoneInterface;
import com.belsario.business.mh.accountsafety.protocol.impl.ResetEmailPasswordConn;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;

public class EmailVerificationActivity extends AppBaseActivity implements View.OnClickListener, BindPhoneInterface{
	private ImageView account_back_iv;
	private TextView account_title_tv;
	private Button login_eamil_bt;
	private String come;//从绑定邮箱进来的还是从忘记密码进来的
	private TextView email_ver_tv;
	private CustomProgressDialog dialog;
	private String emailAccount;
	private ImageView account_delete_iv;
	private TextView email_ver_title;
	private Button again_send_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_verification);
		// getData must run before initView, because initView reads come and emailAccount to set
		// the title, hint and address text.
		getData();
		initView();
	}
	private void getData() {
		Intent intent = getIntent();
		come = intent.getStringExtra("come");
		emailAccount = intent.getStringExtra("emailAccount");
	}
	private void initView() {
		// One progress dialog is built here and reused for every resend. Touches outside it do not
		// cancel it, so it stays up until a callback dismisses it.
		dialog = new CustomProgressDialog(EmailVerificationActivity.this, "正在加载中，请稍等...", R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);
		
		account_back_iv = (ImageView) findViewById(R.id.account_back_iv);
		account_back_iv.setOnClickListener(this);
		account_title_tv = (TextView) findViewById(R.id.account_title_tv);
		account_delete_iv = (ImageView) findViewById(R.id.account_delete_iv);
		account_delete_iv.setOnClickListener(this);
		email_ver_tv = (TextView) findViewById(R.id.email_ver_tv);
		email_ver_title = (TextView) findViewById(R.id.email_ver_title);
		
		// Only the two known come values change the title and hint. A null or any other value
		// leaves the layout's own text.
		if (come != null) {
			if (come.equals("EmailBind")) {
				account_title_tv.setText("绑定邮箱");
				email_ver_title.setText(R.string.login_eamil_hint);
			} else if (come.equals("forgetPassword")) {
				account_title_tv.setText("找回密码");
				email_ver_title.setText(R.string.forget_password_hint);
			}
		}
		// A missing address leaves the layout's default text, and the resend path below still
		// checks it for empty.
		if (emailAccount != null) {
			email_ver_tv.setText(emailAccount);
		}
		login_eamil_bt = (Button) findViewById(R.id.login_eamil_bt);
		login_eamil_bt.setOnClickListener(this);
		again_send_bt = (Button) findViewById(R.id.again_send_bt);
		again_send_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_back_iv) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			finish();
		} else if (id == R.id.login_eamil_bt) {
			// The login button and the delete icon both open the login screen and close this one.
			showActivity(EmailVerificationActivity.this, N_MHLoginAty.class);
			finish();
		} else if (id == R.id.again_send_bt) {
			// Emptiness is checked before format, so an absent extra gets the empty-address toast
			// rather than the format toast. The dialog is shown only when the request actually
			// goes out.
			if (!CheckUtil.isEmpty(emailAccount)) {
				if (CheckUtil.isEmail(emailAccount)) {
					dialog.show();
					emailFindPs(emailAccount);
				}else {
					Toast.makeText(EmailVerificationActivity.this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(EmailVerificationActivity.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.account_delete_iv) {
			showActivity(EmailVerificationActivity.this, N_MHLoginAty.class);
			finish();
		}
	}
	/**
	 * 重新发送找回密码邮件
	 * @param emailString 
	 */
	private void emailFindPs(String emailString){
		// The endpoint is the server address from FileManager plus a fixed service path, sent with
		// the stored token. This activity is passed as both the context and the result listener.
		new ResetEmailPasswordConn(emailString, EmailVerificationActivity.this, EmailVerificationActivity.this,
				FileManager.getIp(EmailVerificationActivity.this)+"/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}
	@Override
	public void PhoneBindMsg(String errMsg) {
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		Toast.makeText(EmailVerificationActivity.this, "发送邮箱失败！", Toast.LENGTH_LONG).show();
	}
	@Override
	public void PhoneBindResponse(String code, String message) {
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		if (code.equals("201")) {
			Toast.makeText(EmailVerificationActivity.this, message, Toast.LENGTH_LONG).show();
		} else if (code.equals("202")) {
			Toast.makeText(EmailVerificationActivity.this, message, Toast.LENGTH_LONG).show();
		} else if (code.equals("203")) {
			Toast.makeText(EmailVerificationActivity.this, message, Toast.LENGTH_LONG).show();
		} else if (code.equals("204")) {
			Toast.makeText(EmailVerificationActivity.this, message, Toast.LENGTH_LONG).show();
		} else if (code.equals("205")) {
			Toast.makeText(EmailVerificationActivity.this, message, Toast.LENGTH_LONG).show();
		} else if (code.equals("206")) {
			Toast.makeText(EmailVerificationActivity.this, message, Toast.LENGTH_LONG).show();
		}
	}
}
