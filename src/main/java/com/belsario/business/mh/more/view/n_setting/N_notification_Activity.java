/*
 * Turns JPush notifications on and off from a main toggle and remembers the choice as "open" or
 * "close" under the key "notificationChecked" in the preference file of the same name. On create,
 * the saved value sets the toggle, and a missing value counts as on. Changing the toggle resumes
 * or stops push and rewrites the value.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.core.utils.PreferenceHelper;

/**
 * 新消息通知开关
 */
public class N_notification_Activity extends AppBaseActivity implements
		CompoundButton.OnCheckedChangeListener{

	private TextView tvTitle;  //界面title
	private ToggleButton mTogBtn; //toggleBtn
	private ToggleButton mTogBtn302 ; //302 toggleBtn
	private ToggleButton mTogBtn306 ; //306 toggleBtn
	private String state; // 从preference文件中获取的值
	private RelativeLayout rl302 ;
	private RelativeLayout rl306 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_aty_notification);
		
		//获取preference文件中是否为打开状态
		state = PreferenceHelper.readString(N_notification_Activity.this, "notificationChecked", "notificationChecked");
		
		tvTitle = (TextView) findViewById(R.id.n_topbar_title);
		tvTitle.setText(R.string.nstr_comming_newmsg);
		
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		//取preference文件中的值判断是否为开启状态
		if(state != null){
			if(state.equals("open")){
				mTogBtn.setChecked(true);
			}else if(state.equals("close")){
				mTogBtn.setChecked(false);
			}
		}else{
			mTogBtn.setChecked(true);
		}
		// The listener is attached after the toggle is set, so setting the initial state does not
		// stop or resume push or rewrite the preference.
		mTogBtn.setOnCheckedChangeListener(this);

		mTogBtn302 = (ToggleButton) findViewById(R.id.mTogBtn302);
		// The 302 and 306 toggles share this listener, which ignores them, so they do not start or
		// stop all push or overwrite the single "notificationChecked" value.
		mTogBtn302.setOnCheckedChangeListener(this);
		
		mTogBtn306 = (ToggleButton) findViewById(R.id.mTogBtn306);
		mTogBtn306.setOnCheckedChangeListener(this);
		
		rl302 = (RelativeLayout) findViewById(R.id.n_rl_allow302);
		rl306 = (RelativeLayout) findViewById(R.id.n_rl_allow306);
	}

	/**
	 * 返回按钮
	 * @param view
	 */
	public void backView(View view){
		this.finish() ;
	}

	/**
	 * 开关切换时启停推送并保存状态
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(buttonView != mTogBtn){
			return ;
		}
		if(isChecked){
			// Push is resumed only if it is stopped and stopped only if it is running, so no
			// redundant calls are made to JPush.
			if(JPushInterface.isPushStopped(getApplicationContext())){
				JPushInterface.resumePush(getApplicationContext()) ;
			}
			// 打开后，保存配置（文件）
			PreferenceHelper.write(N_notification_Activity.this, 
								   "notificationChecked", 
								   "notificationChecked", 
								   "open") ;
		}else{
			if(!JPushInterface.isPushStopped(getApplicationContext())){
				JPushInterface.stopPush(getApplicationContext()) ;
			}
			// 关闭后，保存配置
			PreferenceHelper.write(N_notification_Activity.this, 
								   "notificationChecked", 
								   "notificationChecked", 
								   "close") ;
		}
	}
}
