/*
 * Read-only user profile screen: onCreate calls init, which inflates the layout, hooks the top
 * bar's back action to this activity and fills the name and account fields from the UserInfoData
 * singleton. The back key closes the screen.
 */
package com.belsario.business.mh.more.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.more.controller.UserInfoFun;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.CommonTopBackBar;

/**
 * 
 * 类描述：用户信息界面
 */
public class UserInfoPage extends UserInfoFun implements View.OnClickListener {

    private ImageView ivUserIco = null;
    private TextView tvName = null;
    private TextView tvNumber = null;
    private TextView tvDept = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化UI
     */
    private void init() {
        // setContentView is called here rather than in onCreate, so init must run before any view
        // lookup.
        setContentView(R.layout.page_user_info);
        CommonTopBackBar topBar = (CommonTopBackBar) findViewById(R.id.ctb_userinfo_page_top_bar);
        topBar.setBackClickListener(this);
        ivUserIco = (ImageView) findViewById(R.id.iv_userinfo_user_ico);
        tvName = (TextView) findViewById(R.id.tv_userinfo_user_name);
        tvNumber = (TextView) findViewById(R.id.tv_userinfo_user_number);
        tvDept = (TextView) findViewById(R.id.tv_userinfo_dept_name);
        // An empty stored name leaves name as the empty string, and any other value is shown as
        // is; getName() must not be null.
        String name = "";
        if (UserInfoData.getInstance().getName().equals("")) {
        } else {
            name = UserInfoData.getInstance().getName();
        }
        tvName.setText(name);
        tvNumber.setText(UserInfoData.getInstance().getAccount());

    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls finish, and the event still goes on to the superclass, whose result
        // is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

}
