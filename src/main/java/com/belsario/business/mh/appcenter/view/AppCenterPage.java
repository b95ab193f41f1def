/*
 * Runs the app-center screen: a top bar with a dropdown of module titles, and a vertical list of
 * grids, one per entry of the inherited mAppCenterItemList. Loading goes through inherited methods
 * (getAppInfo, getNoticeTopTypeList, getAppcCenterPageType), and the overridden callbacks here
 * rebuild views or show toasts. Tapping a grid item does one of three things: it launches an
 * installed package, asks to download it (the confirm button starts APKDownloadService), or hands
 * the item to changeAppItemAcitvity. A broadcast receiver, live between onStart and onStop, posts
 * a message to mhandler so updataui can refresh the list.
 */
package com.belsario.business.mh.appcenter.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.archives.business.archives.data.DepartmentInfo;
import com.belsario.archives.business.archives.view.PersonnelListPage;
import com.belsario.business.mh.appcenter.controller.AppCenterFun;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.data.AppItemTop;
import com.belsario.business.mh.appcenter.view.adapter.AppItemGridAdapter;
import com.belsario.business.mh.homepage.view.SubFrameWork.NewSubscribePage;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.MhListPopupWindow;
import com.belsario.core.view.NetWorkDialog;
import com.belsario.core.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 应用中心页面
 */
public class AppCenterPage extends AppCenterFun implements AdapterView.OnItemClickListener, View.OnClickListener,
		MhListPopupWindow.MhTypeListOnItemClickListener, NetWorkDialog.NetWorkDialogOnClickListener,
		NetWorkDialog.NetWorkDialogOnKeyDownListener {
	private final String mPageName = "AppCenterPage";
	/**
	 * Created anew in each onStart and unregistered in each onStop, so registrations stay paired.
	 */
	private BroadcastReceiver mbr;
	// 按返回键次数
	private int backCount = 0;
	
	//顶部BAR
	private TextView tv_mhfunc  = null;//主黑的模块名
	private MhListPopupWindow pw_mhType =  null;//模块下拉框
	private RelativeLayout rl_mhfunc  = null;//主黑的模块名布局
	private ImageView iv_mh_show   = null;//主黑的模块名左侧的向上、向下小图标
	private LinearLayout ll_top  = null;
	private boolean isShowPop = false;
	//小bar上的按钮
	private Button subBtn;
	
	private LinearLayout mAppCenterAppListLayout = null;
	// 列表的滚动容器
	private ScrollView msv;
	/**
	 * Adapter of the grid whose type id is 3. updataui treats a non-null value as "list already
	 * built" and skips rebuilding.
	 */
	private AppItemGridAdapter mOfficeAppGridAdapter;
	// 应用展示GRID
	private NoScrollGridView itemGridView = null;
	private NetWorkDialog mDialog;//操作失败提示
	/**
	 * These four fields are captured by onItemClick for the tapped APK item. They are read later
	 * by OnSettingClick when the user confirms the download.
	 */
	private String apkDownLoadUrl;
	private String apkPackageName;
	private String apkFileName = "";
	private String _Name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局资源
		setContentView(R.layout.mh_page_appcenter);
		// init runs first because the callbacks write into views it looks up, such as
		// mAppCenterAppListLayout.
		init();
		getAppInfo();
	}

	private void init() {
		// 初始化布局资源
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		tv_mhfunc = (TextView)findViewById(R.id.tv_mhfunc);
		tv_mhfunc.setText(getResources().getString(R.string.str_tv_app));
		mAppCenterItemList = null;
		rl_mhfunc = (RelativeLayout)findViewById(R.id.rl_mhfunc);
		// The layout's id is replaced with 3, which is the value onClick tests before opening the
		// module popup. Both must change together.
		rl_mhfunc.setId(3);
		rl_mhfunc.setOnClickListener(this);
		iv_mh_show = (ImageView)findViewById(R.id.iv_mh_show);

		mAppCenterAppListLayout = (LinearLayout) findViewById(R.id.ll_appcenter_app_list);
		msv = (ScrollView) findViewById(R.id.sv_appcenter_app_list_scrollview);
		// pw_mhType stays null until getAppCenterTopTypeScuessCallback builds it. Until then, the
		// try block in showPop absorbs the failure a click would cause.
		getNoticeTopTypeList();
		subBtn = (Button) findViewById(R.id.btn_mh_top_bar_login);

		subBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AppCenterPage.this,NewSubscribePage.class));
			}
		});
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		mbr = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// 注释说明 显示更新或刷新信息
				System.out.println("Appcenter收到广播更新未读数");
				// The message is posted rather than calling updataui directly, so the refresh runs
				// on a later pass of the handler's queue.
				Message msg = new Message();
				msg.what = 1;
				mhandler.sendMessage(msg);
			}
		};
		
		// 注释说明 获取消息更新广播监听
		IntentFilter mif = new IntentFilter("com.belsario.business.mh.appcenter.view");
		registerReceiver(mbr, mif);
		
		// Re-shows the subscribe button on every start, because onTypeListOnItemClick may have
		// hidden it.
		subBtn.setVisibility(View.VISIBLE);
		subBtn.setClickable(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(mbr);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		updataui();
		Log.e("onResume", "onResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResume");
		Log.e("-------UserInfoData.getInstance().getName()--------",UserInfoData.getInstance().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	// 回调：获取修正模块数据数据
	@Override
	protected void appInfo_callback() {
		// Clears the old rows, then inflates one row per non-null list entry. Each grid is tagged
		// with its index i, so onItemClick can map a grid back to its list. For example, with a
		// null entry at index 1, the next grid is still tagged 2 and stays aligned.
		if (mAppCenterAppListLayout.getChildCount() > 0) {
			mAppCenterAppListLayout.removeAllViews();
		}
		if ((mAppCenterItemList == null)) {
			return ;
		}
		int i = 0;
		for (i = 0; i < mAppCenterItemList.size(); i++) {
			AppItemList appItemList = mAppCenterItemList.get(i);
			if(appItemList != null){
				View itemView = LayoutInflater.from(this).inflate(
						R.layout.item_appcnter_app_list, null);
				itemGridView = (NoScrollGridView) itemView
						.findViewById(R.id.gv_appcenter_app_item_grid);
				// Only the type-3 adapter is kept in a field. The other adapters are held only by
				// their grids.
				if(appItemList.getTypeId() == 3){//办公应用
					mOfficeAppGridAdapter = new AppItemGridAdapter(this, appItemList.getAppItemList());
					itemGridView.setAdapter(mOfficeAppGridAdapter);
				} else {
					itemGridView.setAdapter(new AppItemGridAdapter(this, appItemList.getAppItemList()));
				}
				itemGridView.setOnItemClickListener(this);
				itemGridView.setTag(i);
				mAppCenterAppListLayout.addView(itemView);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parent's tag selects the list. The click's id, not its position, is the key for
		// every lookup, so results depend on what the adapter returns from getItemId.
		if (mAppCenterItemList.get((Integer) parent.getTag()).findAppItemNameStrByType((int) id).equals("APP_APPLICATION")) {
			apkDownLoadUrl = mAppCenterItemList.get((Integer) parent.getTag()).findAppItemAPKDownLoadUrl((int) id);
			apkPackageName = mAppCenterItemList.get((Integer) parent.getTag()).findAppItemAPKPackageName((int) id);
			apkFileName = mAppCenterItemList.get((Integer) parent.getTag()).findAppItemAPKFileName((int) id);
			_Name = mAppCenterItemList.get((Integer) parent.getTag()).findAppItemNameByKey((int) id);
			//防止一些意外
			if (apkDownLoadUrl == null || apkPackageName == null || "".equals(apkDownLoadUrl) || "".equals(apkPackageName)){
				changeAppItemAcitvity((Integer) parent.getTag(), id);
				return;
			}
			try {
				PackageManager packageManager = getPackageManager();
				Intent intent = new Intent();
				// getLaunchIntentForPackage returns null for a package that is not installed or
				// has no launch entry. startActivity(null) then throws, and the catch below offers
				// the download.
				intent = packageManager.getLaunchIntentForPackage(apkPackageName);
				startActivity(intent);
			} catch (Exception e) {
				// 未安装时提示下载
				if (mDialog == null) {
					mDialog = new NetWorkDialog(this, R.style.MyDialog);
					mDialog.setNetWorkDialogOnClickListener(this);
					mDialog.setNetWorkDialogOnKeyDownListener(this);
					mDialog.setSelectorText("下载", "取消");
					mDialog.showNetWorkDialog("是否下载 "+_Name+" ?");
				} else {
					mDialog.showNetWorkDialog("是否下载 "+_Name+" ?");
				}
			}
		}else {
			changeAppItemAcitvity((Integer) parent.getTag(), id);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (3 == v.getId()){
			showPop();
		}
	}
	
	private void showPop(){
		if (!getIsShowPop()){
			try {
				pw_mhType.showPop(ll_top);
			} catch (Exception e) {
			}
		}
	}

	public boolean getIsShowPop() {
		return isShowPop;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads the app list.
		if (resultCode == RESULT_OK && requestCode == 0){
			getAppInfo();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		// 按返回键双击退出响应
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press, or any press while ComData reports isExist false, arms backCount and
			// returns false.
			if (backCount == 0 || ComData.getInstance().isExist() == false) {
				backCount = 1;
				Date lastDate = new Date();
				return false;
			}
			// A second press kills the process only if isKillProcess(null) agrees. Otherwise
			// backCount resets to 0, so the next press counts as a first press again.
			if (backCount == 1) {
				if (isKillProcess(null)) {
					killProcess();
					return true;
				} else {
					backCount = 0;
					return false;
				}
			}
			return false;
		}
		return handled;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	//点击
	@Override
	public void onTypeListOnItemClick(int pos) {
		// Switching modules clears the rows, marks and stores the selection, and retitles the bar.
		// It then requests that module's data and shows the subscribe button only when the title
		// is "常用服务".
		mAppCenterAppListLayout.removeAllViews();
		pw_mhType.setAdapterSelect(pos);
		setCurMhType(pos);
		tv_mhfunc.setText(mAppCenterTopTypelist.get(pos).getTitle());
		getAppcCenterPageType(mAppCenterTopTypelist.get(pos).getType());
		//如果选择的不是常用服务这个标签，隐藏订阅的按钮，以免造成冲突
		if(!"常用服务".equals(mAppCenterTopTypelist.get(pos).getTitle())){
			subBtn.setVisibility(View.GONE);
			subBtn.setClickable(false);
		}
		//如果选择了常用服务这个标签，返回之后需要重新显示订阅的按钮
		else{
			subBtn.setVisibility(View.VISIBLE);
			subBtn.setClickable(true);
		}
		
		disPop();
	}
	
	//类型选择框：显示
	@Override
	public void onTypeListShow() {
		iv_mh_show.setBackgroundResource(R.drawable.ico_drop_up);
		iv_mh_show.setVisibility(View.VISIBLE);
	}

	//类型选择框：消失
	@Override
	public void onTypeListDismiss() {
		iv_mh_show.setBackgroundResource(R.drawable.ico_drop_down);
		iv_mh_show.setVisibility(View.VISIBLE);
	}

	//隐藏弹出框
	private void disPop(){
		pw_mhType.dismissPop();
	}

	//回调：模块名称数据获取失败
	@Override
	public void AppItemTypeDataErr_callback(String msg) {
		Toast.makeText(this , msg, Toast.LENGTH_SHORT).show();
	}

	//回调：模块数据获取失败
	@Override
	public void AppItemDataListErr_callback(String msg) {
		Toast.makeText(this , msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void PortalItemDataListErr_callback(String msg) {
	}
	
	// 回调：获取顶部模块名成功
	@Override
	public void getAppCenterTopTypeScuessCallback(List<AppItemTop> list) {
		// The popup is built only when a title list arrives, with the first entry preselected. A
		// single title hides the arrow and makes the title unclickable.
		if (list !=null){
			List<String> listItem = new ArrayList<String>();
			for (int i=0; i<list.size(); i++){
				listItem.add(list.get(i).getTitle());
			}
			pw_mhType = new MhListPopupWindow(ll_top, this, this);
			pw_mhType.createPop(listItem);
			pw_mhType.setAdapterSelect(0);
			if (list.size() == 1){
				iv_mh_show.setVisibility(View.GONE);
				tv_mhfunc.setClickable(false);
			}
		}
	}
	
	// 回调：获取顶部模块名失败
	@Override
	public void getAppCenterTopTypeErrCallback(String msg) {
		Toast.makeText(this , msg, Toast.LENGTH_SHORT).show();
		iv_mh_show.setVisibility(View.GONE);
		tv_mhfunc.setClickable(false);
	}

	/*-------------------------消息相关-----------------------------------*/
	
	// 刷新应用列表
	private void updataui() {
		System.out.println("更新UI");
		// A rebuild happens only while no type-3 adapter exists. For example, if the list holds no
		// type-3 entry, every resume or broadcast rebuilds all rows. Once a type-3 grid is built,
		// later calls do nothing.
		if (mOfficeAppGridAdapter == null) {
			if (mAppCenterAppListLayout.getChildCount() > 0) {
				mAppCenterAppListLayout.removeAllViews();
			}
			if ((mAppCenterItemList == null)) {
				return ;
			}
			int i = 0;
			for (i = 0; i < mAppCenterItemList.size(); i++) {
				AppItemList appItemList = mAppCenterItemList.get(i);
				if(appItemList != null){
					View itemView = LayoutInflater.from(this).inflate(
							R.layout.item_appcnter_app_list, null);
					itemGridView = (NoScrollGridView) itemView
							.findViewById(R.id.gv_appcenter_app_item_grid);
					if(appItemList.getTypeId() == 3){//办公应用
						mOfficeAppGridAdapter = new AppItemGridAdapter(this, appItemList.getAppItemList());
						itemGridView.setAdapter(mOfficeAppGridAdapter);
					} else {
						itemGridView.setAdapter(new AppItemGridAdapter(this, appItemList.getAppItemList()));
					}
					itemGridView.setOnItemClickListener(this);
					itemGridView.setTag(i);
					mAppCenterAppListLayout.addView(itemView);
				}
			}
		}
	}
	
	
	Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what == 1, as posted by mbr, trigger a refresh.
			if (msg.what == 1) {
				System.out.println("处理消息");
				updataui();
			}
		}
	};
	
	@Override
	public boolean NetWorkDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed while the dialog is up, closing it instead of reaching onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialog != null) {
				mDialog.onClose();
			}
			// 表示有处理返回按钮
			flag = true;
		}
		return flag;
	}

	@Override
	public void OnSettingClick() {
		if (mDialog != null) {
			mDialog.onClose();
		}
		//启动后台下载APK
		Intent sIntent = new Intent(AppCenterPage.this, APKDownloadService.class);
		// A null file name falls back to "a.apk". The extra keys must match those
		// APKDownloadService reads in onStartCommand.
		sIntent.putExtra("_fileName", apkFileName == null?"a.apk":apkFileName);
		sIntent.putExtra("_uri", apkDownLoadUrl);
		sIntent.putExtra("_apkName", _Name);
		startService(sIntent);
	}

	@Override
	public void OnCancelClick() {
		if (mDialog != null) {
			mDialog.onClose();
		}
	}

	@Override
	public void getDepartmentDataSuccess(
			ArrayList<DepartmentInfo> departmentList) {
		// An empty department list is treated as having no permission, just like a load error.
		if (departmentList.size() == 0) {
			Toast.makeText(this, "暂无权限", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(this, PersonnelListPage.class));
		}
	}

	@Override
	public void getDepartmentDataErr(String msg) {
		Toast.makeText(this, "暂无权限", Toast.LENGTH_SHORT).show();
	}
}
