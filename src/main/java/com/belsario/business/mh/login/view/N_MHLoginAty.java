/*
 * Runs a login screen: account and password entry with remembered accounts, an avatar preview, a
 * captcha image, third-party sign-in through the Umeng social SDK, and back or cancel navigation
 * that depends on which page opened it. Typing an account looks up its saved avatar and password,
 * and the login button stores the credentials in UserInfoData and hands them to NewLoginConn. That
 * call ends in newLoginSucces or newLoginErr. On success the code saves the token, the account
 * history and the user row, registers for push, requests a CATGC ticket and then relaunches the
 * app. The type extra read in onCreate picks the exit path in _cancle, onKeyDown and
 * newLoginSucces, and backCount with startDate hold the state for the two-press exit.
 */
package com.belsario.business.mh.login.view;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.accountsafety.view.ForgetPasswordActivity;
import com.belsario.business.mh.appcenter.view.nac.N_Aty_AppCenter;
import com.belsario.business.mh.login.protocol.INewLoginInterface;
import com.belsario.business.mh.login.protocol.impl.NewLoginConn;
import com.belsario.business.mh.login.protocol.impl.ThirdPartyLogin;
import com.belsario.business.mh.login.view.XBGYDXtemp.XBGYDXtempConn;
import com.belsario.business.mh.microblog.view.custom.CircleTransform;
import com.belsario.business.mh.more.view.MorePage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ACache;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.data.WebModuleNameDef;
import com.belsario.core.data.db.AccoutAdapter;
import com.belsario.core.data.db.AccoutSave;
import com.belsario.core.data.db.AvatarsUtil;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.AlertDialog;
import com.belsario.tokenerr.tgc.GetCATGCInterface;
import com.belsario.tokenerr.tgc.GetCATGC_Conn;
import com.belsario.webmodule.view.WebModuleOaActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Implements its own click, login-result, captcha, CATGC and saved-account-delete callbacks, so
 * every asynchronous helper it creates reports back to this one activity instance.
 */
public class N_MHLoginAty extends AppBaseActivity implements View.OnClickListener, INewLoginInterface, XBGYDXtempConn.ImageFinishListener, XBGYDXtempConn.getTicketListener, GetCATGCInterface, AccoutAdapter.Callback {

    private AutoCompleteTextView et_userName;
    private EditText et_passWord;
    private ImageButton ib_un, ib_pw, ib_actv_show;
    private ProgressDialog progressDialog;
    /**
     * Tag of the page that opened the login, read from the "type" extra; null or empty takes the
     * default branch of each navigation switch.
     */
    private String type;
    /**
     * Two-press exit state: 0 means no pending press, 1 means the first press happened at
     * startDate and the next press is measured against it.
     */
    private int backCount = 0;
    private Date startDate = null;
    private ImageView iv_yzm;
    private String accout;
    private ImageView avatar;
    private AvatarsUtil util;

    public static final String ACCOUT_F = "accout_save";

    /**
     * Set once a captcha ticket has arrived; until then taps on the captcha image do nothing.
     */
    private Boolean ticketExist = false;// 验证码

    private PopupWindow popupWindow;
    private View line_pop;//对齐

    private AccoutAdapter adp;

    /**
     * Saved accounts in the order returned by getOrderByTime; popup positions and the delete
     * callback index into this list, so it must match what the adapter shows.
     */
    ArrayList<AccoutSave> list;

    /*友盟第三方登录*/
    private ImageView loginQQ;
    private ImageView loginSina;
    private ImageView loginWeChat;
    private UMShareAPI mShareAPI;
    private UMAuthListener authListener;
    /*友盟第三方登录*/

    Handler handler = new Handler();
    /**
     * Opens the username dropdown; any exception raised while showing it is printed instead of
     * propagated.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                et_userName.showDropDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlogin);
        try {
            // If no extra was supplied, type stays null, and the navigation code then treats the
            // page as opened without a tag.
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            Logger.print(getPackageName(), "没有传入type");
        }

        avatar = (ImageView) findViewById(R.id.login_avatar);
        avatar.setScaleType(ImageView.ScaleType.FIT_XY);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.str_et_logining));

        et_userName = (AutoCompleteTextView) findViewById(R.id.etnlogin_username);
        et_passWord = (EditText) findViewById(R.id.etnlogin_password);
        ib_un = (ImageButton) findViewById(R.id.ibnlogin_del);
        ib_pw = (ImageButton) findViewById(R.id.ibnlogin_del2);
        line_pop = (View) findViewById(R.id.line_pop);
        ib_actv_show = (ImageButton) findViewById(R.id.actv_show);
        ib_un.setOnClickListener(this);
        ib_actv_show.setOnClickListener(this);
        ib_pw.setOnClickListener(this);
        findViewById(R.id.tvnl_pro).setOnClickListener(this);
        //初始化记住账号下拉框
        list = new ArrayList<AccoutSave>();

        util = AvatarsUtil.getInstance(this);
        // Replaces the empty list just created with the stored accounts; the dropdown toggle is
        // shown only when at least one account is remembered.
        list = util.getOrderByTime();
        if (list.size() <= 0) {
            ib_actv_show.setVisibility(View.GONE);
        } else {
            ib_actv_show.setVisibility(View.VISIBLE);
        }

        setWidget();

        // setWidget already ends with this same call, so this second run rebuilds the SDK config
        // and auth listener and reassigns the same click handlers.
        initThirdPartySignIn();
    }

    private void setWidget() {
        // Every change to the username, including programmatic setText calls elsewhere, reloads
        // the avatar and overwrites the password field with that account's saved password or an
        // empty string.
        et_userName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String accout_s = s.toString();
                checkavatar(accout_s);
                SearchPasswordByAccout(accout_s);

                // The clear button is shown only while there is text, and setVisibility is called
                // only when the button is actually hidden.
                if (s.length() == 0) {
                    ib_un.setVisibility(View.GONE);
                } else {
                    if (ib_un.getVisibility() == View.GONE) {
                        ib_un.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_passWord.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ib_pw.setVisibility(View.GONE);
                } else {
                    if (ib_pw.getVisibility() == View.GONE) {
                        ib_pw.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Shows the clear button only when the field has text, has just gained focus and
                // the button is hidden; every other case, including an already visible button,
                // hides it.
                if (!TextUtils.isEmpty(et_userName.getText()) && hasFocus && ib_un.getVisibility() == View.GONE) {
                    ib_un.setVisibility(View.VISIBLE);
                } else {
                    ib_un.setVisibility(View.GONE);
                }

            }
        });


        et_passWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The password clear button stays hidden while the field is empty or unfocused.
                if (TextUtils.isEmpty(et_passWord.getText()) || !hasFocus) {
                    ib_pw.setVisibility(View.GONE);
                } else {
                    if (ib_pw.getVisibility() == View.GONE) {
                        ib_pw.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Prefills the last signed-in account. Setting the username fires the watcher, which fills
        // the password by lookup; the next lines then overwrite it with the first entry of the
        // time-ordered list.
        if (UserInfoData.getInstance(this).getAccount() != null && "" != UserInfoData.getInstance(this).getAccount()) {
            et_userName.setText(UserInfoData.getInstance(this).getAccount());
            if (list.size() > 0) {
                et_passWord.setText(list.get(0).getPasswprd());
            } else {
                et_passWord.setText("");
            }

            // Both clear buttons are hidden and focus is dropped so the prefilled form shows no
            // edit controls until the user taps a field.
            ib_un.setVisibility(View.GONE);
            ib_pw.setVisibility(View.GONE);
            et_userName.clearFocus();
        }

        initThirdPartySignIn();
    }

    /**
     * 通过账户匹配缓存密码自动填充输入框
     *
     * @param msg 账户
     */
    private void SearchPasswordByAccout(String msg) {

        // Returns the stored password for this exact account text, so partial input usually
        // matches nothing and empties the password field.
        String passwprd = AvatarsUtil.getInstance(this).searchpassword(msg);

        if (passwprd != null && passwprd != "") {
            et_passWord.setText(passwprd);
        } else {
            et_passWord.setText("");
        }
    }

    /**
     * 初始化第三方授权登录的内容
     */
    private void initThirdPartySignIn() {
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to go through authorization each time getPlatformInfo is called, so
        // onComplete receives fresh identity data.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        mShareAPI = UMShareAPI.get(this);
        loginQQ = (ImageView) findViewById(R.id.a_qq_login);
        loginWeChat = (ImageView) findViewById(R.id.a_wechat_login);
        loginQQ.setOnClickListener(this);
        loginSina = (ImageView) findViewById(R.id.a_sina_login);
        loginWeChat.setOnClickListener(this);
        loginSina.setOnClickListener(this);
        authListener = new UMAuthListener() {
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(N_MHLoginAty.this, "认证失败, 请使用账户和密码登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Chooses the identity key for each platform: "uid" for SHARE_MEDIA.QQ and
                // SHARE_MEDIA.SINA, "unionid" for SHARE_MEDIA.WEIXIN; any other platform leaves it
                // empty.
                String userKey = "";
                if (platform == SHARE_MEDIA.QQ) {
                    userKey = data.get("uid");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    userKey = data.get("unionid");
                } else if (platform == SHARE_MEDIA.SINA) {
                    userKey = data.get("uid");
                }

                // Only a non-empty key starts the server-side login. ThirdPartyLogin gets this
                // activity as its callback, so the progress dialog shown here is dismissed by the
                // result methods.
                if (!TextUtils.isEmpty(userKey)) {
                    progressDialog.show();
                    new ThirdPartyLogin(N_MHLoginAty.this, userKey, N_MHLoginAty.this);
                } else {
                    Toast.makeText(N_MHLoginAty.this, "认证失败, 请使用账户和密码登录", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                //取消
            }

            @Override
            public void onStart(SHARE_MEDIA arg0) {
            }
        };
    }

    private void checkavatar(String msg) {

        // Avatars are kept in the "avatar" preferences file keyed by the exact account text; a
        // missing or empty value shows the default login image.
        String avatar_url = getSharedPreferences("avatar", MODE_PRIVATE).getString(msg, null);
        if (avatar_url != null && avatar_url != "") {
            // getpicname changes every millisecond, so each load gets a new cache signature, which
            // makes Glide fetch the image again instead of reusing a cached one.
            Glide.with(this).load(avatar_url)
                    .signature(new StringSignature(getpicname()))
                    .centerCrop().crossFade()
                    .transform(new CircleTransform(this))//用户头像显示为圆形展示
                    .placeholder(R.drawable.ico_user_avatar_default)
                    .dontAnimate()
                    .into(avatar);
        } else {
            avatar.setImageResource(R.drawable.login_def_xhdpi);
        }
    }

    private void initPopwindow() {

        View popwindowView = getLayoutInflater().inflate(R.layout.accout_popwindow, null);
        // dismiss is overridden so that closing the popup in any way brings back the username
        // clear button when the field still has text.
        popupWindow = new PopupWindow(findViewById(R.id.pop_list), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
                if (ib_un.getVisibility() == View.GONE && !TextUtils.isEmpty(et_userName.getText())) {
                    ib_un.setVisibility(View.VISIBLE);
                }
            }
        };

        popupWindow.setContentView(popwindowView);
        ListView listview = (ListView) popwindowView.findViewById(R.id.pop_list);
        util = AvatarsUtil.getInstance(this);
        // Reloads the accounts on every open so the adapter and the item-click handler see
        // deletions made since the last popup.
        list = util.getOrderByTime();
        // The activity is passed as the adapter callback, which routes delete taps to click(v,
        // pos).
        adp = new AccoutAdapter(this, list, this);
        listview.setAdapter(adp);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The username is set before the password because setting it triggers the
                // watcher's password lookup; writing the list's password afterwards makes the list
                // value win.
                et_userName.setText(list.get(position).getAccout());
                et_passWord.setText(list.get(position).getPasswprd());
                ib_un.setVisibility(View.GONE);
                ib_pw.setVisibility(View.GONE);
                et_userName.clearFocus();
                et_passWord.clearFocus();

                popupWindow.dismiss();
            }
        });
        // Any touch that reaches the popup's root view closes it and drops the reference;
        // returning false leaves the event unconsumed.
        popwindowView.setOnTouchListener(new View.OnTouchListener() {// 设置popop外部点击事件

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss(); // 使其消失
                    popupWindow = null;
                }
                return false;
            }
        });

        // A focusable popup takes focus and key input while shown, and it is anchored below the
        // line_pop view.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(line_pop);
    }

    /**
     * 根据当前时间生成图片签名字符串
     *
     * @return 签名字符串
     */
    public String getpicname() {

        // 得到系统时间
        long time = System.currentTimeMillis();
        String string = Long.toString(time);
        // Takes the last 11 digits of the millisecond clock split 5 and 6; for example
        // "1234567890123" gives "34567-890123". The string must have at least 11 characters, which
        // current clock values do.
        return string.substring(string.length() - 11, string.length() - 6)
                .trim()
                + "-"
                + string.substring(string.length() - 6, string.length()).trim();
    }

    @Override
    public void onTicketGeted() {
        // Captcha chain: getTicket calls back here, which requests the image, and OnImageFinish
        // then displays it.
        ticketExist = true;
        XBGYDXtempConn.getInstance().getYZM(this);
    }

    @Override
    public void OnImageFinish(Bitmap bitmap) {
        iv_yzm.setImageBitmap(bitmap);
        iv_yzm.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the social SDK; without it the authorization screens
        // could not report back to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void _cancle(View v) {
        //返回键 和 取消 按钮点击
        if (FileManager.getVisitMode(this) || UserInfoData.getInstance(this).getLogin()) {
            if (!TextUtils.isEmpty(type)) {
                // Each recognised tag returns to its caller in a different way; a non-empty tag
                // matching none of them leaves the activity open.
                if (type.equals("AppcenterPage")) {
                    Intent i = new Intent(this, N_Aty_AppCenter.class);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (type.equals("MorePage")) {
                    Intent i = new Intent(this, MorePage.class);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (type.equals("HomePage")) {
                    Intent i = new Intent(this, MorePage.class);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (type.equals("TAG_HOMEPAGE")) {
                    // Looks up the running main activity registered as "logic" to refresh its
                    // unread counts and switch it to the home page; a missing entry would fail at
                    // the cast or call.
                    AppBaseActivity mBaseActivity = (LogicActivity) ComData
                            .getInstance().screenManager.getActivity("logic");
                    ((LogicActivity) mBaseActivity).refreshUnreadCountView();
                    // Ensures a cache folder named after the current account exists under the
                    // cache root.
                    FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());

                    ((LogicActivity) mBaseActivity).gotoHomePage();
                    finish();
                } else if (type.equals("TAG_LOGINOUT") || type.equals("TAG_RELOGIN")) {// 注销退回
                    // After logout or relogin in visit mode, the main activity is started again in
                    // a new task before this screen finishes.
                    if (FileManager.getVisitMode(this)) {
                        Intent intent = new Intent();
                        intent.setClass(this, LogicActivity.class);
                        intent.putExtra("appType", "mh");
                        intent.putExtra("fromPage", "LoadingActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    finish();
                } else if (type.equals("TAG_Login")) {
                    backView();
                }
            } else {
                if (FileManager.getVisitMode(this)) {
                    Intent intent = new Intent();
                    intent.setClass(this, LogicActivity.class);
                    intent.putExtra("appType", "mh");
                    intent.putExtra("fromPage", "LoadingActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
            }

        } else {
            setResult(RESULT_FIRST_USER);
            finish();
            // Called after finish so that the closing transition uses the slide-right animations.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    public void _login(View v) {
        // Both fields must be non-empty; the username is trimmed before sending, but the password
        // is sent exactly as typed.
        if (!et_userName.getText().toString().equals("") && !et_passWord.getText().toString().equals("")) {
            progressDialog.show();
            // Clears the login state held by both the context-free and the context-bound
            // UserInfoData accessors before the new credentials are stored, so newLoginSucces
            // reads only this attempt's values.
            UserInfoData.getInstance().onDestroy();
            UserInfoData.getInstance(this).onDestroy();
            UserInfoData.getInstance(this).setSign("");
            UserInfoData.getInstance(this).setUsername(et_userName.getText().toString().trim());
            UserInfoData.getInstance(this).setPassword(et_passWord.getText().toString());

            // Posts to the login web service under the configured server address and reports back
            // through newLoginSucces or newLoginErr.
            new NewLoginConn(
                    this,
                    et_userName.getText().toString().trim(),
                    et_passWord.getText().toString(),
                    this,
                    FileManager.getIp(this)
                            + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
        } else {
            //请输入用户名或密码
            Toast.makeText(this,
                    getString(R.string.str_et_login_nousername_hint),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int res_id = v.getId();
        // Clearing the username also clears the password, because the username watcher would clear
        // it anyway.
        if (R.id.ibnlogin_del == res_id) {//清空账户和密码
            et_userName.setText("");
            et_passWord.setText("");
            et_userName.requestFocus();
        } else if (R.id.tvnl_pro == res_id) {//忘记密码
            showActivity(this, ForgetPasswordActivity.class);
        } else if (R.id.ibnlogin_del2 == res_id) {//清空密码
            et_passWord.setText("");
            et_passWord.requestFocus();
        } else if (R.id.iv_yzm == res_id) {//刷新验证码
            // Refresh is ignored until the first ticket has arrived, then starts the ticket, image
            // and display chain again.
            if (ticketExist)
                XBGYDXtempConn.getInstance().getTicket(this);
        } else if (R.id.actv_show == res_id) {
            // Hides the clear button while the popup is open; the overridden dismiss restores it.
            ib_un.setVisibility(View.GONE);
            initPopwindow();
        } else if (R.id.a_qq_login == res_id) {//QQ第三方登录
            // Each social button starts the same authListener flow, differing only in the
            // SHARE_MEDIA value.
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
        } else if (R.id.a_wechat_login == res_id) {//微信第三方登录
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
        } else if (R.id.a_sina_login == res_id) {//新浪微博第三方登录
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
        }
    }

    @Override
    public void newLoginSucces(Object response, String app_token_safe) throws Exception {
        progressDialog.dismiss();

        // Removes the cached app-center type data so it is fetched again for the newly signed-in
        // account; failures are ignored.
        try {
            ACache aCache = ACache.get(getApplicationContext());
            aCache.remove("AppCenterTopTypeConn");
        } catch (Exception e) {
        }
        //存储app_token
        PreferenceHelper.token_write(getApplicationContext(), app_token_safe);
        System.out.println("MhLoginPage app_token 存储完成");

        Date d = new Date();
        // The current time in milliseconds is stored with the account so getOrderByTime can order
        // the remembered accounts.
        long pos = d.getTime();
        util = AvatarsUtil.getInstance(this);
        util.AddData(pos, UserInfoData.getInstance().getAccount(), UserInfoData.getInstance(this).getPassword());

        // 保存用户信息
        Database.getInstance(this).deleteUser();
        Database.getInstance(this).insertUser(UserInfoData.getInstance().getAccount(), UserInfoData.getInstance(this).getUsername(),
                UserInfoData.getInstance().getName(), UserInfoData.getInstance(this).getPassword(), UserInfoData.getInstance(this).getDepartment(),
                UserInfoData.getInstance(this).getXn(), UserInfoData.getInstance(this).getXq(),
                "", "", "", "", "", UserInfoData.getInstance(this).getRole(), UserInfoData.getInstance(this).getAppType());
        Database.getInstance(this).selectUserRow();

        LogicActivity mBaseActivity = (LogicActivity) ComData.getInstance().screenManager.getActivity("logic");
        ((LogicActivity) mBaseActivity).refreshUnreadCountView();
        // 用户统计
        MobclickAgent.onProfileSignIn(UserInfoData.getInstance(this).getAccount());
        FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());

        PushMessageUtil mPushMessageUtil = PushMessageUtil.getInstance(this);
        // An empty messageType means no pending push message, so navigation follows the type tag;
        // otherwise the push utility opens the message's view instead.
        if ("".equals(mPushMessageUtil.messageType)) {
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("AppcenterPage")) {
                    Intent i = new Intent(this, N_Aty_AppCenter.class);
                    setResult(RESULT_OK, i);
                } else if (type.equals("MorePage")) {
                    Intent i = new Intent(this, MorePage.class);
                    setResult(RESULT_OK, i);
                } else if (type.equals("HomePage")) {
                    ((LogicActivity) mBaseActivity).gotoAppCenter();
                } else if (type.equals("CommunityPage")) {
                    Intent i = new Intent(this, WebModuleOaActivity.class);
                    i.putExtra("StrName", WebModuleNameDef.COMMUNITY);
                    startActivity(i);
                }
            }
        } else {
            PushMessageUtil.getInstance(this).changeToView();
        }
        // Students get email push turned off and unread email counts cleared; every other role
        // gets email push turned on.
        if (contextUtil.isStudent()) {
            FileManager.saveWhetherEmailPushToFile(this, false);
            FileManager.cleanEmailUnreadCount(this);
        } else {
            FileManager.saveWhetherEmailPushToFile(this, true);
            progressDialog.dismiss();

        }
        PushMessageUtil mPushMessageUtil2 = PushMessageUtil.getInstance(this);
        // Resets the pending push type so a later login does not reopen the same message.
        mPushMessageUtil2.messageType = "";

        //注册设备至推送平台
        PushMessageUtil.register(getApplicationContext(),
                UserInfoData.getInstance(this).getAccount().trim(),
                JPushInterface.getRegistrationID(this).trim(), null);

        System.out.println(JPushInterface.getRegistrationID(
                getApplicationContext()).trim()
                + "^^^MhLoginPage^^^^"
                + UserInfoData.getInstance(this).getAccount().trim());

        // 获取移动端用户CATGC
        new GetCATGC_Conn(
                this,
                this,
                UserInfoData.getInstance(this).getAccount(),
                UserInfoData.getInstance(this).getPassword(),
                FileManager.getIp(this)
                        + "/zftal-mobile/webservice/mh/MobileManageXMLService", PreferenceHelper.token_read(getApplicationContext()));

        //重启应用
        reStartApp();
    }

    /**
     * 重启应用
     */
    private void reStartApp() {
        // Uses the package's own launch intent with FLAG_ACTIVITY_CLEAR_TASK to restart from the
        // entry screen, so this runs last, after all login data is saved.
        Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launchIntent);
    }

    @Override
    public void newLoginErr(String msg) {
        progressDialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 处理按键点击返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event of a press, so a held key does not repeat the logic;
        // the method does not call super and returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (FileManager.getVisitMode(this) || UserInfoData.getInstance(this).getLogin()) {
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("AppcenterPage")) {
                        Intent i = new Intent(this, N_Aty_AppCenter.class);
                        setResult(RESULT_OK, i);
                        finish();
                    } else if (type.equals("MorePage")) {
                        Intent i = new Intent(this, MorePage.class);
                        setResult(RESULT_OK, i);
                        finish();
                    } else if (type.equals("HomePage")) {
                        Intent i = new Intent(this, MorePage.class);
                        setResult(RESULT_OK, i);
                        finish();
                    } else if (type.equals("TAG_HOMEPAGE")) {
                        AppBaseActivity mBaseActivity = (LogicActivity) ComData
                                .getInstance().screenManager.getActivity("logic");
                        ((LogicActivity) mBaseActivity).refreshUnreadCountView();
                        FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());

                        ((LogicActivity) mBaseActivity).gotoHomePage();
                        finish();
                    } else if (type.equals("TAG_LOGINOUT")) {// 退出登录
                        dealTwiceBackExit();
                    } else if (type.equals("TAG_Login")) {
                        backView();
                    } else if (type.equals("TAG_RELOGIN")) {// 重新登录
                        // Example: a first press at t shows the prompt; a second press at t+1.8 s
                        // gives 1800/1000 = 1, which is below 1.5, so the app exits. A second
                        // press at t+2.5 s gives 2, which resets the state, so a third press
                        // prompts again.
                        if (backCount == 0) {
                            backCount = 1;
                            startDate = new Date();
                            Toast.makeText(this,
                                    getResources().getString(R.string.msg_againBackWord), Toast.LENGTH_SHORT).show();
                        } else if (backCount == 1) {
                            if (isKillProcess(startDate)) {
                                exitApp();
                            } else {
                                backCount = 0;
                                startDate = null;
                            }
                        }
                    }
                } else {
                    // Unlike _cancle, an empty tag here simply finishes, without restarting the
                    // main activity in visit mode.
                    finish();
                }
            } else {
                setResult(RESULT_FIRST_USER);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

        }
        return false;
    }

    /**
     * 再按一次退出提示
     */

    private void dealTwiceBackExit() {
        if (backCount == 0) {
            backCount = 1;
            startDate = new Date();
            Toast.makeText(this, getResources().getString(R.string.msg_againBackWord), Toast.LENGTH_SHORT).show();
        } else if (backCount == 1) {
            if (isKillProcess(startDate)) {
                killProcess();
            } else {
                backCount = 0;
                startDate = null;
            }
        }
    }

    /**
     * 退出主应用
     */
    private void exitApp() {
        // On API levels above 7 the code sends the user to the home screen and ends the VM with
        // System.exit; older levels use ActivityManager.restartPackage instead.
        if (Build.VERSION.SDK_INT > 7) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        }

    }

    /**
     * 第二次点击退出按钮后结束程序
     *
     * @param starDate 第一次点击按钮时间
     * @return 两次点击时间少于两秒修改返回true, 否则返回false
     */
    @Override
    public boolean isKillProcess(Date starDate) {
        boolean isKill = false;
        // A null start time, with no first press recorded, always returns false.
        if (starDate != null) {
            Date endDate = new Date();
            // The whole-second difference is truncated by long division, so the check below passes
            // only for 0 or 1, meaning less than 2000 ms between presses.
            long timeDif = (endDate.getTime() - starDate.getTime()) / 1000;
            Logger.print("LogicActivity", "isKillProcess endDate.getTime() = " + endDate.getTime());
            Logger.print("LogicActivity", "isKillProcess starDate.getTime() = " + starDate.getTime());
            Logger.print("LogicActivity", "isKillProcess timeDif = " + timeDif);

            if (timeDif < 1.5) {
                isKill = true;
            } else {
                isKill = false;
            }
        }
        return isKill;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden if the focused EditText was not the view
        // touched; the event is still passed to super so the touch acts normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    private boolean isShouldHideInput(View v, MotionEvent event) {
        // A null or non-EditText focus never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            // Builds the focused field's bounds from its window position and size; only a touch
            // strictly inside them keeps the keyboard.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token, which happens when the view is not attached to a window, skips the call;
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown forcibly.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void getCATGC_Sucess(String result) {
        // Stores the ticket under the names "catgc" and "tgc" for later use by other screens.
        PreferenceHelper.write(getApplicationContext(), "catgc", "tgc", result);
    }

    @Override
    public void getCATGC_Err() {
        Logger.print("CATGC_login", "获取失败");
    }

    /* 删除记住的账号 */
    @Override
    public void click(View v, int pos) {
        // The popup is closed first because the confirmation dialog replaces it, and the popup is
        // rebuilt on its next open.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss(); // 使其消失
            popupWindow = null;
        }
        // Copies pos into a final local so the dialog's inner class can use it; accout is kept in
        // a field for the same reason.
        final int postion = pos;
        accout = list.get(pos).getAccout();
        String msg = "你确定删除帐号" + accout + "?";
        new AlertDialog(this).builder().setTitle("删除帐号")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting the first entry moves the form to the second one, or empties it
                        // and hides the dropdown toggle when it was the only entry. Example: with
                        // [a, b, c], deleting a shows b.
                        if (postion == 0) {
                            if (list.size() == 1) {
                                et_userName.setText("");
                                et_passWord.setText("");
                                ib_actv_show.setVisibility(View.GONE);
                            } else {
                                et_userName.setText(list.get(1).getAccout());
                                et_passWord.setText(list.get(1).getPasswprd());
                            }
                            et_userName.clearFocus();
                            et_passWord.clearFocus();
                        } else {
                            // For any other entry the form changes only if it shows the deleted
                            // account, compared case-insensitively, and it then shows the entry
                            // just before it. Example: deleting b while "B" is shown fills in a.
                            if (et_userName.getText().toString().equalsIgnoreCase(accout)) {
                                et_userName.setText(list.get(postion - 1).getAccout());
                                et_passWord.setText(list.get(postion - 1).getPasswprd());
                            }
                        }
                        // Removes the account from the store after the form update; the in-memory
                        // list is not changed here and is reloaded when the popup next opens.
                        AvatarsUtil.getInstance(N_MHLoginAty.this).delete(accout);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }


}
