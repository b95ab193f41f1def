package com.belsario.affairs.business.affairs.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list holder; entries accumulate across callers until clearLdcyyjbList is called.
 */
public class AffairLdcyyjbList {
	private List<String> LdcyyjbList = new ArrayList<String>();
	private static AffairLdcyyjbList instance = null;
	
	public List<String> getLdcyyjbList() {
		return LdcyyjbList;
	}
	
	/**
	 * Despite its name this appends one entry rather than replacing the list; duplicates are kept.
	 */
	public void setLdcyyjbList(String ldcyyjbList) {
		LdcyyjbList.add(ldcyyjbList);
	}
	
	public void clearLdcyyjbList(){
		if(LdcyyjbList!=null)
			LdcyyjbList.clear();
	}
	
	/**
	 * Lazy creation is unsynchronized, so concurrent first calls may each build a separate
	 * instance.
	 */
	public static AffairLdcyyjbList getInstance(){
		if(instance==null)
			instance  = new AffairLdcyyjbList();
		return instance;
	}
}
