/*
 * Resets a password by phone. The number arrives in the "phone" extra from ForgetPasswordActivity,
 * the user requests an SMS code, types it with a new password, and the pair is sent through
 * ResetPasswordConn. A code request goes through GetYZMconn and its answer arrives in
 * noPhoneNumber. Only a "001" answer starts a 60-second countdown that blocks further requests.
 * The reset answer arrives in PhoneBindResponse, where "204" opens a success dialog that leads
 * back to login. Both requests share one progress dialog, shown before each call and dismissed in
 * every callback.
 */
package com.belsario.business.mh.accountsafety.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.protocol.BindPhoneInterface;
import com.belsario.business.mh.accountsafety.protocol.impl.ResetPasswordConn;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.business.mh.login.protocol.GetYZMInterface;
import com.belsario.business.mh.login.protocol.impl.GetYZMconn;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;

/**
 * 修改密码界面
 *
 */
public class FindPasswordActivity extends AppBaseActivity implements
		View.OnClickListener, GetYZMInterface, BindPhoneInterface {
	private ImageView account_back_iv;
	private TextView account_title_tv;
	private EditText message_auth_et;
	private EditText new_password_et;
	private RelativeLayout forget_password_ll;
	private TextView second_hint_tv;
	/**
	 * Countdown for the resend link. It is created once in initView and started after each
	 * successful code request.
	 */
	private TimeCount time;
	private ImageView show_password_iv;
	/**
	 * Password visibility toggle state: 0 means the next tap masks the text, and 1 means the next
	 * tap reveals it.
	 */
	private int status = 0;
	private String phone;
	private Button phone_bind_sure;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_authentication);
		// May be null. Both click paths check it before use and send the user back to
		// ForgetPasswordActivity if it is empty or not a mobile number.
		phone = getIntent().getStringExtra("phone");
		initView();
	}

	// 初始化布局
	private void initView() {
		dialog = new CustomProgressDialog(FindPasswordActivity.this, "正在加载中，请稍等...",
				R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);

		account_back_iv = (ImageView) findViewById(R.id.account_back_iv);
		account_back_iv.setOnClickListener(this);
		account_title_tv = (TextView) findViewById(R.id.account_title_tv);
		account_title_tv.setText("找回密码");

		phone_bind_sure = (Button) findViewById(R.id.phone_bind_sure);
		phone_bind_sure.setText("修改密码");
		phone_bind_sure.setOnClickListener(this);

		// Makes sure the forget-password section is visible, whatever the layout's default is.
		forget_password_ll = (RelativeLayout) findViewById(R.id.forget_password_ll);
		if (forget_password_ll.getVisibility() == View.GONE) {
			forget_password_ll.setVisibility(View.VISIBLE);
		}
		// 60000 ms in total, ticking every 1000 ms. The timer is only created here; it is started
		// in noPhoneNumber.
		time = new TimeCount(60000, 1000);
		second_hint_tv = (TextView) findViewById(R.id.second_hint_tv);
		second_hint_tv.setText(R.string.message_auth_hint);
		second_hint_tv.setOnClickListener(this);

		show_password_iv = (ImageView) findViewById(R.id.show_password_iv);
		show_password_iv.setOnClickListener(this);

		new_password_et = (EditText) findViewById(R.id.new_password_et);
		message_auth_et = (EditText) findViewById(R.id.message_auth_et);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_back_iv) {
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			finish();
		} else if (id == R.id.phone_bind_sure) {// 确认按钮点击事件
			// Checks run in this order: phone present, phone format, code present, password
			// present. The first failure shows its toast and stops. Only a full pass shows the
			// dialog and sends the request.
			String code = message_auth_et.getText().toString();
			String newPassword = new_password_et.getText().toString();
			if (!CheckUtil.isEmpty(phone)) {
				if (CheckUtil.isMobileNO(phone)) {
					if (!CheckUtil.isEmpty(code)) {
						if (!CheckUtil.isEmpty(newPassword)) {
							dialog.show();
							changePassword(phone, code, newPassword);
						} else {
							Toast.makeText(FindPasswordActivity.this, "没有输入新密码！",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(FindPasswordActivity.this, "没有输入验证码！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(FindPasswordActivity.this, "手机格式不正确,请重新输入",
							Toast.LENGTH_LONG).show();
					// The phone number cannot be edited on this screen, so the user is sent to
					// ForgetPasswordActivity to enter it again. This activity is not finished and
					// stays on the back stack.
					showActivity(FindPasswordActivity.this,
							ForgetPasswordActivity.class);
				}
			} else {
				Toast.makeText(FindPasswordActivity.this, "手机号为空,请重新输入",
						Toast.LENGTH_LONG).show();
				showActivity(FindPasswordActivity.this,
						ForgetPasswordActivity.class);
			}
		} else if (id == R.id.second_hint_tv) {// 获取验证码点击事件
			if (!CheckUtil.isEmpty(phone)) {
				if (CheckUtil.isMobileNO(phone)) {
					dialog.show();
					getAuthCode(phone);
				} else {// 手机格式不正确
					Toast.makeText(FindPasswordActivity.this, "手机格式不正确,请重新输入",
							Toast.LENGTH_LONG).show();
					showActivity(FindPasswordActivity.this,
							ForgetPasswordActivity.class);
				}
			} else {// 手机号为空
				Toast.makeText(FindPasswordActivity.this, "手机号为空,请重新输入",
						Toast.LENGTH_LONG).show();
				showActivity(FindPasswordActivity.this,
						ForgetPasswordActivity.class);
			}
		} else if (id == R.id.show_password_iv) {// 密码显示按钮点击事件
			if (status == 0) {
				new_password_et
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());// 设置成密文显示
				status = 1;
			} else if (status == 1) {
				new_password_et
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());// 设置成明文显示

				status = 0;
			}
			// Changing the transformation method can move the cursor, so it is put back at the end
			// of the text. The instanceof check guards the cast to Spannable.
			CharSequence text = new_password_et.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
	}

	// 获取认证码方法
	private void getAuthCode(String phoneNum) {
		// Uses the same endpoint as the reset call. This activity is passed twice, as the context
		// and as the GetYZMInterface listener that receives noPhoneNumber or getYZMerr.
		new GetYZMconn(FindPasswordActivity.this, phoneNum,
				FindPasswordActivity.this, FileManager
						.getIp(FindPasswordActivity.this)
						+ "/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(FindPasswordActivity.this
						.getApplicationContext()));
	}

	/**
	 * 修改密码方法
	 * @param phone
	 * @param code
	 * @param newPassword
	 */
	private void changePassword(String phone, String code, String newPassword) {
		// Arguments go in the order phone, code, new password. The result arrives in PhoneBindMsg
		// or PhoneBindResponse.
		new ResetPasswordConn(phone, code, newPassword, FindPasswordActivity.this, FindPasswordActivity.this,
				FileManager.getIp(FindPasswordActivity.this)+"/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	// 获取验证码倒计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabling clicks on every tick stops a second code request while the count runs. The
			// seconds shown are whole seconds from integer division, so 59999 ms left shows 59.
			second_hint_tv.setClickable(false);
			second_hint_tv
					.setText((millisUntilFinished / 1000) + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			// Restores the link text and makes it clickable again once the countdown ends.
			second_hint_tv.setText("重新获取验证码");
			second_hint_tv.setClickable(true);
		}
	}

	/**
	 * 对话框显示
	 */
	private void showDailog() {
		// This local dialog hides the progress-dialog field of the same name, so the dismiss in
		// the click handler closes only this success dialog.
		final AlertDialog dialog = new AlertDialog.Builder(FindPasswordActivity.this,
				AlertDialog.THEME_HOLO_LIGHT).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window windows = dialog.getWindow();// 显示自定义样式，在show之后；
		WindowManager.LayoutParams attr = windows.getAttributes();
		attr.width = WindowManager.LayoutParams.MATCH_PARENT;
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windows.setAttributes(attr);
		windows.setContentView(R.layout.success_dialog_view);
		TextView phone_title = (TextView) windows
				.findViewById(R.id.phone_title);
		phone_title.setText("恭喜！您已成功修改密码!");
		TextView phone_tv = (TextView) windows.findViewById(R.id.phone_tv);
		// Hides the phone line of the success layout, since only the title applies here.
		if (phone_tv.getVisibility() == View.VISIBLE) {
			phone_tv.setVisibility(View.GONE);
		}
		Button dialog_fourth_bt = (Button) windows
				.findViewById(R.id.dialog_fourth_bt);
		// Clearing FLAG_ALT_FOCUSABLE_IM and asking for a visible input state lets the soft
		// keyboard show over this dialog's window.
		windows.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		windows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog_fourth_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving the success dialog opens the login screen and finishes this activity, so
				// back does not return to the reset form.
				dialog.dismiss();
				showActivity(FindPasswordActivity.this, N_MHLoginAty.class);
				finish();
			}
		});
	}

	@Override
	public void noPhoneNumber(String code, String responseInfo) {
		if (dialog.isShowing()) {// 关闭进度条
			dialog.dismiss();
		}
		if (code.equals("001")) {
			Toast.makeText(FindPasswordActivity.this,
					responseInfo, Toast.LENGTH_LONG).show();
			time.start();
		} else if (code.equals("002")) {
			Toast.makeText(FindPasswordActivity.this,
					responseInfo, Toast.LENGTH_LONG).show();
		} else if (code.equals("101")) {
			Toast.makeText(FindPasswordActivity.this,
					responseInfo, Toast.LENGTH_LONG).show();
		} else if (code.equals("102")) {
			Toast.makeText(FindPasswordActivity.this,
					responseInfo, Toast.LENGTH_LONG).show();
		} else if (code.equals("103")) {
			Toast.makeText(FindPasswordActivity.this,
					responseInfo, Toast.LENGTH_LONG).show();
		} else if (code.equals("201")) {
			Toast.makeText(FindPasswordActivity.this,responseInfo, Toast.LENGTH_LONG)
			.show();
		} else if (code.equals("202")) {
			Toast.makeText(FindPasswordActivity.this,responseInfo, Toast.LENGTH_LONG)
			.show();
		} else if (code.equals("203")) {
			Toast.makeText(FindPasswordActivity.this,responseInfo, Toast.LENGTH_LONG)
			.show();
		} else if (code.equals("204")) {
			Toast.makeText(FindPasswordActivity.this,responseInfo, Toast.LENGTH_LONG)
			.show();
		} else if (code.equals("205")) {
			Toast.makeText(FindPasswordActivity.this,responseInfo, Toast.LENGTH_LONG)
			.show();
		}
	}

	@Override
	public void getYZMerr(String errMsg) {
		if (dialog.isShowing()) {// 关闭进度条
			dialog.dismiss();
		}
		Toast.makeText(FindPasswordActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void PhoneBindMsg(String errMsg) {
		if (dialog.isShowing()) {// 关闭进度条
			dialog.dismiss();
		}
		Toast.makeText(FindPasswordActivity.this, errMsg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void PhoneBindResponse(String code, String message) {
		if (dialog.isShowing()) {// 关闭进度条
			dialog.dismiss();
		}
		if (code.equals("101")) {
			Toast.makeText(FindPasswordActivity.this, message,
					Toast.LENGTH_LONG).show();
		} else if (code.equals("102")) {
			Toast.makeText(FindPasswordActivity.this, message,
					Toast.LENGTH_LONG).show();
		} else if (code.equals("201")) {
			Toast.makeText(FindPasswordActivity.this, message,
					Toast.LENGTH_LONG).show();
		} else if (code.equals("202")) {
			Toast.makeText(FindPasswordActivity.this, message,
					Toast.LENGTH_LONG).show();
		} else if (code.equals("204")) {// 修改成功
			showDailog();
		} else if (code.equals("205")) {
			Toast.makeText(FindPasswordActivity.this, message,
					Toast.LENGTH_LONG).show();
		} else if (code.equals("206")) {
			Toast.makeText(FindPasswordActivity.this, message,
					Toast.LENGTH_LONG).show();
		}
	}
}
