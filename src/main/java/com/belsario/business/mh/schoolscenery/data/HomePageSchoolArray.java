/*
 * Holds one page of scenery entries together with the paging numbers the server sent, and can
 * append another page onto itself. addSchoolArray copies the other page's entries, takes its start
 * and pageSize, then recounts size from the merged list.
 */
package com.belsario.business.mh.schoolscenery.data;

import java.util.List;

/**
 * <p>Description:校园风景图片信息集合类</p>
 *
 */
public class HomePageSchoolArray {
    // 当前记录数
    private int start;
    // 分页数/页
    private int pageSize;
    // 最大条数
    private int size;

    /**
     * Set by the parser from each news element's catalog text, so it holds the value of the last
     * entry read.
     */
    private String sightsTypeId;
    
    /**
     * Set by the connector from its isReadCache flag before the array reaches the callback.
     */
    private boolean isCacheData;
    // 校园风景对象集合
    private List<HomePageSchoolSights> sights;
    
    public HomePageSchoolArray(){
    }
    
    /**
     * Copies the first scenery.getSize() entries of the given page, so this.sights must already be
     * a list and the other list must hold at least that many entries; e.g. 10 held plus 10
     * appended gives size 20. Start and pageSize then come from the appended page. Returns this.
     */
    public HomePageSchoolArray addSchoolArray(HomePageSchoolArray scenery){
    	List<HomePageSchoolSights> sight = scenery.getSights();

    	for(int count =0; count<scenery.getSize(); count++){
    		this.sights.add(sight.get(count));
    	}

    	this.start =scenery.getStart();
    	this.pageSize =scenery.getPageSize();
    	this.size =this.sights.size();
    	
    	return this;
    }


    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }
    public void setSights(List<HomePageSchoolSights> sights) {
        this.sights = sights;
    }
    public List<HomePageSchoolSights> getSights() {
        return sights;
    }
	public String getSightsTypeId() {
		return sightsTypeId;
	}
	public void setSightsTypeId(String sightsTypeId) {
		this.sightsTypeId = sightsTypeId;
	}

	/**
	 * @return the isCacheData
	 */
	public boolean isCacheData() {
		return isCacheData;
	}
	/**
	 * @param isCacheData the isCacheData to set
	 */
	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}
}
