/*
 * Fills the intro_viewpager of the given activity with one stretched image page per drawable id,
 * followed by the supplied last page. It then records in shared preferences that the intro was
 * seen. The pager adapter attaches a page's view when that page is created and detaches it when
 * dropped, reusing the same view objects.
 */
package com.belsario.business.Introduction;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页控制：引导图在前，最后一页为传入的视图；显示过一次后不再显示
 */
public class GuideContoler {

	private Activity mActivity;

	public GuideContoler(Activity activity) {
		mActivity = activity;
	}

	public void init(int[] pics, View lastPage) {
		final List<View> pages = new ArrayList<View>();
		for (int pic : pics) {
			ImageView iv = new ImageView(mActivity);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pic);
			pages.add(iv);
		}
		// With an empty pics array, the pager has only this one page.
		pages.add(lastPage);
		ViewPager pager = (ViewPager) mActivity.findViewById(R.id.intro_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A view can have only one parent, so destroyItem must remove it before it is
				// added again.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This writes false under the key belsarioCheckFirstTimeIn, in the preferences file of the
		// same name with mode 0, saved synchronously by commit. It runs as soon as init is called,
		// not when the last page is reached.
		mActivity.getSharedPreferences("belsarioCheckFirstTimeIn", 0).edit()
				.putBoolean("belsarioCheckFirstTimeIn", false).commit();
	}
}
