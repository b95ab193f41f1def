/*
 * Starts password recovery from a single input that accepts either a phone number or an email
 * address. An all-digit entry that passes the mobile check goes on to FindPasswordActivity with
 * the number in the "phone" extra. Any other entry must be a valid email and is sent through
 * ResetEmailPasswordConn. The server answer arrives in PhoneBindResponse, where "204" opens
 * EmailVerificationActivity with come set to forgetPassword and the entered address.
 */
package com.belsario.business.mh.accountsafety.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.protocol.BindPhoneInterface;
import com.belsario.business.mh.accountsafety.protocol.impl.ResetEmailPasswordConn;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.business.mh.accountsafety.view.custom.EmailAutoCompleteTextView;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends AppBaseActivity implements
		View.OnClickListener, BindPhoneInterface {
	private ImageView account_back_iv;
	private TextView account_title_tv;
	private Button phone_bind_next;
	private RelativeLayout phone_bind_ll;
	private RelativeLayout email_bind_ll;
	private EmailAutoCompleteTextView email_account_et;
	private ImageView email_account_iv;
	private CustomProgressDialog dialog;
	/**
	 * The last text submitted with the next button. It is kept so the 204 response can pass it on
	 * to EmailVerificationActivity.
	 */
	private String emailAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the phone-binding layout; initView switches it to the single-field input.
		setContentView(R.layout.activity_phone_binding);
		initView();
	}

	private void initView() {
		dialog = new CustomProgressDialog(ForgetPasswordActivity.this, "正在加载中，请稍等...", R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);
		
		account_back_iv = (ImageView) findViewById(R.id.account_back_iv);
		account_back_iv.setOnClickListener(this);
		account_title_tv = (TextView) findViewById(R.id.account_title_tv);
		account_title_tv.setText("找回密码");

		phone_bind_next = (Button) findViewById(R.id.phone_bind_next);
		phone_bind_next.setOnClickListener(this);

		// Hides the email icon and the phone row and shows the email row, whatever the layout
		// defaults are, so one field serves both kinds of input.
		email_account_iv = (ImageView) findViewById(R.id.email_account_iv);
		if (email_account_iv.getVisibility() == View.VISIBLE) {
			email_account_iv.setVisibility(View.GONE);
		}

		phone_bind_ll = (RelativeLayout) findViewById(R.id.phone_bind_ll);
		if (phone_bind_ll.getVisibility() == View.VISIBLE) {
			phone_bind_ll.setVisibility(View.GONE);
		}

		email_bind_ll = (RelativeLayout) findViewById(R.id.email_bind_ll);
		if (email_bind_ll.getVisibility() == View.GONE) {
			email_bind_ll.setVisibility(View.VISIBLE);
		}

		email_account_et = (EmailAutoCompleteTextView) findViewById(R.id.email_account_et);
		email_account_et.setHint("请输入手机号/邮箱");

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_back_iv) {
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
		} else if (id == R.id.phone_bind_next) {
			String emailString = email_account_et.getText().toString();
			// Stored before validation, so a rejected entry still replaces the previous value.
			// Only the email path ever reads it.
			emailAccount = email_account_et.getText().toString();
			if (!CheckUtil.isEmpty(emailString)) {
				if (CheckUtil.isNumeric(emailString)) {
					if (CheckUtil.isMobileNO(emailString)) {
						Intent findPdIntent = new Intent(
								ForgetPasswordActivity.this,
								FindPasswordActivity.class);
						findPdIntent.putExtra("phone", emailString);
						// The phone flow continues in FindPasswordActivity, and this screen
						// finishes.
						startActivity(findPdIntent);
						finish();
					} else {
						Toast.makeText(ForgetPasswordActivity.this, "手机格式不正确！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (CheckUtil.isEmail(emailString)) {
						dialog.show();
						resetPassword(emailString);
					} else {
						Toast.makeText(ForgetPasswordActivity.this, "邮箱格式不正确！",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(ForgetPasswordActivity.this, "手机号或邮箱不能为空！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param emailString
	 */
	private void resetPassword(String emailString) {
		// The endpoint is the server address plus a fixed service path, sent with the stored
		// token. This activity is passed as both the context and the listener.
		new ResetEmailPasswordConn(emailString,
				ForgetPasswordActivity.this, ForgetPasswordActivity.this,
				FileManager.getIp(ForgetPasswordActivity.this)
						+ "/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void PhoneBindResponse(String code, String message) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (code.equals("201")) {
			Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_LONG)
					.show();
		} else if (code.equals("202")) {
			Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_LONG)
					.show();
		} else if (code.equals("203")) {
			Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_LONG)
					.show();
		} else if (code.equals("204")) {// 邮件已发送，进入邮箱验证界面
			Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(ForgetPasswordActivity.this,
					EmailVerificationActivity.class);
			intent.putExtra("come", "forgetPassword");
			intent.putExtra("emailAccount", emailAccount);
			startActivity(intent);
			// Finishing right after starting the next screen keeps this screen off the back stack.
			finish();
		} else if (code.equals("205")) {
			Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_LONG)
					.show();
		} else if (code.equals("206")) {
			Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void PhoneBindMsg(String errMsg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(ForgetPasswordActivity.this, "发送邮箱失败！", Toast.LENGTH_LONG)
				.show();
	}
}
