/*
 * Shows meeting categories as a horizontal row of nav items above a ViewPager, with one
 * TypeFragment page for each title. onCreate takes the titles from getType, builds one nav item
 * and one page per title in the same order, and then selects page 0 by hand. A nav click changes
 * the pager page. onPageSelected then highlights the matching item, scrolls the nav row and starts
 * that page's first load, so a title's position is its nav index and its page index. initpage must
 * run before the other setup steps because they use the views it finds.
 */
package com.belsario.meeting.business.meeting.meetinglist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.core.view.CommonHorizontalNavItemView;
import com.belsario.meeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议类型列表
 */
public class ListPage extends AppBaseActivity implements  View.OnClickListener,ViewPager.OnPageChangeListener,CommonHorizontalNavItemView.NavItemOnClickListener{
	private RelativeLayout rlTop=null;
	private Button bBack=null;
	private TextView tvTopTitle=null;
	////////////////////////////////////////////////////////////////////////////// 以下内容为类别导航栏内容
	private HorizontalScrollView hsv_type_title=null;
	private List<String> types=null;//所有的类型标题
	private List<CommonHorizontalNavItemView> mTypeItemViewList = null;
	private LinearLayout mTypeNavLayout = null;
	////////////////////////////////////////////////////////////////////////////// 导航栏内容结束
	private ViewPager vp_type=null;
	private ViewPagerAdapter vp_adapter=null;
	private List<TypeFragment> vp_children=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_meeting_list);
		// Must come first, since the later steps use mTypeNavLayout and vp_type found here.
		initpage();

		
		types = this.getType();
		// The nav row is made visible only when there is more than one category; with the single
		// title from getType it keeps its layout visibility.
		if(types.size()>1){
			mTypeNavLayout.setVisibility(View.VISIBLE);
		}
		initHorizontalTypeScrollView();
		initViewPager();
		if (types.size() > 0) {
			// Called directly to highlight the first item and start the first page's load.
			onPageSelected(0);
		}
	}
	//初始化
	private void initpage(){
		rlTop=(RelativeLayout)this.findViewById(R.id.rl_meetinglist_top);
		bBack=(Button)this.findViewById(R.id.bt_metting_list_back);
		bBack.setOnClickListener(this);
		tvTopTitle=(TextView)this.findViewById(R.id.tv_meetingfunc);
		tvTopTitle.setText(this.getString(R.string.str_tv_meeting_manager));
		hsv_type_title=(HorizontalScrollView)this.findViewById(R.id.hsv_common_horizontal_slide_nav);
		vp_type=(ViewPager)this.findViewById(R.id.vp_meetingTypeList);
		vp_type.setOnPageChangeListener(this);
		mTypeNavLayout = (LinearLayout) findViewById(R.id.ll_common_horizontal_slide_nav_container);
	}
	
	/**
	 * 获取所有的类别标题
	 * 
	 */
	protected List<String> getType() {
		List<String> list = new ArrayList<String>();
		list.add(this.getString(R.string.str_tv_meeting_mymeeting));
		return list;
	}

	/**
	 * 初始化水平导航条
	 * 
	 */
	private void initHorizontalTypeScrollView() {
		if (mTypeItemViewList == null) {
			mTypeItemViewList = new ArrayList<CommonHorizontalNavItemView>();
		}

		// Items are added to mTypeNavLayout in the same order as mTypeItemViewList and the pages,
		// which NavItemOnClick relies on when it maps a child index to a page.
		for (int i = 0; i < types.size(); i++) {
			CommonHorizontalNavItemView navItemView = new CommonHorizontalNavItemView(this);
			mTypeItemViewList.add(navItemView);
			navItemView.setNavItemOnClickListener(this);
			navItemView.setTitelText(types.get(i));
			mTypeNavLayout.addView(navItemView.getNavItemView());
			if (i == 0) {
				navItemView.setSelectedNavItemStyle();
			}
		}
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(){
		if(vp_children==null){
			vp_children=new ArrayList<TypeFragment>();
		}
		for(int i=0;i<types.size();i++){
			TypeFragment tf=new TypeFragment();
			// Each page gets type i + 1, so the first page asks for type 1; TypeFragment ignores
			// responses whose type differs.
			tf.createView(this,i+1);
			vp_children.add(tf);
		}
		vp_adapter=new ViewPagerAdapter(vp_children);
		vp_type.setAdapter(vp_adapter);
		
	}
	
	/**
	 * 类型导航栏点击事件
	 * 
	 * @param v
	 */
	@Override
	public void NavItemOnClick(View v) {
		// The clicked view's position among the nav children is used as both the style index and
		// the page index.
		int index = mTypeNavLayout.indexOfChild(v);
		resetNavItemTextColor();
		setSelectedNavItemStyle(index);
		// When the page actually changes, the pager calls onPageSelected, which restyles again and
		// starts the page's load.
		setCurViewPagerPage(index, false);
	}
	/**
	 * 重置导航按钮颜色
	 */
	private void resetNavItemTextColor() {
		int size = mTypeItemViewList.size();
		if (size == 0)
			return;
		for (int i = 0; i < size; i++) {
			mTypeItemViewList.get(i).setUnselectNavItemStyle();
		}
	}

	/**
	 * 设置导航按钮选中
	 * 
	 * @param index
	 */
	private void setSelectedNavItemStyle(int index) {
		mTypeItemViewList.get(index).setSelectedNavItemStyle();
	}
	
	/**
	 * 切换到指定页
	 * 
	 * @param pageindex
	 * @param smoothscroll
	 */
	public void setCurViewPagerPage(int pageindex, boolean smoothscroll) {
		vp_type.setCurrentItem(pageindex, smoothscroll);
	}
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {		
	}

	@Override
	public void onPageSelected(int position) {
		if (position < types.size()) {
			resetNavItemTextColor();
			setSelectedNavItemStyle(position);
			moveSrollBar(position);
			TypeFragment tf = vp_children.get(position);
			if (tf != null) {
				// startLoadingData acts only on its first call for each fragment, so returning to
				// a page does not fetch it again.
				tf.startLoadingData();
			}
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	/**
	 * 移动滚动条
	 * 
	 * @param currentPageIndex
	 */
	private void moveSrollBar(int currentPageIndex) {
		int scrollDistance = 0;
		// The scroll offset is the summed width of the items before the selected one, which puts
		// that item at the left edge. For example, items 120 and 90 px wide with index 2 selected
		// give 210. Before layout the widths are 0.
		for (int i = 0; i < currentPageIndex; i++) {
			scrollDistance += mTypeNavLayout.getChildAt(i).getWidth();
		}
		hsv_type_title.smoothScrollTo(scrollDistance, 0);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bt_metting_list_back){
			this.backView();
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes any dialog and leaves the view, but the event still goes on to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.stopDialog();
			this.backView();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
