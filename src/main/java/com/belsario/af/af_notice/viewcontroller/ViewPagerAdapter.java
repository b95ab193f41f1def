/*
 * Feeds a list of ready-made Views to a ViewPager. Page i is the i-th View itself: it is added to
 * the container when the pager shows it and removed when the pager drops it, so the same View
 * objects are reused.
 */
package com.belsario.af.af_notice.viewcontroller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器：第 i 页即第 i 个子视图
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> mViews = new ArrayList<View>();

	public ViewPagerAdapter() {
	}

	public ViewPagerAdapter(List<? extends View> views) {
		add(views);
	}

	public void add(View v) {
		mViews.add(v);
	}

	public void add(List<? extends View> views) {
		mViews.addAll(views);
	}

	public View get(int index) {
		return mViews.get(index);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the View itself as the page's key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mViews.get(position);
		// A View can have only one parent, so addView throws if this View is still attached to
		// another container.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
