/*
 * Shows the signed-in account's phone and email bindings and its QQ, WeChat and Sina bindings, and
 * lets the user bind, replace or unbind each one. Phone and email state comes from a
 * CheckBindPhoneAndEmailConn request made in onCreate and again in every onResume. Its answer
 * arrives in UserAndSafeInfoResponse, which sets the labels, the phoneBind and emailBind flags,
 * and m_phone and m_email. Third-party state goes through the handler: PERFORM_READ loads the
 * cached LocalPartyState, message 4 fetches the server's bound list and rebuilds partyState, and
 * PERFORM_WRITE saves it. Clicking an unbound platform starts Umeng authorization, which leads to
 * SUBMIT; clicking a bound one opens a confirm sheet that leads to releaseBind.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.accountsafety.util.CheckUtil;
import com.belsario.business.mh.accountsafety.view.EmailBindActivity;
import com.belsario.business.mh.accountsafety.view.PhoneBindingActivity;
import com.belsario.business.mh.accountsafety.view.ReplacePhoneActivity;
import com.belsario.business.mh.accountsafety.view.UnbindPhoneActivity;
import com.belsario.business.mh.accountsafety.view.custom.BottomMenu;
import com.belsario.business.mh.more.parser.BindDetail;
import com.belsario.business.mh.more.parser.LocalPartyState;
import com.belsario.business.mh.more.protocol.CheckBindPhoneAndEmailConn;
import com.belsario.business.mh.more.protocol.ICheckBindPhoneAndEmailConn;
import com.belsario.business.mh.more.protocol.socialize.DeleteThirdPartyConn;
import com.belsario.business.mh.more.protocol.socialize.GetThirdPartyListConn;
import com.belsario.business.mh.more.protocol.socialize.SubmitThirdPartyConn;
import com.belsario.business.performance.protocol.ConnResultInterface;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 个人设置的账号与安全模块
 */
public class N_UserAndSafeActivity extends AppBaseActivity implements ICheckBindPhoneAndEmailConn, View.OnClickListener{

	private TextView tv_phonenumber, tv_emailaddress;
	private RelativeLayout rl_phonenumber, rl_emailaddress;
	/**
	 * Hold the bound email and phone from the last response that reported them; they are passed as
	 * extras to the replace and unbind screens.
	 */
	private String m_email = null ;
	private String m_phone = null ;
	/**
	 * Binding flags set by UserAndSafeInfoResponse: 0 means not bound, 1 means bound; both are 0
	 * until a response arrives, so an early click opens the binding screen.
	 */
	private int phoneBind, emailBind;
	/**
	 * Tells the shared bottom menu which row opened it: 1 for phone, 2 for email.
	 */
	private int tag;
	private BottomMenu menuWindow;
	private TextView tv_title;
	private TextView tv_user_account;
	
	private LocalPartyState partyState;
	/**
	 * Account name used as the key inside the "local_id_file" preference file, so cached
	 * third-party state is kept per account.
	 */
	private String keyName;
	
	/**
	 * Handler message codes; code 4 (fetch the server's bound list) is used as a literal in the
	 * handler.
	 */
	private final int PERFORM_READ = 0x01;
	private final int PERFORM_WRITE = 0x02;
	private final int SUBMIT = 0x03;
	
	private RelativeLayout qq_login;
	private TextView qq_login_state;
	private RelativeLayout weChat_login;
	private TextView weChat_login_state;
	private RelativeLayout sina_login;
	private TextView sina_login_state;
	private UMAuthListener authListener;
	/**
	 * Id of the most recently clicked view, written in onClick.
	 */
	private int id;
	private UMShareAPI mShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_aty_userandsafe);
		
		//友盟登录自动获取授权信息
		UMShareConfig config = new UMShareConfig() ;
		// Makes getPlatformInfo, used below for WeChat and Sina, also run authorization, so one
		// call both authorizes and returns user data.
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		
		mShareAPI = UMShareAPI.get(this);
		
		keyName = UserInfoData.getInstance(N_UserAndSafeActivity.this).getAccount();
		
		tv_phonenumber = (TextView) findViewById(R.id.n_tv_phonenumber);
		tv_emailaddress = (TextView) findViewById(R.id.n_tv_emailaddress);
		tv_title = (TextView) findViewById(R.id.n_topbar_title);
		tv_title.setText(R.string.nstr_userandsafe);

		tv_user_account = (TextView) findViewById(R.id.n_tv_account);
		tv_user_account.setText(UserInfoData.getInstance(
				N_UserAndSafeActivity.this).getAccount());
		
		rl_phonenumber = (RelativeLayout) findViewById(R.id.n_rl_phonenumber);
		rl_phonenumber.setOnClickListener(this);
		rl_emailaddress = (RelativeLayout) findViewById(R.id.n_rl_emailaddress);
		rl_emailaddress.setOnClickListener(this);
		
		//添加第三方登录入口
		qq_login = (RelativeLayout) findViewById(R.id.qq_login);
		qq_login_state = (TextView) findViewById(R.id.qq_login_state);
		weChat_login = (RelativeLayout) findViewById(R.id.wx_login);
		weChat_login_state = (TextView) findViewById(R.id.wechat_login_state);
		sina_login = (RelativeLayout) findViewById(R.id.wb_login);
		sina_login_state = (TextView) findViewById(R.id.wb_login_state);
		qq_login.setOnClickListener(this);
		weChat_login.setOnClickListener(this);
		sina_login.setOnClickListener(this);
		
		checkBindState();
		
		//获取第三方登陆状态
		handler.sendEmptyMessage(PERFORM_READ);
		
		//登录事件监听
		authListener = new UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				Log.e("SHARE_MEDIA","err"+action);
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				
				// Only the keys of the returned data are logged, not the values.
				for(Map.Entry<String, String> entry : data.entrySet()){
					Log.e("SHARE_MEDIA_DATA",entry.getKey());
				}
				
				// Maps the platform to the type code shared with performID, showReleaseDialog and
				// releaseBind: QQ 1 (key "uid"), WeChat 2 (key "unionid"), Sina 3 (key "uid").
				String uid = "";
				int shareMediaType = 0 ;
				if(platform == SHARE_MEDIA.QQ){
					shareMediaType = 1 ;
					uid = data.get("uid");
				}else if(platform == SHARE_MEDIA.WEIXIN){
					shareMediaType = 2 ;
					uid = data.get("unionid");
				}else if(platform == SHARE_MEDIA.SINA){
					shareMediaType = 3 ;
					uid = data.get("uid");
				}
				Log.e("SHARE_MEDIA_TYPE:", shareMediaType+"     UID:"+uid);
				// Nothing is submitted for another platform (type stays 0) or when the id is
				// missing or empty.
				if(!TextUtils.isEmpty(uid) && shareMediaType != 0){
					// Packs the id into obj and the type into arg2, which the SUBMIT case unpacks.
					Message msg = Message.obtain();
					msg.obj = uid;
					msg.arg2 = shareMediaType;
					msg.what = SUBMIT;
					handler.sendMessage(msg);
				}
				
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				Log.e("SHARE_MEDIA","Cancel"+action);
			}
		};
		
		// Built once; the tag field decides whether its items act on the phone or the email.
		menuWindow = new BottomMenu(N_UserAndSafeActivity.this, clickListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		id = v.getId();
		// QQ uses doOauthVerify, while WeChat and Sina use getPlatformInfo; all three report
		// through authListener, and a platform that already has a stored id goes to the unbind
		// dialog instead.
		if(R.id.qq_login == id){
			if(TextUtils.isEmpty(partyState.getQQId())){
				mShareAPI.doOauthVerify(N_UserAndSafeActivity.this, SHARE_MEDIA.QQ, authListener);
			}else{
				//解除绑定操作
				showReleaseDialog("1");
			}
		}else if(R.id.wx_login == id){
			if(TextUtils.isEmpty(partyState.getWeChatId())){
				mShareAPI.getPlatformInfo(N_UserAndSafeActivity.this, SHARE_MEDIA.WEIXIN, authListener);
			}else{
				//解除绑定操作
				showReleaseDialog("2");
			}
		}else if(R.id.wb_login == id){
			if(TextUtils.isEmpty(partyState.getSinaId())){
				mShareAPI.getPlatformInfo(N_UserAndSafeActivity.this, SHARE_MEDIA.SINA, authListener);
			}else{
				//解除绑定操作
				showReleaseDialog("3");
			}
		}else if(R.id.n_rl_phonenumber == id){
			// Not bound opens the binding screen; bound shows the bottom menu for replacing or
			// unbinding.
			if (0 == phoneBind ) {
				showActivity(N_UserAndSafeActivity.this, PhoneBindingActivity.class);
			} else {
				tag = 1 ;
				menuWindow.show() ;
			}
		
		}else if(R.id.n_rl_emailaddress == id){
			if (0 == emailBind ) {
				Intent intent = new Intent(N_UserAndSafeActivity.this, EmailBindActivity.class);
				// EmailBindActivity is opened with come=EmailBind for binding; the bottom menu
				// opens it with come=unBind for unbinding.
				intent.putExtra("come", "EmailBind");
				startActivity(intent);
			} else {
				tag = 2 ;
				menuWindow.show() ;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes phone and email state after returning from a bind, replace or unbind screen.
		checkBindState();
	}
	
	private void checkBindState(){
		// The server address comes from FileManager.getIp plus a fixed path; the connection
		// reports back through this activity's ICheckBindPhoneAndEmailConn methods.
		String url = FileManager.getIp(N_UserAndSafeActivity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService";
		new CheckBindPhoneAndEmailConn(N_UserAndSafeActivity.this,
				N_UserAndSafeActivity.this, url, PreferenceHelper.token_read(this.getApplicationContext()));
	}

	/**
	 * 返回
	 */
	public void backView(View view) {
		finish();
	}
	
	/**
	 * 底部菜单（更换手机号、解绑）的点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Replace is handled only for the phone (tag 1); with tag 2 the replace item does
			// nothing.
			switch (v.getId()) {

			case R.id.change_number_tv: // 更换手机号
				if (tag == 1) {
					if (!CheckUtil.isEmpty(m_phone)) {
						Intent intent2 = new Intent(
								N_UserAndSafeActivity.this,
								ReplacePhoneActivity.class);
						intent2.putExtra("phone", m_phone);
						startActivity(intent2);
						// Closes this screen after opening the replace-phone screen, so it is not
						// shown again on back.
						finish();
					} else {
						Toast.makeText(N_UserAndSafeActivity.this, "没有绑定手机！", Toast.LENGTH_LONG).show();
					}
				}
				break;

			case R.id.unbind_tv: // 解绑
				if (tag == 1) {
					if (!CheckUtil.isEmpty(m_phone)) {
						Intent intent1 = new Intent(
								N_UserAndSafeActivity.this,
								UnbindPhoneActivity.class);
						intent1.putExtra("phone", m_phone);
						startActivity(intent1);
					} else {
						Toast.makeText(N_UserAndSafeActivity.this, "没有绑定手机！", Toast.LENGTH_LONG).show();
					}
				} else if (tag == 2) {
					if (!CheckUtil.isEmpty(m_email)) {
						Intent intent10 = new Intent(
								N_UserAndSafeActivity.this,
								EmailBindActivity.class);
						intent10.putExtra("come", "unBind");
						intent10.putExtra("email", m_email);
						startActivity(intent10);
					} else {
						Toast.makeText(N_UserAndSafeActivity.this, "没有绑定邮箱！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}

	};
	
	@Override
	public void UserAndSafeInfoResponse(String code, String email, String phone) {
		// Codes are matched with contains, tested in the order 504, 503, 502, 501. 504 means
		// neither is bound, 503 email only, 502 phone only, 501 both. For example, "503" shows the
		// not-bound text for the phone and the address for the email, and sets phoneBind=0,
		// emailBind=1. Any other code shows a toast and leaves the flags unchanged.
		if (code.contains("504")) {
			tv_phonenumber.setText(R.string.safe_notbinded);
			tv_emailaddress.setText(R.string.safe_notbinded);
			phoneBind = 0;
			emailBind = 0;
		} else if (code.contains("503")) {
			tv_phonenumber.setText(R.string.safe_notbinded);
			tv_emailaddress.setText(email);
			phoneBind = 0;
			emailBind = 1;
			m_email = email;
		} else if (code.contains("502")) {
			tv_phonenumber.setText(phone);
			tv_emailaddress.setText(R.string.safe_notbinded);
			phoneBind = 1;
			emailBind = 0;
			m_phone = phone;
		} else if (code.contains("501")) {
			tv_phonenumber.setText(phone);
			tv_emailaddress.setText(email);
			phoneBind = 1;
			emailBind = 1;
			m_email = email;
			m_phone = phone;
		} else {
			Toast.makeText(N_UserAndSafeActivity.this, "检验绑定状态错误！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取绑定状态失败处理
	 */
	@Override
	public void getSafeStateErr() {
		// Only logs; labels and flags keep their previous values.
		System.out.println("检验绑定状态错误！");
	}
	
	//第三方登录接入的功能方法
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PERFORM_READ:
				//获取本地存储的第三方登录状态信息
				String msgRead = PreferenceHelper.readString(N_UserAndSafeActivity.this, "local_id_file", keyName);
				// With no cache, a new empty LocalPartyState is used and the labels keep their
				// layout text until the server list arrives.
				if(!TextUtils.isEmpty(msgRead)){
					Gson gson = new Gson();
					partyState = gson.fromJson(msgRead, LocalPartyState.class);
					qq_login_state.setText(partyState.getQQState());
					weChat_login_state.setText(partyState.getWeChatState());
					sina_login_state.setText(partyState.getSinaState());
				}else{
					partyState = new LocalPartyState();
				}
				// The cache is shown first, then replaced by the server's list.
				handler.sendEmptyMessage(4);
				break;
			case PERFORM_WRITE:
				//存储本地第三方登录状态信息
				Gson gson = new Gson();
				// Serializes the whole partyState and overwrites this account's entry.
				String json = gson.toJson(partyState);
				PreferenceHelper.write(N_UserAndSafeActivity.this, "local_id_file", keyName, json);
				break;
			case SUBMIT:
				//向服务端提交第三方绑定请求
				final String uid = (String) msg.obj;
				final int type = msg.arg2;
				
				// On success performID marks the platform bound before the state is saved; on
				// error only a toast is shown and nothing is stored.
				new SubmitThirdPartyConn(N_UserAndSafeActivity.this, uid, String.valueOf(type), new ConnResultInterface<BindDetail>() {

					@Override
					public void OnConnResult(BindDetail data) {
						performID(data);
						handler.sendEmptyMessage(PERFORM_WRITE);
					}

					@Override
					public void OnConnErr(String error) {
						Toast.makeText(N_UserAndSafeActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				});
				
				break;
			case 4:
				//更新第三方绑定状态
				new GetThirdPartyListConn(N_UserAndSafeActivity.this, new ConnResultInterface<ArrayList<BindDetail>>() {

					@Override
					public void OnConnResult(ArrayList<BindDetail> data) {
						// Clears everything before applying the list, so a platform missing from
						// the server's list shows as unbound. For example, if the cache had QQ and
						// the server returns only type "2", QQ is cleared and WeChat is marked
						// bound.
						resetState();
						for(BindDetail item : data){
							performID(item);
						}
						handler.sendEmptyMessage(PERFORM_WRITE);
					}

					@Override
					public void OnConnErr(String error) {
						Toast.makeText(N_UserAndSafeActivity.this, error, Toast.LENGTH_SHORT).show();
					}
				});
				break;
			default:
				break;
			}
			
		}
		
	};
	
	//重置第三方登录状态
	private void resetState(){
		// Does not save by itself; the caller sends PERFORM_WRITE afterward.
		qq_login_state.setText("未绑定");
		weChat_login_state.setText("未绑定");
		sina_login_state.setText("未绑定");
		partyState.setQQId("");
		partyState.setWeChatId("");
		partyState.setSinaId("");
	}

	//利用model类存储当前绑定的第三方帐号信息
	private void performID(BindDetail data){
		// Uses type strings "1", "2", "3" for QQ, WeChat and Sina; any other type is ignored.
		String type = data.getType();
		if("1".equals(type)){
			qq_login_state.setText("已绑定");
			partyState.setQQId(data.getUid());
		}else if("2".equals(type)){
			weChat_login_state.setText("已绑定");
			partyState.setWeChatId(data.getUid());
		}else if("3".equals(type)){
			sina_login_state.setText("已绑定");
			partyState.setSinaId(data.getUid());
		}
	}

	//弹窗确认解除第三方帐号绑定
	private void showReleaseDialog(final String type){
		String account = null ;
		// Turns the type code into the platform's display name for the sheet text.
		switch (type) {
		case "1":
			account = "QQ";
			break;
		case "2":
			account = "微信";
			break;
		case "3":
			account = "新浪微博";
			break;
		}
		String message = "解除" + account + "帐号的绑定";
		new ActionSheetDialog(N_UserAndSafeActivity.this).builder()
				.setCanceledOnTouchOutside(true)
				.setCancelable(true)
				.addSheetItem(message, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								

								// Only which == 1 starts the unbind; this sheet adds a single
								// item.
								switch (which) {
								case 1:
									releaseBind(type);
									break;
								}
							}
						}).show();
	}
	
	//绑定情况的解除
	private void releaseBind(final String type){
		// Deletes the binding on the server by type code; only on success is that platform cleared
		// locally and saved, and on error the state stays unchanged.
		new DeleteThirdPartyConn(N_UserAndSafeActivity.this, type, new ConnResultInterface<Integer>() {

			@Override
			public void OnConnResult(Integer data) {
				if("1".equals(type)){
					qq_login_state.setText("未绑定");
					partyState.setQQId("");
				}else if("2".equals(type)){
					weChat_login_state.setText("未绑定");
					partyState.setWeChatId("");
				}else if("3".equals(type)){
					sina_login_state.setText("未绑定");
					partyState.setSinaId("");
				}
				
				handler.sendEmptyMessage(PERFORM_WRITE);
				
			}

			@Override
			public void OnConnErr(String error) {
				Toast.makeText(N_UserAndSafeActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
