/*
 * Holds one pushed notification as public string fields plus an int selection flag.
 * NotificationListConn fills it field by field and also has Gson read the extras JSON into it. The
 * list screen flips selected between 0 and 1 while the user picks items to delete.
 */
package com.belsario.notification.business.notification.list.data;

public class NotificationBean {

	public String tsid;//推送id
	
	public String tsry;
	
	public String tsfs;
	
	public String tsnr;
	
	public String tssjStr;
	
	public String func_type;
	
	public String webURL;
	
	public String webNAME;
	
	public String extrasStr;
	
	public String xtbm;
	
	/**
	 * 1 marks the item as chosen for deletion and 0 as not chosen; the activity flips it on row
	 * and checkbox clicks.
	 */
	public int selected;

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public String getTsid() {
		return tsid;
	}

	public void setTsid(String tsid) {
		this.tsid = tsid;
	} 
	
	public NotificationBean(String tsid, String tsry, String tsfs, String tsnr, String tssjStr, 
			String func_type,
			String webURL, String webNAME, String extrasStr, String xtbm, int selected) {
		super();
		this.tsid = tsid;
		this.tsry = tsry;
		this.tsfs = tsfs;
		this.tsnr = tsnr;
		this.tssjStr = tssjStr;
		this.func_type = func_type;
		this.webURL = webURL;
		this.webNAME = webNAME;
		this.extrasStr = extrasStr;
		this.xtbm = xtbm;
		this.selected = selected;
	}
	
	/**
	 * The list parser uses this constructor, and Gson can use it when it builds a bean from the
	 * extras string.
	 */
	public NotificationBean(){
		
	}

	@Override
	public String toString() {
		return "NotificationBean [tsid=" + tsid + ", tsry=" + tsry + ", tsfs="
				+ tsfs + ", tsnr=" + tsnr + ", tssjStr=" + tssjStr
				+ ", func_type=" + func_type + ", webURL=" + webURL
				+ ", webNAME=" + webNAME + ", extrasStr=" + extrasStr
				+ ", xtbm=" + xtbm + ", selected=" + selected + "]";
	}
	
	
	
}
