/*
 * Hosts the home screen as an ActivityGroup: it fetches a list of home page channel types from the
 * server, builds one horizontal nav item per type, and embeds the page for the selected type
 * inside a frame container. onCreate binds the views and starts the fetch, and the list arrives
 * through the IHomePageListInterface callbacks. Those callbacks either build the nav bar and open
 * the first channel, or replace the loading spinner with an error text. A tap on a nav item maps
 * its child index back to the same position in the fetched list, parses that entry's type as an
 * integer and launches the matching activity through the local activity manager. The loading
 * container, spinner image and text are shared by the fetch, error and retry paths, and a tap on
 * the container retries only while the spinner image is hidden.
 */
package com.belsario.business.mh.homepage.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.homepage.protocol.IHomePageListInterface;
import com.belsario.business.mh.homepage.protocol.impl.HomePageLIstConn;
import com.belsario.business.mh.homepage.view.SubFrameWork.HomePageSubscribaPage;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.newschoolscenery.view.newHomePageSchoolSceneryListpage;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.data.WebModuleNameDef;
import com.belsario.core.utils.BeansUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.HomePageCommonHorizontalNavItemView;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.webmodule.view.WebModuleActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页入口逻辑类
 */
@Deprecated
public class HomePageLogicActivity extends ActivityGroup implements
		View.OnClickListener, IHomePageListInterface,
		HomePageCommonHorizontalNavItemView.HomePageNavItemOnClickListener {

	// 页面名
	private final String mPageName = "HomePageLogicActivity";

	// 首页分类项导航View列表
	private ArrayList<HomePageCommonHorizontalNavItemView> mTypeItemViewList = null;

	// 顶部导航布局Tab组
	private LinearLayout mTypeNavLayout = null;
	// 主体出容器布局
	private FrameLayout mLogicCenterContentContainerView = null;

	/**
	 * Subscription edit button; a click opens HomePageSubscribaPage.
	 */
	Button top_bar_btn;// 订阅模块编辑按钮

	// 平台应用名称
	private TextView tv_commmon_top_bar_title = null;
	/**
	 * 应用id
	 */
	public String strAppType = "";

	/**
	 * 后退按钮点击次数
	 */
	private int backCount = 0;

	// 页面加载控制器
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	/**
	 * Frame animation taken from the spinner image's background; it is started when loading begins
	 * and stopped when the loader is dismissed.
	 */
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;

	// 首页类型集合
	private List<HomePageType> list_homePageType = null;

	// 频道区View集合
	private List<LinearLayout> llIntroduceList = null;
	private HorizontalScrollView hsvIntroduceTypeList = null;

	// 当前选中的view索引
	private int currentPageIndex = 0;

	private Date startDate = null;

	// 覆写方法

	// onCreate方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_homepage_logic);

		// Views, including the inner loader, must be bound first, because getHomePageTabList
		// immediately shows the loader and the later callbacks fill mTypeNavLayout.
		initButton();
		getHomePageTabList();
	}

	protected void initButton() {
		top_bar_btn = (Button) findViewById(R.id.homepage_top_bar_btn_select);
		top_bar_btn.setOnClickListener(this);
		tv_commmon_top_bar_title = (TextView) findViewById(R.id.tv_commmon_top_bar_title);
		tv_commmon_top_bar_title.setText(getResources().getString(
				R.string.str_tv_appname));
		// 频道区View集合
		hsvIntroduceTypeList = (HorizontalScrollView) findViewById(R.id.homepage_hsv_common_horizontal_slide_nav);
		mLogicCenterContentContainerView = (FrameLayout) findViewById(R.id.fl_logicview);
		initInnerLoading();
		mTypeNavLayout = (LinearLayout) findViewById(R.id.homepage_ll_common_horizontal_slide_nav_container);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取首页TAB描述
	 */
	public void getHomePageTabList() {
		// Starts the spinner before the request; the outcome is shown by HomPageTypeListResponse
		// or HomPageTypeListErr. Both branches build the same service URL from the stored server
		// address, and for logged-out users an extra empty string is passed before the URL.
		showPageInnerLoading_callback();
		if (UserInfoData.getInstance(HomePageLogicActivity.this).getLogin()) {
			new HomePageLIstConn(
					HomePageLogicActivity.this,
					new StringBuilder(String.valueOf(
							FileManager.getIp(HomePageLogicActivity.this)))
							.append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService")
							.toString());
		} else {
			new HomePageLIstConn(
					HomePageLogicActivity.this,
					"",
					new StringBuilder(String.valueOf(
							FileManager.getIp(HomePageLogicActivity.this)))
							.append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService")
							.toString());
		}
	}

	/**
	 * 初始化页面内加载画面
	 */
	public void initInnerLoading() {
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_homepage_logic_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) is an unspecified measure spec, so the image reports its natural height
		// before layout, and the text line is given that same height.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
				.getBackground();
	}

	/**
	 * 显示内部加载控制器
	 * 
	 */
	public void showPageInnerLoading_callback() {
		// Only the spinner image, the text and the animation change here; the container's own
		// visibility is left as it is.
		if (ll_pageInnerLoading != null) {
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	/**
	 * 隐藏内部加载控制器
	 * 
	 */
	public void dismissPageInnerLoading_callback() {
		if (ll_pageInnerLoading != null) {
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	@Override
	public void HomPageTypeListResponse(List<HomePageType> list)
			throws Exception {
		// A null list is handled as a failure, while a non-null list, even an empty one, hides the
		// loader before the nav bar is built.
		if (list != null) {
			dismissPageInnerLoading_callback();
			list_homePageType = list;
			getHomePageTypeCallback();
		} else {
			getHomePageErrCallback();
		}
	}

	@Override
	public void HomPageTypeListErr(String err_msg) {
		// The message is written only while the container is on screen. Hiding the spinner image
		// is what enables the tap-to-retry branch in onClick.
		if (ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * 获取首页应用类型成功回调
	 * */
	public void getHomePageTypeCallback() throws Exception {
		mTypeItemViewList = new ArrayList<HomePageCommonHorizontalNavItemView>();
		llIntroduceList = new ArrayList<LinearLayout>();
		if (llIntroduceList != null) {
			// With one type or none the nav bar is hidden; otherwise its old items are cleared
			// before the new ones are added.
			if (getHomePageTypeCount() <= 1) {
				mTypeNavLayout.setVisibility(View.GONE);
			} else {
				mTypeNavLayout.removeAllViews();
				mTypeNavLayout.setVisibility(View.VISIBLE);
			}
			// Items are added in list order, so child index i in mTypeNavLayout,
			// mTypeItemViewList.get(i) and list_homePageType.get(i) all describe the same type,
			// and NavItemOnClick relies on this.
			for (int i = 0; i < getHomePageTypeCount(); i++) {
				HomePageCommonHorizontalNavItemView itemView = new HomePageCommonHorizontalNavItemView(this);
				itemView.setTitelText(getHomePageTypeTitle(i));
				itemView.setHomePageNavItemOnClickListener(this);
				mTypeNavLayout.addView(itemView.getNavItemView());
				mTypeItemViewList.add(itemView);
			}
			// A non-numeric first type makes parseInt throw, and an empty list makes initDefault
			// throw on get(0); in either case the loader container is shown again and the error
			// text replaces the spinner. Example: for an empty list, getHomePageType(0) returns
			// "0", initDefault then calls list_homePageType.get(0), which throws, and the error
			// text appears.
			try {
				Logger.print(
						"",
						"initDefaultIndex = "
								+ Integer.parseInt(getHomePageType(0)));
				initDefault();
			} catch (Exception e) {
				e.printStackTrace();
				ll_pageInnerLoading.setVisibility(View.VISIBLE);
				getHomePageErrCallback();
			}
		}
	}

	/**
	 * 重置导航条目文字颜色
	 * */
	private void resetNavItemTextColor() {
		int size = mTypeItemViewList.size();
		if (size == 0)
			return;
		for (int i = 0; i < size; i++) {
			mTypeItemViewList.get(i).setUnselectNavItemStyle();
		}
	}

	/**
	 * 设置选中条目样式
	 * */
	private void setSelectedNavItemStyle(int index) {
		// index must lie within mTypeItemViewList, otherwise get throws IndexOutOfBoundsException.
		HomePageCommonHorizontalNavItemView mCurSelectedNavItemView = mTypeItemViewList
				.get(index);
		mCurSelectedNavItemView.setSelectedNavItemStyle();
	}

	/**
	 * 获取首页应用类型错误回调
	 * */
	public void getHomePageErrCallback() {
		if (ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * 根据登录情况进行按钮显示
	 */
	private void checkLoginToShowBtn() {
		if (UserInfoData.getInstance(HomePageLogicActivity.this).getLogin()) {
			top_bar_btn.setVisibility(View.VISIBLE);
		} else {
			top_bar_btn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(HomePageLogicActivity.this);
		// A "1" stored under this key asks for one reload of the tab list on the next resume.
		// Writing "0" back keeps later resumes from reloading, and commit writes it synchronously.
		SharedPreferences myPreferences = getSharedPreferences(
				"homePageLogicActivity", MODE_PRIVATE);
		String fromActivity = myPreferences.getString("homePageLogicActivity",
				"");
		if (("1").equals(fromActivity)) {
			getHomePageTabList();
			SharedPreferences.Editor editor = myPreferences.edit();
			editor.putString("homePageLogicActivity", "0");
			editor.commit();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(HomePageLogicActivity.this);
	}

	protected void initDefault() {
		if (llIntroduceList != null) {
			// 默认显示首页
			if (!("").equals(getHomePageType(0))
					&& getHomePageType(0) != null) {
				// getHomePageType falls back to "0" for a blank type, so in that case the first
				// entry's id is paired with the home page. Example: for types ["", "1"], the type
				// becomes "0" and HomePage opens with TELETEXT_SHOW and the first entry's id.
				String HomePageTypeId = list_homePageType.get(0).getId();
				getChangeCurView(Integer.parseInt(getHomePageType(0)),
						HomePageTypeId);

			} else {
				getChangeCurView(0, "");
			}

			// All styles are cleared before index 0 is marked, so only the first nav item looks
			// selected.
			resetNavItemTextColor();
			setCurrentPageIndex(0);
			setSelectedNavItemStyle(0);// 设置第一个为被选中样式
		}
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	/**
	 * 切换页面
	 * */
	private void changeActivity(Class<? extends Activity> act, String hometId,
			String mHomeType) {
		// The extras carry strAppType, the community module name, the channel id and a
		// display-mode tag for the embedded page.
		Intent intent = new Intent(HomePageLogicActivity.this, act);
		intent.putExtra("appType", strAppType);
		intent.putExtra("StrName", WebModuleNameDef.COMMUNITY);
		intent.putExtra("columnid", hometId);
		intent.putExtra("homepagetype", mHomeType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The embedded activity is keyed by its class's simple name, so channels of the same type
		// share one slot in the local activity manager. Its decor view replaces whatever the
		// container held before.
		View ActivityView = this.getLocalActivityManager().startActivity(
				act.getSimpleName(), intent).getDecorView();
		if (mLogicCenterContentContainerView.getChildCount() != 0) {
			mLogicCenterContentContainerView.removeAllViews();
		}
		mLogicCenterContentContainerView.addView(ActivityView);
	}

	/**
	 * 重写返回按钮，首次点击时提示再按一次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super runs first so default key handling still sees the event; for Back this method
		// always returns false.
		boolean handled = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The toast is shown and the flag is set when this is the first Back press here or
			// when the shared ComData exit flag is false. This method never finishes the activity
			// itself.
			if (backCount == 0 || !ComData.getInstance().isExist()) {
				backCount = 1;
				startDate = new Date();
				Toast.makeText(
						HomePageLogicActivity.this,
						new StringBuilder().append(
								getResources().getString(
										R.string.msg_againBackWord)).append(
								getResources().getString(R.string.app_name))
								.toString(), Toast.LENGTH_SHORT).show();
				ComData.getInstance().setExist(true);
			}
			return false;
		}
		return handled;
	}

	/**
	 * 获取首页分类的个数
	 * 
	 * @return int
	 */
	public int getHomePageTypeCount() {
		return (list_homePageType != null) ? list_homePageType.size() : 0;
	}

	/**
	 * 根据参数获取分类的对应名称
	 * 
	 * @param index
	 * @return String
	 */
	public String getHomePageTypeTitle(int index) {
		String title = "";
		// An index past the end of the list throws from get, and a null entry yields an empty
		// title.
		if (list_homePageType != null && list_homePageType.get(index) != null) {
			title = list_homePageType.get(index).getTitle();
		}

		if (BeansUtil.isNotEmpty(title)) {

		}
		return title;
	}

	/**
	 * 获取指定位置的首页应用类型
	 * 
	 * @param index
	 *            指定位置
	 * @return tag码
	 */
	public String getHomePageType(int index) {
		String type = "";
		// An empty list returns "0" without calling get, but a non-empty list with an out-of-range
		// index still throws.
		if (list_homePageType != null && list_homePageType.size() != 0
				&& list_homePageType.get(index) != null) {
			type = list_homePageType.get(index).getType();
		}

		if (BeansUtil.isNotEmpty(type)) {

		} else {
			// A missing or blank type becomes "0", which getChangeCurView maps to the home page.
			type = "0";
		}
		return type;
	}

	@Override
	public void NavItemOnClick(View tag) {
		Logger.print(
				"NavItemOnClick",
				new StringBuilder("tag = ").append(
						mTypeNavLayout.indexOfChild(tag)).toString());

		// The clicked view must be a direct child of mTypeNavLayout; otherwise indexOfChild
		// returns -1 and the list lookups below throw.
		int index = mTypeNavLayout.indexOfChild(tag);
		resetNavItemTextColor();
		// 记录当前选中的页面
		setCurrentPageIndex(index);
		setSelectedNavItemStyle(index);
		// For a non-numeric type, parseInt throws NumberFormatException here, before any page
		// switch happens.
		Logger.print("NavItemOnClick", "getHomePageType = "
				+ Integer.parseInt(getHomePageType(index)));
		if (getHomePageType(index) == null
				|| ("").equals(Integer.parseInt(getHomePageType(index)))) {
			getChangeCurView(0, "");
		} else {
			String HomePageTypeId = list_homePageType.get(index).getId();
			getChangeCurView(Integer.parseInt(getHomePageType(index)),
					HomePageTypeId);
		}
	}

	/**
	 * 切换页面
	 * 
	 * @param type
	 *            页面类型
	 * 
	 */
	private void getChangeCurView(int type, String channelId) {
		// Type 3, or any value not listed, leaves the container unchanged, even though the nav
		// selection has already moved.
		switch (type) {
		case 0:
			changeActivity(HomePage.class, channelId, "TELETEXT_SHOW");
			break;
		case 1:
			changeActivity(newHomePageSchoolSceneryListpage.class, channelId,
					"IMAGE_SHOW");
			break;
		case 2:
			changeActivity(WebModuleActivity.class, channelId, "DETAIL_SHOW");
			break;
		case 4:
			changeActivity(EmailListPage.class, channelId, "LIST_SHOW");
			break;
		default:
			break;
		}
	}

	// 按钮组的单击监听器
	@Override
	public void onClick(View v) {
		// The loading container triggers a retry only once the spinner image is hidden, that is,
		// after an error has been shown.
		if (com.belsario.R.id.ll_page_homepage_logic_inner_loading == v.getId()
				&& !iv_pageInnerLoading.isShown()) {
			againGetHomePageTabList();
		} else if (v.getId() == R.id.btn_commmon_top_bar_login) {
			// 去登陆
			Intent intent = new Intent(this, N_MHLoginAty.class);
			intent.putExtra("type", "HomePage");
			startActivity(intent);
		} else if (v.getId() == R.id.homepage_top_bar_btn_select) {
			Intent i = new Intent(HomePageLogicActivity.this,
					HomePageSubscribaPage.class);
			startActivity(i);
		}

	}

	/**
	 * 重新获取首页TAB描述
	 */
	public void againGetHomePageTabList() {
		showPageInnerLoading_callback();
		getHomePageTabList();
	}

}
