/*
 * Second step of password recovery: shows the phone number passed from the first step, takes the
 * SMS verification code and submits it, and locks the resend button behind a 60-second countdown.
 * The countdown is a Runnable that reposts itself on the activity's Handler. At zero it sends that
 * Handler message 1, which clears isCountContinue, stopping the loop and unlocking resend. Request
 * results come back through the callback methods at the end, because the activity passes itself to
 * each connection.
 */
package com.belsario.business.mh.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.login.protocol.GetYZMInterface;
import com.belsario.business.mh.login.protocol.YZMcommitInterface;
import com.belsario.business.mh.login.protocol.impl.GetYZMconn;
import com.belsario.business.mh.login.protocol.impl.YZMcommitConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;

/**
 * @Title: FindPWbackNextPage.java
 * @Package com.belsario.business.mh.login.view
 * @Description: 找回密码验证手机
 */
public class FindPWbackNextPage extends AppBaseActivity  implements View.OnClickListener, GetYZMInterface, YZMcommitInterface {

    /**
     * @Fields tv_title : 标题栏
     */
    private TextView tv_title = null;

    /**
     * @Fields btn_back : 标题栏返回按钮
     */
    private ImageButton btn_back = null;
    private Button btn_commit, btn_sec;
    private EditText et_yzm;
    private TextView tv_phonenumber;
    private RelativeLayout group;
    // 60倒计时
    private int recLen = 60;
    /**
     * isCountContinue is true while the countdown runs; it gates each tick and, once false, allows
     * a resend. It starts true because initView starts counting at once.
     */
    private boolean isCountContinue = true;

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_findback_step2);
        initView();
    }

    private void initView() {
        et_yzm = (EditText) findViewById(R.id.et_yzm);
        tv_title = (TextView) findViewById(R.id.tv_commmon_top_bar_title);
        tv_title.setText("找回密码");
        btn_back = (ImageButton) findViewById(R.id.btn_mh_login_top_bar_login);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        group = (RelativeLayout) findViewById(R.id.setp2_group);
        btn_sec = (Button) findViewById(R.id.btn_sec);
        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);

        // getExtras() requires the launching intent to carry extras. This TextView is later read
        // back, trimmed, as the phone number for both the resend and the submit requests.
        tv_phonenumber.setText(getIntent().getExtras().getString("phonenumber"));
        setListener();
        // 开始倒计时
        timeCount();
    }


    private void setListener() {
        btn_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_sec.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_mh_login_top_bar_login) {
            Intent intent = new Intent(this, PassWordFindBackPage.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        } else if (v.getId() == R.id.btn_commit) {
            // A code that is empty after trimming makes the click do nothing.
            if (!"".equals(et_yzm.getText().toString().trim())) {
                new YZMcommitConn(
                        this,
                        tv_phonenumber.getText().toString().trim(),
                        et_yzm.getText().toString().trim(),
                        this,
                        FileManager.getIp(this) + "/zftal-mobile/webservice/mh/MobileManageXMLService", PreferenceHelper.token_read(getApplicationContext()));
            }
        } else if (v.getId() == R.id.btn_sec) {
            /** 
             * 倒计时结束后才可重新获取，防止频繁点击
             */  
            if (!isCountContinue) {
                // The flag must be true before timeCount, because its Runnable runs once
                // immediately and stops at once if the flag is still false; recLen is reset so the
                // count restarts from 60.
                recLen = 60;
                isCountContinue = true;
                timeCount();
                new GetYZMconn(this, tv_phonenumber.getText().toString().trim(),
                        this, FileManager.getIp(this)
                        + "/zftal-mobile/webservice/mh/MobileManageXMLService", PreferenceHelper.token_read(getApplicationContext()));
            }
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isCountContinue = false;
                    btn_sec.setText("点我重新获取");
                    break;
                default:
            }
        }

    };

    /**
     * The first tick runs synchronously and each tick reposts itself a second later. From recLen
     * 60 the button shows 59 at once, then 58, and so on; 59 seconds later it shows 0 and sends
     * message 1. That message is handled before the tick queued a second later, so that tick sees
     * the cleared flag and the loop ends.
     */
    private void timeCount() {
        Runnable runable = new Runnable() {
            public void run() {
                if (isCountContinue) {// 循环的条件--任务结束标记
                    recLen--;
                    btn_sec.setText("(" + recLen + ")秒后可重新获取");
                    handler.postDelayed(this, 1000);
                    if (recLen == 0) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }

        };
        runable.run();
    }

    /**
     * Back returns to the first step; false is returned for every key and super is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, PassWordFindBackPage.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
        return false;
    }

    @Override
    public void noPhoneNumber(String code, String message) {

    }

    @Override
    public void getYZMerr(String message) {
        Logger.print("FindPWbackNextPage", "getYZMerr" + message);
    }

    /**
     * Only a message equal to the exact success text below leads on to the login page with type
     * HomePage; any other message is only shown as a toast and the user stays here to retry.
     */
    @Override
    public void YZMcommitsuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        if ("短信发送成功！".equals(message)) {
            Intent intent = new Intent(this, N_MHLoginAty.class);
            intent.putExtra("type", "HomePage");
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();

        }
    }

    @Override
    public void YZMcommitErr(String message) {
        Logger.print("FindPWbackNextPage", "YZMcommitErr" + message);
    }
}
