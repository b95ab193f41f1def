/*
 * Runs one screen in two modes, chosen by the "come" intent extra: "EmailBind" binds a new
 * address, and "unBind" removes the address passed in the "email" extra. In either mode the resend
 * link first requests a verification code and the main button then submits that code. Each request
 * shows the progress dialog, and each callback dismisses it and shows the server's hint or a fixed
 * failure text. Reply codes 201 and 204 to a code request start the 60-second resend countdown,
 * while 203 from a bind or 207 from an unbind opens the success dialog, whose button returns to
 * N_UserAndSafeActivity. With any other value of "come", including null, the submit and resend
 * clicks do nothing.
 */
package com.belsario.business.mh.accountsafety.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.protocol.AuthCodeInterface;
import com.belsario.business.mh.accountsafety.protocol.impl.EmailUnBindingsYzmConn;
import com.belsario.business.mh.accountsafety.protocol.impl.UnBindEmailConn;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.business.mh.accountsafety.view.custom.EmailAutoCompleteTextView;
import com.belsario.business.mh.more.protocol.BindEmailConn;
import com.belsario.business.mh.more.protocol.EmailBindingsYzmConn;
import com.belsario.business.mh.more.protocol.IBindEmailConn;
import com.belsario.business.mh.more.protocol.ICancelBindEmailConn;
import com.belsario.business.mh.more.protocol.IEmailBindingsYzmConn;
import com.belsario.business.mh.more.view.n_setting.N_UserAndSafeActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;

@SuppressWarnings("deprecation")
public class EmailBindActivity extends AppBaseActivity implements View.OnClickListener,IEmailBindingsYzmConn,IBindEmailConn, AuthCodeInterface,ICancelBindEmailConn{
	//定义控件和变量
	private TimeCount time;
	private ImageView account_back_iv;//返回ImageView
	private TextView account_title_tv;//标题
	private Button phone_bind_next;//绑定、解绑按钮
	private LinearLayout account_bind_ll;//绑定的主布局
	private TextView bind_hint_title;//绑定/注册提示spanable
	private TextView phone_bind_account_tv;//绑定账号tv
	private RelativeLayout email_bind_ll;//邮箱绑定布局
	private EmailAutoCompleteTextView email_account_et;//邮箱输入框
	private RelativeLayout phone_bind_ll;//手机绑定布局
	private RelativeLayout message_auth_ll;//短信验证输入布局
	private EditText message_auth_et;//短信验证输入框
	private TextView second_hint_tv;//重新获取验证码

	/**
	 * Shown just before each request and dismissed in every callback only if it is still showing,
	 * so a second callback finds it hidden and skips the dismiss.
	 */
	private CustomProgressDialog dialog;

	/**
	 * Read from the intent. Every branch compares it with "EmailBind" or "unBind" and does nothing
	 * for other values.
	 */
	private String come;//界面接收的标识（绑定、解绑）
	private String emailAccount;//邮箱账号
	/**
	 * Address to unbind, taken from the intent. Unbind mode uses it for both the code request and
	 * the unbind request, while bind mode reads the typed address instead.
	 */
	private String email;//解绑的邮箱账号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_binding);
		//获取跳转意图
		Intent intent=getIntent();
		come=intent.getStringExtra("come");
		email=intent.getStringExtra("email");
		//初始化
		initView();
	}

	//初始化控件
	private void initView() {
		dialog = new CustomProgressDialog(this, "正在加载中，请稍等...",R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);//不能取消
		//返回
		account_back_iv=(ImageView) findViewById(R.id.account_back_iv);
		account_back_iv.setOnClickListener(this);
		//标题
		account_title_tv=(TextView) findViewById(R.id.account_title_tv);
		//绑定/解绑
		phone_bind_next=(Button) findViewById(R.id.phone_bind_next);
		phone_bind_next.setOnClickListener(this);
		//账号布局
		account_bind_ll=(LinearLayout) findViewById(R.id.account_bind_ll);
		bind_hint_title=(TextView) findViewById(R.id.bind_hint_title);
		phone_bind_account_tv=(TextView) findViewById(R.id.phone_bind_account_tv);
		//邮箱绑定/解绑布局
		email_bind_ll=(RelativeLayout) findViewById(R.id.email_bind_ll);
		// Switches the shared layout for the current mode. With a null or unknown mode, the title
		// and button text stay as the layout defines them.
		if(come!=null){
			if(come.equals("EmailBind")){
				account_title_tv.setText("绑定邮箱");
				phone_bind_next.setText("绑定");
				//显示绑定邮箱的内容布局
				if(email_bind_ll.getVisibility()==View.GONE){
					email_bind_ll.setVisibility(View.VISIBLE);
				}

			}else if(come.equals("unBind")){
				account_title_tv.setText("解绑邮箱");
				phone_bind_next.setText("解绑");
				//隐藏绑定邮箱的内容布局
				if(email_bind_ll.getVisibility()==View.VISIBLE){
					email_bind_ll.setVisibility(View.GONE);
				}
				//显示解绑时的布局
				if(account_bind_ll.getVisibility()==View.GONE){
					account_bind_ll.setVisibility(View.VISIBLE);
				}
				bind_hint_title.setText("您要解绑的邮箱帐号为");
				//获取传递过来的邮箱号
				if(email!=null){
					phone_bind_account_tv.setText(email);
				}else{
					// Without an email extra the user is told and N_UserAndSafeActivity is opened,
					// but this activity is not finished and setup continues below.
					Toast.makeText(this, "没有绑定邮箱,请返回", Toast.LENGTH_LONG).show();
					showActivity(this,N_UserAndSafeActivity.class);
				}
			}
		}

		//手机号
		phone_bind_ll=(RelativeLayout) findViewById(R.id.phone_bind_ll);
		// In both modes the phone-number row of the shared layout is hidden and the code row is
		// shown.
		if(phone_bind_ll.getVisibility()==View.VISIBLE){
			phone_bind_ll.setVisibility(View.GONE);
		}
		//邮箱
		email_account_et=(EmailAutoCompleteTextView) findViewById(R.id.email_account_et);
		email_account_et.setHint("请输入邮箱");
		//验证码
		message_auth_ll=(RelativeLayout) findViewById(R.id.message_auth_ll);
		if(message_auth_ll.getVisibility()==View.GONE){
			message_auth_ll.setVisibility(View.VISIBLE);
		}
		message_auth_et=(EditText) findViewById(R.id.message_auth_et);
		message_auth_et.setHint("请输入邮箱验证码");
		// 60 000 ms in total with a tick every 1 000 ms, giving a 60-second resend lock. It is
		// started only from the code-request callbacks.
		time=new TimeCount(60000, 1000);
		second_hint_tv=(TextView) findViewById(R.id.second_hint_tv);
		second_hint_tv.setOnClickListener(this);
	}

	//控件点击事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.account_back_iv) {
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			finish();
		} else if (id == R.id.phone_bind_next) {//绑定/解绑
			// In bind mode the submit sends only the code: emailBind takes the account from
			// UserInfoData, so the typed address is not checked on this path.
			emailAccount=email_account_et.getText().toString();
			String code=message_auth_et.getText().toString();
			if(come!=null){
				if(come.equals("EmailBind")){
					if(!CheckUtil.isEmpty(code)){
						dialog.show();
						emailBind(code);//邮箱绑定
					}else{
						Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					}
				}else if(come.equals("unBind")){
					// Checks run in order (not empty, email format, code not empty), and the first
					// one that fails shows its toast and sends nothing.
					if(!CheckUtil.isEmpty(email)){
						if(CheckUtil.isEmail(email)){
							if(!CheckUtil.isEmpty(code)){
								dialog.show();
								emailUnBind(email, code);//邮箱解绑
							}else{
								Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		} else if (id == R.id.second_hint_tv) {//重新获取验证码
			// Bind mode requests a code for the typed address; unbind mode uses the address from
			// the intent.
			emailAccount=email_account_et.getText().toString();
			if(come!=null){
				if(come.equals("EmailBind")){
					if(!CheckUtil.isEmpty(emailAccount)){
						if(CheckUtil.isEmail(emailAccount)){
							dialog.show();
							emailBindCode(emailAccount);//邮箱发码
						}else{
							Toast.makeText(this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
					}
				}else if(come.equals("unBind")){
					if(!CheckUtil.isEmpty(email)){
						if(CheckUtil.isEmail(email)){
							dialog.show();
							emailUnBindCode(email);//邮箱解绑发码
						}else{
							Toast.makeText(this, "邮箱格式不正确！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
	}

	// 邮箱发送验证码
	private void emailBindCode(String email) {
		// The parameter shadows the email field, so in bind mode the code goes to the typed
		// address. The connection object is not stored; this activity is passed in as its
		// callback.
		new EmailBindingsYzmConn(email, this, this, FileManager.getIp(this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService", PreferenceHelper.token_read(getApplicationContext()));
	}
	// 邮箱发送验证码回调
	@Override
	public void EmailBindingsYzmResponse(String code, String msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Only 201 and 204 start the countdown. The other listed codes just toast the hint, and an
		// unlisted code changes nothing beyond dismissing the progress dialog.
		if (code.equals("201")) {

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
			time.start();
		} else if (code.equals("202")) {

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("203")) {

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("204")) {

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
			time.start();
		} else if (code.equals("205")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("206")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("207")) {

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		}

	}
	// 邮箱发送验证码回调异常处理
	@Override
	public void EmailBindingsYzmMsg(String msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The msg argument is ignored; a fixed text is shown instead.
		Toast.makeText(EmailBindActivity.this, "发送验证码失败！", Toast.LENGTH_LONG).show();

	}

	// 邮箱绑定
	private void emailBind(String code) {
		// Sends the account from UserInfoData together with the code, using the same endpoint and
		// token source as the other three requests.
		new BindEmailConn(UserInfoData.getInstance(this).getAccount(), code,
				this, this, FileManager.getIp(this) + "/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	// 邮箱绑定回调
	@Override
	public void BindEmailConnInfoResponse(String code, String msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if(code.equals("201")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("202")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("203")){

			// Only 203 opens the success dialog here; the other listed codes just toast the hint.
			showDailog();
		}else if(code.equals("204")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("205")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}

	}
	// 邮箱绑定回调异常处理
	@Override
	public void BindEmailConnInfoMsg(String msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(EmailBindActivity.this, "邮箱绑定失败！", Toast.LENGTH_LONG)
				.show();

	}

	//邮箱解绑发码
	private void emailUnBindCode(String email) {
		new EmailUnBindingsYzmConn(email, this, this,FileManager.getIp(this) + "/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}
	// 邮箱发送验证码回调
	@Override
	public void PhoneBindingsYzmResponse(String code, String msg) {
		// As in the bind-code callback, 201 and 204 start the countdown. Here 203 also opens the
		// success dialog, and 208 is toasted as well.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (code.equals("201")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
			time.start();
		} else if (code.equals("202")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("203")) {
			showDailog();
		} else if (code.equals("204")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
			time.start();
		} else if (code.equals("205")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("206")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("207")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		} else if (code.equals("208")) {
			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG).show();
		}

	}
	// 邮箱发送验证码回调异常处理
	@Override
	public void PhoneBindingsYzmMsg(String msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(EmailBindActivity.this, "发送验证码失败！", Toast.LENGTH_LONG).show();

	}

	//邮箱解绑
	private void emailUnBind(String email, String radomnumber) {
		// UnBindEmailConn encodes the address and the code with the token and starts the request
		// from its constructor.
		new UnBindEmailConn(email, radomnumber, this, this,FileManager.getIp(this) + "/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	// 邮箱解绑回调
	@Override
	public void CancelBindEmailInfoResponse(String code, String msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if(code.equals("201")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("202")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("203")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("204")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("205")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("206")){

			Toast.makeText(EmailBindActivity.this, msg, Toast.LENGTH_LONG)
					.show();
		}else if(code.equals("207")){

			// Only 207 opens the success dialog here; codes 201 to 206 just toast the hint.
			showDailog();
		}

	}

	// 邮箱解绑回调异常处理
	@Override
	public void CancelBindEmailInfoMsg(String msg) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(EmailBindActivity.this, "邮箱解绑失败！", Toast.LENGTH_LONG)
				.show();

	}
	//绑定/解绑成功提示对话框
	private void showDailog(){
		//创建一个AlertDialog对象
		final AlertDialog dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create();
		//点击周围边不会消失，只能点击按钮
		dialog.setCanceledOnTouchOutside(false);
		// The window is resized and given its content after show(). Inside this method the local
		// dialog shadows the progress-dialog field.
		dialog.show();
		Window window = dialog.getWindow();  //得到对话框
		WindowManager.LayoutParams lp = window.getAttributes();  //获取对话框当前的参数值
		// Full screen width, with the height fitted to the layout.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度自适应内容
		window.setAttributes(lp);
		//设置要显示的view
		window.setContentView(R.layout.success_dialog_view);
		TextView phone_title=(TextView) window.findViewById(R.id.phone_title);
		// In bind mode the dialog shows whatever is in the input box when it opens. For example,
		// if the address was edited after the code was sent, the edited text appears.
		String phoneNum=email_account_et.getText().toString();

		TextView phone_tv=(TextView) window.findViewById(R.id.phone_tv);
		if(come!=null){
			if(come.equals("EmailBind")){
				phone_title.setText("恭喜！您已成功绑定的邮箱帐号为");
				phone_tv.setText(phoneNum);
			}else if(come.equals("unBind")){
				phone_title.setText("恭喜！您已成功解绑的邮箱帐号为");
				if(email!=null){
					phone_tv.setText(email);
				}
			}
		}
		Button dialog_fourth_bt=(Button) window.findViewById(R.id.dialog_fourth_bt);
		// Clearing FLAG_ALT_FOCUSABLE_IM and asking for SOFT_INPUT_STATE_VISIBLE lets the soft
		// keyboard show for this dialog window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		//确认后返回账号与安全界面
		dialog_fourth_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the dialog, opens the account-safety screen, then finishes this
				// activity so that going back does not return to it.
				dialog.dismiss();
				showActivity( EmailBindActivity.this, N_UserAndSafeActivity.class);
				finish();
			}
		});
	}


	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the resend link that onTick disabled and restores its text.
			second_hint_tv.setText("重新获取验证码");//恢复重新获取提示
			second_hint_tv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs on every tick. For example, with 45 300 ms left the label shows 45, because the
			// division is on integers.
			second_hint_tv.setClickable(false);//防止重复点击
			second_hint_tv.setText(millisUntilFinished / 1000+"秒后可重新发送");//设置倒计时时间
		}
	}
}
