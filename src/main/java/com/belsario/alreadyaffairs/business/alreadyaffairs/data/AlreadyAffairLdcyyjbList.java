/*
 * Process-wide holder of an append-only list of strings: getInstance creates the single instance
 * on its first call, and each call to setLdcyyjbList adds one entry instead of replacing the list.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

import java.util.ArrayList;
import java.util.List;

public class AlreadyAffairLdcyyjbList
{	
	private static AlreadyAffairLdcyyjbList instance = null;
	private List<String> LdcyyjbList = new ArrayList<String>();
	
	public List<String> getLdcyyjbList()
	{
		return LdcyyjbList;
	}
	public void setLdcyyjbList(String ldcyyjbList) 
	{
		LdcyyjbList.add(ldcyyjbList);
	}
	/**清空意见簿集合数据，供单线程使用**/
	public void clearLdcyyjbList(){
	    if(LdcyyjbList != null){
	        LdcyyjbList.clear();
	    }
	}
	
	/**
	 * Creates the instance lazily without synchronization, so every caller shares the same list.
	 */
	public static AlreadyAffairLdcyyjbList getInstance(){
		if(instance == null){
			instance = new AlreadyAffairLdcyyjbList();
		}
		return instance;
	}
}
