/*
 * Wraps an inflated navigation-item layout, which is not itself a View, showing a title and
 * switching between selected and unselected looks. The host adds getNavItemView() to its container
 * and calls the two style methods to move the selection between items. Clicks anywhere on the
 * item's root are forwarded, with the clicked view, to an optional listener.
 */
package com.belsario.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.R;

public class HomePageCommonHorizontalNavItemView implements OnClickListener{
	Context mContext = null;
	View mContentView = null;
	TextView mNavItemTitle = null;
	private LinearLayout ll_common_nav_item_select;
	int mTitelDefaultColor = 0;
	int mTitleSelectColor = 0;
	private HomePageNavItemOnClickListener mNavItemOnClickListener = null;
	
	public HomePageCommonHorizontalNavItemView(Context context){
		mContext = context;
		mContentView = LayoutInflater.from(context).inflate(R.layout.common_horizontal_nav_item_view, null);
		mContentView.setOnClickListener(this);
		mNavItemTitle = (TextView) mContentView.findViewById(R.id.tv_common_nav_item_title);
		ll_common_nav_item_select=(LinearLayout)mContentView.findViewById(R.id.ll_common_nav_item_select);
		// Both title colors are resolved once here and reused by every style change.
		mTitelDefaultColor =  context.getResources().getColor(R.color.color_Radiobuttontext);
		mTitleSelectColor =  mContext.getResources().getColor(R.color.color_bule);
	}
	
	public View getNavItemView(){
		return mContentView;
	}
	
	/**
	 * 设置选中未选中状态
	 */
	public void setUnselectNavItemStyle(){
		mNavItemTitle.setTextColor(mTitelDefaultColor);
		// Clearing the background removes the highlight that setSelectedNavItemStyle applies.
		ll_common_nav_item_select.setBackgroundDrawable(null);
	}
	
	public void setSelectedNavItemStyle(){
		mNavItemTitle.setTextColor(mTitleSelectColor);
		ll_common_nav_item_select.setBackgroundResource(R.drawable.default_nav_select1);
	}
	
	public void setTitelText(CharSequence text){
		mNavItemTitle.setText(text);
	}
	
	public void setTitelText(int text){
		mNavItemTitle.setText(text);
	}
	
	public void setHomePageNavItemOnClickListener(HomePageNavItemOnClickListener listener){
		mNavItemOnClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click is ignored.
		if(null != mNavItemOnClickListener){
			mNavItemOnClickListener.NavItemOnClick(v);
			
		}
	}
	
	public interface HomePageNavItemOnClickListener{
		public void NavItemOnClick(View view);
	}
	
}
