/*
 * Home screen of the app center: shows the catalogue from the base class in a grid, exits on a
 * second back press and offers logout and settings buttons. The grid adapter is built in
 * appInfo_callback, which getAppInfo triggers on create and again on every restart.
 */
package com.belsario.business.jw.appcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.jw.appcenter.controller.JwAppCenterFun;
import com.belsario.business.jw.login.view.JwLoginPage;
import com.belsario.business.jw.more.view.JwMorePage;
import com.belsario.business.oa.appcenter.view.adapter.AppAdapter;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;

import java.util.Date;

public class JwAppCenterPage extends JwAppCenterFun implements AdapterView.OnItemClickListener, View.OnClickListener {
	private AppAdapter appAdapterGrid;
	private GridView gv_appcenter = null;
	/**
	 * Set back to false in onItemClick, and not set to true in this class.
	 */
	private Boolean isShow = false; // Item是否有背景图片仅做判断
	private int backCount= 0;//记录返回键的点击事件
	private Button btnResigter = null;
	private Button btnSetting = null;
	/**
	 * Time of the first back press; isKillProcess is given this time to judge the second press.
	 */
	private Date starDate = null;//记录第一次点击返回键的时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jw_page_appcenter);
		init();
	}

	protected void onRestart() {
		super.onRestart();
		getAppInfo();
	}
	
	private void init(){
		gv_appcenter = (GridView) findViewById(R.id.gv_appcenter);
        gv_appcenter.setOnItemClickListener(this);
        btnResigter = (Button) findViewById(R.id.bt_unregister);
        btnResigter.setOnClickListener(this);
        btnSetting = (Button) findViewById(R.id.bt_jw_setting);
        btnSetting.setOnClickListener(this);
        
        Database.getInstance(this).selectUserRow();
        
        getAppInfo();
	}
	
	protected void appInfo_callback() {
		// A new adapter is built on each call, so a restart does not add the items a second time.
		appAdapterGrid = new AppAdapter(this,0);
		for (int i = 0; i < getAppCount(); i++) {
			appAdapterGrid.addItem(getAppName(i), getAppImageId(i));
		}
		gv_appcenter.setAdapter(appAdapterGrid);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag=false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// First press: starts the count, records the time and shows the hint toast. Second
			// press: kills the process if isKillProcess agrees; otherwise it resets the count, so
			// the next press counts as a first press again.
			if(backCount==0){
				backCount=1;
				starDate=new Date();
				Toast.makeText(this,getResources().getString(R.string.msg_againBackWord)+getResources().getString(R.string.app_name),Toast.LENGTH_SHORT).show();
			}else {
				if(backCount==1){
					if(isKillProcess(starDate)){
						killProcess();
						flag=true;
					}else{
						starDate=null;
						backCount=0;
					}
				}else{
					starDate=null;
					backCount=0;
				}
			}
		}
		// Returns true only when the process is killed; any other key and both the first and a
		// reset back press return false.
		return flag;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isShow) {
			isShow = false;
			gv_appcenter.setSelector(R.drawable.gv_bg);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
        // Logout keeps only the account: the user row is replaced by one with the same account and
        // empty strings in every other column, then the login screen opens and this activity
        // finishes.
        if (v.getId()==R.id.bt_unregister) {
        	String account = UserInfoData.getInstance()
    				.getAccount();
        	Database.getInstance(this).deleteUser();
			Database.getInstance(this).insertUser(account, "", "", "", "", "", "", "", "", "", "", "", "", "");
			Intent intent = new Intent(this, JwLoginPage.class);
	         startActivity(intent);
	         finish();
        } else if(v.getId()==R.id.bt_jw_setting){
        	// Opens the settings screen through the inherited changeView, with no extra data.
        	changeView(JwMorePage.class, null, false);
        } 
	}
}
