/*
 * Shows the paged notification list with pull-to-refresh, load-more on scroll, and a multi-select
 * mode for deleting notifications. Most work passes through the handler: message 1 loads the
 * current page, 0 resets and reloads, 2 toggles select-all, 3 refreshes the selection bar, and 5
 * sends the delete. Each loaded page is appended to the adapter in notificationSucess, and a
 * successful delete clears the adapter and reloads from start 1. The click callbacks and the
 * handler share mSelectedNum and misAllChoice, which drive the bottom bar's count, its select-all
 * label and the delete button's state.
 */
package com.belsario.notification.business.notification.list.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.AlertDialog;
import com.belsario.notification.business.notification.list.R;
import com.belsario.notification.business.notification.list.adapter.NotificationListAdapter;
import com.belsario.notification.business.notification.list.data.NotificationBean;
import com.belsario.notification.business.notification.list.protocol.NotificationListInterface;
import com.belsario.notification.business.notification.list.protocol.impl.NotificationDeleteConn;
import com.belsario.notification.business.notification.list.protocol.impl.NotificationListConn;

import java.util.ArrayList;

public class NotificationListActivity extends AppBaseActivity implements NotificationListInterface,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,NotificationListAdapter.NotificationItemLongClickListener,NotificationListAdapter.NotificationItemClickListener, NotificationListAdapter.NotificationCheckBoxClickListener {
	//控件
	private ImageButton notification_list_back;
	private TextView notification_list_title;
	private ImageView search_notification_iv;
	private EditText search_notification_et;
	private RecyclerView notification_list_recycler;
	private TextView no_data_tv;
	/*底部弹出框*/
	private LinearLayout notification_bottom_dialog;
	private TextView notification_select_all;
	private TextView selected_num_tv;
	private Button notification_delete_btn;
	private LinearLayoutManager manager;
	private NotificationListAdapter adapter;
	private ArrayList<NotificationBean> dataList=null;
	/**
	 * Sent as the request's start value with a fixed size of 10. It begins at 1, grows by one on
	 * each load-more, and returns to 1 on refresh and after a delete.
	 */
	private int start=1;
	/**
	 * Written in onScrolled and read when scrolling stops, to decide whether the end of the list
	 * is showing.
	 */
	private int lastVisibleItem;
	private SwipeRefreshLayout notification_refresher;
	/*加载控件*/
	private LinearLayout loading = null;

	private boolean mIsEditenable = false;
	/**
	 * Number of chosen items shown in selected_num_tv; clicks change it by one and select-all sets
	 * it to the adapter's full count or to 0.
	 */
	private int mSelectedNum = 0;
	/**
	 * 1 means everything is selected, -1 means the selection was cleared by the select-all button
	 * or by leaving select mode, and 0 means items were picked one by one; the value is passed to
	 * adapter.setAllItemChoice.
	 */
	private int misAllChoice = 0;
	private boolean search_state=false;
	private String search_key_str;
	private String select_all_str;
	//获取控件以及数据初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list);
		
		// ADJUST_RESIZE shrinks the window's layout when the soft keyboard appears, instead of
		// panning it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		init();
	}

	private void init() {
		no_data_tv=(TextView) findViewById(R.id.no_data_tv);
		
		loading = (LinearLayout) findViewById(R.id.loading);
		
		//顶部控件
		notification_list_back=(ImageButton) findViewById(R.id.notification_list_back);
		notification_list_title=(TextView) findViewById(R.id.notification_list_title);
		
		notification_list_back.setOnClickListener(this);
		notification_list_title.setText(R.string.notification_title);
		
		//适配器
		notification_list_recycler=(RecyclerView) findViewById(R.id.notification_list_recycler);
		notification_list_recycler.setHasFixedSize(true);
		
		// Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
		manager=new LinearLayoutManager(this, 1, false);
		notification_list_recycler.setLayoutManager(manager);
		notification_list_recycler.setItemAnimator(new DefaultItemAnimator());
		/*接口绑定*/
		adapter=new NotificationListAdapter(this); 
		adapter.setNotificationOnItemLongClickListener(NotificationListActivity.this);
		adapter.setNotificationOnItemClickListener(NotificationListActivity.this);
		adapter.setNotificationOnCheckBoxClickListener(NotificationListActivity.this);
		// The loading view stays up until the first notificationSucess or notificationErr hides
		// it.
		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
		}
		
		// The first page is not requested directly; message 1 triggers getData after one second.
		handler.sendEmptyMessageDelayed(1, 1000);
		notification_list_recycler.setAdapter(adapter);
		setScrollListener();
		//下拉刷新控件
		notification_refresher=(SwipeRefreshLayout) findViewById(R.id.notification_refresher);
		notification_refresher.setProgressViewOffset(false, 20, 150);
		// 设置刷新时动画的颜色，可以设置4个
		notification_refresher.setColorSchemeResources(R.color.swipe_color_purple, R.color.swipe_color_blue,
				R.color.swipe_color_orange, R.color.swipe_color_red);
		
		notification_refresher.setOnRefreshListener(NotificationListActivity.this);
		
		/*底部弹出框*/
		notification_bottom_dialog=(LinearLayout) findViewById(R.id.notification_bottom_dialog);
		notification_select_all=(TextView) findViewById(R.id.notification_select_all);
		notification_select_all.setOnClickListener(this);
		selected_num_tv=(TextView) findViewById(R.id.selected_num_tv);
		notification_delete_btn=(Button) findViewById(R.id.notification_delete_btn);
		
		notification_delete_btn.setOnClickListener(this);
	}
	
	  /**
     * 给RecyclerView添加上拉加载更多事件监听
     */
    private void setScrollListener() {
        notification_list_recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Load-more fires when scrolling stops with the last row showing. For example,
                    // with 10 items the last visible position 9 gives 9 + 1 == 10, so start
                    // becomes 2 and that page is requested one second later. This repeats each
                    // time scrolling stops at the end.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //判断RecyclerView的状态是否为已经停止滚动
                        // 同时判断视图中最后一个item是否为 数据中的最后一条数据
                        if (lastVisibleItem + 1 == adapter.getItemCount()) {
                            // item 为最后一个
                        	start++;
                    		handler.sendEmptyMessageDelayed(1, 1000);
                        }
                        break;

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /*
                 * 获取视图中最后一个item的位置
                 */
                lastVisibleItem = manager.findLastVisibleItemPosition();

            }
        });
    }
	
    /**
     * The URL is the stored host plus the login service path. The token comes from preferences,
     * and the reply arrives in notificationSucess or notificationErr through this activity as
     * callback.
     */
    private void getData() {
		new NotificationListConn(this,FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService" + "?wsdl", 
				String.valueOf(start), "10",
				PreferenceHelper.token_read(getApplicationContext()), NotificationListActivity.this);
	}
	
	@Override
	public void notificationSucess(ArrayList<NotificationBean> mCollectList) {
		// The new page is appended, not swapped in. An empty page only shows a toast, so the rows
		// already loaded stay visible.
		this.dataList=mCollectList;
		if (loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
		if(no_data_tv.getVisibility()==View.VISIBLE){
			no_data_tv.setVisibility(View.GONE);
		}
		if(dataList!=null&&dataList.size()>0){
			adapter.addData(dataList);
		}else{
			Toast.makeText(NotificationListActivity.this, R.string.no_data_more, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void notificationErr(String currentUrlStr) {
		if (loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
		// A failed load shows the no-data text even when earlier pages are still listed.
		if(no_data_tv.getVisibility()==View.GONE){
			no_data_tv.setVisibility(View.VISIBLE);
		}
		Toast.makeText(NotificationListActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
		
	}
	
	@Override
	public void notificationDeleteSucess() {
		Toast.makeText(NotificationListActivity.this, R.string.delete_sucess, Toast.LENGTH_SHORT).show();
		// After a delete the list restarts from the first page: the counter is reset and the
		// adapter is emptied before the reload.
		start=1;
		adapter.clearData();
		getData();
		
	}

	@Override
	public void notificationDeleteErr(String delete_message) {
		Toast.makeText(NotificationListActivity.this, R.string.delete_fail, Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.notification_list_back) {
			NotificationListActivity.this.finish();
			overridePendingTransition(android.R.anim.slide_in_left,
			android.R.anim.slide_out_right);
		} else if (id == R.id.notification_select_all) {
			// Select-all is routed through message 2 so the shared bar update in the handler runs
			// afterwards.
			handler.sendEmptyMessage(2);
		} else if (id == R.id.notification_delete_btn) {
			// Only the positive button sends message 5, which starts the delete; the negative
			// button calls stopDialog.
			new AlertDialog(NotificationListActivity.this).builder().setTitle(getResources().getString(R.string.dialog_delete_title))
			.setMsg(getResources().getString(R.string.dialog_delete_message)).setPositiveButton("确认", 
					new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(5);
				}
			})
			.setNegativeButton("取消", 
					new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				stopDialog();
				}
			}).show();
		}
	}
	
	//下拉刷新
	@Override
	public void onRefresh() {
		// Message 0 fires one second later. It stops the spinner, clears the list, leaves select
		// mode and reloads from start 1.
		start=1;
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		start=1;
	}
	
	
	@Override
	public boolean onItemLongClickListener(ArrayList<NotificationBean> dataList, int position) {
		// A long press enters select mode only while the bottom bar is hidden. It shows the bar,
		// resets misAllChoice to 0, flips the pressed item's flag, adds one to the count and
		// enables edit mode in the adapter.
		if (notification_bottom_dialog.getVisibility() == View.GONE) {
			notification_bottom_dialog.setVisibility(View.VISIBLE);
			
			misAllChoice = 0;
			adapter.setAllItemChoice(misAllChoice);

			NotificationBean item = dataList.get(position);
			item.selected = item.selected == 1 ? 0 : 1;
			mSelectedNum++;
			
			adapter.setNotificationEditEnable(true);
			handler.sendEmptyMessage(3);
		}
		return true;
	}

	@Override
	public boolean onItemClickListener(ArrayList<NotificationBean> dataList, int position) {
		setOnItemClick(dataList, position);
		return true;
	}

	@Override
	public boolean onCheckBoxClickListener(ArrayList<NotificationBean> dataList, int position) {
		// Checkbox clicks and row clicks share the same toggle logic.
		setOnItemClick(dataList, position);
		return true;
	}

	private void setOnItemClick(ArrayList<NotificationBean> dataList, int position ){

		// Outside select mode a click only shows a hint toast.
		if (notification_bottom_dialog.getVisibility() == View.VISIBLE) {

			misAllChoice = 0;
			adapter.setAllItemChoice(misAllChoice);

			NotificationBean item = dataList.get(position);
			// A selected item becomes unselected and the count drops by one; otherwise it becomes
			// selected and the count rises by one. Either way misAllChoice is first reset to 0 so
			// the bar update below recomputes it.
			if (item.selected == 1) {
				item.selected = 0;
				mSelectedNum--;
			} else {
				item.selected = 1;
				mSelectedNum++;
			}
			handler.sendEmptyMessage(3);
		} else {
			Toast.makeText(NotificationListActivity.this, R.string.item_click_notice, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Cases 0, 1, 5 and default return at once; only cases 2 and 3 fall through to the
			// shared bar update after the switch.
			switch (msg.what) {
			case 0:
				notification_refresher.setRefreshing(false);
				adapter.clearData();
				setNotificationSelectHide();
				getData();
				return;
			case 1:
				getData();
				return;
			case 2:
				// From 0 or -1 select-all moves to 1 and counts every adapter item; from 1 it
				// moves to -1 and the count drops to 0.
				if (misAllChoice == -1 || misAllChoice == 0) {
					misAllChoice = 1;
					mSelectedNum = adapter.getItemCount();
					select_all_str=getResources().getText(R.string.cancel_select_all).toString();
				} else {
					misAllChoice = -1;
					mSelectedNum = 0;
					select_all_str=getResources().getText(R.string.select_all).toString();
				}
				break;
			case 3:
				break;
			case 4:
				search_key_str=search_notification_et.getText().toString().trim();
				if(!search_state){
					search_notification_et.setVisibility(View.VISIBLE);
					notification_list_back.setVisibility(View.GONE);
					notification_list_title.setVisibility(View.GONE);
					search_notification_iv.setImageResource(R.drawable.notification_search_clear);
					search_state=true;
				}else {
					if(search_key_str.isEmpty()){
						search_notification_et.setVisibility(View.GONE);
						notification_list_back.setVisibility(View.VISIBLE);
						notification_list_title.setVisibility(View.VISIBLE);
						search_notification_iv.setImageResource(R.drawable.notification_search);
						search_state=false;
					}
				}
				return;
			case 5://删除操作

				// The list is fetched again from page 1 once the delete has been answered.
				String deleteStrId=adapter.getDeleteId();//取值进行删除操作之后然后进行刷新
				//删除操作
				new NotificationDeleteConn(NotificationListActivity.this,FileManager.getIp(NotificationListActivity.this) + "/zftal-mobile/webservice/ts/MobilePushXMLService" + "?wsdl", 
						deleteStrId,
						PreferenceHelper.token_read(getApplicationContext()), NotificationListActivity.this);
				// Select mode is left right away, before the server answers the delete request.
				setNotificationSelectHide();
				return;
			default:
				return;
			}
			// 根据选中数量同步全选状态
			if (mSelectedNum == adapter.getItemCount() || misAllChoice == -1) {
			} else {
				// Runs when the count is short of the full list and the selection was not just
				// cleared: the label goes back to select-all and the state to 0. With 9 of 10
				// chosen, the state is 0.
				select_all_str = getResources().getText(
						R.string.select_all).toString();
				misAllChoice = 0;
			}
			// Picking every item one by one also counts as select-all. With 10 of 10 chosen and
			// state 0, the state becomes 1 and the label offers to cancel.
			if (mSelectedNum == adapter.getItemCount() && misAllChoice == 0) {
				select_all_str = getResources().getText(
						R.string.cancel_select_all).toString();
				misAllChoice = 1;
			}
			//控制删除肯定按钮的状态
			if (mSelectedNum != 0) {
				// With at least one item chosen, the delete button is styled active and made
				// clickable; with none it is greyed out and ignores clicks.
				notification_delete_btn.setBackgroundResource(R.drawable.delete_bt_shape);
				notification_delete_btn.setTextColor(getResources().getColor(R.color.white));
				notification_delete_btn.setClickable(true);
				
			} else {
				notification_delete_btn.setBackgroundResource(R.drawable.delete_bt_noclickable_shape);
				notification_delete_btn.setTextColor(getResources().getColor(R.color.color_b7b8bd));
				notification_delete_btn.setClickable(false);
			}

			notification_select_all.setText(select_all_str);
			selected_num_tv.setText(mSelectedNum + "");
			
			adapter.setAllItemChoice(misAllChoice);
			adapter.notifyDataSetChanged();
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			if (charSequence.toString().isEmpty() && search_notification_iv.getVisibility() == View.VISIBLE) {
				search_notification_iv.setImageResource(R.drawable.notification_search_clear);
			} else {
				search_notification_iv.setImageResource(R.drawable.notification_search);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};
	
    //隐藏全选按钮
    private void setNotificationSelectHide(){
		// Acts only while the bar is visible. It turns off edit mode, clears every item through
		// -1, zeroes the count, hides the bar and redraws the rows.
		if(notification_bottom_dialog.getVisibility()==View.VISIBLE){
			adapter.setNotificationEditEnable(false);
			adapter.setAllItemChoice(-1);
			mSelectedNum=0;
			notification_bottom_dialog.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onBackPressed() {
		// While select mode is open, Back only leaves select mode; a second press closes the
		// screen.
		if(notification_bottom_dialog.getVisibility()==View.VISIBLE){
			setNotificationSelectHide();
		}else
			super.onBackPressed();
	}
    
    
}
