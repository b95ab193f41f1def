/*
 * Lets a user whose account is already known sign back in by typing only the password. The account
 * name comes from UserInfoData, and the avatar is fetched by a background request. Requests are
 * started by constructing connection objects with this activity as the listener, and results
 * return through the callback methods below. On a successful login, newLoginSucces stores the
 * returned app token first. It then rewrites the saved user row, registers push, and starts a
 * CATGC request that reads that token. Last, it opens LogicActivity. The password must be cached
 * in UserInfoData before the login request, because the success path reads it back.
 */
package com.belsario.business.mh.login.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.protocol.INewLoginInterface;
import com.belsario.business.mh.login.protocol.impl.NewLoginConn;
import com.belsario.business.mh.myportal.protocol.GetVisitorAvatarURLConn;
import com.belsario.business.mh.myportal.protocol.impl.GetVisitorAvatarInterface;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.LruImageCache;
import com.belsario.core.data.SingleRequestQueue;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.CircleNetworkImage;
import com.belsario.tokenerr.tgc.GetCATGCInterface;
import com.belsario.tokenerr.tgc.GetCATGC_Conn;

/**
 * Serves as the listener for its own avatar, login and CATGC requests, the click handler for the
 * delete button, and the text watcher for the password field.
 */
public class N_MHLogoutsAty extends AppBaseActivity implements
        GetVisitorAvatarInterface, View.OnClickListener, TextWatcher,
        INewLoginInterface, GetCATGCInterface {
    private CircleNetworkImage cni;
    private TextView tvnl_visitor;
    private ImageButton delbutton;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private LruImageCache cache;
    private ImageLoader imageLoader;
    private EditText editText;
    /**
     * Screen width in pixels; the avatar is sized from it.
     */
    private int sWidth;
    private InputMethodManager imm;
    private IGetNewMailInterface getNewMailInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlogout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        sWidth = dm.widthPixels;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The shared request queue and the LRU cache back one ImageLoader, which the avatar view
        // uses, so loaded bitmaps can be reused from the cache.
        requestQueue = SingleRequestQueue.getRequestQueue(this);
        cache = LruImageCache.instance();
        imageLoader = new ImageLoader(requestQueue, cache);

        cni = (CircleNetworkImage) findViewById(R.id.ivnl_ic);
        ViewGroup.LayoutParams params2 = cni.getLayoutParams();
        // The avatar is a square 19% of the screen width, truncated to int; for example, 1080 px
        // gives 1080 * 0.19 = 205.2, so 205 px.
        params2.width = (int) (sWidth * 0.19);
        params2.height = (int) (sWidth * 0.19);
        cni.setLayoutParams(params2);

        tvnl_visitor = (TextView) findViewById(R.id.tvnl_user);
        // The same stored account is shown here, used for the avatar lookup and sent with the
        // login.
        tvnl_visitor.setText(UserInfoData.getInstance(this).getAccount());
        delbutton = (ImageButton) findViewById(R.id.ibnl_del);
        delbutton.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.etnl_password);
        editText.addTextChangedListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.str_et_logining));
        // The avatar request starts as soon as the screen is built; the URL arrives later in
        // getAvatarSucess.
        getVisitorAvatar();

    }

    private void getVisitorAvatar() {
        // Passes the stored token from PreferenceHelper with the account; the result comes back
        // through getAvatarSucess or getAvatarErr because this activity is the listener.
        new GetVisitorAvatarURLConn(
                this, UserInfoData.getInstance(this).getAccount(), this,
                FileManager.getIp(this)
                        + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", PreferenceHelper
                .token_read(getApplicationContext())
        );
    }


    public void gotoSignInProAty(View v) {
        Intent intent = new Intent(N_MHLogoutsAty.this, N_MHLoginProblemAty.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Hides the keyboard, rejects an empty password, and otherwise caches the password and starts
     * the login request.
     */
    public void fuc_login(View v) {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Only an exactly empty field is rejected; a password of spaces is not trimmed and is sent
        // as typed.
        if (editText.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            editText.requestFocus();
        } else {
			/* 清空签名 */
            UserInfoData.getInstance(this).setSign("");
			/* 向缓存中写入当前密码 */
            UserInfoData.getInstance(this).setPassword(
                    editText.getText().toString());

			/* 发起登录请求 */
            new NewLoginConn(this, UserInfoData
                    .getInstance(this).getAccount(), editText.getText()
                    .toString(), this, FileManager.getIp(this)
                    + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
            // The dialog is shown after the request is created and is dismissed in either
            // newLoginSucces or newLoginErr.
            progressDialog.show();
        }

    }

    /**
     * 返回上一页
     */
    public void onCancleClick(View v) {
        backView();
    }

    /* 更换身份 */
    public void changeAccount(View v) {
        // Opens the full login screen with type set to TAG_Login so that a different account can
        // be entered.
        Intent intent = new Intent(N_MHLogoutsAty.this, N_MHLoginAty.class);
        intent.putExtra("type", "TAG_Login");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @Override
    public void getAvatarSucess(String url) {
        // The URL is loaded through the shared ImageLoader, so a cached bitmap for the same URL is
        // reused.
        cni.setImageUrl(url, imageLoader);

    }


    @Override
    public void getAvatarErr(String errMsg) {

    }

    @Override
    public void onClick(View v) {
        // Only the delete button is registered with this listener; clearing the field makes
        // onTextChanged hide the button again.
        switch (v.getId()) {
            case R.id.ibnl_del:
                editText.setText("");
                break;

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delete button shows only while the password field has text; the GONE check skips a
        // redundant visibility call.
        if (s.length() == 0) {
            delbutton.setVisibility(View.GONE);
        } else {
            if (delbutton.getVisibility() == View.GONE) {
                delbutton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void newLoginSucces(Object obj, String app_token) throws Exception {
        // The dialog is dismissed before any later step, since this method declares Exception and
        // a later step may throw.
        progressDialog.dismiss();

		/* 写入app_token */
        PreferenceHelper.token_write(
                getApplicationContext(),
                app_token);
        System.out.println("MhLoginPage app_token 存储完成");

		/* 在数据库中保存数据 */
        Database.getInstance(this).deleteUser();
        Database.getInstance(this).insertUser(
                UserInfoData.getInstance().getAccount(),
                UserInfoData.getInstance(this).getUsername(),
                UserInfoData.getInstance().getName(),
                UserInfoData.getInstance(this).getPassword(),
                UserInfoData.getInstance(this).getDepartment(),
                UserInfoData.getInstance(this).getXn(),
                UserInfoData.getInstance(this).getXq(), "", "", "", "", "",
                UserInfoData.getInstance(this).getRole(),
                UserInfoData.getInstance(this).getAppType());
        Database.getInstance(this).selectUserRow();

        // Finds the activity registered as "logic" in the screen manager and refreshes its unread
        // count before navigating to it.
        LogicActivity activity = (LogicActivity)
                ComData.getInstance().screenManager.getActivity(
                        "logic");
        activity.refreshUnreadCountView();

		/* 写入友盟登录信息 */
        MobclickAgent.onProfileSignIn(UserInfoData.getInstance(this)
                .getAccount());// 增加友盟登录信息

		/* 建立缓存文件夹 */
        FileManager.createPath(FileManager.getCacheFileRootPath(this)
                + UserInfoData.getInstance(this).getAccount());

        PushMessageUtil.getInstance(this);
        // messageType is reset to empty before the account is registered for push.
        PushMessageUtil.messageType = "";
        /* 注册推送账号 */
        PushMessageUtil.register(
                getApplicationContext(),
                UserInfoData.getInstance(this).getAccount().trim(),
                JPushInterface.getRegistrationID(this).trim(), null);
        System.out.println(JPushInterface
                .getRegistrationID(
                        getApplicationContext()).trim()
                + "^^^MhLoginPage^^^^"
                + UserInfoData.getInstance(this)
                .getAccount().trim());

        getNewMailInterface = this;

        /* 获取CATGC */
        new GetCATGC_Conn(
                this,
                this,
                UserInfoData.getInstance(this)
                        .getAccount(),
                UserInfoData.getInstance(this)
                        .getPassword(),
                FileManager.getIp(this)
                        + "/zftal-mobile/webservice/mh/MobileManageXMLService",
                PreferenceHelper
                        .token_read(getApplicationContext())
        );

		/* 进入主页 */
        Intent intent = new Intent(N_MHLogoutsAty.this,LogicActivity.class);
        // CLEAR_TOP brings an existing LogicActivity to the front and closes the activities above
        // it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // LogicActivity gets appType "mh", fromPage set to this class name, and an empty account.
        intent.putExtra("appType", "mh");
        /* 用来区分上一个页面传递的参数，进行不同操作 */
        intent.putExtra("fromPage", "N_MHLogoutsAty");
        //用户名为空
        intent.putExtra("account", "");
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    @Override
    public void newLoginErr(String errMsg) {
        // On failure the server message is shown and the typed password stays in the field, so the
        // user can retry.
        progressDialog.dismiss();

        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs backView and is then still passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backView();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getCATGC_Sucess(String token) {
        // The ticket is saved under key "tgc" in the "catgc" preferences.
        PreferenceHelper.write(getApplicationContext(),
                "catgc", "tgc", token);
    }

    @Override
    public void getCATGC_Err() {
        Logger.print("CATGC_logout", "获取失败");
    }

}
