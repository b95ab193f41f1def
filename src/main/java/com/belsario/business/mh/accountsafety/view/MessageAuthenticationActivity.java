/*
 * Shows a phone-binding screen whose back arrow closes the activity and whose bind button opens a
 * modal dialog built from the success_dialog_view layout. initView makes this activity the click
 * listener for both views, and onClick dispatches on the clicked view's id. The dialog does
 * nothing else; its own button only closes it.
 */
package com.belsario.business.mh.accountsafety.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * 类描述：短信验证页面
 */

public class MessageAuthenticationActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView account_back_iv;
    private TextView account_title_tv;
    private Button phone_bind_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_authentication);
        // initView must run after setContentView, because findViewById searches the installed
        // layout and would return null before it, making the setOnClickListener calls throw.
        initView();
    }

    private void initView() {
        account_back_iv = (ImageView)findViewById(R.id.account_back_iv);
        account_back_iv.setOnClickListener(this);

        account_title_tv = (TextView)findViewById(R.id.account_title_tv);
        account_title_tv.setText("绑定手机号");

        phone_bind_sure = (Button)findViewById(R.id.phone_bind_sure);
        phone_bind_sure.setText("绑定");
        phone_bind_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.account_back_iv:
                // Slides the screen out to the right as the activity closes.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
                break;
            case R.id.phone_bind_sure:
                showDailog();
                break;
        }
    }

    /**
     * show() runs before the window is resized and given the custom layout, because showing the
     * AlertDialog installs its default content, which the later window.setContentView then
     * replaces.
     */
    private void showDailog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
        // Outside taps do not dismiss the dialog, so apart from the back key its button is the
        // only way to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.FILL_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
        window.setContentView(R.layout.success_dialog_view);
        Button dialog_fourth_bt = (Button)window.findViewById(R.id.dialog_fourth_bt);
        // Clearing this flag and asking for a visible soft input state lets the keyboard appear
        // over the dialog window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog_fourth_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
