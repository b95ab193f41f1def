/*
 * A fragment showing a grid of service entries. Each onResume fetches either the logged-in user's
 * common services, using the stored token, or the public services. The result arrives in
 * AppItemDataListSucess, which trims each group, may append a subscribe tile, fills the grid and
 * reports a row count to the host. A tap opens the subscribe page, launches or offers to download
 * an external app, or goes to changeAppItemAcitvity, which builds a native or web-module intent.
 * Every resulting intent is handed to the host's ChangeView. The host activity must implement
 * ChangeView and ResetSizeListener.
 */
package com.belsario.business.mh.homepage_m.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemActionConfig;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.protocol.IAppItemDataListInterface;
import com.belsario.business.mh.appcenter.view.APKDownloadService;
import com.belsario.business.mh.homepage.view.SubFrameWork.NewSubscribePage;
import com.belsario.business.mh.homepage_m.protocol.PublicServiceConn;
import com.belsario.business.mh.newhomepage.protocol.HomePageItemDataListConn;
import com.belsario.business.mh.appcenter.view.adapter.AppItemGridAdapter;
import com.belsario.business.mh.newhomepage.view.ChangeView;
import com.belsario.business.mh.newhomepage.view.custom.HPNoScrollGridView;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.NetWorkDialog;

import java.util.ArrayList;

public class M_CommonServiceFmg extends Fragment implements IAppItemDataListInterface, AdapterView.OnItemClickListener, NetWorkDialog.NetWorkDialogOnClickListener, NetWorkDialog.NetWorkDialogOnKeyDownListener{
	
	private Context mContext;
	
	private View loading;
	
	private HPNoScrollGridView nsgv;
	
	private ChangeView changeView;
	
	private ResetSizeListener resetSizeListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These casts throw ClassCastException if the host activity lacks either interface.
		changeView = (ChangeView) activity;
		resetSizeListener = (ResetSizeListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = container.getContext();
		
		View view = inflater.inflate(R.layout.fmgm_commonservice, container, false);

		nsgv = (HPNoScrollGridView) view.findViewById(R.id.fmgm_cs_nsgv);
		loading = view.findViewById(R.id.fmgm_loading);
		
		return view;
	}
	
	/**
	 * Does nothing until a first result has set the grid's adapter.
	 */
	public void notifyData() {
		if (nsgv.getAdapter()!=null) {
			((AppItemGridAdapter) nsgv.getAdapter()).notifyDataSetChanged();
		}
	}

	private void getPublicService() {
		new PublicServiceConn(this, new StringBuilder(String.valueOf(FileManager.getIp(mContext))).append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService").toString());
	}
	
	
	private void getCommonService() {
		new HomePageItemDataListConn(mContext, this, new StringBuilder(String.valueOf(FileManager.getIp(mContext))).append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService").toString(), PreferenceHelper.token_read(mContext.getApplicationContext()));
	}
	

	private ArrayList<AppItemList> dataList;
	
	@Override
	public void AppItemDataListSucess(
			ArrayList<AppItemList> mData) {
		// Kept so that onItemClick and changeAppItemAcitvity can look items up by the group index
		// stored in the grid's tag.
		dataList = mData;
		if (loading.getVisibility()==View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
		// Every non-null group replaces the same grid's adapter, tag and listener. So after the
		// loop the grid shows the last non-null group, and its tag holds that group's index: with
		// three groups, the grid shows group 2 and is tagged 2.
		for (int i = 0; i < dataList.size(); i++) {
			AppItemList appItemList = dataList.get(i);
			if (appItemList != null) {
				ArrayList<AppItem> itemList = appItemList.getAppItemList();
				ArrayList<AppItem> mItemList = new ArrayList<AppItem>();
				// The grid is capped at 7 entries: 10 items become the first 7. With 7 or fewer,
				// the group's own list is used, so the tile added below is appended to that list
				// itself.
				if (itemList.size()>7) {
					for (int j = 0; j < 7; j++) {
						mItemList.add(itemList.get(j));
					}
				}else {
					mItemList =  itemList;
				}
				
				// A logged-in user gets an empty AppItem as the last tile; onItemClick treats that
				// position as the subscribe entry.
				if (UserInfoData.getInstance(getActivity()).getLogin()) {
					AppItem endItem = new AppItem();
					mItemList.add(endItem);
				}
				int sWidth = mContext.getResources().getDisplayMetrics().widthPixels;
				nsgv.setAdapter(new AppItemGridAdapter(mContext,mItemList, sWidth,1));
				nsgv.setTag(Integer.valueOf(i));
				nsgv.setOnItemClickListener(this);
				
				// The host is told 1 row for up to 4 tiles and 2 rows otherwise. For example, 7
				// items plus the end tile give 8, so 2; 3 items plus the end tile give 4, so 1.
				if (mItemList.size()<=4) {
					resetSizeListener.onSizeReset(1);
				}else if (mItemList.size()>4) {
					resetSizeListener.onSizeReset(2);
				}
			}
		}
	}

	@Override
	public void AppItemDataListErr(String msg) {
		// On failure only the spinner is hidden; the grid keeps whatever it showed before.
		if (loading.getVisibility()==View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// When logged in, the last adapter position is the appended empty tile, so it opens the
		// subscribe page instead of an item.
		if (UserInfoData.getInstance(mContext).getLogin()&&(position==((AppItemGridAdapter) nsgv.getAdapter()).getDataListSize()-1)) {
			//跳转到订阅页面
			intent = new Intent(mContext, NewSubscribePage.class);
			if (changeView!=null) {
				changeView.changeView(intent);
			}
		}else {
			// The grid's tag selects the group, and the item id is used as the lookup key in that
			// group.
			if(dataList.get((Integer) parent.getTag()).findAppItemNameStrByType((int) id).equals("APP_APPLICATION")){
				apkDownLoadUrl= dataList.get((Integer) parent.getTag()).findAppItemAPKDownLoadUrl((int) id);
				apkPackageName =  (String) dataList.get((Integer) parent.getTag()).findAppItemAPKPackageName((int)id);
				_Name = dataList.get((Integer) parent.getTag()).findAppItemNameByKey((int)id);
				// Without both a download URL and a package name, the item falls back to normal
				// routing.
				if(apkDownLoadUrl==null||apkPackageName==null||"".equals(apkDownLoadUrl)||"".equals(apkPackageName)){
					changeAppItemAcitvity((Integer) parent.getTag(), id);
					return;
				}else{
				try {
					PackageManager packageManager = mContext.getPackageManager();

					Intent launchIntent = new Intent();
					    // getLaunchIntentForPackage returns null when the package has no
					    // launchable activity. putExtra then throws, and the catch below offers
					    // the download instead.
					    launchIntent = packageManager
					     .getLaunchIntentForPackage(apkPackageName);
					    // The user's account is passed to the launched app under the "msg" extra.
					    launchIntent.putExtra("msg", UserInfoData.getInstance(mContext).getAccount());
					    startActivity(launchIntent);
					     
				   } catch (Exception e) {
					   // The dialog is created once and reused; the URL, package and name fields
					   // set above stay in place for OnSettingClick.
					   if(mDialog==null){
						mDialog = new NetWorkDialog(mContext,R.style.MyDialog);
						mDialog.setNetWorkDialogOnClickListener(this);
						mDialog.setNetWorkDialogOnKeyDownListener(this);
						mDialog.setSelectorText("下载", "取消");
					   }
					   mDialog.showNetWorkDialog("是否下载 "+_Name+" ?");
					   return;
				   }
				}
			}else{
			changeAppItemAcitvity((Integer) parent.getTag(), id);}
		}
	}
	private NetWorkDialog mDialog;
	
	private String apkDownLoadUrl;
	private String apkPackageName;
	private String _Name;
	
	
	private void changeAppItemAcitvity(Integer position, long id) {
		Intent intent;
		
		int key = (int) id;
		String appkey = dataList.get(position).findAppItemNameStrByType(key);
		// APP_SERVICE opens the native activity that AppItemActionConfig maps to this key, with
		// the item name as both title and StrName.
		if (appkey.equals("APP_SERVICE")) {
			intent = new Intent(mContext, AppItemActionConfig.getAppItemActionClass(key));
			intent.putExtra("title",dataList.get(position).findAppItemNameByKey(key));
			intent.putExtra("StrName",dataList.get(position).findAppItemNameByKey(key));
			intent.putExtra("url",dataList.get(position).findAppItemNameStrByUrl(key));
			if (changeView!=null) {
				changeView.changeView(intent);
			}
		} else if(appkey.equals("WEB_SERVICE")){
			// Web items take one of three routes: an other-flagged item gets the token added to
			// its URL, a signal item passes its signal fields, and any other item opens its plain
			// URL.
			if (dataList.get(position).isOtherFlag(key)) {
				try {
					String url = null;
					//给url进行检测 判断是否有问号 如果有带问号 直接&access_token= 如果没问号则？
					if(dataList.get(position).findAppItemNameStrByUrl(key).indexOf("?")!=-1){
						url = dataList.get(position).findAppItemNameStrByUrl(key)+"&access_token="+PreferenceHelper.token_read(getActivity());
					}else{
						url = dataList.get(position).findAppItemNameStrByUrl(key)+"?access_token="+PreferenceHelper.token_read(getActivity());
					}
					
					@SuppressWarnings("unchecked")
					Class<Activity> webactivity = (Class<Activity>) Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
					intent = new Intent(mContext, webactivity);
					intent.putExtra("title",dataList.get(position).findAppItemNameByKey(key));
					intent.putExtra("procode",dataList.get(position).findProCode(key));
					intent.putExtra("url", url);
					if (changeView!=null) {
						changeView.changeView(intent);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}else if(dataList.get(position).isSignal(key)){
				try {
					String ywxUrl = dataList.get(position).findYwxUrl(key);
					String signalXtbm = dataList.get(position).findSignalXtbm(key);
					String signalUrl = dataList.get(position).findSignalUrl(key);
					// If either signal value is empty, the tap does nothing.
					if (!TextUtils.isEmpty(signalXtbm)&&!TextUtils.isEmpty(signalUrl)) {
						@SuppressWarnings("unchecked")
						Class<Activity> webactivity = (Class<Activity>) Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
						intent = new Intent(mContext, webactivity);
						intent.putExtra("ywxUrl",ywxUrl);
						intent.putExtra("signalXtbm",signalXtbm);
						intent.putExtra("signalUrl", signalUrl);
						intent.putExtra("StrName",dataList.get(position).findAppItemNameByKey(key));
						if (changeView!=null) {
							changeView.changeView(intent);
						}
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}else {
				@SuppressWarnings("unchecked")
				Class<Activity> webactivity;
				try {
					webactivity = (Class<Activity>) Class.forName("com.belsario.webmodule.view.WebModuleOaActivity");
					intent = new Intent(mContext, webactivity);
					intent.putExtra("title",dataList.get(position).findAppItemNameByKey(key));
					intent.putExtra("StrName",dataList.get(position).findAppItemNameByKey(key));
					intent.putExtra("url",dataList.get(position).findAppItemNameStrByUrl(key));
					if (changeView!=null) {
						changeView.changeView(intent);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			
		}
	}

	@Override
	public void OnSettingClick() {
		if(mDialog!=null){
			mDialog.onClose();
		}
		// Starts the download using the URL and name stored by the last APP_APPLICATION tap; the
		// name is sent as both file name and APK name.
		Intent sIntent = new Intent(mContext,  APKDownloadService.class);
		sIntent.putExtra("_fileName", _Name);
		sIntent.putExtra("_uri", apkDownLoadUrl);
		sIntent.putExtra("_apkName", _Name);
		mContext.startService(sIntent);
	}

	@Override
	public void OnCancelClick() {
		if(mDialog!=null){
			mDialog.onClose();
		}
	}

	@Override
	public boolean NetWorkDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean ControlKey = false;
		// Back closes the dialog and is reported as handled; any other key returns false and is
		// left to the dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			ControlKey = true;
			if(mDialog!=null){
				mDialog.onClose();
			}
		}
		return ControlKey;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The spinner shows only before the first result, but the data is fetched again on every
		// resume.
		if(dataList==null){
			loading.setVisibility(View.VISIBLE);
		}
		if (UserInfoData.getInstance(mContext).getLogin()) {
			getCommonService();
		}else {
			getPublicService();
		}
	}
	
	/**
	 * Implemented by the host to resize the grid area to the 1 or 2 rows reported after each load.
	 */
	public interface ResetSizeListener{
		void onSizeReset(int size);
	}

}
