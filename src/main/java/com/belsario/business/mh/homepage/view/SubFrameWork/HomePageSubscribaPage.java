/*
 * Shows the home-page subscription items in a draggable grid so the user can reorder them and save
 * the new order. init wires the top bar and asks the inherited controller for the list, and
 * homePageItemListInfocallback then builds the adapter over that list and turns dragging on. The
 * grid moves items through the adapter's reorderItems and setHideItem, so the adapter's list holds
 * the on-screen order. The save button sends that order as a comma-separated id string to
 * saveHomePageItemList.
 */
package com.belsario.business.mh.homepage.view.SubFrameWork;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.homepage.controller.HomePageSubscribeFun;
import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.core.view.DragGridView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页订阅界面
 */
public class HomePageSubscribaPage extends HomePageSubscribeFun {
	
	private static final String TAG = "HomePageSubscribePage";
	private DragGridView hp_dragGridView ;
	private Button btn_save,btn_back ;
	private TextView tv_title,tv_edit ;
	private mDragAdapter madp ;
	/**
	 * Starts as an empty list, so the adapter built in the success callback still has a list when
	 * mItemList is null.
	 */
	private ArrayList<HomePageType> itemList = new ArrayList<HomePageType>() ;
	

	
	private String indexSerial = "" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_page_subscribe);
		init();
	}


	private void init() {
		LinearLayout linear_listMore = (LinearLayout) findViewById(R.id.appList_all_contain) ;
		// This page only reorders existing items, so the container for the other apps is hidden.
		linear_listMore.setVisibility(View.GONE) ;
		hp_dragGridView = (DragGridView) findViewById(R.id.mDragGridView_mine);
		
		btn_save = (Button) findViewById(R.id.btn_commmon_top_bar_login) ;
		btn_save.setText("保存") ;
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// madp is assigned only in homePageItemListInfocallback, which is also where the
				// save button is made visible.
				indexSerial = madp.getIndexesStr() ;
				Log.i(TAG, "提交结果 ："+indexSerial) ;
				saveHomePageItemList(indexSerial);
			}
		});
		btn_back = (Button) findViewById(R.id.btn_commmon_top_bar_back) ;
		btn_back.setVisibility(View.VISIBLE) ;
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomePageSubscribaPage.this.finish() ;
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_commmon_top_bar_title) ;
		tv_title.setText("订阅中心");
		tv_edit = (TextView) findViewById(R.id.new_sub_edit);
		tv_edit.setBackgroundDrawable(null);
		tv_edit.setText(null);
		tv_edit.setTextSize(12);
		tv_edit.setHint("拖动排序");
		// The request starts last, after btn_save and hp_dragGridView are looked up, because the
		// success callback uses both.
		getHomePageItemListInfo();
	}

	
	/**
	 * 获取列表信息成功后回调
	 */
	@Override
	protected void homePageItemListInfocallback() {
		btn_save.setVisibility(View.VISIBLE);
		if(mItemList!=null){
			// The adapter keeps this same list object, so drag reordering changes it in place and
			// getIndexesStr reads the current order.
			itemList =(ArrayList<HomePageType>) mItemList;
		}
		madp = new mDragAdapter(this, itemList);
		hp_dragGridView.setAdapter(madp);
		hp_dragGridView.setCanDrag(true) ;
		Log.i("SubscribePage", "初始序列：" + madp.getIndexesStr());
	}
	/**
	 * 获取列表信息失败后回调
	 */
	@Override
	protected void homePageItemListInfoErrcallback() {
	
	}
	
	public class mDragAdapter extends BaseAdapter implements DragGridBaseAdapter {

		private final boolean isShowDelete=false;
		private ArrayList<HomePageType> mItemList;
		Context mContext;
		private int mHidePosition = -1;

		public mDragAdapter(Context context, ArrayList<HomePageType> list) {

			this.mItemList = list;
			this.mContext = context;
		}

		public void changeData(ArrayList<HomePageType> list) {
			this.mItemList = list;
			this.notifyDataSetChanged();
		}

		/**
		 * 取到排序好的itemId字符串
		 */
		public String getIndexesStr() {
			// The ids are joined in list order, with a comma before every id except the first. For
			// example, ids 3, 7 and 1 give "3,7,1", and an empty list gives "".
			String indexes = "";
			for (int i = 0; i < mItemList.size(); i++) {
				if (i == 0) {
					indexes = indexes + mItemList.get(i).getId();
				} else {
					indexes = indexes + "," + mItemList.get(i).getId();
				}
			}
			return indexes;
		}

		public int getCount() {
			
			return (mItemList != null) ? mItemList.size() : 0;
		}

		public HomePageType getItem(int position) {

			return mItemList.get(position);
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(final int position, View convertView,ViewGroup parent) {
			
			// A new view is inflated on every call and convertView is ignored, so a cell never
			// carries the invisible state left over from an earlier position.
			View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
			
			TextView mTag = (TextView) view.findViewById(R.id.item_image);
		
			HomePageType item = getItem(position);
			mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTag.setPadding(20, 10, 20, 10);
			mTag.setBackgroundResource(R.drawable.text_view_round_border);
			
			String title = item.getTitle();
			mTag.setText(title);
			// The position passed to setHideItem is still laid out but drawn invisible, so its
			// cell keeps its space in the grid.
			if (position == mHidePosition) {
				view.setVisibility(View.INVISIBLE);
			}

			return view;
		}

	
		/**
		 * Moves one item to a new index and shifts the items in between by one. For example,
		 * [A,B,C,D] with old 0 and new 2 swaps (0,1) to give [B,A,C,D], then swaps (1,2) to give
		 * [B,C,A,D], and set(2, A) keeps that result. When the two positions are equal, no swap
		 * runs and set writes the item back in place.
		 */
		public void reorderItems(int oldPosition, int newPosition) {
			HomePageType temp = mItemList.get(oldPosition);
			if (oldPosition < newPosition) {
				for (int i = oldPosition; i < newPosition; i++) {
					Collections.swap(mItemList, i, i + 1);
				}
			} else if (oldPosition > newPosition) {
				for (int i = oldPosition; i > newPosition; i--) {
					Collections.swap(mItemList, i, i - 1);
				}
			}
			mItemList.set(newPosition, temp);
		}
		public void setHideItem(int hidePosition) {
			this.mHidePosition = hidePosition;
			// The grid is redrawn so that getView applies the new hidden position.
			notifyDataSetChanged();
		}
	}

}
