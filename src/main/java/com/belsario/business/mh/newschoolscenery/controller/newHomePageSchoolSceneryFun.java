/*
 * An abstract activity base that loads campus scenery lists from a web service page by page and
 * hands the image data to subclasses through abstract callbacks. getSceneryUrl and getNext send
 * requests with this object as listener. The results come back through homepageschoolListResponse
 * or homepageschoolListErr. Those methods update the current list, the type-keyed cache and the
 * retry/loading flags. The position accessors read from the last accepted list. A separate catalog
 * request flows from GetCatalog to GetCatalogSuccess and then to the overridable
 * GetSchoolCatalogSucessCallback.
 */
package com.belsario.business.mh.newschoolscenery.controller;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.schoolscenery.data.HomePageSchoolArray;
import com.belsario.business.mh.newschoolscenery.data.ImageInfo;
import com.belsario.business.mh.schoolscenery.protocol.impl.HomePageSchoolListConn;
import com.belsario.business.mh.newschoolscenery.protocol.SchoolSceneryCatalogConn;
import com.belsario.business.mh.newschoolscenery.protocol.impl.GetSchoolSceneryCatalogInterface;
import com.belsario.business.mh.newschoolscenery.protocol.impl.IHomePageSchoolListInterface;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.MyURLEncodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class newHomePageSchoolSceneryFun extends AppBaseActivity implements
		IHomePageSchoolListInterface, GetSchoolSceneryCatalogInterface {
	
	/*
	 * 缓存图像列表以供再次使用
	 */
	private Map<String, HomePageSchoolArray>  sceneryMap = new HashMap<String, HomePageSchoolArray>();
	
	/*
	 * 当前页面的图片列表
	 */
	private HomePageSchoolArray sceneryUrlList = null;
	
	/*
	 * 下载程序
	 */
	public DownLoader downLoader = null;
	
	/*
	 * 当前页面索引
	 */
	private int currentPageIndex = 0;
	
	/**
	 * This is the cache key for the current type. Responses whose sights type id differs from it
	 * are not shown.
	 */
	private String currentTypeId = "";
	
	/**
	 * The page number that getSceneryUrl sends. Within this class it changes only through setPage.
	 */
	private int page = 1;
	
	private int endIndex = 0;
	
	/**
	 * True while getNext may send a request. It is cleared before sending and set again on a
	 * response, on an error or when there are no more pages, so only one next-page request is
	 * pending at a time.
	 */
	private boolean isLoadList = true;
	
	/**
	 * Set when a list load fails or returns no data. againtGetSceneryUrl only retries while it is
	 * set.
	 */
	private boolean isLoadingListError;
	/**
	 * Only againtGetSceneryTypeList reads or clears this flag.
	 */
	private boolean isLoadingTypeError;
	
	
	/**
	 * 构造函数
	 * 
	 */
	public newHomePageSchoolSceneryFun(){
		this.addView(this);
	}
	
	/**
	 * 再次获取风景类型列表
	 */
	public void againtGetSceneryTypeList(){
		if(isLoadingTypeError){
			isLoadingTypeError = false;
		}
	}
	
	/**
	 * 判断是否为第一页
	 */
	public boolean isFristPage(){
		// The first page is recognised by the list's start value being 1.
		return sceneryUrlList != null && sceneryUrlList.getStart() == 1;
	}
	/**
	 * 
	 * @param sightsId 景点ID，相当于 TypeId
	 * @throws Exception
	 */
	public void getSceneryUrl(String sightsId) throws Exception{
		
		// The type id must be stored before the request, because the response is matched against
		// it and cached under it.
		setCurrentTypeId(sightsId);
		showSceneryListInnerLoadingCallback();
		Logger.print("getSceneryUrl", "page = " + getPage());
			// Requests 8 items of page getPage() for the current type. This object is the
			// listener, so the result arrives in homepageschoolListResponse or
			// homepageschoolListErr.
			new HomePageSchoolListConn(this, getCurrentTypeId(), 
					getPage(), 8, this, 
					FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",true);

	}
	/**
	 * 再次获取风景图片
	 */
	public void againtGetSceneryUrl(String sightsId) throws Exception{
		// The flag is cleared before the request is sent, so repeated taps start only one retry
		// until another error sets it again.
		if(isLoadingListError){
			isLoadingListError = false;
			getSceneryUrl(sightsId);
		}
	}
	
	/**
	 * 获得下一页
	 */
	public void getNext(){
		if(isLoadList){
			isLoadList = false;
			HomePageSchoolArray currentPage = sceneryMap.get(getCurrentTypeId());
			// Without a cached list, or once start has reached pageSize, there is nothing more to
			// load. For example, start 3 with pageSize 3 calls noMoreImage, while start 2 requests
			// start 3. isLoadList is restored so later calls are not blocked.
			if(currentPage == null || currentPage.getStart() >= currentPage.getPageSize()){
				noMoreImage();
				isLoadList = true;
			}else{
				Logger.print("getNext", "start = " + (currentPage.getStart()+1));
				Logger.print("getNext", "count = 8");
				// The next request asks for start+1 with the same count of 8 and the current type.
				new HomePageSchoolListConn(
						this, 
						getCurrentTypeId(), 
						currentPage.getStart()+1, 
						8, 
						this,
						FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",false);
			}
		}
	}
	
	
	/*
	 * 取得校园风景CallBack
	 * @see com.belsario.business.mh.newschoolscenery.protocol.impl.IHomePageSchoolListInterface#homepageschoolListResponse(com.belsario.business.mh.newschoolscenery.data.HomePageSchoolArray)
	 */
	@Override
	public void homepageschoolListResponse(HomePageSchoolArray data)
			throws Exception {
		try {
			// A null response is handled like a failed request: the loading guard is reopened and
			// the retry flag is set.
			if(data == null){
				isLoadList = true;
				isLoadingListError = true;
				getSceneryListErrCallback();
			}else if(data.getStart() == 1 && (data.getSize() == 0 || data.getPageSize() == 0)){
				isLoadingListError = true;
				sceneryMap.remove(getCurrentTypeId());
				noSceneryListData_callback();
			}else{
				Logger.print("", "11111111111  data.size = "+data.getSights().size());
				isLoadList = true;
				// A response for another type, for example after the user switched types while a
				// request was pending, updates the flags but is not displayed or cached.
				if(getCurrentTypeId().equals(data.getSightsTypeId())){
					//关闭加载提示
					dismissSceneryListInnerLoadingCallback();
					ArrayList<ImageInfo> infoslist = new ArrayList<ImageInfo>();
				
					sceneryUrlList = data;
					// From here on, the field refers to the shared SingleSceneryMap map, so cached
					// lists outlive this activity instance.
					sceneryMap = SingleSceneryMap.getSceneryMap();
					sceneryMap.put(getCurrentTypeId(), sceneryUrlList);
					for(int i = 0 ; i < data.getSights().size();i++)
					{
						String URLpath = data.getSights().get(i).getPicPath();
						//使用工具类进一步处理url
						URLpath = MyURLEncodeUtil.encodeURL(URLpath);
						String Title = data.getSights().get(i).getTitle();//标题
						String BlogoPath  = data.getSights().get(i).getYPicPath();//原图地址
						//使用工具类进一步处理BlogoPath
						BlogoPath = MyURLEncodeUtil.encodeURL(BlogoPath);
						// A null, empty or literal "null" title becomes an empty string.
						if("null".equals(Title) || "".equals(Title) || Title == null)
						{
							Title = "";
						}
						ImageInfo minfo = new ImageInfo( URLpath, Title, BlogoPath);
						
						infoslist.add(minfo);
					}
					// Subclasses receive the image list first and are then told the refresh is
					// complete.
					toLoadImage(infoslist);
					hasReflashedCallback();
				}
				isLoadingListError = false;
			}
		} catch (Exception e) {
			// Exceptions are only printed, so no error callback runs for them.
			e.printStackTrace();
		}
	}

	/*
	 * 取得校园风景图片错误CallBack
	 */
	@Override
	public void homepageschoolListErr(String msg) {
		// Same handling as a null response, plus a toast showing the server message.
		isLoadList = true;
		isLoadingListError = true;
		contextUtil.gotoBottomToast(this, msg);
		getSceneryListErrCallback();
	}
	
	
	/*
	 * 取得风景数量
	 */
	public int getSchoolSceneryCount(){
		// The count comes from the list's reported size, not from the length of its sights list.
		return sceneryUrlList != null ? sceneryUrlList.getSize() : 0;
	}
	
	/**
	 * @describe 取得风景Id
	 * @param position 数组中的下标
	 * @return
	 */
	public String getSchoolSceneryId(int position){
		// Every position accessor returns "" when there is no list, when position is at or past
		// the end, or when the element or field is null. position must not be negative.
		return  sceneryUrlList != null 
				&& sceneryUrlList.getSights() != null 
				&& sceneryUrlList.getSights().size() > position 
				&& sceneryUrlList.getSights().get(position) != null
				&& sceneryUrlList.getSights().get(position).getId() != null 
				? sceneryUrlList.getSights().get(position).getId() : "";
	}
	/**
	 * @describe 取得风景图片URL
	 * @param position 数组中的下标
	 * @return
	 */
	public String getSchoolSceneryUrl(int position){
		return  sceneryUrlList != null 
				&& sceneryUrlList.getSights() != null 
				&& sceneryUrlList.getSights().size() > position 
				&& sceneryUrlList.getSights().get(position) != null
				&& sceneryUrlList.getSights().get(position).getPicPath() != null 
				? sceneryUrlList.getSights().get(position).getPicPath() : "";
	}
	
	/**
	 * @describe 取得原图地址
	 * @param position
	 * @return
	 */
	public String getSchoolYSceneryUrl(int position){
		return  sceneryUrlList != null 
				&& sceneryUrlList.getSights() != null 
				&& sceneryUrlList.getSights().size() > position 
				&& sceneryUrlList.getSights().get(position) != null
				&& sceneryUrlList.getSights().get(position).getYPicPath() != null 
				? sceneryUrlList.getSights().get(position).getYPicPath() : "";
	}
	/**
	 * @describe 取得校园风景URL
	 * @param position 数组中的下标
	 * @return
	 */
	public String getSchoolSSceneryUrl(int position){
		// Returns the same picture path as getSchoolSceneryUrl.
		return  sceneryUrlList != null 
				&& sceneryUrlList.getSights() != null 
				&& sceneryUrlList.getSights().size() > position 
				&& sceneryUrlList.getSights().get(position) != null
				&& sceneryUrlList.getSights().get(position).getPicPath() != null 
				? sceneryUrlList.getSights().get(position).getPicPath() : "";
	}
	
	/*
	 * 取得标题 
	 */
	public String getSchoolTitle(int position){
		return  sceneryUrlList != null 
				&& sceneryUrlList.getSights() != null 
				&& sceneryUrlList.getSights().size() > position 
				&& sceneryUrlList.getSights().get(position) != null
				&& sceneryUrlList.getSights().get(position).getTitle() != null
				? sceneryUrlList.getSights().get(position).getTitle() : "";
	}
	
	/*
	 * 取得作者
	 */
	public String getSchoolAuthor(int position){
		return  sceneryUrlList != null 
				&& sceneryUrlList.getSights() != null 
				&& sceneryUrlList.getSights().size() > position 
				&& sceneryUrlList.getSights().get(position) != null
				&& sceneryUrlList.getSights().get(position).getAuthor() != null
				? sceneryUrlList.getSights().get(position).getAuthor() : "";
	}
	
	/**
	 * 用于调整新图片的大小
	 * @param bmp 原图
	 * @param scale 缩放比例
	 * @return 新图
	 */
	public Bitmap setBitBitmapBig(Bitmap bmp, double scale)
	{
		Logger.print("myError", "setBitBitmapBig() scale = "+scale);
		float scakeWidth = 1;
		float scakeHeight =1;
		int bitmapWidth = bmp.getWidth();
		int bitmapHeight = bmp.getHeight();
		Logger.print("myError", "bitmapWidth = "+bitmapWidth+" bitmapHeight = "+bitmapHeight);
		// Scaling only happens when the bitmap is narrower than the screen, and both axes use the
		// same factor. For example, 200x100 with scale 1.5 gives 300x150. Wider bitmaps are
		// returned unchanged.
		if (bitmapWidth < getScreenWidth()) {
			//宽度小于屏幕宽度时按比例缩放
			scakeWidth *= scale;
			scakeHeight *= scale;
			Logger.print("myError", "scakeWidth = "+scakeWidth+" scakeHeight = "+scakeHeight);
			//创建操作图片用的matrix对象 
			Matrix matrix = new Matrix();
			//缩放图片动作 
			matrix.postScale(scakeWidth, scakeHeight);
			Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, //起始位置 
					bitmapWidth,//需要截取的长宽
					bitmapHeight,
					matrix, true);
			return resizeBmp;
		} else {
			return bmp;
		}
		
	}
	
	/**
	 * 用于停止下载图片的线程
	 */
	public void stopDownLoad(){
		// The null check makes repeated calls harmless, and clearing the field lets a new
		// downloader be assigned.
		if(downLoader != null){
			downLoader.stop();
			this.downLoader = null;
		}
	}
	
	
	
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After a successful response this field holds the shared SingleSceneryMap map, so
		// clearing it drops the cached lists for every type.
		this.sceneryMap.clear();
	}

	
	
	/**
	 * 获得页面索引
	 * 针对问题：此处使用的是index 表角标
	 * @return
	 */
	public int getCurrentPageIndex() {
		// A zero-based index that this class only stores.
		return currentPageIndex;
	}
	
	/**
	 * 设置页面索引
	 * 针对问题：此处使用的是index 表角标
	 */
	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}



	/**
	 * 获得风景列表
	 * @return
	 */
	public HomePageSchoolArray getSceneryUrlList() {
		return sceneryUrlList;
	}


	/**
	 * 设置风景列表
	 */
	public void setSceneryUrlList(HomePageSchoolArray sceneryUrlList) {
		this.sceneryUrlList = sceneryUrlList;
	}
	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getCurrentTypeId() {
		return currentTypeId;
	}

	public void setCurrentTypeId(String currentTypeId) {
		this.currentTypeId = currentTypeId;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	/**
	 * 取得文件目录
	 * @describe 
	 * @return
	 */
	public String getFileRootPath(){
		 return FileManager.getCacheFileRootPath(this);
	}
	
	/*
	 * 取得校园风景Catalog成功后的处理，子类可覆盖
	 */
	protected void GetSchoolCatalogSucessCallback(String data) {}
	/**
	 * 开始取得校园风景的Catalog数据
	 * @describe
	 */
	public void GetCatalog(){
		// The result arrives in GetCatalogSuccess or GetCatalogErr, because this object is the
		// listener.
		new SchoolSceneryCatalogConn(this, this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
	}
	
	/*
	 * 取得校园风景Catalog接口 返回的json
	 * @see com.belsario.business.mh.newschoolscenery.protocol.impl.GetSchoolSceneryCatalogInterface#GetCatalogSuccess(java.lang.String)
	 */
	@Override
	public void GetCatalogSuccess(String json) {
		// The JSON is passed straight on to the hook, which does nothing unless a subclass
		// overrides it.
		GetSchoolCatalogSucessCallback(json);
	}
	
	/*
	 * 取得校园风景Catalog接口 返回的错误
	 * @see com.belsario.business.mh.newschoolscenery.protocol.impl.GetSchoolSceneryCatalogInterface#GetCatalogErr(java.lang.String)
	 */
	@Override
	public void GetCatalogErr(String err) {
		Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
	}
	
	/*
	 * 取得校园风景列表错误Callback
	 */
	public abstract void getSceneryListErrCallback();
	/*
	 * 没有更多图片Callback
	 */
	public abstract void noMoreImage();
	/*
	 * 没有取得校园风景列表Callback
	 */
	public abstract void noSceneryListData_callback();
	
	/*
	 * 风景列表刷新完成Callback
	 */
	public abstract void hasReflashedCallback();
	
	/*
	 * 开始Loading风景资源Callback,和结束Loading
	 */
	public abstract void dismissSceneryListInnerLoadingCallback();
	/**
	 * Called by getSceneryUrl before each request. The matching dismiss is only called when a
	 * response for the current type arrives.
	 */
	public abstract void showSceneryListInnerLoadingCallback();
	/*
	 * 加载图片列表Callback
	 */
	public abstract void toLoadImage(ArrayList<ImageInfo> data);

}
