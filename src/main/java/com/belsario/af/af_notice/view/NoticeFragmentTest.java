/*
 * Test screen that drives a NaviBarViewPager with a fixed number of generated pages, with no
 * network involved. onCreateView binds the back button and then calls test_NaviBarViewPager(4).
 * That method installs a callback which, when the pager asks for items, builds labels "ni_0" to
 * "ni_3" and matching child views. It then passes them back through afterNaviItemsLoaded with page
 * 0 selected.
 */
package com.belsario.af.af_notice.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsario.af.NaviBarViewPager;
import com.belsario.af.af_notice.viewcontroller.ViewPagerAdapter;
import com.belsario.core.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragmentTest extends Fragment {
	
	private View vThis = null;
	private ImageButton mBtnBack = null;
	private Context mContext = null;
	private NaviBarViewPager nbvp = null;
	private ViewPagerAdapter nvpa = null;
	
	
	private List<String> items = null;
	private List<View> views = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.af_notice_fragment_test, container, false);
		vThis = v;
		init(getActivity());
		
		// Builds four test pages.
		test_NaviBarViewPager(4);
		return vThis;
	}
	
	public void init(Context ctx) {
		mContext = ctx;
		
		mBtnBack = (ImageButton) vThis.findViewById(R.id.af_notice_btn_back);
		mBtnBack.setOnClickListener(mViewClickDelegate);
	}
	
	public void test_NaviBarViewPager(final int itemcount) {
		nbvp = (NaviBarViewPager) vThis.findViewById(R.id.af_test_nbvp);
		
		NaviBarViewPager.INbvpCallbak callback = new NaviBarViewPager.INbvpCallbak() {
			@Override
			public void loadNaviItems(NaviBarViewPager viewpager) {
				// Fresh label and view lists on each load request; the label at position i belongs
				// to the child view at position i.
				items = new ArrayList<String>();
				views = new ArrayList<View>();

				for (int i = 0; i < itemcount; i++) {
					items.add("ni_" + i);
					views.add(createViewpagerChild("vp_child_" + i));
				}
				// nvpa is assigned after setCallback but before startLoadingNaviItems, so it
				// exists by the time this callback runs.
				nvpa.add(views);
				
				// The last argument selects page 0 first.
				nbvp.afterNaviItemsLoaded(items, nvpa, 0);
			}

			@Override
			public void viewPageSelected(NaviBarViewPager viewpager, int pageindex) {
				// Only logs the selected index; the test does no per-page loading.
				Log.e("== NoticeFragmentTest.java ==", "viewPageSelected() " + pageindex);
			}
			
			/** 创建viewpager的test_child布局 */
			private View createViewpagerChild(String title){
				// Inflated with no parent, so the layout is attached later by the pager adapter.
				View v = LayoutInflater.from(mContext).inflate(R.layout.af_notice_fragment_test_vc, null, false);
				TextView tv = (TextView) v.findViewById(R.id.af_notice_test_vc_title);
				tv.setText(title);
				return v;
			}
		};
		
		nbvp.setCallback(callback);
		// Must be created before startLoadingNaviItems, because the callback adds to this adapter.
		nvpa = new ViewPagerAdapter();
		
		nbvp.startLoadingNaviItems();
	}
	
	/**===========================================================
    Delegates
===========================================================*/

	private View.OnClickListener mViewClickDelegate = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ( v.getId() == mBtnBack.getId() ) {
				getActivity().finish();
			}
		}
	};
}
