/*
 * Wraps an inflated navigation item, which is not itself a View, holding a title and a selection
 * indicator. Clicks on the root view come back to this object, which forwards them to the listener
 * set by setNavItemOnClickListener. The two style methods switch between the default and selected
 * look using colors read once in the constructor.
 */
package com.belsario.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.R;

/***
 * 水平方向上导航条item view
* @ClassName: CommonHorizontalNavItemView
 */
public class CommonHorizontalNavItemView implements View.OnClickListener {

	Context mContext;
	View mContentView;
	TextView mNavItemTitle;
	private NavItemOnClickListener mNavItemOnClickListener;
	private LinearLayout ll_common_nav_item_select;
	
	int mTitelDefaultColor;
	int mTitleSelectColor;

	public interface NavItemOnClickListener {
		void NavItemOnClick(View v);
	}
	
	public CommonHorizontalNavItemView(Context context) {
		mContext = context;
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.common_horizontal_nav_item_view, null);
		// Registering this object on the root view means clicks anywhere on the item, not just on
		// the title, reach onClick.
		mContentView.setOnClickListener(this);
		mNavItemTitle = (TextView) mContentView
				.findViewById(R.id.tv_common_nav_item_title);
		ll_common_nav_item_select = (LinearLayout)mContentView.findViewById(R.id.ll_common_nav_item_select);
		
		mTitelDefaultColor = context.getResources().getColor(R.color.color_Radiobuttontext);
		mTitleSelectColor = mContext.getResources().getColor(R.color.color_bule);
	}

	public View getNavItemView() {
		return mContentView;
	}

	/**
	 * 未选中 文字颜色设置
	 */
	public void setUnselectNavItemStyle(){
		mNavItemTitle.setTextColor(mTitelDefaultColor);
		// An unselected item has no indicator background, and selecting it sets a drawable on the
		// same layout.
		ll_common_nav_item_select.setBackgroundDrawable(null);
	}
	/***
	 * 选中之后 文字及导航条颜色设置
	 */
	public void setSelectedNavItemStyle(){
		mNavItemTitle.setTextColor(mTitleSelectColor);
		ll_common_nav_item_select.setBackgroundResource(R.drawable.default_nav_select1);
	}

	public void setTitelText(CharSequence title) {
		mNavItemTitle.setText(title);
	}

	public void setTitelText(int resid) {
		mNavItemTitle.setText(resid);
	}

	public void setNavItemOnClickListener(NavItemOnClickListener listener) {
		mNavItemOnClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are ignored.
		if (mNavItemOnClickListener != null) {
			mNavItemOnClickListener.NavItemOnClick(v);
		}

	}

}
