/*
 * Hosts three tab activities inside one frame through LocalActivityManager, forwards lifecycle
 * calls to them and swaps in the shown tab's window view. It registers itself with the shared
 * ScreenManager as "logic" and listens for a push broadcast that recounts the unread badge. It
 * also relays results for activities that a tab starts for a result. The back key for every tab is
 * handled here.
 */
package com.belsario.business.mh;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.appcenter.view.nac.N_Aty_AppCenter;
import com.belsario.business.mh.homepage_m.view.M_HomePageAty;
import com.belsario.business.mh.myportal.view.New_MyportalPage;
import com.belsario.business.service.NewEmailService;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.data.WebModuleNameDef;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.ScreenManager;
import com.belsario.webmodule.view.WebModuleOaActivity;

import java.lang.reflect.Method;

/**
 * 主界面：底部标签切换首页、应用中心和我的门户，标签页内嵌于本界面
 */
public class LogicActivity extends AppBaseActivity implements View.OnClickListener {

	private LocalActivityManager mLocalActivityManager;
	private FrameLayout mContentView;
	private TextView tvHome, tvAppCenter, tvMyPortal, tvAppCenterBadge;
	/**
	 * Holds the last string passed to showPage. It is compared before switching, so tapping the
	 * current tab again does no work.
	 */
	private String mCurrentPage = "";
	/**
	 * The tab that most recently started an activity for a result. Only the latest one is held,
	 * and every later result goes to it.
	 */
	private Activity mResultChild;
	private BroadcastReceiver mPushReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_logic);
		addView(this);
		// Creates the shared manager on first use so that the registration under "logic" can
		// succeed.
		if (ComData.getInstance().screenManager == null) {
			ComData.getInstance().screenManager = new ScreenManager();
		}
		ComData.getInstance().screenManager.putActivity("logic", this);
		ComData.getInstance().serviceIntent = new Intent(getApplicationContext(), NewEmailService.class);
		getDisplayMetrics();
		// true keeps at most one hosted activity resumed. dispatchCreate must follow so the hosted
		// activities get the saved state.
		mLocalActivityManager = new LocalActivityManager(this, true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		mContentView = (FrameLayout) findViewById(R.id.fl_logic_content);
		tvHome = (TextView) findViewById(R.id.tv_logic_tab_home);
		tvAppCenter = (TextView) findViewById(R.id.tv_logic_tab_appcenter);
		tvMyPortal = (TextView) findViewById(R.id.tv_logic_tab_myportal);
		tvAppCenterBadge = (TextView) findViewById(R.id.tv_logic_tab_badge);
		tvHome.setOnClickListener(this);
		tvAppCenter.setOnClickListener(this);
		tvMyPortal.setOnClickListener(this);
		mPushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshUnreadCountView();
			}
		};
		// Each broadcast on this action recounts the badge. The receiver is unregistered in
		// onDestroy.
		registerReceiver(mPushReceiver, new IntentFilter("com.belsario.business.mh"));

		gotoHomePage();
		refreshUnreadCountView();
		// This runs after the home tab is shown, so a push that launched the app can then switch
		// to its target view.
		if (getIntent().getBooleanExtra("ExternalJpushToAppItem", false)) {
			PushMessageUtil.getInstance(this).changeToView();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == tvHome) {
			gotoHomePage();
		} else if (v == tvAppCenter) {
			gotoAppCenter();
		} else if (v == tvMyPortal) {
			showPage("MorePage");
		}
	}

	public void gotoHomePage() {
		showPage("HomePage");
	}

	public void gotoAppCenter() {
		showPage("AppcenterPage");
	}

	/** 按登录页的返回类型切换标签页 */
	public void showPage(String page) {
		// The community page is a separate activity rather than a tab, so the tab highlights and
		// mCurrentPage stay unchanged.
		if ("CommunityPage".equals(page)) {
			Intent i = new Intent(this, WebModuleOaActivity.class);
			i.putExtra("StrName", WebModuleNameDef.COMMUNITY);
			startActivity(i);
			return;
		}
		// Any other string, including HomePage, shows the home tab.
		Class<?> cls = "AppcenterPage".equals(page) ? N_Aty_AppCenter.class
				: "MorePage".equals(page) ? New_MyportalPage.class : M_HomePageAty.class;
		// The highlights are updated before the same-page check, so they are right even when no
		// switch happens.
		tvHome.setSelected(cls == M_HomePageAty.class);
		tvAppCenter.setSelected(cls == N_Aty_AppCenter.class);
		tvMyPortal.setSelected(cls == New_MyportalPage.class);
		if (page.equals(mCurrentPage)) {
			return;
		}
		mCurrentPage = page;
		// The simple class name is the id, so the manager returns the same hosted activity for a
		// tab each time; its decor view replaces whatever the frame held.
		Intent intent = new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = mLocalActivityManager.startActivity(cls.getSimpleName(), intent).getDecorView();
		mContentView.removeAllViews();
		mContentView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** 标签页要求返回结果时由主界面代为启动，结果再交回该标签页 */
	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
		mResultChild = child;
		startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mResultChild != null) {
			try {
				// onActivityResult is protected in Activity, so it is reached by reflection;
				// invoke still runs the child's own override.
				Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				onResult.setAccessible(true);
				onResult.invoke(mResultChild, requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 当前显示的标签页 */
	public String getCurrentPage() {
		return mCurrentPage;
	}

	/** 刷新未读数量角标，并通知各标签页刷新 */
	public void refreshUnreadCountView() {
		int count = 0;
		if (UserInfoData.getInstance(this).getLogin()) {
			// The badge is the sum of the two stored counts, or 0 when logged out. For example, 60
			// plus 45 gives 105, which is shown as 99+.
			count = getSharedPreferences("UnreadCount", MODE_PRIVATE).getInt("emailUnreadCount", 0)
					+ getSharedPreferences("UnreadCount", MODE_PRIVATE).getInt("affairsUnreadCount", 0);
		}
		tvAppCenterBadge.setText(count > 99 ? "99+" : String.valueOf(count));
		tvAppCenterBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// Also sends four refresh broadcasts, each on its own action.
		sendBroadcast(new Intent("com.belsario.business.mh.homepage_m.view.M_CommonServiceFmg"));
		sendBroadcast(new Intent("com.belsario.business.mh.appcenter.view.nac"));
		sendBroadcast(new Intent("com.belsario.business.mh.myportal.view"));
		sendBroadcast(new Intent("com.belsario.business.mh.appcenter.view"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hosted tabs follow this activity's lifecycle only through these dispatch calls.
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	/** 返回键：首页由首页自己处理（再按一次退出），其他标签页先回到首页 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		// Back is consumed on both down and up but acts only on up, so one press triggers one
		// action.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// On the home tab, the press goes to the home page as a broadcast with the
			// M_HomePageAty extra set to true.
			if ("HomePage".equals(mCurrentPage)) {
				Intent intent = new Intent("com.belsario.business.mh.homepage_m.view.M_HomePageAty");
				intent.putExtra("M_HomePageAty", true);
				sendBroadcast(intent);
			} else {
				gotoHomePage();
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before the hosted activities are destroyed and before
		// super, matching the registration in onCreate.
		unregisterReceiver(mPushReceiver);
		mLocalActivityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
