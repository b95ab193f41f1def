/*
 * Pairs a HorizontalNaviBar with a ViewPager and keeps them in step. Loading goes from
 * startLoadingNaviItems through the bar's HsbLoadItems to the client's loadNaviItems. The client
 * answers with afterNaviItemsLoaded, passing titles, an adapter of the same size and a start page.
 * A swiped page selects the matching tab and notifies the client through viewPageSelected; a
 * tapped tab jumps the pager to that page without animation. The client callback must be set
 * before loading or paging, since it is called without a null check.
 */
package com.belsario.af;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belsario.core.R;

import java.util.List;

public class NaviBarViewPager extends LinearLayout {

	private Context mContext = null;
	private HorizontalNaviBar mHorizontalNaviBar = null;
	private ViewPager mViewPager = null;
	private PagerAdapter mViewPagerAdapter = null;
	
	private INbvpCallbak mNaviBarViewPagerCallback = null;
	
	public NaviBarViewPager(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public NaviBarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@SuppressLint("NewApi")
	public NaviBarViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	private void init() {
		View child = LayoutInflater.from(mContext).inflate(R.layout.af_navibar_viewpager, this);
		mHorizontalNaviBar = (HorizontalNaviBar)child.findViewById(R.id.af_horizontal_navibar);
		// Field initializers run before the constructor body, so mNaviBarCallback and
		// viewPageChangeListener already exist when init wires them.
		mHorizontalNaviBar.setCallback(mNaviBarCallback);
		mViewPager = (ViewPager)child.findViewById(R.id.af_vp_items);
		mViewPager.setOnPageChangeListener(viewPageChangeListener);
	}
	
	private void scrollToPage(int pageindex, boolean smoothscroll) {
		mViewPager.setCurrentItem(pageindex, smoothscroll);
	}
	
	public PagerAdapter getViewPagerAdapter() {
		return mViewPagerAdapter;
	}
	
	public HorizontalNaviBar getInnerNaviBar() {
		return mHorizontalNaviBar;
	}
	
	private boolean isValidPageIndex(int index) {
		// Reads mViewPagerAdapter, so it works only after an adapter has been accepted.
		boolean ret = true;
		if(index < 0) {
			ret = false;
		}
		if(index >= mViewPagerAdapter.getCount()) {
			ret = false;
		}
		return ret;
	}
	
	public void reset() {
		if(mHorizontalNaviBar==null || mViewPager==null) {
			return;
		}
		this.mHorizontalNaviBar.reset();
		mViewPager.removeAllViews();
	}
	
	public void setCallback(INbvpCallbak nbvpCallbak) {
		mNaviBarViewPagerCallback = nbvpCallbak;
	}

	public void startLoadingNaviItems() {
		mHorizontalNaviBar.startLoadItems();
	}
	
	/**
	 * must be called at main thread.
	 * @param naviItems
	 * @param adapter
	 * @param pageShowing
	 */
	public void afterNaviItemsLoaded(List<String> naviItems, PagerAdapter adapter, int pageShowing) {
		reset();
		
		// The bar is updated before the checks below, so it shows tabs or the retry text even when
		// the call is rejected and the pager is left empty.
		mHorizontalNaviBar.afterItemsLoaded(naviItems);
		
		// size check
		if(naviItems==null || adapter==null) {
			Log.e("== NaviBarViewPager.java ==", "afterNaviItemsLoaded(). invalid call.");
			return;
		}
		if(naviItems.size()<=0 || adapter.getCount()<=0) {
			Log.e("== NaviBarViewPager.java ==", "afterNaviItemsLoaded(). invalid call.");
			return;
		}
		// Tab index and page index are used as the same number, so the counts must match; three
		// titles with four pages is rejected.
		if(naviItems.size()!=adapter.getCount()) {
			Log.e("== NaviBarViewPager.java ==", "afterNaviItemsLoaded(). invalid call.");
			return;
		}
		
		// valid view pager
		mViewPagerAdapter = adapter;
		
		// page index
		if(!isValidPageIndex(pageShowing)) {
			// An out-of-range start page falls back to the first one, e.g. 9 with five pages
			// becomes 0.
			pageShowing = 0;
		}
		
		// viewpager.
		mViewPager.setAdapter(adapter);
		
		// show the page
		scrollToPage(pageShowing, false);
		
		// Called directly so the start page always gets its tab highlighted and the client
		// notified, whether or not setCurrentItem reported a selection.
		viewPageChangeListener.onPageSelected(pageShowing);
	}
	
	/**
	 * listener from Viewpager.
	 * if user scroll the Viewpager, the navibar must be scrolled. and the data will be returned to client.
	 */
	private ViewPager.OnPageChangeListener viewPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int pageindex) {
			mHorizontalNaviBar.selectItem(pageindex);
			mNaviBarViewPagerCallback.viewPageSelected(NaviBarViewPager.this, pageindex);
		}
		
		@Override
		public void onPageScrolled(int pageindex, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * callback from NaviBar.
	 * if user click the navibar's item, the viewpager must be scrolled.
	 */
	private HorizontalNaviBar.IHsbCallback mNaviBarCallback = new HorizontalNaviBar.IHsbCallback() {
		
		@Override
		public void HsbLoadItems(HorizontalNaviBar view) {
			mNaviBarViewPagerCallback.loadNaviItems(NaviBarViewPager.this);
		}
		
		@Override
		public void HsbItemClick(HorizontalNaviBar view, int itemindex) {
			// Jumps without animation; the pager's onPageSelected then selects the tab again and
			// notifies the client.
			NaviBarViewPager.this.scrollToPage(itemindex, false);
		}
	};
	
	public interface INbvpCallbak {
		public void loadNaviItems(NaviBarViewPager view);
		public void viewPageSelected(NaviBarViewPager view, int pageindex);
	}
}
