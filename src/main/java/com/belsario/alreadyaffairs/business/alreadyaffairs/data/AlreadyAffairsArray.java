/*
 * Holds one page of affairs returned by the service, together with the start and pageSize values.
 * getSize counts the held list directly instead of reading the size field. The page queries
 * compare start with pageSize.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

import com.belsario.core.utils.Logger;

import java.util.List;

/**
 * 
 * 本类功能：定义Affairs数据集合
 * 
 */
public class AlreadyAffairsArray
{
    // 集合中Affair数量
    private int size;
    private int start;
    private int pageSize;
    private List<AlreadyAffairs> affairsList;

    /***
     * 新增一组数据到当前的List中
     * 
     * @param p_affairArray
     *            ：用于1接收新增的一组数据；2、更新size
     * @return 返回当前对象
     * */
    public AlreadyAffairsArray addAffairsArray(AlreadyAffairsArray p_affairArray)
    {
        // Both this array's list and the incoming list must be non-null, otherwise a
        // NullPointerException is thrown; the items are appended in order.
        List<AlreadyAffairs> addAffairList = p_affairArray.getAffairsList();
        for(int i = 0; i < addAffairList.size(); i++)
        {
            affairsList.add(addAffairList.get(i));
        }

        // The stored size is overwritten with the incoming array's count, not added to it.
        size = p_affairArray.getSize();

        return this;
    }

    /**
     * 本功能用于判断当前页面是否还有下一页的记录
     * 
     * @return true为有下一页，false为没有下一页
     * */
    public boolean isNextPage()
    {
    	Logger.print("zhc", "start = " + start);
    	Logger.print("zhc", "pageSize = " + pageSize);
    	// For example, start 2 with pageSize 5 gives true, and start 5 gives false, as isLastPage
    	// then returns true.
    	if(start < getPageSize())
        {
            return true;
        }
        return false;
    }
    
    public boolean isFristPage()
    {
    	if(start == 1)return true;
    	return false;
    }
    
    public boolean isLastPage()
    {
    	if(start == pageSize) return true;
    	return false;
    }
    
    public int getStart()
    {
        return start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getSize()
    {
        // Returns 0 when no list has been set, so callers such as the controller's empty check
        // need no null guard.
        return (null != affairsList ? affairsList.size() : 0);
    }

    public void setSize(int p_size)
    {
        size = p_size;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int p_pageSize)
    {
        pageSize = p_pageSize;
    }

    public List<AlreadyAffairs> getAffairsList()
    {
        return affairsList;
    }

    public void setAffairsList(List<AlreadyAffairs> p_aT)
    {
        // A null argument is ignored, so the previous list and size are kept.
        if (null != p_aT)
        {
            affairsList = p_aT;
            setSize(p_aT.size());
        }
    }

}
