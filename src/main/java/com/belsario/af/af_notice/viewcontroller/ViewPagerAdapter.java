package com.belsario.af.af_notice.viewcontroller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以添加顺序作为页序的ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final List<View> views = new ArrayList<View>();

	public void add(View view) {
		views.add(view);
	}

	public void add(List<View> list) {
		views.addAll(list);
	}

	public View get(int position) {
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
