/*
 * Drives a paged list of school scenery for one type ID at a time. Requests go to a web service
 * address built from FileManager.getIp, and replies arrive through homepageschoolListResponse or
 * homepageschoolListErr. A successful reply for the current type becomes sceneryUrlList, which the
 * position accessors read with "" as the fallback, and each picture path in it is queued through
 * addToAsynLoadImage. isLoadList lets only one getNext request run until a reply comes back, and
 * isLoadingListError lets againtGetSceneryUrl retry only after a failure.
 */
package com.belsario.business.mh.schoolscenery.controller;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.schoolscenery.data.HomePageSchoolArray;
import com.belsario.business.mh.schoolscenery.protocol.IHomePageSchoolListInterface;
import com.belsario.business.mh.schoolscenery.protocol.impl.HomePageSchoolListConn;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类描述：学校风景业务
 * 
 */
public abstract class HomePageSchoolSceneryFun extends AppBaseActivity implements IHomePageSchoolListInterface {
	private boolean isLoadingListError; // 是否加载景点风景列表错误
	private boolean isLoadingTypeError; // 是否加载景点风景分类列表错误

	/**
	 * Cleared by getNext and set again only by a successful reply or by homepageschoolListErr, so
	 * further getNext calls do nothing in between.
	 */
	private boolean isLoadList = true; // 加载景点风景列表（线程同步锁）
	/**
	 * Holds at most one entry after a successful reply, because the response handler rebuilds the
	 * map for the current type only.
	 */
	private Map<String, HomePageSchoolArray> sceneryMap = new HashMap<String, HomePageSchoolArray>(); // 根据类型ID放置景点风景类表

	private HomePageSchoolArray sceneryUrlList = null; // 景点URl地址list
	public DownLoader downLoader = null;

	private int currentPageIndex; // 当前页面
	private String currentTypeId = ""; // 当前类型ID

	/* 列表页面数据 */
	private int page = 1;
	private int endIndex = 0;

	public HomePageSchoolSceneryFun() {
		currentPageIndex = 0;
		addView(this);
	}

	/**
	 * 清除景点分类加载错误标记
	 * */
	public void againtGetSceneryTypeList() {
		if (isLoadingTypeError) {
			isLoadingTypeError = false;
		}
	}

	/**
	 * 是否为第一页
	 * */
	public boolean isFristPage() {
		// True only while the current list's start is 1, and false before any list has arrived.
		return sceneryUrlList != null && sceneryUrlList.getStart() == 1;
	}

	/**
	 * 获取景点风景列表
	 * */
	public void getSceneryUrl(String typeId) throws Exception {
		setCurrentTypeId(typeId);
		Logger.print("getSceneryUrl", "page = " + getPage());
		// Requests 10 items for the page held in page, which starts at 1 and changes only through
		// setPage.
		new HomePageSchoolListConn(this, getCurrentTypeId(), getPage(), 10, this, FileManager.getIp(this)
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", true);

	}

	/**
	 * 错误重新获取景点风景列表
	 * 
	 * @throws Exception
	 * 
	 * */
	public void againtGetSceneryUrl(String typeId) throws Exception {
		if (isLoadingListError) {
			isLoadingListError = false;
			getSceneryUrl(typeId);
		}
	}

	/**
	 * 加载下一页数据
	 * */
	public void getNext() {
		if (isLoadList) {
			isLoadList = false;
			// Example: start 2 and pageSize 5 requests start 3 with 8 items, and once start
			// reaches pageSize nothing is sent. Nothing is sent either when the current type has
			// no stored list.
			HomePageSchoolArray arrayList = sceneryMap.get(getCurrentTypeId());
			if (arrayList != null) {
				// 进行获取数据与判断
				if (arrayList.getStart() < arrayList.getPageSize()) {
					Logger.print("getNext", "start = " + (arrayList.getStart() + 1));
					Logger.print("getNext", "count = 8");
					new HomePageSchoolListConn(this, getCurrentTypeId(), arrayList.getStart() + 1, 8, this, FileManager.getIp(this)
							+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", false);
				}
			}

		}

	}

	@Override
	public void homepageschoolListResponse(HomePageSchoolArray arrayList) throws Exception {
		try {
			if ((arrayList == null)) {
				isLoadingListError = true;
				getSceneryListErrCallback();

			} else if ((arrayList.getStart() == 1) && ((arrayList.getSize() == 0) || (arrayList.getPageSize() == 0))) {
				// A first page with zero size or zero pageSize counts as empty, so the type's
				// stored list is dropped and the no-data callback runs instead of the error one.
				// Neither this branch nor the null one resets isLoadList.
				isLoadingListError = true;
				sceneryMap.remove(getCurrentTypeId());
				noSceneryListData_callback();
			} else {

				Logger.print("", "11111111111" + "  data.size = " + arrayList.getSights().size());
				isLoadList = true;
				// 添加进集合
				// 如果当前请求类型等于获取类型
				if (getCurrentTypeId().equals(arrayList.getSightsTypeId())) { // 刷新适配
					dismissSceneryListInnerLoadingCallback();
					sceneryUrlList = arrayList;
					// 放到集合中
					sceneryMap = new HashMap<String, HomePageSchoolArray>();
					// A fresh map replaces the old one, so lists cached for other types are
					// discarded.
					sceneryMap.put(getCurrentTypeId(), sceneryUrlList);
					for(int i=0;i<arrayList.getSights().size();i++){
						String URLpath = arrayList.getSights().get(i).getPicPath();
						synMethod(URLpath);
					}
				}
				isLoadingListError = false;
			}
		} catch (Exception e) {
			// Any exception here, including one thrown by a callback, is printed and swallowed, so
			// the caller never sees it.
			e.printStackTrace();
		}
	}

	@Override
	public void homepageschoolListErr(String err) {
		isLoadList = true;
		isLoadingListError = true;
		contextUtil.gotoBottomToast(this, err);
		getSceneryListErrCallback();
	}
	
	/**
	 * 取得页面总大小
	 * */
	public int getSchoolSceneryCount() {
		// Reports the list's getSize value rather than counting its sights, and 0 before any list
		// arrives.
		return sceneryUrlList != null ? sceneryUrlList.getSize() : 0;
	}
	/**
	 * 取得sceneryID
	 * */
	public String getSchoolSceneryId(int pos) {
		// Returns "" when there is no list, no sights, pos is at or past the end, or the entry or
		// its ID is null. The accessors below follow the same pattern.
		return sceneryUrlList != null && sceneryUrlList.getSights() != null  
		&& sceneryUrlList.getSights().size() > pos && sceneryUrlList.getSights().get(pos) != null 
		&& sceneryUrlList.getSights().get(pos).getId() != null ? sceneryUrlList.getSights().get(pos).getId():"";
	}

	/**
	 * 取得风景URL
	 * */
	public String getSchoolSceneryUrl(int pos) {
		return sceneryUrlList != null && sceneryUrlList.getSights() != null  
		&& sceneryUrlList.getSights().size() > pos && sceneryUrlList.getSights().get(pos) != null 
		&& sceneryUrlList.getSights().get(pos).getPicPath() != null ? sceneryUrlList.getSights().get(pos).getPicPath():"";
	}
	/**
	 * 取得耶鲁风景URL
	 * */
	public String getSchoolYSceneryUrl(int pos) {
		return sceneryUrlList != null && sceneryUrlList.getSights() != null  
		&& sceneryUrlList.getSights().size() > pos && sceneryUrlList.getSights().get(pos) != null 
		&& sceneryUrlList.getSights().get(pos).getYPicPath() != null ? sceneryUrlList.getSights().get(pos).getYPicPath():"";
	}
	/**
	 * 取得小风景URL
	 * */
	public String getSchoolSSceneryUrl(int pos) {
		// Reads the same getPicPath field as getSchoolSceneryUrl, so both return the same string.
		return sceneryUrlList != null && sceneryUrlList.getSights() != null  
		&& sceneryUrlList.getSights().size() > pos && sceneryUrlList.getSights().get(pos) != null 
		&& sceneryUrlList.getSights().get(pos).getPicPath() != null ? sceneryUrlList.getSights().get(pos).getPicPath():"";
	}
	/**
	 * 取得风景标题
	 * */
	public String getSchoolTitle(int pos) {
		return sceneryUrlList != null && sceneryUrlList.getSights() != null  
		&& sceneryUrlList.getSights().size() > pos && sceneryUrlList.getSights().get(pos) != null 
		&& sceneryUrlList.getSights().get(pos).getTitle() != null ? sceneryUrlList.getSights().get(pos).getTitle():"";
	}
	/**
	 * 取得风景作者
	 * */
	public String getSchoolAuthor(int pos) {
		return sceneryUrlList != null && sceneryUrlList.getSights() != null  
		&& sceneryUrlList.getSights().size() > pos && sceneryUrlList.getSights().get(pos) != null 
		&& sceneryUrlList.getSights().get(pos).getAuthor() != null ? sceneryUrlList.getSights().get(pos).getAuthor():"";
	}
	

	
	public Bitmap setBitBitmapBig(Bitmap oldBitmap,double scale){
        Logger.print("myError", "setBitBitmapBig() scale = "+ scale);
        float scakeWidth=1,scakeHeight=1;
        //图片实际宽高  
        int bitmapWidth = oldBitmap.getWidth();  
        int bitmapHeight = oldBitmap.getHeight();        
        Logger.print("myError", "bitmapWidth = "+ bitmapWidth+" bitmapHeight = "+bitmapHeight);  
        // Only a bitmap narrower than the screen is scaled, by the same factor on both axes:
        // 480x800 with screen width 720 and scale 1.5 gives 720x1200. Wider bitmaps come back
        // unchanged, and height is never checked.
        if(bitmapWidth<this.getScreenWidth()){	
        	//长宽比哟用，设置宽度小时融合  
        	scakeWidth = (float) (scakeWidth*scale);    
        	scakeHeight = (float) (scakeHeight*scale); 
        	Logger.print("myError", "scakeWidth = "+ scakeWidth+" scakeHeight = "+scakeHeight);
	        Matrix matrix = new Matrix(); 
	        matrix.postScale(scakeWidth, scakeHeight);        
	        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, bitmapWidth,   
	        		bitmapHeight, matrix, true);  
	        return newBitmap;  
        }
        return oldBitmap;  
		
		
	}
	
	/**
	 * Does nothing while downLoader is null. After a stop the field is null, so a second call is a
	 * no-op.
	 */
	public void stopDownLoad() {
		if (downLoader != null) {
			downLoader.stop();
			downLoader = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sceneryMap.clear();
	}
	
	
	
	public abstract void dismissSceneryListInnerLoadingCallback();

	public abstract void noSceneryListData_callback();

	public abstract void getSceneryListErrCallback();

	public abstract void showSceneryListInnerLoadingCallback();
	public abstract void addToAsynLoadImage(String pic);

	
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	public HomePageSchoolArray getSceneryUrlList() {
		return sceneryUrlList;
	}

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
	 * 对异步队列的前面对象的操作封装
	 * @param URLpath
	 */
	public synchronized void synMethod(String URLpath){
		// The method is synchronized on this activity, so concurrent callers reach
		// addToAsynLoadImage one at a time.
		addToAsynLoadImage(URLpath);
	}

	public void showSceneryInfo(int index) {
		
	}

}
