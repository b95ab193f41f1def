/*
 * Connects one first-level notice type to a NaviBarViewPager whose pages are second-level types,
 * each holding a paged notice list. NoticeFragment calls set and then starts the pager loading;
 * loadNaviItems requests child types through ChildTypeConn, with this object as the callback.
 * TypeResponse builds one PageLoadListView page per child type and hands the names and pages back
 * to the pager. After that, selecting a page starts its list loading, and each loadPage request
 * asks ListDataRequestDelegate for data using the first-level type and the child type at the
 * selected index. Item clicks are tagged with both type ids and the page's data list before being
 * forwarded to the listener.
 */
package com.belsario.af.af_notice.viewcontroller;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belsario.af.NaviBarViewPager;
import com.belsario.af.PageLoadListView;
import com.belsario.af.af_notice.data.Type;
import com.belsario.af.af_notice.protocol.ChildTypeConn;
import com.belsario.af.af_notice.protocol.ITypeInterface;
import com.belsario.core.R;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.PreferenceHelper;

import java.util.List;

public class ViewPagerListViewDelegate implements NaviBarViewPager.INbvpCallbak,
		ITypeInterface, PageLoadListView.IPllvCallbak {
	
	private Context mContext = null;
	/**
	 * Index of the selected page; loadPage and listItemClick use it to choose the second-level
	 * type.
	 */
	private int mCurPageIndex = 0;
	private NaviBarViewPager mNaviBarViewPager = null;
	/**
	 * Child types in page order, so page i lists notices for mSecondLevelTypes.get(i).
	 */
	private List<Type> mSecondLevelTypes = null;
	private Type mFirstLevelType = null;
	private AdapterView.OnItemClickListener mListViewItemClickListener = null;

	public ViewPagerListViewDelegate(Context context, NaviBarViewPager naviBarViewPager,
			                                     AdapterView.OnItemClickListener listViewItemClickListener) {
		mContext = context;
		mNaviBarViewPager = naviBarViewPager;
		mListViewItemClickListener = listViewItemClickListener;
	}
	
	public void set(Type firtLevelType) {
		// Must be called before the pager loads, or getSecondLevelType only logs and sends no
		// request.
		mFirstLevelType = firtLevelType;
	}

	@Override
	public void loadNaviItems(NaviBarViewPager viewpager) {
		getSecondLevelType();
	}

	@Override
	public void viewPageSelected(NaviBarViewPager viewpager, int pageindex) {
		mCurPageIndex = pageindex;
		PagerAdapter adapter = viewpager.getViewPagerAdapter();
		ViewPagerAdapter vpa = (ViewPagerAdapter)adapter;
		View tv = vpa.get(pageindex);
		// Every page is inflated from the same layout, so the list is found by the same id on each
		// page.
		PageLoadListView vp = (PageLoadListView) tv.findViewById(R.id.af_notice_vp_child);
		vp.startLoading();
	}
	
	/** 请求公告模块的二级类别（界面左右滑动的分页） */
	@Override
	public void TypeResponse(WebServiceUtil request, List<Type> list) {
		if (list == null || list.size() <= 0) {
			TypeResponseErr(request, "");
		} else {
			mSecondLevelTypes = list;
			ViewPagerAdapter VPAdpter = createViewPagerChildren();
			// Page 0 is selected first; names and pages line up because both come from
			// mSecondLevelTypes in order.
			mNaviBarViewPager.afterNaviItemsLoaded(Type.getNameList(mSecondLevelTypes), VPAdpter, 0);
		}
	}
	
	@Override
	public void TypeResponseErr(WebServiceUtil request, String msg) {
		// Null items and adapter tell the pager that loading failed.
		mNaviBarViewPager.afterNaviItemsLoaded(null, null, 0);
	}

	@Override
	public void loadPage(PageLoadListView view, BaseAdapter listviewAdapter, int pageindex) {
		// A new request delegate is created per page load, bound to the list view that asked for
		// it.
		ListDataRequestDelegate nlvd = new ListDataRequestDelegate(mContext, view);
		nlvd.requestListData(mFirstLevelType, 
				                    Type.getType(mSecondLevelTypes, mCurPageIndex), 
				                    pageindex);
	}

	@Override
	public void listItemClick(PageLoadListView view, BaseAdapter listviewAdapter, AdapterView<?> parent, View itemView,
			int position, long id) {
		if (mListViewItemClickListener != null) {
			ListViewAdapter lva = (ListViewAdapter) listviewAdapter;
			// The first-level id, second-level id and whole data list are attached to the parent
			// so the listener can read them alongside the clicked position.
			parent.setTag(R.id.tag_notice_list_itemclick_0, mFirstLevelType.typeId);
			parent.setTag(R.id.tag_notice_list_itemclick_1, mSecondLevelTypes.get(mCurPageIndex).typeId);
			parent.setTag(R.id.tag_notice_list_itemclick_2, lva.getDataList());
			mListViewItemClickListener.onItemClick(parent, itemView, position, id);
		}
	}
	
	private ViewPagerAdapter createViewPagerChildren() {
		ViewPagerAdapter nvpa = null;
		int count = mSecondLevelTypes.size();
		if ( count <= 0 ) {
			return nvpa;
		} 

		nvpa = new ViewPagerAdapter();
		View v = null;
		PageLoadListView pllv = null;
		ListViewAdapter listadapter = null;
		for ( int i = 0; i < count; i++ ) {
			// Each page gets its own list view and empty adapter, with this object as its
			// callback, so loadPage and listItemClick receive that page's adapter.
			v = LayoutInflater.from(mContext).inflate(R.layout.af_notice_fragment_viewpager_child, null, false);
			pllv = (PageLoadListView) v.findViewById(R.id.af_notice_vp_child);
			listadapter = new ListViewAdapter(mContext);
			pllv.setListViewAdapter(listadapter);// 设置PageLoadListView的适配器
			pllv.setCallback(this); // 添加回调
			nvpa.add(v); // ViewPager添加子项
		}
		return nvpa;
	}
	
	private void getSecondLevelType() {
		if ( mFirstLevelType != null ) {
			String firstLevelTypeId = mFirstLevelType.typeId;
			// The reply goes to TypeResponse or TypeResponseErr on this object.
			new ChildTypeConn(mContext, this, firstLevelTypeId,
					                PreferenceHelper.token_read(mContext.getApplicationContext()));
		} else {
			Log.e("== ViewPagerDelegate.java ==", "getSecondLevelType().  No top type!");
		}
	}
}
