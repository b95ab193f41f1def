/*
 * Builds the settings screen and sends each row's tap through one onClick dispatcher to actions
 * inherited from New_Setting_Fun, such as the version check, logout and the account screens.
 * Version-check results come back through the update callbacks, which use the UpdateDialog
 * registered by setUpdateDialog, so that dialog must be set before checkVersion runs. The phone
 * and email binding query is sent from onCreate and again from every onResume, and its answer
 * arrives in UserAndSafeInfoResponse or getSafeStateErr. The cacheSize field is shared by the
 * cache label and the clear-cache row, and it is recomputed after each clear.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.more.controller.New_Setting_Fun;
import com.belsario.business.mh.more.parser.CacheUtil;
import com.belsario.business.mh.more.protocol.CheckBindPhoneAndEmailConn;
import com.belsario.business.mh.more.protocol.ICheckBindPhoneAndEmailConn;
import com.belsario.core.data.ACache;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.AlertDialog;
import com.belsario.core.view.UpdateDialog;
import com.belsario.core.view.UpdateDialog.OnUpdateteClickListener;
import com.belsario.core.view.UpdateDialog.UpdateDialogOnKeyDownListener;

import java.io.File;

/**
 * 类描述：设置
 */
public class New_Setting_Activity extends New_Setting_Fun implements
		OnClickListener, OnUpdateteClickListener,
		UpdateDialogOnKeyDownListener, ICheckBindPhoneAndEmailConn {

	private RelativeLayout rl_checkVersion; // 检查版本更新
	private RelativeLayout rl_userAndSafe;// 账号和安全
	private RelativeLayout rl_notification;// 消息提醒
	private RelativeLayout rl_clearCache; // 清除缓存
	private RelativeLayout rl_postSuggest; // 提交建议
	private RelativeLayout rl_aboutUs;// 关于我们
	private RelativeLayout rl_loginOut; // 退出登录
	private ImageView iv_newVersion; // 新版本
	private TextView tv_safeInfo; // 账号是否绑定
	private TextView tv;// 退出登录
	private ImageView iv_safeState; // 是否显示小黄图标
	private UpdateDialog updateDialog = null; // 升级提示
	private TextView cache_size_tv; //缓存大小
	/**
	 * Text last returned by CacheUtil.getTotalCacheSize; it is shown in cache_size_tv and compared
	 * with "0K" to decide whether clearing is offered.
	 */
	private String cacheSize;
	private RelativeLayout rl_shareApp ; //分享给好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_aty_setting);
		// Must precede setListener, which dereferences the views that initView looks up.
		initView();
		setListener();

		initSafeInfo(); // 初始化账号和安全
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_newVersion = (ImageView) findViewById(R.id.n_iv_newversion);
		rl_checkVersion = (RelativeLayout) findViewById(R.id.n_rl_checkversion);// 检查版本更新
		rl_userAndSafe = (RelativeLayout) findViewById(R.id.n_rl_userandsafe);// 账号和安全
		rl_notification = (RelativeLayout) findViewById(R.id.n_rl_notification);// 消息提醒
		rl_clearCache = (RelativeLayout) findViewById(R.id.n_rl_clearcache);// 清除缓存
		rl_postSuggest = (RelativeLayout) findViewById(R.id.n_rl_postsuggest);// 提交建议
		rl_aboutUs = (RelativeLayout) findViewById(R.id.n_rl_aboutus);// 关于我们
		rl_loginOut = (RelativeLayout) findViewById(R.id.n_rl_loginout);// 退出登录
		rl_shareApp= (RelativeLayout) findViewById(R.id.n_rl_shareapp);
		tv_safeInfo = (TextView) findViewById(R.id.n_tv_pro);// 安全信息
		iv_safeState = (ImageView) findViewById(R.id.n_iviv_pro);// 安全信息提示
		tv = (TextView) findViewById(R.id.textView6);// 退出
		tv.setText("退出登录");
		
		cache_size_tv = (TextView) findViewById(R.id.cache_size_tv);// 缓存大小
		// If the size lookup throws, cacheSize keeps its previous value (null before the first
		// success), and that value is what the label then shows.
		try {
			cacheSize = CacheUtil.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cache_size_tv.setText(cacheSize);

	}

	/**
	 * 点击事件监听
	 */
	private void setListener() {
		rl_checkVersion.setOnClickListener(this);
		rl_userAndSafe.setOnClickListener(this);
		rl_notification.setOnClickListener(this);
		rl_clearCache.setOnClickListener(this);
		rl_postSuggest.setOnClickListener(this);
		rl_aboutUs.setOnClickListener(this);
		rl_loginOut.setOnClickListener(this);
		rl_shareApp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (R.id.n_rl_checkversion == v.getId()) { // 检查版本更新
			// A new dialog is created and registered on each tap before the check starts, so
			// comUpdateCallBack and unComUpdateCallBack have a dialog to show.
			setUpdateDialog(new UpdateDialog(this, R.style.MyDialog));
			checkVersion(); // 检查版本更新
		} else if (R.id.n_rl_userandsafe == v.getId()) { // 账号和安全
			showUserAndSafeAty();
		} else if (R.id.n_rl_notification == v.getId()) { // 消息通知
			showCommingMsgAty();
		} else if (R.id.n_rl_clearcache == v.getId()) { // 清除缓存
			// This is an exact text match: only "0K" counts as empty, so a value such as "1.2M"
			// opens the confirmation dialog.
			if(!cacheSize.equals("0K")){
				cacheDialog();
			}else{
				//没有缓存数据可以清除
				Toast.makeText(this, "没有缓存哦！", Toast.LENGTH_LONG).show();
			}
			
		} else if (R.id.n_rl_postsuggest == v.getId()) { // 提交建议
			showSuggestActivity();
		} else if (R.id.n_rl_aboutus == v.getId()) { // 关于我们
			showAboutActivity();
		} else if (R.id.n_rl_loginout == v.getId()) { // 退出登录
			final AlertDialog dialog = new AlertDialog(this).builder()
					.setTitle("您确认要退出吗?")
					.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							loginOut(); // 退出登录
							MobclickAgent.onProfileSignOff();
							// A failure while removing this cache entry is swallowed, so the login
							// screen still opens after logout.
							try{
								//退出时删除自动缓存数据
								ACache.get(getApplicationContext()).remove("AppCenterTopTypeConn");
							}catch(Exception e){
								
							}
							Intent i = new Intent();
							// The extra "type" = "TAG_LOGINOUT" tells the login screen that it was
							// reached by logging out.
							i.putExtra("type", "TAG_LOGINOUT");
							i.setClass(New_Setting_Activity.this,
									N_MHLoginAty.class);
							// FLAG_ACTIVITY_CLEAR_TASK only clears the back stack when
							// FLAG_ACTIVITY_NEW_TASK is also set.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						}
					}).setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			dialog.show();
		} else if (R.id.n_rl_shareapp == v.getId()) { // 分享APP
			startActivity(new Intent(this, N_ShareAppActivity.class));
		}
	}
	
	
	private void cacheDialog(){
		final AlertDialog dialog = new AlertDialog(this).builder()
				.setTitle("确定要清除缓存数据吗？")
				.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						//1.删除缓存的头像
						File file = new File(Environment.getExternalStorageDirectory() + "/ydxy_avatars");
						// Only direct children of the avatar folder are deleted. listFiles returns
						// null when the path is not a readable directory, and a subfolder that
						// still holds files is not removed by delete().
						if (file.exists()) {
							File[] files = file.listFiles();
							if (files != null) {
								for (int i = 0; i < files.length; i++) {
									files[i].delete();
								}
							}
							System.out.println("头像文件清除");
						}
						//2.清除公共接口缓存的文件
						ACache aCache = ACache.get(getApplicationContext());
						// The whole ACache is cleared here, whereas logout removes only the
						// "AppCenterTopTypeConn" key.
						aCache.clear();
						CacheUtil.clearAllCache(New_Setting_Activity.this);
						
						//3.清除文件缓存数据
						FileManager.deleteCacheData(New_Setting_Activity.this);
						
						// The size is recomputed after deleting, so the label and the "0K" test on
						// the next tap reflect what remains.
						try {
							cacheSize = CacheUtil.getTotalCacheSize(New_Setting_Activity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						cache_size_tv.setText(cacheSize);
						
					}
		}).setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both checks run on every return to the foreground, so changes made on the account or
		// update screens show up when the user comes back.
		this.initVerSionInfo();
		this.initSafeInfo();
	}

	/**
	 * 初始化账号和安全信息
	 */
	private void initSafeInfo() {

		// 查询绑定手机和邮箱
		new CheckBindPhoneAndEmailConn(
						this,
						this,
						FileManager.getIp(this)
								+ "/zftal-mobile/webservice/mh/MobileManageXMLService",
						PreferenceHelper.token_read(getApplicationContext()));

	}

	/**
	 * Has the public (View) signature that a layout onClick attribute requires, and passes
	 * straight to the inherited backView().
	 */
	public void backView(View view) {

		backView();
	}

	// 设置升级dialog
	public void setUpdateDialog(UpdateDialog updateDialog) {
		// Stores the dialog for the callbacks below and registers this activity for both its
		// buttons and its key presses.
		this.updateDialog = updateDialog;
		updateDialog.setOnUpdateteClickListener(this);
		updateDialog.setUpdateDialogOnKeyDownListener(this);
	}

	@Override
	public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the back key is consumed (returns true) and closes the dialog; every other key
		// returns false so default handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击back，dialog消失
			updateDialog.OnClose();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onUpdateClick() {
		handlerUpdate(); // 升级
	}

	@Override
	public void onCancelUpdateClick() {
		// Closes the dialog if one was registered, then lets the inherited handler process the
		// cancellation.
		if (updateDialog != null) { // 点击取消，dialog对话框消失
			updateDialog.OnClose();
		}
		this.handlerCancelUpdate();
	}

	@Override
	public void comUpdateCallBack(String newversion) {
		// Both update callbacks show the same dialog with the reported version text. They rely on
		// setUpdateDialog having run first, which the version-check tap does.
		updateDialog.showUpdateDialog(newversion);
	}

	@Override
	public void unComUpdateCallBack(String newversion) {
		updateDialog.showUpdateDialog(newversion);
	}

	@Override
	public void noUpdateCallBack() {
		showNotUpdateToast();
	}

	@Override
	public void showNewVersionIcoCallback() {
		iv_newVersion.setVisibility(View.VISIBLE);
	}

	@Override
	public void noNewVersionIcoCallback() {
		iv_newVersion.setVisibility(View.GONE);
	}

	@Override
	public void UserAndSafeInfoResponse(String code, String email, String phone) {
		// Only codes "501", "502" and "503" count as protected; any other code, including null,
		// goes to the unprotected branch. The visibility checks change the icon only when its
		// state actually differs.
		if ("503".equals(code) || "502".equals(code) || "501".equals(code)) { // 已绑定
			System.out.println("绑定状态检查");
			tv_safeInfo.setText("已保护");
			if (iv_safeState.getVisibility() == View.GONE)
				iv_safeState.setVisibility(View.VISIBLE);
		} else { // 未绑定
			tv_safeInfo.setText("未保护");
			if (iv_safeState.getVisibility() == View.VISIBLE)
				iv_safeState.setVisibility(View.GONE);
		}

	}

	@Override
	public void getSafeStateErr() {
		// On a query error the label falls back to the unprotected text and the icon is hidden
		// unconditionally.
		tv_safeInfo.setText("未保护");
		iv_safeState.setVisibility(View.GONE);
	}
}
