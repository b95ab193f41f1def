/*
 * Horizontally scrolling tab bar that swaps between a loading placeholder and the tabs.
 * startLoadItems shows the placeholder and asks the callback to load. The caller then passes the
 * tab strings to afterItemsLoaded, which rebuilds one view per string, reselects the remembered
 * index and shows the scroll view. An empty or null result shows a retry text, and tapping the
 * placeholder loads again. Tapping a tab highlights it, centres it and reports its index through
 * HsbItemClick. mItems and mItemViews stay parallel by index.
 */
package com.belsario.af;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.R;
import com.belsario.core.view.PageInnerLoadingView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNaviBar extends LinearLayout {
	
	private Context mContext = null;
	private PageInnerLoadingView loadingview = null;
	private HorizontalScrollView mHsv = null;
	private LinearLayout mHorizontalItemsView = null;
	
	/**
	 * Must be set before startLoadItems or any tab tap, since both call it without a null check.
	 */
	private IHsbCallback mCallback = null;
	
	// items
	private List<String> mItems = new ArrayList<String>();
	private List<View> mItemViews = new ArrayList<View>();
	/**
	 * Not cleared by reset, so a reload keeps the previous selection, clamped to the new item
	 * count.
	 */
	private int mCurItemIndex = 0;
		
	public HorizontalNaviBar(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public HorizontalNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@SuppressLint("NewApi")
	public HorizontalNaviBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	private void init() {
		// Inflating with this as root attaches the layout's children directly to the bar.
		View child = LayoutInflater.from(mContext).inflate(R.layout.af_horizontal_navibar, this);
		loadingview = (PageInnerLoadingView)child.findViewById(R.id.af_horizontal_navibar_items_loading);
		loadingview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadItems();
			}
		});
		mHsv = (HorizontalScrollView)child.findViewById(R.id.af_hsv_navi);
		mHorizontalItemsView = (LinearLayout)child.findViewById(R.id.af_hsv_navi_ll);
	}
	
	private void showLoadingView(String loadingText, boolean needAnimation) {
		if(loadingview.getVisibility() != View.VISIBLE) {
			loadingview.setVisibility(View.VISIBLE);
		}
		// The placeholder is shown and the scroll view hidden, so only one of the two is visible.
		loadingview.showPage(loadingText, false, needAnimation);
		if(mHsv.getVisibility() != View.GONE) {
			mHsv.setVisibility(View.GONE);
		}
	}
	
	private void showHsv() {
		loadingview.stopLoadingAnimation();
		if(loadingview.getVisibility() != View.GONE) {
			loadingview.setVisibility(View.GONE);
		}
		if(mHsv.getVisibility() != View.VISIBLE) {
			mHsv.setVisibility(View.VISIBLE);
		}
	}
	
	private void inflateItems() {
		for(int i=0; i<mItems.size(); i++) { // for each item
			String item = mItems.get(i);
			// Inflated without a parent, so the LinearLayout supplies layout params when the view
			// is added.
			View view = LayoutInflater.from(mContext).inflate(R.layout.af_horizontal_navibar_item, null, false);
			// The tag stores the position as text (the third tab gets "2"), and the click handler
			// parses it back into the index.
			view.setTag(new StringBuilder().append(i).toString());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String index = (String)v.getTag();
					HorizontalNaviBar.this.onItemClick(v, Integer.parseInt(index));
				}
			});
			
			TextView tv = (TextView)view.findViewById(R.id.af_tv_h_navibar_item);
			tv.setText(item);
			
			mItemViews.add(view);
			mHorizontalItemsView.addView(view);
		}
	}
	
	private void onItemClick(View item, int itemindex) {
		this.selectItem(itemindex);
		mCallback.HsbItemClick(this, mCurItemIndex);
	}
	
	private void setItemSelectedEffect(int itemindex) {
		// Hides the highlight image on every tab, then shows it only on the chosen one.
		for(int i=0; i<mItemViews.size(); i++) {
			View view = mItemViews.get(i);
			ImageView iv = (ImageView)view.findViewById(R.id.af_iv_h_hnavibar_bg);
			iv.setVisibility(View.INVISIBLE);
		}
		
		View view = mItemViews.get(itemindex);
		ImageView iv = (ImageView)view.findViewById(R.id.af_iv_h_hnavibar_bg);
		iv.setVisibility(View.VISIBLE);
	}
	
	public void selectItem(int itemindex) {
		// An empty bar keeps its index unchanged. Otherwise the index is clamped: -3 becomes 0,
		// and 7 with five items becomes 4.
		if(mItems==null || mItems.size()<=0) {
			return;
		}
		if(itemindex < 0) {
			itemindex = 0;
		}
		mCurItemIndex = itemindex;
		if(itemindex >= mItems.size()) {
			mCurItemIndex = mItems.size()-1;
		}
		
		setItemSelectedEffect(mCurItemIndex);
		scrollToItem(mCurItemIndex);
	}
	
	private void scrollToItem(int itemindex) {
		if(mHsv==null) {
			return;
		}
		View item = mItemViews.get(itemindex);
		int hsv_width = mHsv.getWidth();

		int left = item.getLeft();
		int top = item.getTop();
		int width = item.getWidth();

		// center the item
		int offset_x = left;
		// Centres the tab when it is narrower than the viewport: with a viewport of 400, left 600
		// and width 100, the bar scrolls to 600 - 150 = 450. Before layout, both widths are 0, so
		// it scrolls to left.
		if(width < hsv_width) {
			offset_x = left - (hsv_width-width)/2;
		}
		int offset_y = top;
		mHsv.smoothScrollTo(offset_x, offset_y);
	}
	
	public void setCallback(IHsbCallback callback) {
		mCallback = callback;
	}
	
	/**
	 * starts from 0
	 */
	public int getCurrentItemIndex() {
		return mCurItemIndex;
	}
	
	public String getCurrentItem() {
		if(mItems==null || mItems.size()<=0) {
			return null;
		}
		
		if(mCurItemIndex<0 || mCurItemIndex>=mItems.size()) {
			return null;
		}
		return mItems.get(mCurItemIndex);
	}
	
	@Override
	public void setBackgroundColor(int color) {
		loadingview.setBackgroundColor(color);
		mHsv.setBackgroundColor(color);
	}
	
	public void reset() {
		if(mItems==null || mItemViews==null || mHorizontalItemsView==null) {
			return;
		}
		// Clears both lists and removes the child views, but keeps mCurItemIndex.
		mItems.clear();
		mItemViews.clear();
		mHorizontalItemsView.removeAllViews();
	}
	
	/* interfaces to navibar viewpager - begin */
	
	public void startLoadItems() {
		this.showLoadingView("", true);
		mCallback.HsbLoadItems(this);
	}
	
	/**
	 * must be called at main thread.
	 * @param items
	 */
	public void afterItemsLoaded(List<String> items) {
		if(items!=null && items.size()>0) {
			// Old tabs are replaced only on success; on failure they stay in place but hidden
			// behind the retry placeholder.
			this.reset();
			mItems.addAll(items);
			inflateItems();
			selectItem(mCurItemIndex);
			showHsv();
		} else {
			showLoadingView("加载失败，点击重试", false);
		}
	}
	
	/* interfaces to navibar viewpager - end */
	
	public interface IHsbCallback {
		public void HsbLoadItems(HorizontalNaviBar view);
		public void HsbItemClick(HorizontalNaviBar view, int itemindex);
	}
}
