/*
 * Reuses the phone binding layout for unbinding: the account row shows the bound number, the
 * number input is hidden and the code input is shown. Tapping the hint requests a code for that
 * number, and a reply of 001 starts a 60-second countdown that blocks new requests. The unbind
 * button sends the number and the typed code. A reply of 207 opens the account and security screen
 * and closes this one.
 */
package com.belsario.business.mh.accountsafety.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.business.mh.more.protocol.CancelBindPhoneConn;
import com.belsario.business.mh.more.protocol.ICancelBindPhoneConn;
import com.belsario.business.mh.more.protocol.IPhoneCancelBindingsYzmConn;
import com.belsario.business.mh.more.protocol.PhoneCancelBindingsYzmConn;
import com.belsario.business.mh.more.view.n_setting.N_UserAndSafeActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

/**
 * 类描述：解绑手机号页面（已绑定的手机号收取验证码后解绑）
 */
public class UnbindPhoneActivity extends AppBaseActivity implements View.OnClickListener,
        IPhoneCancelBindingsYzmConn, ICancelBindPhoneConn {
    private TextView second_hint_tv;
    private EditText message_auth_et;
    /**
     * The number from the phone extra, sent unchanged with both requests.
     */
    private String phone;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        phone = getIntent().getStringExtra("phone");
        findViewById(R.id.account_back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.account_title_tv)).setText("解绑手机号");
        Button phone_bind_next = (Button) findViewById(R.id.phone_bind_next);
        phone_bind_next.setText("解绑");
        phone_bind_next.setOnClickListener(this);
        findViewById(R.id.account_bind_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.phone_bind_account_tv)).setText(phone);
        findViewById(R.id.phone_bind_ll).setVisibility(View.GONE);
        findViewById(R.id.message_auth_ll).setVisibility(View.VISIBLE);
        // Sixty seconds with a tick every second; it starts only after a code has been sent.
        time = new TimeCount(60000, 1000);
        second_hint_tv = (TextView) findViewById(R.id.second_hint_tv);
        second_hint_tv.setText(R.string.message_auth_hint);
        second_hint_tv.setOnClickListener(this);
        message_auth_et = (EditText) findViewById(R.id.message_auth_et);
    }

    /**
     * Both requests go to this service under the stored server address.
     */
    private String getUrl() {
        return FileManager.getIp(this) + "/zftal-mobile/webservice/mh/MobileManageXMLService";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_back_iv:
                finish();
                break;
            case R.id.second_hint_tv:
                // this is passed as the listener, so the reply arrives in the
                // PhoneCancelBindingsYzm callbacks below.
                new PhoneCancelBindingsYzmConn(phone, this, this, getUrl(),
                        PreferenceHelper.token_read(getApplicationContext()));
                break;
            case R.id.phone_bind_next:
                String code = message_auth_et.getText().toString();
                // Whitespace-only input counts as empty, so no request is sent for it.
                if (CheckUtil.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    new CancelBindPhoneConn(phone, code, this, this, getUrl(),
                            PreferenceHelper.token_read(getApplicationContext()));
                }
                break;
        }
    }

    @Override
    public void PhoneCancelBindingsYzmResponse(String code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // code must not be null. Only 001 starts the countdown; any other code leaves the hint
        // clickable.
        if (code.equals("001")) {
            time.start();
        }
    }

    @Override
    public void PhoneCancelBindingsYzmMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void CancelBindPhoneResponse(String code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // Only 207 leaves the page; any other code just shows the message so the user can try
        // again.
        if (code.equals("207")) {
            showActivity(this, N_UserAndSafeActivity.class);
            finish();
        }
    }

    @Override
    public void CancelBindPhoneInfoMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The hint becomes clickable again only when the countdown ends.
            second_hint_tv.setText("重新获取验证码");
            second_hint_tv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick so the hint stays blocked for the whole countdown.
            second_hint_tv.setClickable(false);
            // Shows whole seconds, rounded down: 45500 ms left shows 45.
            second_hint_tv.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }
    }
}
