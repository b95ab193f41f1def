/*
 * Drives the home screen's paged news list and its column list, and leaves all display to subclass
 * callbacks. getHomeContentList and getIndexNewsList request page 1. newsListResponse then does
 * one of three things: it starts a new adapter, appends a further page to the kept NewsArray, or,
 * after a pull-down refresh, clears the adapter and keeps only the new page. getNext asks for the
 * page after the one held. The flags isLoading, isLoadList and isLoadingError are shared by the
 * request, retry and response methods and decide which of them actually send a request.
 * getIntroduceTypeList loads the column list that the title and type getters read.
 */
package com.belsario.business.mh.homepage.controller;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.homepage.data.News;
import com.belsario.business.mh.homepage.data.NewsArray;
import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.business.mh.homepage.protocol.IHomePageListInterface;
import com.belsario.business.mh.homepage.protocol.INewsListInterface;
import com.belsario.business.mh.homepage.protocol.impl.HomePageLIstConn;
import com.belsario.business.mh.homepage.protocol.impl.NewsListConn;
import com.belsario.business.mh.homepage.view.RecommendDetailPage;
import com.belsario.business.mh.homepage.view.adapter.ListAdapter;
import com.belsario.business.mh.homepage.view.adapter.NoHomeNoticeListDataAdapter;
import com.belsario.core.utils.BeansUtil;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.FileManager;
import com.belsario.webmodule.view.WebModuleActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 【类的功能说明】
 * 首页中咨询列表实体
 *
 */
public abstract class HomePageFun extends AppBaseActivity implements
		INewsListInterface, NoHomeNoticeListDataAdapter.NoticeListLoaidingViewOnClickListener,
		IHomePageListInterface {

	/**
	 * 首页咨询列表数据适配器
	 */
	private ListAdapter recommendAdapter = null;

	/**
	 * 图片下载线程
	 */
	private DownLoader downLoader = null;

	/**
	 * 当没有滚播新闻时，首页显示的推荐数据
	 */
	private List<RecommendData> recommendData = null;

	/**
	 * 咨询列表数据
	 */
	protected NewsArray newsListData = null;

	/**
	 * 新闻页码
	 */
	public static final int NEWSPAGE = 2;
	
	/**
	 * 推荐页码
	 */
	public static final int RECOMMENDPAGE = 1;
	
	/**
	 * 是否允许加载列表
	 */
	private boolean isLoadList = true;

	/**
	 * 是否加载错误
	 */
	private boolean isLoadingError = false;

	/**
	 * 是否正在加载
	 */
	private boolean isLoading = false;

	/**
	 * 开始加载咨询列表的页
	 */
	private int startPage = 1;

	/**
	 * 推荐是否加载成功
	 */
	private boolean isRecommendSuccess = false;

	/**
	 * 咨询列表的地址
	 */
	private boolean isAddUrl = true;

	public HomePageFun() {
		addView(this);
	}

	public abstract void indexNewsList_callback(ListAdapter recommendAdapter2,
			boolean isLast) throws Exception;

	public abstract void removeHomeListFootView();

	public abstract void getNewsListErr_CallBack();

	public abstract void noNewsListData_callback();

	public abstract void showPageInnerLoading_callback();

	public abstract void dismissPageInnerLoading_callback();

	public abstract void againAddListFootViewCallBack();

	public abstract void changeFoot_callback(boolean isLoading);

	/**
	 * 当前所在页的索引
	 */
	private int currentPageIndex = 0;

	/**
	 * Holds the column list from the last HomPageTypeListResponse; the getters check it for null
	 * but not for range, so callers must keep indexes below getHomePageTypeCount.
	 */
	private List<HomePageType> HomePageTypeList = null;

	/**
	 * 记录首页咨询栏目数量
	 */
	private int typeCount = 0;

	/**
	 * 是否加载栏目错误
	 */
	private boolean isLoadingTypeError = false;

	/**
	 * Holds the type of the latest list call; getNext and the inner-loading retry reuse it for
	 * their requests.
	 */
	private String type = null;

	/**
	 * 是否是上下拉刷新
	 */
	private boolean isTopRefresh = false;

	/**
	 * 得到列表数据
	 * 
	 * @param type
	 */
	public void getHomeContentList(String type) {
		this.type = type;
		// isLoading stays true until newsListResponse or newsListErr, so calls made while a
		// request runs only update the stored type.
		if (!isLoading) {
			this.isLoading = true;
			getIndexNewsList(type);
		}
	}

	/**
	 * 重新得到列表数据
	 * 
	 * @param type
	 */
	public void againGetHomeContentList(String type) {
		showPageInnerLoading_callback();
		// Sets the error flag so that againGetContentList, which acts only when the flag is set,
		// goes on to request.
		isLoadingError = true;
		this.againGetContentList(type);
	}

	/**
	 * 重新得到列表数据
	 * 
	 * @param type
	 */
	private void againGetContentList(String type) {
		// Acting only after a failure keeps a tap on the loading view from starting a request when
		// nothing went wrong.
		if (isLoadingError) {
			isLoadingError = false;
			getHomeContentList(type);
		}
	}

	/**
	 * 依据当前登录状态，得到正确的列表数据
	 * 
	 * @param type
	 */
	public void getHomeContentListAtLogInOrLogOut(String type) {
		this.type = type;
		if (!isLoading) {
			// The full-page loading view is shown only when no recommendation data is held.
			if (recommendData == null) {
				showPageInnerLoading_callback();
			}
			getHomeContentList(type);
		}
	}

	/**
	 * 对webservice数据进行请求
	 * 
	 * @param type
	 */
	public void getIndexNewsList(String type) {
		showPageInnerLoading_callback();
		// Always asks for page 1 with 10 items; the reply goes to newsListResponse or newsListErr
		// on this activity.
		new NewsListConn(type, 1, 10, this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
	}

	public void againGetNewsList(String type) {
		// Like againtGetMoreNewsList below, this acts only after a failed load and clears the flag
		// before retrying.
		if (isLoadingError) {
			isLoadingError = false;
			getIndexNewsList(type);
		}
	}

	public void againtGetMoreNewsList() {
		if (isLoadingError) {
			isLoadingError = false;
			getNext();
		}
	}

	/**
	 * 获取下一页的数据
	 */
	public void getNext() {
		// The flag is cleared before any request and set back only in newsListResponse or
		// newsListErr, so repeated scroll calls send one request at a time. When there is no list
		// or no next page, the flag still ends false and later calls do nothing until another
		// reply resets it.
		if (isLoadList) {
			isLoadList = false;
			if (newsListData != null && newsListData.isNextPage()) {
				// The next page number is the held start plus one: a start of 3 requests page 4
				// with 10 items.
				new NewsListConn(type, newsListData.getStart() + 1, 10, this,
						FileManager.getIp(this)
								+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
			}
		}
	}

	/**
	 * 切换页面
	 * 
	 * @param index
	 *            :所点击的是哪一条记录
	 * 
	 * @param type
	 *            ：推荐还是滚播点击记录
	 * 
	 * @param homepagetype
	 *            ：点击的记录属于哪一个首页栏目
	 */
	public void changeNewsPage(int index, int type, String homepagetype) {
		Map<String, String> param = new HashMap<String, String>();
		Class<?> des = null;
		// A NEWSPAGE click sends the item's URL and title to WebModuleActivity. A RECOMMENDPAGE
		// click sends the id and title to RecommendDetailPage with an empty source and time. Any
		// index out of range, or any other type, leaves des null, and no screen opens.
		if (type == NEWSPAGE) {
			/**
			 * 新闻
			 */
			if (newsListData.getNews().size() > index) {
				News news = (News) newsListData.getNews().get(index);
				param.put("newsTitle", news.getTitle());
				param.put("url", news.getUrl());
				param.put("newsTitle", news.getTitle());
				param.put("homepagetype", homepagetype);
				des = WebModuleActivity.class;
			}
		} else if (type == RECOMMENDPAGE) {
			if (index < recommendData.size()) {
				RecommendData recommend = recommendData.get(index);
				param.put("recommendId", recommend.getId());
				param.put("recommendTitle", recommend.getTitle());
				param.put("recommendFrom", "");
				param.put("recommendTime", "");
				des = RecommendDetailPage.class;
			}
		}
		if (des != null)
			changeView(des, param, false);
	}

	/**
	 * 回咨询列表数据
	 */
	@Override
	public void newsListResponse(NewsArray newsListData) throws Exception {
		// Both flags are reset first, so whatever the reply, a new load or getNext can proceed.
		isLoading = false;
		isLoadList = true;
		if (newsListData == null) {
			// Marking the error lets againGetNewsList, againtGetMoreNewsList and the loading-view
			// tap retry.
			isLoadingError = true;
			getNewsListErr_CallBack();
		} else {
			// A reply with no items or a page size of 0 counts as an empty list, and nothing is
			// added to the adapter.
			if (newsListData.getSize() == 0 || newsListData.getPageSize() == 0) {
				noNewsListData_callback();
			} else {
				dismissPageInnerLoading_callback();
				isLoadList = true;
				// 当下拉刷新时，会更新加载数据的适配器
				if (isTopRefresh()) {
					// On a pull-down refresh, the earlier items are dropped, a new DownLoader is
					// made and the refresh flag is cleared.
					getListAdapter().cleanList();
					downLoader = new DownLoader(this);
					setIsTopRefresh(false);
					// The refreshed first page replaces the kept pages in the adapter already
					// shown.
					this.newsListData = newsListData;
				} else if (this.newsListData != null && recommendAdapter != null) {
					// Later pages are merged into the kept array, so isNextPage and getStart then
					// describe the combined list.
					this.newsListData = this.newsListData
							.addNewsArray(newsListData);
				} else {
					// On the first load the adapter and DownLoader are created here.
					this.newsListData = newsListData;
					recommendAdapter = new ListAdapter(this);
					downLoader = new DownLoader(this);
				}

				isLoadingError = false;
				// Only the page just received is added, because the adapter already holds the
				// items of earlier pages.
				addNewsListDataToAdapter(newsListData);
				updateHomeListData();
			}
		}
	}

	/**
	 * 判断当前刷新是否是下拉刷新
	 * 
	 * @return
	 */
	public boolean isTopRefresh() {
		return isTopRefresh;
	}

	private void updateHomeListData() throws Exception {
		againAddListFootViewCallBack();
		boolean flag1 = this.newsListData.isFristPage();// 是否第一次
		boolean flag2 = this.newsListData.isNextPage();// 有没有下一页
		boolean flag3 = this.newsListData.isLastPage();// 是否最后一页
		// 第一页和最后一页 要刷新
		if (flag1 || flag3) {
			// The subclass is called back only for the first or last page, and middle pages just
			// grow the adapter. isLast is true when there is no next page: a one-page result is
			// both first and last and calls back once with true.
			indexNewsList_callback(recommendAdapter, flag2 ? false : true);
		}
	}

	/**
	 * 将咨询列表数据加入到适配器数据集合中
	 * 
	 * @param newsListData
	 */
	private void addNewsListDataToAdapter(NewsArray newsListData) {
		NewsArray newsDetailsData = newsListData;
		// Items are added in order from 0 to getSize() minus 1, each as its title, creation time,
		// introduction and logo path.
		for (int i = 0; i < newsDetailsData.getSize(); i++) {
			News newsData = (News) newsDetailsData.getNews().get(i);
			recommendAdapter.addItem(newsData.getTitle(),
					newsData.getTimeCreate(), newsData.getIntroduce(),
					newsData.getLogoPath());
		}
	}

	/**
	 * 对于错误的响应处理
	 */
	@Override
	public void newsListErr(String error) {
		// Resets the same flags as a reply does and marks an error so a retry can run.
		isLoading = false;
		isLoadingError = true;
		contextUtil.gotoBottomToast(this, error);
		isLoadList = true;
		changeFoot_callback(true);
		// This exact message is handled as an empty list rather than as a failure.
		if (error.equals("暂无资讯")) {
			noNewsListData_callback();
		}
		else
			getNewsListErr_CallBack();
	}

	@Override
	public void InnerLoadingViewOnClick() {
		// Goes through againGetContentList, which does nothing unless the last load failed.
		againGetContentList(type);
	}

	/**
	 * 在联网检测发生以后，检测是否加载失败
	 * 
	 * @return
	 */
	public boolean isLoadingError() {
		return isLoadingError;
	}

	/**
	 * 记录当前所在咨询页面index值
	 * 
	 * @param currentPageIndex
	 */
	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	public void getIntroduceTypeList() {
		showPageInnerLoading_callback();
		// The column list reply arrives in HomPageTypeListResponse or HomPageTypeListErr.
		new HomePageLIstConn(
				this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
	}

	@Override
	public void HomPageTypeListErr(String error) {
		isLoadingTypeError = true;
		contextUtil.gotoBottomToast(this, error);
		getHomePageTypeErrCallback();
	}

	/** Keeps the column list that the title and type getters below read. */
	@Override
	public void HomPageTypeListResponse(List<HomePageType> list) throws Exception {
		HomePageTypeList = list;
		setHomePageTypeCount(list.size());
		dismissPageInnerLoading_callback();
		getHomePageTypeCallback();
	}

	public abstract void getHomePageTypeErrCallback();

	/**
	 * 记录首页取得的栏目个数
	 * 
	 * @param size
	 */
	public void setHomePageTypeCount(int size) {
		typeCount = size;
	}

	public int getHomePageTypeCount() {
		return typeCount;
	}

	public String getHomePageTypeTitle(int index) {
		String title = "";
		// The empty default is returned only when the list or the element is null.
		if (HomePageTypeList != null && HomePageTypeList.get(index) != null) {
			title = HomePageTypeList.get(index).getTitle();
		}
		if (BeansUtil.isNotEmpty(title)) {
		}

		return title;
	}

	/**
	 * 得到栏目的type_code
	 * 
	 * @param index
	 * @return
	 */
	public String getHomePageType(int index) {
		String type = "";
		// Returns the same empty default as getHomePageTypeTitle under the same conditions.
		if (HomePageTypeList != null && HomePageTypeList.get(index) != null) {
			type = HomePageTypeList.get(index).getType();
		}
		if (BeansUtil.isNotEmpty(type)) {
		}

		return type;
	}

	public abstract void getHomePageTypeCallback() throws Exception;

	public ListAdapter getListAdapter() {
		return recommendAdapter;
	}

	public void setIsTopRefresh(boolean isTopRefresh) {
		this.isTopRefresh = isTopRefresh;
	}

	public void List() {
		// Needs recommendAdapter to exist, which the first non-empty newsListResponse provides.
		recommendAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops these references after the base teardown, so the adapter, loader and lists no
		// longer outlive the activity through this object.
		recommendAdapter = null;
		downLoader = null;
		recommendData = null;
		newsListData = null;
	}
}
