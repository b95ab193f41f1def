/*
 * Lays out notices two per row for a home-page list, with the final row's right half turned into a
 * link to the full notice list. The adapter copies the notices into mNoticeList and, after each
 * change made through its methods, rebuilds mNoticeMap, which maps each row number to the notices
 * in that row. getCount, initItemView and setItemViewContent all read that map. A click on a cell
 * with a notice id starts NoticeDetailPage with the notice's index, every notice id and every
 * notice in a Bundle, while a click on the last row's right half starts NoticeListPage.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.view.NoticeDetailPage;
import com.belsario.notice.business.notice.view.NoticeListPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 首页通知公告列表适配器类 
 *
 */
public class HomeNoticeListAdapter extends BaseAdapter implements View.OnClickListener{	
	private Context mContext = null;
	private List<Notice> mNoticeList = null;
	private HashMap<Integer,List<Notice>> mNoticeMap = null;
	private Resources mRes = null;
	/**
	 * Passed to the detail page as the "n_type" extra; constructors without a type use 1.
	 */
	private int mNoticeListType;
	static class NoticeListViewHolder{
		TextView tvLeftTite;
		TextView tvLeftSource;
		ImageView ivLeftNew;
		
		TextView tvRightTite;
		TextView tvRightSource;
		ImageView ivRightNew;
	}
	
	public HomeNoticeListAdapter(Context context){
		this(context,new ArrayList<Notice>());
	}
	
	public HomeNoticeListAdapter(Context context,int nType){
		this(context,new ArrayList<Notice>(),nType);
	}
	
	public HomeNoticeListAdapter(Context context ,final List<Notice> noticeList){
		this(context,noticeList,1);
	}
	
	public HomeNoticeListAdapter(Context context ,final List<Notice> noticeList,int nType){
		mContext = context;
		// Copying means later changes to the caller's list do not reach this adapter.
		mNoticeList = new ArrayList<Notice>(noticeList);
		mNoticeMap = splitNoticeList();
		mNoticeListType = nType;
		mRes = mContext.getResources();
	}
	
	/**
	 * 
	 * 功能描述:把list的数据每两条一组拆分成map数据  <br>
	 */
	private HashMap<Integer,List<Notice>> splitNoticeList(){
		// Every second notice closes a row stored under index / 2, so each full row gets two
		// notices; after the loop the leftover list, holding one notice or none, is stored under
		// size / 2. For 5 notices this gives rows 0 and 1 with two each and row 2 with one; for 4
		// it gives an empty row 2; for 0 only an empty row 0. The map therefore always has size /
		// 2 + 1 rows, the last being the row that ends with the view-all link.
		HashMap<Integer,List<Notice>> tempMap = new HashMap<Integer, List<Notice>>();
		int index = 0;	
		int count = 0;
		int size = mNoticeList.size();
		List<Notice> tempList = new ArrayList<Notice>();
		for(index = 0; index < size; index++){
			tempList.add(mNoticeList.get(index));
			count ++;
			if(count == 2){
				tempMap.put(index / count, new ArrayList<Notice>(tempList));
				tempList = new ArrayList<Notice>();
				count = 0;				
			}
		}
		
		tempMap.put(index / 2, tempList);
		return tempMap;
	}
	
	/**
	 * 
	 * 功能描述: 添加列表项  <br>
	 * 
	 * @param item
	 */
	public void addNoticeListItem(Notice item){
		if(mNoticeList != null && item != null){
			mNoticeList.add(item);
			// The map is rebuilt, but the list view is not told; callers need notifyDataSetChanged
			// to see the new rows.
			mNoticeMap = splitNoticeList();
		}
	}
	
	/**
	 * 
	 * 功能描述: 添加列表项  <br> 
	 * 
	 * @param index 
	 * @param item
	 */
	public void addNoticeListItem(int index, Notice item){
		if(mNoticeList != null && item != null){
			mNoticeList.add(index, item);
			mNoticeMap = splitNoticeList();
		}
	}
	
	/**
	 * 
	 * 功能描述: 向自身列表添加数据  <br> 
	 * 
	 * @param list
	 */
	public void addNoticeList(List<Notice> list){
		if(mNoticeList != null && list != null){
			int tmpSize = list.size();
			for(int i = 0;i < tmpSize;i++){
				// Each item goes through addNoticeListItem, so the map is rebuilt once per added
				// notice.
				addNoticeListItem(list.get(i));
			}
		}
	}
	
	public void cleanList(){
		if(mNoticeList != null){
			mNoticeList.clear();
			// With the map emptied, getCount returns 0 and no view-all row appears until a later
			// add or setNoticeList rebuilds the map.
			mNoticeMap.clear();
		}
	}
	
	public Context getNoticeContext() {
		return mContext;
	}

	public void setNoticeContext(Context mContext) {
		this.mContext = mContext;
	}

	public List<Notice> getNoticeList() {
		// Returns the internal list itself; changing it directly leaves mNoticeMap out of step
		// until setNoticeList or an add rebuilds it.
		return mNoticeList;
	}

	public void setNoticeList(List<Notice> mNoticeList) {
		this.mNoticeList = new ArrayList<Notice>(mNoticeList);
		mNoticeMap = splitNoticeList();
	}

	@Override
	public int getCount() {
		// One row per map entry, so either 4 or 5 notices give 3 rows.
		return mNoticeMap.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		View view = null;
		// A new holder and a fresh layout are made on every call, so nothing from a recycled row
		// can leak into this one.
		NoticeListViewHolder holder = new NoticeListViewHolder();
		view = initItemView(holder,position);
		setItemViewContent(view,holder,position);
		return view;
	}

	private View initItemView(NoticeListViewHolder holder, int position) {
		// The left cell stands for notice position * 2 and the right cell for the one after it;
		// these indexes go into the cells' tags and become "n_index" in onClick, so row 1 carries
		// 2 and 3.
		int rightIndex = position * 2;
		int leftIndex = 1 + rightIndex;
		int size = mNoticeMap.size() - 1;
		//当为最后一个item时那么需要添加查看全部
		View rightView = null;
		View leftView = null;
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.notice_adapter_home_list, null);
		itemView.setBackgroundDrawable(null);
		leftView = itemView.findViewById(R.id.rl_left_notice_item);
		leftView.setTag(rightIndex);
		// On the last row with an even notice count this index equals the list size, so that empty
		// left cell gets no click listener.
		if(rightIndex < mNoticeList.size()){
			leftView.setOnClickListener(this);
		}
		leftView.setBackgroundResource(R.drawable.notice_list_item_selector);
		holder.tvLeftTite = (TextView)leftView.findViewById(R.id.tv_home_notice_item_title);
		holder.tvLeftSource = (TextView)leftView.findViewById(R.id.tv_home_notice_item_source_detail);
		holder.ivLeftNew = (ImageView)leftView.findViewById(R.id.iv_home_notice_item_isNew);
		
		rightView = itemView.findViewById(R.id.rl_right_notice_item);
		holder.tvRightTite = (TextView)rightView.findViewById(R.id.tv_home_notice_item_title);
		holder.tvRightSource = (TextView)rightView.findViewById(R.id.tv_home_notice_item_source_detail);
		holder.ivRightNew = (ImageView)rightView.findViewById(R.id.iv_home_notice_item_isNew);
		//当不为最后一个item时
		if(position != size){
			rightView.setTag(leftIndex);
			rightView.setBackgroundResource(R.drawable.notice_list_item_selector);
			rightView.setOnClickListener(this);
		}else{
			//最后一个item
			View lastView = rightView.findViewById(R.id.rl_right_more_notice_item);
			lastView.setVisibility(View.VISIBLE);
			lastView.setBackgroundDrawable(null);
			// Changing the id routes this cell's click to the NoticeListPage case in onClick
			// instead of the detail page.
			rightView.setId(R.id.rl_right_more_notice_item);
			rightView.setOnClickListener(this);
			rightView.setBackgroundResource(R.drawable.notice_list_last_item_selector);
			rightView.findViewById(R.id.tv_home_notice_item_source).setVisibility(View.INVISIBLE);
			holder.tvRightTite.setVisibility(View.INVISIBLE);
			holder.tvRightSource.setVisibility(View.INVISIBLE);
			holder.ivRightNew.setVisibility(View.INVISIBLE);
		}	
		return itemView;
	}

	private void setItemViewContent(View view, NoticeListViewHolder holder,
			int position) {
		//根据索引获取当前位置列表数据
		List<Notice> list = mNoticeMap.get(position);
		// An empty row, which is the last row when the notice count is even, keeps the layout's
		// default text.
		if(list.size() != 0){
			String title = mRes.getString(R.string.str_tv_notice_unknown);
			String source = new String(title);
			boolean isNew = false;
			Notice tNotice = null;
			int size = mNoticeMap.size() - 1;
			//当不为最后一个Item项时
			if(position != size){
				//把左右数据放到对应的item上
				tNotice = list.get(0);
				if(tNotice != null && tNotice.getNoticeTitle() != null){
					isNew = tNotice.getNoticeIsNew();
					if(isNew){
						holder.ivLeftNew.setVisibility(View.VISIBLE);
						view.setTag(holder);
					}else{
						holder.ivLeftNew.setVisibility(View.GONE);
					}
					title = new String(tNotice.getNoticeTitle());
					source = new String(tNotice.getNoticeSource());
				}
				holder.tvLeftTite.setText(title);
				holder.tvLeftSource.setText(source);
				// Rows before the last always hold two notices, so index 1 is in range.
				tNotice = list.get(1);
				if(tNotice != null && tNotice.getNoticeTitle() != null){
					isNew = tNotice.getNoticeIsNew();
					if(isNew){
						holder.ivRightNew.setVisibility(View.VISIBLE);
						view.setTag(holder);
					}else{
						holder.ivRightNew.setVisibility(View.GONE);
					}
					title = new String(tNotice.getNoticeTitle());
					source = new String(tNotice.getNoticeSource());
				}
				if("".equals(title) || title == null){
					title = mRes.getString(R.string.str_tv_notice_unknown);
				}
				holder.tvRightTite.setText(title);
				holder.tvRightSource.setText(source);
			}else{
				//最后一个item位置
				tNotice = list.get(0);
				// The last row holds at most one notice, shown on the left; its right half is the
				// view-all link.
				if(tNotice != null && tNotice.getNoticeTitle() != null){
					isNew = tNotice.getNoticeIsNew();
					if(isNew){
						holder.ivLeftNew.setVisibility(View.VISIBLE);
						view.setTag(holder);
					}else{
						holder.ivLeftNew.setVisibility(View.GONE);
					}
					if("".equals(title) || title == null){
						title = mRes.getString(R.string.str_tv_notice_unknown);
					}
					title = new String(tNotice.getNoticeTitle());
					source = new String(tNotice.getNoticeSource());
				}
				holder.tvLeftTite.setText(title);
				holder.tvLeftSource.setText(source);
			}
		}
		
	}

	@Override
	public void onClick(View v) {		
		Intent intent = null;
		int tId = v.getId();
		switch(tId){
			case R.id.rl_left_notice_item:
			case R.id.rl_right_notice_item:
				intent = new Intent(mContext,NoticeDetailPage.class);
				// The tag holds the notice's index in mNoticeList, set in initItemView.
				int tIndex = (Integer)v.getTag();
				intent.putExtra("n_index",tIndex);
				//id号
				intent.putExtra("n_id",getNoticeIdArray());
				intent.putExtra("n_type",mNoticeListType);
				//bundle
				intent.putExtra("noticeBundles", getNoticeBundles());
				mContext.startActivity(intent);
				break;
			case R.id.rl_right_more_notice_item:
				intent = new Intent(mContext,NoticeListPage.class);
				mContext.startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 
	 * 功能描述:获取Bundle  <br> 
	 * @return 
	 */
	private Bundle getNoticeBundles(){
		// Each notice is stored under its index written as a string, "0", "1" and so on, matching
		// the positions in getNoticeIdArray.
		Bundle data = new Bundle();
		int size = 0;
		if(mNoticeList != null){
			size = mNoticeList.size();
			for(int i = 0;i < size; i++){
				data.putSerializable(String.valueOf(i), mNoticeList.get(i));
			}
			return data;
		}
		return data;
	}
	
	/**
	 * 
	 * 功能描述:获取本地数据的ID号数组  <br> 
	 * @return 
	 */
	public String[] getNoticeIdArray(){
		String[] idArray = null;
		int size = 0;
		Notice tmpNotice = null;
		if(mNoticeList != null){
			size = mNoticeList.size();
			// One slot per notice in list order; a null notice leaves its slot null.
			idArray = new String[size];
			for(int i = 0;i < size; i++){
				tmpNotice = mNoticeList.get(i);
				if(tmpNotice != null){
					idArray[i] = tmpNotice.getId();
				}
			}
		}else{
			idArray = new String[0];
		}
		return idArray;		
	}
}
