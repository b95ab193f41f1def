/*
 * Drives a paged "already handled affairs" list screen: it requests one page at a time from a web
 * service, receives results through the list-interface callbacks, and appends them to both a local
 * list and the adapter. Subclasses supply the UI reactions through the abstract callbacks. The
 * usual order is initAffairsList, which creates the list and adapter, then getAffairsList, and
 * then exactly one of the success or error callbacks. startPage advances only after a page that
 * contains data has been appended. The flags isLoadError and isAgainLoading decide whether a retry
 * may start.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.controller;

import com.belsario.alreadyaffairs.business.AlreadyAffairAppBaseActivity;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsArray;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairsListInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl.GetAlreadyAffairsListConn;
import com.belsario.alreadyaffairs.business.alreadyaffairs.view.AlreadyAffairsDetailPage;
import com.belsario.alreadyaffairs.business.alreadyaffairs.view.adapter.AlreadyAffairsListAdapter;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已办事务功能类
 */
public abstract class AlreadyAffairsListFun extends AlreadyAffairAppBaseActivity implements IGetAlreadyAffairsListInterface
{
    private boolean isShowMore = false;// 是否显示“显示更多”
    private int startPage = 1; // 当前开始的页面
    /**
     * Holds the start page reached after the latest successful append, so that
     * setCacheStartPageForStartPage can restore it after reSetCurrStartPage.
     */
    private int mCurrStartPageCache = 0; // 当前开始的页面缓存
    private int pageItemSize = 10; // 每页获取的记录数

    private AlreadyAffairsListAdapter mAffairsListAdapter = null;
    private List<AlreadyAffairs> mAffairsList = null;
    private int mCurrVisibleItemCount = 0;// 当前page下能显示的AffairsItem数量
    private int mLastVisiblePosition = 0;// 上一次刷新的位置

    private boolean isTopRefresh = false;// 标记是否为Pull To Refresh进行刷新

    private boolean isMoreRefreshError = false;// 标记在More To Refresh进行刷新是否有出现任何错误
    private String affairstype; // 标记为类型
    /**
     * Set when a full retry begins and cleared by every success or error callback, so that a
     * second againGetAffairsList call is ignored while one is still pending.
     */
    private boolean isAgainLoading = false; // 重新获取已办事务的标记
    private boolean isLoadError = false;    // 是否获取时有错误的标记

    public AlreadyAffairsListFun()
    {
        super();
        addView(this);
    }

    /**
     * 初始化已办事务列表
     * 
     * @param taskType
     *            事务类型
     */
    public void initAffairsList(String taskType)
    {
        // The list and adapter are created only if they are absent, so calling this again keeps
        // the items already loaded and only requests the next page.
        if (mAffairsList == null)
        {
            mAffairsList = new ArrayList<AlreadyAffairs>();
        }

        if (mAffairsListAdapter == null)
        {
            mAffairsListAdapter = new AlreadyAffairsListAdapter(this);
        }

        getAffairsList(taskType);
    }

    /***
     * 获取已办事务列表
     * 
     * @param taskType
     *            事务类型
     * */
    public void getAffairsList(String taskType)
    {
    	// Remembered so that changeToDetail can pass the same type on to the detail page.
    	affairstype=taskType;
        // The request carries the current startPage and pageItemSize, this object as the callback
        // target, a URL made of the stored IP followed by a fixed service path, the task type and
        // the stored token; for example, with startPage 1 and the default size, page 1 of 10
        // records is asked for.
        new GetAlreadyAffairsListConn(this, getCurrStartPage(), getPageItemSize(), (IGetAlreadyAffairsListInterface) this, new StringBuilder(String.valueOf(FileManager.getIp(this))).append("/zftal-mobile/webservice/oa/EmailInformationXMLService").toString(), taskType,PreferenceHelper.token_read(this.getApplicationContext()));
    }
    
    /**
     * 重新获取已办信息
     */
    public void againGetAffairsList(String taskType){
        // A retry runs only when the previous load failed and no retry is already in flight.
        if(!isAgainLoading){
            isAgainLoading = true;
            if(isLoadError){
                showPageInnerLoading_callback();
                isLoadError = false;
                getAffairsList(taskType);
            }
        }
    }
    
    /**
     * Retry for the "more" load: unlike againGetAffairsList it shows no loading indicator and does
     * not check isAgainLoading.
     */
    public void againtGetMoreAffairsList(String taskType){
        if(isLoadError){
            isLoadError = false;
            getAffairsList(taskType);
        }
    }
    
    /***
     * 跳转到详情页
     * */
    public void changeToDetail(int pos)
    {
        // pos indexes mAffairsList, which the success callback keeps in step with the adapter by
        // appending to and clearing both together; a pos outside the list throws
        // IndexOutOfBoundsException.
        String title = mAffairsList.get(pos).getAffairsTitle();
        String id=mAffairsList.get(pos).getId();
        String tablename=mAffairsList.get(pos).getTablename();
        
        // The detail page receives its values under these four fixed keys.
        HashMap<String, String> cm = new HashMap<String, String>();
        cm.put("AffairsTitle", title);
        cm.put("AffairsID", id);
        cm.put("AffairsTableName", tablename);
        cm.put("type", affairstype);
        this.changeView(AlreadyAffairsDetailPage.class, cm, false);
    }

    // 获取列表成功回调
    @Override
    public void getAlreadyAffairsListSucces(AlreadyAffairsArray affairs) throws Exception
    {
        // A null result is treated like a failed request, so a later retry is allowed.
        if (affairs == null)
        {
            updateAffairsListErr_CallBack();
            isAgainLoading = false;
            isLoadError = true;
        }
        else
        {
            // An empty page, or a response whose pageSize is 0, is reported as "no data" and also
            // marks isLoadError, so the retry methods may request the same page again.
            if (0 == affairs.getSize() || 0 == affairs.getPageSize())
            {
                noAffairsListData_callback();
                isAgainLoading = false;
                isLoadError = true;
            }
            else
            {
                dismissPageInnerLoading_callback();
                isAgainLoading = false;
                
                AlreadyAffairsArray affairArray = affairs;
                List<AlreadyAffairs> affairsList = affairArray.getAffairsList();
                if (affairsList != null)
                {
                    // A pull-to-refresh replaces the items instead of appending to them: both the
                    // adapter data and the local copy are cleared before the new batch is added,
                    // and the flag is reset so later pages append again.
                    if(isTopRefresh())
                    {
                        // 先清空Adapter数据
                        cleanAffairsListAdapterData();
                        // 清空当前AffairsList缓存
                        cleanCurrAffairsList();
                        setIsTopRefresh(false);
                    }
                    
                    // After onDestroy the adapter is null, so a late response only dismisses the
                    // loading indicator and changes nothing else.
                    if (mAffairsListAdapter != null)
                    {
                        setCurrAffairsList(affairsList);
                        // The comparison uses the accumulated local list, not only this batch,
                        // against the pageSize reported in the response.
                        if (getCurrAffairsList().size() < affairs.getPageSize())
                        {
                            setIsShowMore(true);
                            Logger.print("zhc", "显示“显示更多”按钮~~~~~~~~~");
                        }
                        else
                        {
                            setIsShowMore(false);
                            Logger.print("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
                        }
                        mAffairsListAdapter.addAffairsList(affairsList);
                        updateAffairsList_CallBack();
                        // The page advances only after the update callback returns; if that
                        // callback throws, startPage stays unchanged and the same page is
                        // requested next time.
                        setCurrStartPage();
                    }
                }
                
                // Cleared only on this path, after a non-empty page, whether or not the list was
                // non-null.
                isLoadError = false;
            }
        }
    }

    // 获取列表错误回调
    @Override
    public void getAlreadyAffairsListErr(String msg)
    {
        Logger.print("getAffairsListErr111111", "msg = " +msg);
        isAgainLoading = false;
        // Marks the failure so that againGetAffairsList or againtGetMoreAffairsList will issue a
        // new request.
        isLoadError = true;
        gotoBottomToast(this,msg);
        updateAffairsListErr_CallBack();
    }

    /***
     * 得到当前开始获取已办事务的页面
     * */
    public int getCurrStartPage()
    {
        return startPage;
    }

    /***
     * 设置当前开始获取已办事务的页面
     * */
    public void setCurrStartPage()
    {
        // Called only after a successful append; for example, startPage 1 becomes 2 and the cache
        // also becomes 2, so the next getAffairsList fetches page 2.
        startPage++;
        mCurrStartPageCache = startPage;
    }

    /***
     * 为了下一次刷新时时使用本次再成功下载下来的开始获取页面参数
     * */
    public void setCacheStartPageForStartPage()
    {
        // Restores the page reached by the last successful load; for example, after two pages
        // startPage is 3, a reset makes it 1, and calling this brings it back to 3.
        startPage = mCurrStartPageCache;
    }

    /***
     * 重置当前开始页面为初始值
     * */
    public void reSetCurrStartPage()
    {
        // Leaves mCurrStartPageCache unchanged, so the previous position can still be restored.
        startPage = 1;
    }

    /***
     * 获取设置的记录显示条数
     * */
    public int getPageItemSize()
    {
        return pageItemSize;
    }

    /***
     * 设置获取记录的条数
     * */
    public void setPageItemSize(int size)
    {
        pageItemSize = size;
    }
    
    public List<AlreadyAffairs> getCurrAffairsList()
    {
        return mAffairsList;
    }
    
    /**
     * Appends rather than replaces; it does nothing if either list is null, for example after
     * onDestroy.
     */
    public void setCurrAffairsList(List<AlreadyAffairs> list)
    {
        if (list != null && mAffairsList != null)
        {
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                mAffairsList.add(list.get(i));
            }
        }
    }
    
    public void cleanCurrAffairsList()
    {
    	if(mAffairsList != null)
    	{
    		mAffairsList.clear();
    	}
    }
    
    public void cleanAffairsListAdapterData()
    {
    	if(mAffairsListAdapter != null)
    	{
    		mAffairsListAdapter.cleanAffairsList();
    	}
    }
    
    public boolean isShowMore()
    {
        return isShowMore;
    }

    public void setIsShowMore(boolean isShowMore)
    {
        this.isShowMore = isShowMore;
    }
    
    public boolean isTopRefresh()
    {
        return isTopRefresh;
    }

    public void setIsTopRefresh(boolean isTopRefresh)
    {
        this.isTopRefresh = isTopRefresh;
    }
    
    public AlreadyAffairsListAdapter getAffairsListAdapter()
    {
        return mAffairsListAdapter;
    }

    public void setAffairsListAdapter(AlreadyAffairsListAdapter adapter)
    {
        this.mAffairsListAdapter = adapter;
    }
    
    public void notifyAffairsListChanged()
    {
        // Throws NullPointerException if it is called before initAffairsList or after onDestroy.
        mAffairsListAdapter.notifyDataSetChanged();
    }
    
    public int getCurrVisibleItemCount()
    {
        return mCurrVisibleItemCount;
    }

    public void setCurrVisibleItemCount(int mCurrVisibleItemCount)
    {
        this.mCurrVisibleItemCount = mCurrVisibleItemCount;
    }
    
    public int getLastVisiblePosition()
    {
        return mLastVisiblePosition;
    }

    public void setLastVisiblePosition(int mLastVisiblePosition)
    {
        this.mLastVisiblePosition = mLastVisiblePosition;
    }
    
    public boolean isMoreRefreshError()
    {
        return isMoreRefreshError;
    }

    public void setIsMoreRefreshError(boolean isErr)
    {
        this.isMoreRefreshError = isErr;
    }
    
    /**返回是否已经获取信息时出现错误**/
    public boolean isLoadError(){
        return isLoadError;
    }
    
    /******************************************************* 工具函数 *************************************************************************/
    /**
     * 返回到上一布局
     */
    public void back()
    {
        backView();
    }

    /** 更新已办事务回调函数 **/
    abstract public void updateAffairsList_CallBack() throws Exception;

    /** 更新已办事务错误回调函数 **/
    abstract public void updateAffairsListErr_CallBack();

    /** 没有已办事务数据回调 **/
    abstract public void noAffairsListData_callback();

    /** 显示Page消息 **/
    abstract public void showPageInnerLoading_callback();

    /** 消失Page消息 **/
    abstract public void dismissPageInnerLoading_callback();

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Dropping the references makes later callbacks skip their list and adapter updates
        // through the null checks above.
        mAffairsListAdapter = null;
        mAffairsList = null;
    }
}
