/*
 * Serves a pager's pages from a fragment list that the caller builds and keeps. A position indexes
 * that list directly, and the list's size is the page count.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the affairs center: to-do, handled and completed.
 */
public class AffairPageAdapter extends FragmentPagerAdapter {
	/**
	 * This is the caller's list itself, not a copy, so positions run from 0 to size minus one.
	 */
	private ArrayList<Fragment> mFragments;

	/**
	 * The context is accepted but not stored; only fm goes to the superclass.
	 */
	public AffairPageAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
