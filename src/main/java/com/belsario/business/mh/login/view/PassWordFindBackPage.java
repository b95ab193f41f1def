/*
 * First step of password recovery: the user enters a phone number and a verification-code request
 * is sent for it. The number must be 11 characters after trimming. If the Intent carried a "phone"
 * extra, the number must also equal that value. While the request is running, Next is disabled and
 * a frame animation plays. Each callback enables Next again and stops the animation. Only
 * noPhoneNumber with code "001" moves on to FindPWbackNextPage and passes the number along. The
 * top-bar back button and the back key both reopen N_MHLoginAty with type "HomePage" and close
 * this screen.
 */
package com.belsario.business.mh.login.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.login.protocol.GetYZMInterface;
import com.belsario.business.mh.login.protocol.impl.GetYZMconn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;

/**
 * Listens to its own clicks and phone-field edits, and receives the verification-code callbacks.
 */
public class PassWordFindBackPage extends AppBaseActivity implements
        View.OnClickListener, TextWatcher, GetYZMInterface {
    private EditText et_phone = null;
    private ImageButton mDeleteButton = null;
    private TextView tv_commmon_top_bar_title = null;
    private ImageButton btn_back = null;
    private Button next = null;

    private ImageView conning = null;
    private AnimationDrawable conningAnim = null;
    /**
     * The expected phone number from the "phone" extra; when it is null, any 11-character number
     * is accepted.
     */
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_findback_step1);
        initView();
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("phone");
    }

    private void initView() {

        tv_commmon_top_bar_title = (TextView) this
                .findViewById(R.id.tv_commmon_top_bar_title);
        tv_commmon_top_bar_title.setText("密码找回");
        btn_back = (ImageButton) this
                .findViewById(R.id.btn_mh_login_top_bar_login);
        mDeleteButton = (ImageButton) this.findViewById(R.id.imbtn_phone_delete);
        next = (Button) this.findViewById(R.id.btn_next);
        conning = (ImageView) this.findViewById(R.id.conning);
        // The conning view's background has to be an AnimationDrawable, or this cast fails.
        conningAnim = (AnimationDrawable) conning.getBackground();
        et_phone = (EditText) this.findViewById(R.id.phonenumber);
        et_phone.setFocusable(true);
        et_phone.setFocusableInTouchMode(true);
        // The phone field takes focus as the screen opens.
        et_phone.requestFocus();
        setListener();

    }

    private void setListener() {
        next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        mDeleteButton.setOnClickListener(this);
        et_phone.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_mh_login_top_bar_login) {
            Intent intent = new Intent(PassWordFindBackPage.this,
                    N_MHLoginAty.class);
            intent.putExtra("type", "HomePage");
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            finish();
        } else if (v.getId() == R.id.imbtn_phone_delete) {
            et_phone.setText("");
            et_phone.requestFocus();

        } else if (v.getId() == R.id.btn_next) {
            // Only the trimmed length is checked here; for example, " 13800000000 " trims to 11
            // characters and passes.
            if (et_phone.getText().toString().trim().length() != 11) {
                Toast.makeText(PassWordFindBackPage.this, "请输入正确的手机号码",
                        Toast.LENGTH_SHORT).show();
                et_phone.setText("");
                et_phone.requestFocus();
            } else if (mPhone != null && !mPhone.equals(et_phone.getText().toString().trim())) {
                Toast.makeText(PassWordFindBackPage.this, "您输入的手机号码不匹配",
                        Toast.LENGTH_SHORT).show();
                et_phone.setText("");
                et_phone.requestFocus();
            } else {
                // Next stays unclickable while the request runs, so a second tap cannot send a
                // duplicate; getYZMerr and noPhoneNumber both make it clickable again.
                next.setClickable(false);
                startConningAnim();
                new GetYZMconn(this, et_phone.getText().toString().trim(),
                        this, FileManager.getIp(this)
                        + "/zftal-mobile/webservice/mh/MobileManageXMLService", PreferenceHelper
                        .token_read(getApplicationContext())
                );
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // et_phone becomes null in onDestroy, so the watcher checks it before reading the text.
        if (et_phone != null) {
            if (et_phone.getText() != null
                    && !"".equals(et_phone.getText().toString().trim())) {
                // Any non-blank text shows the delete button; a field of only spaces hides it.
                mDeleteButton.setVisibility(View.VISIBLE);
            } else {
                mDeleteButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PassWordFindBackPage.this,
                    N_MHLoginAty.class);
            intent.putExtra("type", "HomePage");
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            finish();
        }
        // Returns false for every key without calling super, so the activity's default key
        // handling does not run.
        return false;

    }

    @Override
    public void getYZMerr(String errMsg) {
        // On error the field is cleared and the message is only logged, with no toast.
        next.setClickable(true);
        et_phone.setText("");
        et_phone.requestFocus();
        stopConningAnim();
        Logger.print("PassWordFindBackPage", errMsg);

    }

    @Override
    public void noPhoneNumber(String code, String msg) {
        next.setClickable(true);
        stopConningAnim();
        // The server message is shown for every code, but only "001" continues to the next page.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if ("001".equals(code)) {
            Intent intent = new Intent(this, FindPWbackNextPage.class);
            // Passes the trimmed number on as "phonenumber" before this screen finishes.
            intent.putExtra("phonenumber", et_phone.getText().toString().trim());
            startActivity(intent);
            finish();
        }
    }

    private void startConningAnim() {
        if (!conning.isShown()) {
            // The spinner is made visible before its animation starts.
            conning.setVisibility(View.VISIBLE);
        }
        conningAnim.start();
    }

    private void stopConningAnim() {
        conningAnim.stop();
        // INVISIBLE keeps the spinner's layout space, so the other views do not shift.
        conning.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // View and animation references are cleared before the base class's onDestroy runs.
        conningAnim = null;
        conning = null;
        et_phone = null;
        mDeleteButton = null;
        tv_commmon_top_bar_title = null;
        btn_back = null;
        next = null;
        super.onDestroy();
    }

}
