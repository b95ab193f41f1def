/*
 * Shows a list of TypeFragment views in a ViewPager. Page i is the view of the i-th fragment,
 * which is added to the container when the pager asks for it and removed again on destroy.
 */
package com.belsario.meeting.business.meeting.meetinglist;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 会议类型分页适配器：第 i 页即第 i 个 TypeFragment 的视图
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<TypeFragment> mList;

	public ViewPagerAdapter(List<TypeFragment> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so comparing by identity is
		// enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mList.get(position).getView();
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
