/*
 * Reuses the phone-binding layout to change an already bound number; the current number arrives as
 * the "phone" intent extra and is shown in the account row. The verification code is requested for
 * that current number. The bind request sends the number typed into the input field together with
 * the code. Replies from PhoneBindingsYzmConn and BindPhoneConn are passed to PhoneBindMsg, which
 * closes the progress dialog and toasts. A "001" code reply also starts a 60-second TimeCount that
 * locks the hint text, and a "205" bind reply opens a dialog instead of a toast.
 */
package com.belsario.business.mh.accountsafety.view;

import android.app.AlertDialog;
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
import com.belsario.business.mh.accountsafety.protocol.BindPhoneInterface;
import com.belsario.business.mh.accountsafety.protocol.impl.BindPhoneConn;
import com.belsario.business.mh.accountsafety.protocol.impl.PhoneBindingsYzmConn;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.business.mh.more.view.n_setting.N_UserAndSafeActivity;
import com.belsario.minuts.bussiness.minuts.view.custom.CustomProgressDialog;

/**
 * 类描述：更换手机号页面
 */

public class ReplacePhoneActivity extends AppBaseActivity implements View.OnClickListener, AuthCodeInterface, BindPhoneInterface {
    private ImageView account_back_iv;
    private TextView account_title_tv;
    private TextView second_hint_tv;
    private EditText message_auth_et;
    private EditText phone_binding_et;
    private Button phone_bind_next;
    private TextView phone_bind_account_tv;
    /**
     * Current number from the intent extra, null if the extra is absent; it is both displayed and
     * used as the target of code requests.
     */
    private String phone;
    private LinearLayout account_bind_ll;
    private RelativeLayout message_auth_ll;
    /**
     * Progress dialog shown only before a code request here; PhoneBindMsg dismisses it when it is
     * showing.
     */
    private CustomProgressDialog dialog;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        // Read before initView, which needs it to fill the account row.
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        dialog = new CustomProgressDialog(this, "正在获取验证码，请稍等...", R.anim.frame);
        dialog.setCanceledOnTouchOutside(false);

        account_back_iv = (ImageView)findViewById(R.id.account_back_iv);
        account_back_iv.setOnClickListener(this);

        account_title_tv = (TextView)findViewById(R.id.account_title_tv);
        account_title_tv.setText("更换手机号");

        phone_bind_next = (Button)findViewById(R.id.phone_bind_next);
        phone_bind_next.setOnClickListener(this);

        account_bind_ll = (LinearLayout)findViewById(R.id.account_bind_ll);
        if(account_bind_ll.getVisibility() == View.GONE){
            account_bind_ll.setVisibility(View.VISIBLE);
        }

        phone_bind_account_tv = (TextView)findViewById(R.id.phone_bind_account_tv);
        // With no current number the screen toasts and starts N_UserAndSafeActivity, but initView
        // carries on, so the remaining views are still set up.
        if(!CheckUtil.isEmpty(phone)){
            phone_bind_account_tv.setText(phone);
        }else {
            Toast.makeText(this,"没有绑定手机",Toast.LENGTH_LONG).show();
            showActivity(ReplacePhoneActivity.this, N_UserAndSafeActivity.class);
        }

        message_auth_ll = (RelativeLayout)findViewById(R.id.message_auth_ll);

        if(message_auth_ll.getVisibility() == View.GONE){
            message_auth_ll.setVisibility(View.VISIBLE);
        }

        // 60000 ms in total with a tick every 1000 ms.
        time = new TimeCount(60000,1000);
        second_hint_tv = (TextView)findViewById(R.id.second_hint_tv);
        second_hint_tv.setText(R.string.message_auth_hint);
        second_hint_tv.setOnClickListener(this);
        message_auth_et = (EditText)findViewById(R.id.message_auth_et);
        phone_binding_et = (EditText)findViewById(R.id.phone_binding_et);
    }

    @Override
    public void onClick(View v) {
        String verificationCode;
        switch (v.getId()){
            case R.id.account_back_iv:
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
                break;
            case R.id.second_hint_tv:
                // The code is requested for the current number, not the typed one; empty is
                // checked before format, so a missing number never reaches isMobileNO.
                if(!CheckUtil.isEmpty(phone)){
                    if(CheckUtil.isMobileNO(phone)) {
                        dialog.show();
                        getAuthCode(phone);
                    }else {
                        Toast.makeText(this,"手机格式不正确！",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this,"没有手机号！",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.phone_bind_next:
                verificationCode = message_auth_et.getText().toString();
                String newPhone = phone_binding_et.getText().toString();
                // Only emptiness of the new number and the code is checked before sending; the new
                // number gets no format check here.
                if(!CheckUtil.isEmpty(newPhone)){
                    if(!CheckUtil.isEmpty(verificationCode)){
                        bindPhone( newPhone, verificationCode);
                    }else {
                        Toast.makeText(this,"验证码不能为空！",Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(this,"手机号不能为空！",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Uses the same service path and stored token as bindPhone; the reply reaches this activity
     * through the AuthCodeInterface methods.
     */
    private void getAuthCode(String phone) {
        new PhoneBindingsYzmConn(phone,this,this,
                FileManager.getIp(this)+"/zftal-mobile/webservice/mh/MobileManageXMLService",
                PreferenceHelper.token_read(getApplicationContext()));
    }
    /**
     * Sends the typed new number with the typed code; the reply arrives through PhoneBindResponse
     * or PhoneBindMsg.
     */
    private void bindPhone(String newPhone, String verificationCode) {
        new BindPhoneConn(newPhone,verificationCode,this, this,
                FileManager.getIp(this) + "/zftal-mobile/webservice/mh/MobileManageXMLService",
                PreferenceHelper.token_read(getApplicationContext()));
    }

    @Override
    public void PhoneBindingsYzmMsg(String msg) {
        // Delegates so both interfaces share one dismiss-and-toast path.
        PhoneBindMsg(msg);
    }

    @Override
    public void PhoneBindingsYzmResponse(String code, String msg) {
        // Every code's message is toasted first, and only "001" also starts the countdown; code
        // must not be null, since equals is called on it.
        PhoneBindMsg(msg);
        if(code.equals("001")){
            time.start();
        }
    }

    @Override
    public void PhoneBindMsg(String msg) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void PhoneBindResponse(String code, String msg) {
        // Any code other than "205" is toasted through PhoneBindMsg, so codes not named here still
        // show their message.
        if(code.equals("205")){
            showDailog();
        }else{
            PhoneBindMsg(msg);
        }
    }
    /**
     * show() runs before the window is resized and given success_dialog_view, so that layout
     * replaces the dialog's default content. Outside taps do not close it; only its button or the
     * back key does.
     */
    private void showDailog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.FILL_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        window.setContentView(R.layout.success_dialog_view);
        Button dialog_fourth_bt = (Button)window.findViewById(R.id.dialog_fourth_bt);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog_fourth_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the activity stays open.
                dialog.dismiss();
            }
        });
    }
    /**
     * Created in initView on the UI thread, so its ticks can update second_hint_tv directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            second_hint_tv.setText("重新获取验证码");
            second_hint_tv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            second_hint_tv.setClickable(false);
            // Integer division gives whole seconds, so 42700 ms left shows 42; while counting, the
            // hint is unclickable and no new code can be requested.
            second_hint_tv.setText(millisUntilFinished /1000+"秒后可重新发送");
        }
    }
}
