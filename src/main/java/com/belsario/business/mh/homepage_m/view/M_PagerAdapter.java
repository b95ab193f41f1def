/*
 * Gives the pager a fixed list of news fragments and keeps each one alive: a page leaving the
 * pager is hidden, not destroyed, and is shown again when it returns. dataReSet asks every
 * fragment in the list to reload.
 */
package com.belsario.business.mh.homepage_m.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belsario.business.mh.homepage_m.fragment.NewsListFragment;

import java.util.ArrayList;

public class M_PagerAdapter extends FragmentPagerAdapter{
	
	private FragmentManager fm;
	private ArrayList<NewsListFragment> fmgList;
	public M_PagerAdapter(FragmentManager comingfm,ArrayList<NewsListFragment> list) {
		super(comingfm);
		fm=comingfm;
		this.fmgList=list;
	}

	@Override
	public Fragment getItem(int position) {
		return fmgList.get(position);
	}
	
	@Override
	public int getCount() {
		return fmgList.size();
	}
	
	// 当进入页面时，已经进入的，未缓存的fragment,调用此方法(连续)
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class reuses an already-added fragment, and show undoes any earlier hide.
		NewsListFragment fragment = (NewsListFragment) super.instantiateItem(container, position);
		fm.beginTransaction().show(fragment).commitAllowingStateLoss();
		return fragment;
	}

	// 不销毁fragment，只将其隐藏
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		NewsListFragment fragment = fmgList.get(position);
		// The base destroyItem is not called, so the fragment stays attached with its view and
		// state, and is only hidden.
		fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
	}

	/**
	 * 重新加载数据
	 */
	public void dataReSet() {
		if (fmgList != null) {
			for (int i = 0; i < fmgList.size(); i++) {
				fmgList.get(i).reloadData();
			}
		}
	}

}
