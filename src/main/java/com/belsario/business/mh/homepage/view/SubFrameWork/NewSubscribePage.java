/*
 * Lets the user manage subscribed apps in two grids: a draggable "mine" grid, and an "all" grid
 * whose items can be tapped to subscribe. Loading runs as a chain of MyHandler messages. Message 1
 * calls getDataFromCache, appInfoCallback posts 4 to show the user's apps, showMine posts 5 to
 * call getAppInfo, appOtherInfoCallback posts 2 to stop the spinner, and 2 posts 3 to fill the
 * other grid. The edit toggle switches between a mode with delete buttons and dragging and a mode
 * that shows the other grid. Leaving the page compares the current key sequence with the one
 * recorded at load, and saves only when it has changed.
 */
package com.belsario.business.mh.homepage.view.SubFrameWork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.homepage.controller.SubscribeFun;
import com.belsario.business.mh.homepage.view.adapter.GV_Adapter;
import com.belsario.core.view.DragGridView;
import com.belsario.core.view.NoScrollGridView;
import com.belsario.core.view.RotateLoading;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页订阅界面
 */
public class NewSubscribePage extends SubscribeFun{
	
	private static final String TAG = "newSubscribePage";
	private DragGridView dragGridView_mine ;
	private NoScrollGridView gridView_all ;
	private Button btn_save,btn_back ;
	private mDragAdapter madp_mine;
	private GV_Adapter madp_all;
	private TextView tv_title,tv_edit ;
	private RotateLoading loadingView;
	/**
	 * After showMine, onItemClick and the adapter's remove all work on this list object through
	 * changeData, so adding and deleting stay in step with the grid.
	 */
	private ArrayList<AppItem> appList_mine = new ArrayList<AppItem>(); ;
	private ArrayList<AppItem> appList_all = new ArrayList<AppItem>();
	private LinearLayout appList_all_contain;
	private String indexSerial = "" ;
	/**
	 * When true, the page is in edit mode: delete buttons are shown, dragging is on and the other
	 * grid is hidden.
	 */
	private boolean isShowDelete = false;
	private TextView _nodata;
	MyHandler  myHandler = new MyHandler(this);
	/**
	 * Recorded in showMine and compared in onback to decide whether anything needs saving.
	 */
	private String originalList="";//原始序列
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All five message codes used by the load chain are cleared, so a delayed step cannot run
		// after the page is destroyed.
		myHandler.removeMessages(1);
		myHandler.removeMessages(2);
		myHandler.removeMessages(3);
		myHandler.removeMessages(4);
		myHandler.removeMessages(5);
		myHandler = null;
		loadingView = null;
		madp_mine = null;
		madp_all = null;
		dragGridView_mine = null ;
		gridView_all = null ;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_page_subscribe);
		_nodata = (TextView) findViewById(R.id._nodata);
		init();
	}


	private void init() {
		appList_all_contain = (LinearLayout) findViewById(R.id.appList_all_contain) ;
		dragGridView_mine = (DragGridView) findViewById(R.id.mDragGridView_mine);
		gridView_all = (NoScrollGridView) findViewById(R.id.mGridView_all);
		
		btn_save = (Button) findViewById(R.id.btn_commmon_top_bar_login) ;
		btn_save.setVisibility(View.VISIBLE);
		btn_save.setText("刷新") ;
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refresh empties both lists and restarts the load chain at message 1. madp_all
				// exists only after showOthers has run, hence the null check.
				appList_mine.clear();
				madp_mine.changeData(appList_mine);
				appList_all.clear();
				if(madp_all!=null){
					madp_all.changeData(appList_all);
				}
				
				myHandler.sendEmptyMessage(1);
			}
		});
		loadingView = (RotateLoading) findViewById(R.id.roloading);
		// Starts with an empty list so that refresh and onback can call the adapter before any
		// data arrives.
		madp_mine = new mDragAdapter(this, new ArrayList<AppItem>());
		dragGridView_mine.setAdapter(madp_mine);
		btn_back = (Button) findViewById(R.id.btn_commmon_top_bar_back) ;
		btn_back.setVisibility(View.VISIBLE) ;
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onback();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_commmon_top_bar_title) ;
		tv_title.setText("订阅中心");
		tv_edit = (TextView) findViewById(R.id.new_sub_edit);
		// Stays hidden until message 2 reveals it at the end of loading.
		tv_edit.setVisibility(View.GONE);
		tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Leaving edit mode hides the delete buttons, turns dragging off and shows the
				// other grid again. Entering edit mode does the reverse.
				if(isShowDelete){
					try{
						isShowDelete = false;
						madp_mine.setIsShowDelete(isShowDelete);
						dragGridView_mine.setCanDrag(false);
						tv_edit.setText(" 排序删除 ");
						appList_all_contain.setVisibility(View.VISIBLE);
					}catch(Exception e){
						
					}
				}else{
					try{
						isShowDelete = true;
						madp_mine.setIsShowDelete(isShowDelete);
						dragGridView_mine.setCanDrag(true) ;
						tv_edit.setText(" 完 成 ");
						appList_all_contain.setVisibility(View.GONE);
					}catch(Exception e){
						
					}
				}
			}
		});
		myHandler.sendEmptyMessage(1);
	}


	private void onback() {
		// The unchanged check comes first, so leaving without edits always just closes the page.
		// For example, with originalList "5,8" and the grid dragged to "8,5", the page calls
		// saveApp("8,5"). An emptied list shows a toast and keeps the page open.
		indexSerial = madp_mine.getIndexesStr() ;
		if(indexSerial.equals(originalList)){
			// 序列未改变，直接退出
			finish();
		}else if(appList_mine.size()==0){
			Toast.makeText(this, R.string.msg_ownedappcannotbenull, Toast.LENGTH_SHORT).show();
		}else{
			Log.i(TAG, "提交结果 ："+indexSerial) ;
			saveApp(indexSerial);
		}
	}
	
	@Override
	protected void appInfoCallback() {
		
		Log.e("Subscribe", "mAppItemList: "+mAppItemList.get(0).getAppItemList().size());
		// Shows the user's apps after a 500 ms delay through message 4.
		myHandler.sendEmptyMessageDelayed(4, 500);
	}
	
	/**
	 * Each pass of the loop assigns appList_mine, so it ends up holding the item list of the last
	 * AppItemList. originalList and indexSerial are taken from that list right after it is shown.
	 * The spinner then starts, and message 5 requests more app info after 500 ms, whether or not
	 * mAppItemList was null.
	 */
	private void showMine() {
		if(mAppItemList!=null){
			for(int i=0;i<mAppItemList.size();i++){
				AppItemList appItemList = mAppItemList.get(i);
				appList_mine = appItemList.getAppItemList();
			}
			madp_mine.changeData(appList_mine);
			originalList=madp_mine.getIndexesStr();
			Log.i("SubscribePage", "初始序列：" + originalList);
			indexSerial = madp_mine.getIndexesStr() ;
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingView.start();
		myHandler.sendEmptyMessageDelayed(5, 500);
	}

	@Override
	protected void appOtherInfoCallback() {
		// Waits 1000 ms before message 2 stops the spinner and starts the other grid's display.
		myHandler.sendEmptyMessageDelayed(2, 1000);
		
	}
	
	/**
	 * Builds a new GV_Adapter over the last group's list, as showMine does. Tapping an item moves
	 * it from the other list into the user's list.
	 */
	private void showOthers() {
		if(mAllAppItemList!=null){
			for(int i=0;i<mAllAppItemList.size();i++){
				AppItemList appItemList = mAllAppItemList.get(i);
				appList_all = appItemList.getAppItemList();
			}
			madp_all = new GV_Adapter(this, appList_all);
			gridView_all.setAdapter(madp_all);
			
			gridView_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0,
						View arg1, int position, long arg3) {
					// Refuses the tap once seven apps are subscribed. For example, with 6 apps the
					// tap adds a seventh, and with 7 apps it shows the toast instead.
					if(appList_mine.size()>6){
						Toast.makeText(NewSubscribePage.this, "订阅最多7个", Toast.LENGTH_SHORT).show();
					}else{
						// The item is read at this position before the same position is removed
						// from the other list.
						appList_mine.add(appList_all.get(position));
						appList_all.remove(position);
						madp_all.changeData(appList_all);
						madp_mine.changeData(appList_mine);
					}
				}
			});
		}
	}

	/**
	 * 保存顺序成功
	 */
	@Override
	public void SaveAppSucess(String msg) {
		Log.i(TAG, msg);
		Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
		// The page closes after a successful save, and after a failed one as well.
		this.finish();
	}
	/**
	 * 保存顺序失败
	 */
	@Override
	public void SaveAppErr(String msg) {
		Log.e(TAG,msg);
		Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		this.finish();
	}
	@Override
	protected void appInfoErrCallback() {
		
		Log.e("Subscribe", "mAppItemList: error");
		_nodata.setVisibility(View.VISIBLE);
	}
	@Override
	protected void appOtherInfoErrCallback() {
		Log.e("Subscribe", "mAllAppItemList: error");
		_nodata.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * The back key goes through the same compare-and-save path as the top-bar back button. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onback();
			flag = false;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	public class mDragAdapter extends BaseAdapter implements DragGridBaseAdapter {

		private boolean isShowDelete=false;
		private ArrayList<AppItem> mAppItemList;
		Context mContext;
		private int mHidePosition = -1;

		public mDragAdapter(Context context, ArrayList<AppItem> list) {

			this.mAppItemList = list;
			this.mContext = context;
		}

		public void setIsShowDelete(boolean isShow){
			this.isShowDelete = isShow;
			notifyDataSetChanged();
		}
		
		public void changeData(ArrayList<AppItem> list) {
			this.mAppItemList = list;
			this.notifyDataSetChanged();
		}

		/**
		 * 取到排序好的itemId字符串
		 */
		public String getIndexesStr() {
			String indexes = "";
			for (int i = 0; i < mAppItemList.size(); i++) {
				if (i == 0) {
					indexes = indexes + mAppItemList.get(i).getAppItemKey();
				} else {
					indexes = indexes + "," + mAppItemList.get(i).getAppItemKey();
				}
			}
			return indexes;
		}

		public int getCount() {
			
			return (mAppItemList != null) ? mAppItemList.size() : 0;
		}

		public AppItem getItem(int position) {

			return mAppItemList.get(position);
		}

		public long getItemId(int position) {

			// The app key is used as the row id, the same value that getIndexesStr joins.
			return mAppItemList.get(position).getAppItemKey();
		}

		public View getView(final int position, View convertView,ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
			
			TextView mTag = (TextView) view.findViewById(R.id.item_image);
			// Found in every cell, but shown only in edit mode.
			Button deletebtn = (Button) view.findViewById(R.id.item_delete);
		
			AppItem item = getItem(position);
			mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTag.setPadding(20, 10, 20, 10);
			mTag.setBackgroundResource(R.drawable.text_view_round_border);
			String appName = item.getAppItemName();
			mTag.setText(appName);
			if (position == mHidePosition) {
				view.setVisibility(View.INVISIBLE);
			}
			deletebtn.setVisibility(isShowDelete ? View.VISIBLE:View.GONE);
			deletebtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click handler captures the cell's position, and the grid is redrawn
					// after each removal.
					remove(position);
				}

				
			});
			return view;
		}

		public void reorderItems(int oldPosition, int newPosition) {
			
			AppItem temp = mAppItemList.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(mAppItemList, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(mAppItemList, i, i - 1);
				}
			}
			mAppItemList.set(newPosition, temp);
		}
		

		public void setHideItem(int hidePosition) {
			this.mHidePosition = hidePosition;
			notifyDataSetChanged();
		}
		/**
		 * Clears the grid's drag image, then moves the app from the user's list back to the other
		 * list. Both grids are refreshed; the other grid only if its adapter exists.
		 */
		public void remove(int position) {
			// 手动删除一个，从列表中删除并移动至未订阅列表
			dragGridView_mine.removeDragImage();
			appList_all.add(mAppItemList.get(position));
			mAppItemList.remove(position);
			madp_mine.changeData(mAppItemList);
			if(madp_all!=null){
				madp_all.changeData(appList_all);
			}
			
		}
	}
	/**
	 * 获取数据回调handler
	 */
	 @SuppressLint("HandlerLeak")
	class MyHandler extends Handler{

			/**
			 * Held weakly, so pending delayed messages do not keep a finished page in memory.
			 */
			WeakReference<NewSubscribePage> weakReference;
    	 	public MyHandler(NewSubscribePage activity){
	    		 weakReference = new WeakReference<NewSubscribePage>(activity);
 	    		
 	    	}
    	@Override
		public void handleMessage(Message msg) {
    		// When the page has been collected, the message is dropped without doing anything.
    		final NewSubscribePage activity = weakReference.get();
			if(activity!=null){
	    		super.handleMessage(msg);
	    		switch (msg.what) {
	    		    case 1:
	    		    	activity.getDataFromCache();
						break;
				    case 2:
				    	// Ends loading: hides the no-data text, stops and hides the spinner, shows
				    	// the edit toggle, and then after 800 ms posts message 3 to fill the other
				    	// grid.
				    	_nodata.setVisibility(View.GONE);
				    	if(activity.loadingView.isStart()){
				    		activity.loadingView.stop();
				    	}
				    	activity.loadingView.setVisibility(View.GONE);
				    	activity.tv_edit.setVisibility(View.VISIBLE);
						sendEmptyMessageDelayed(3, 800);
						break;
					case 3:
						activity.showOthers();
						break;
					case 4:
						activity.showMine();
						break;
				   case 5:
					   activity.getAppInfo();
						break;
				    
				}
        	}
    	}
   };
}
