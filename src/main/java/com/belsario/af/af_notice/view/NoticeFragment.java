/*
 * Shows the notice module screen: a top bar picks a first-level type, and a paged navigation bar
 * below shows that type's second-level pages. On creation, init binds the views and requests the
 * first-level types through TopTypeConn, with a full-screen loading view covering the pager. A
 * successful reply fills the type popup, selects index 0 and hands that type to
 * ViewPagerListViewDelegate. The pager, whose callback is that delegate, then reloads its
 * navigation items. Picking another entry in the popup repeats that hand-off, and a failed reply
 * leaves the message on the loading view, where a tap retries.
 */
package com.belsario.af.af_notice.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.af.NaviBarViewPager;
import com.belsario.af.af_notice.data.Type;
import com.belsario.af.af_notice.protocol.ITypeInterface;
import com.belsario.af.af_notice.protocol.TopTypeConn;
import com.belsario.af.af_notice.viewcontroller.ViewPagerListViewDelegate;
import com.belsario.core.R;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.core.view.TypeListPopupWindow;

import java.util.List;

/**
 * @Title: NoticeFragment.java 
 * @Package com.belsario.af.af_notice 
 * @Description: 实现公告模块界面
 */
public class NoticeFragment extends Fragment {
	
	/**
	 * Root view inflated in onCreateView; init looks up every child view from it, so it must be
	 * set before init runs.
	 */
	private View vThis = null;
	private Context mContext = null;
	private ImageButton mBtnBack = null;
	
	private NaviBarViewPager mNaviBarViewPager = null;
	private ViewPagerListViewDelegate mNbvpDelegate = null;
	private PageInnerLoadingView loadingview = null;
	
	private RelativeLayout mTopTypeView = null;
	private TextView mTopTypeName = null;
	private ImageView mTopArrow = null;
	
	private List<Type> mFirstLevelType = null;
	/**
	 * Position in mFirstLevelType of the type now shown; it is reset to 0 on each successful type
	 * reply and set by popup item clicks.
	 */
	private int mCurFirstLevelTypeIndex = 0;
	/**
	 * Stays null until the first successful type reply builds it, which is why the top type view
	 * is kept unclickable until then.
	 */
	private TypeListPopupWindow mTopTypePopWindow = null;
	
	/**
	 * Read only once, when init builds the pager delegate, so setOnListViewItemClickListener must
	 * be called before onCreateView to have any effect.
	 */
	private AdapterView.OnItemClickListener mListViewItemClickListener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.af_notice_fragment, container, false);
		vThis = v;
		// init reads vThis, so the root must be stored first.
		init(getActivity());
		return vThis;
	}
	
	public void init(Context ctx) {
		mContext = ctx;
		
		mBtnBack = (ImageButton) vThis.findViewById(R.id.af_notice_btn_back);
		mBtnBack.setOnClickListener(mViewClickDelegate);
		
		mTopTypeView = (RelativeLayout) vThis.findViewById(R.id.af_notice_toptype);
		mTopTypeView.setOnClickListener(mViewClickDelegate);
		// setOnClickListener has just made the view clickable; it is switched off until the type
		// reply arrives, because a tap would call showFirstTypePopWindow on a null popup.
		mTopTypeView.setClickable(false);
		mTopTypeName = (TextView) vThis.findViewById(R.id.af_notice_toptype_name);
		mTopTypeName.setText("");
		mTopArrow = (ImageView) vThis.findViewById(R.id.af_notice_toptype_arrow);

		mNaviBarViewPager = (NaviBarViewPager) vThis.findViewById(R.id.af_notice_nbvp);
		// The delegate receives the item click listener's current value, not a reference to this
		// field.
		mNbvpDelegate = new ViewPagerListViewDelegate(mContext, mNaviBarViewPager, mListViewItemClickListener);
		mNaviBarViewPager.setCallback(mNbvpDelegate);
		
		loadingview = (PageInnerLoadingView) vThis.findViewById(R.id.af_notice_loadingview);
		loadingview.setOnClickListener(mViewClickDelegate);
		
		getFirstLevelType();
	}
	
	/**
	 * @param str 显示在loadingview上的提示文字
	 * @param isLoading 为true时，loadingview显示旋转图标 ； 为false时，loadingview上不显示旋转图标
	 */
	private void showLoadingview(String str, boolean isLoading) {
		if ( loadingview.getVisibility() != View.VISIBLE ) {
			loadingview.setVisibility(View.VISIBLE);
		}
		// The second argument is always false here; isLoading only controls whether the spinner
		// shows, so errors show text without one.
		loadingview.showPage(str, false, isLoading);
		
		if ( mNaviBarViewPager.getVisibility() != View.GONE ) {
			mNaviBarViewPager.setVisibility(View.GONE);
		}
	}
	
	private void showContentView() {
		loadingview.stopLoadingAnimation();
		if ( loadingview.getVisibility() != View.GONE ) {
			loadingview.setVisibility(View.GONE);
		}
		
		if ( mNaviBarViewPager.getVisibility() != View.VISIBLE ) {
			mNaviBarViewPager.setVisibility(View.VISIBLE);
		}
	}
	
	private void setFirstLevelTypeName(int selected) {
		// Out-of-range indexes are ignored and the previous name stays.
		if ( selected >= 0 && selected < mFirstLevelType.size() ) {
			String name = mFirstLevelType.get(selected).typeName;
			mTopTypeName.setText(name);
		}
	}
	
	private void showFirstTypePopWindow() {
		if ( !mTopTypePopWindow.isShowing() ) {
        	mTopTypePopWindow.showPop(mTopTypeView);
		}
	}
	
	private void hideFirstTypePopWindow() {
		mTopTypePopWindow.dismissPop();
	}
	
	/**
	 * 由外部导入ListView的item点击listener
	 * @param listener
	 */
	public void setOnListViewItemClickListener(AdapterView.OnItemClickListener listener) {
		mListViewItemClickListener = listener;
	}
	
	private void firstLevelTypeChanged() {
		// The label, the delegate's type and the pager reload are updated together so all three
		// show the same type.
		setFirstLevelTypeName(mCurFirstLevelTypeIndex);
		mNbvpDelegate.set(Type.getType(mFirstLevelType, mCurFirstLevelTypeIndex));
		mNaviBarViewPager.startLoadingNaviItems();
	}
	
	private void getFirstLevelType() {
		// The running animation marks a request in flight, so repeated taps on the loading view
		// don't start duplicate requests.
		if ( !loadingview.isAnimationRunning() ) {
			// 全屏阻塞式loading
			showLoadingview("", true);
			new TopTypeConn(mContext, mFirstLevelTypeDelegate,
					          PreferenceHelper.token_read(mContext.getApplicationContext()));
		}
	}
	
	/**===========================================================
	                                Delegates
	===========================================================*/
	
	private View.OnClickListener mViewClickDelegate = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ( v.getId() == mTopTypeView.getId() ) {
				showFirstTypePopWindow();
				
			} else if ( v.getId() == loadingview.getId() ) {
				// Tapping the loading view after an error retries the type request.
				getFirstLevelType();
				
			} else if ( v.getId() == mBtnBack.getId() ) {
				getActivity().finish();
			}
		}
	};
	
	private ITypeInterface mFirstLevelTypeDelegate = new ITypeInterface() {	
		@Override
		public void TypeResponse(WebServiceUtil request, List<Type> list) {
			// An empty list is treated as an error, with an empty message.
			if (list == null || list.size() <= 0) {
				TypeResponseErr(request, "");
				
			} else {
				// With a single type there is nothing to choose, so the arrow is hidden and the
				// selector stays disabled.
				if ( list.size() == 1 ) {
					mTopArrow.setVisibility(View.GONE);
					mTopTypeView.setClickable(false);
				} else {
					mTopArrow.setVisibility(View.VISIBLE);
					mTopTypeView.setClickable(true);
				}
				
				mFirstLevelType = list;	
				mCurFirstLevelTypeIndex = 0;
				// A new popup is built on every successful reply, replacing any earlier one.
				mTopTypePopWindow = new TypeListPopupWindow(mTopTypeView, mContext, mTopTypePopWindowDelegate);
				mTopTypePopWindow.createPop(Type.getNameList(list));	
				mTopTypePopWindow.setAdapterSelect(mCurFirstLevelTypeIndex);
				
				showContentView();
				// This runs after the popup and index are set because it reads mFirstLevelType and
				// mCurFirstLevelTypeIndex.
				firstLevelTypeChanged();
			}
		}
		
		@Override
		public void TypeResponseErr(WebServiceUtil request, String msg) {
			// The selector is disabled again so the popup can't open while the types are in an
			// error state.
			mTopTypeView.setClickable(false);
			showLoadingview(msg, false);
		}
	};
	
	private TypeListPopupWindow.TypeListOnItemClickListener mTopTypePopWindowDelegate = 
				new TypeListPopupWindow.TypeListOnItemClickListener() {
		@Override
		public void onTypeListOnItemClick(int pos) {
			// The index is stored before firstLevelTypeChanged, which reads it to choose the type
			// to load.
			mCurFirstLevelTypeIndex = pos;
			hideFirstTypePopWindow();
			mTopTypePopWindow.setAdapterSelect(pos);
			firstLevelTypeChanged();
		}
		
		@Override
		public void onTypeListShow() {
			
		}
		
		@Override
		public void onTypeListDismiss() {
			
		} 
	};
}
