package com.belsario.affairs.business.affairs.data;

import com.belsario.core.data.IdTimeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One affair record: list fields from the summary parser, routing fields from the detail parser.
 */
public class Affairs extends IdTimeEntity {

	private static final long serialVersionUID = 1L;
	private String title = null;
	private String time = null;
	private String drafter = null;
	private String type = null;
	private String tablename = null;
	private String zid = null;
	private String ftzd = null;
	private String ftfs = null;
	private List<AffairInfoItem> affairInfoItems = new ArrayList<AffairInfoItem>();

	public Affairs(String id, String title, String time, String drafter,String type) {
		setId(id);
		this.title = title;
		this.time = time;
		this.drafter = drafter;
		this.type = type;
	}

	public Affairs() {
		// All five core fields start as empty strings, while tablename, zid, ftzd and ftfs stay
		// null until set.
		this("","","","","");
	}

	public String getAffairsTitle() {
		return title;
	}

	public void setAffairsTitle(String title) {
		this.title = title;
	}

	public String getAffairsTime() {
		return time;
	}

	public void setAffairsTime(String time) {
		this.time = time;
	}

	public String getAffairsDrafter() {
		return drafter;
	}

	public void setAffairsDrafter(String drafter) {
		this.drafter = drafter;
	}

	public String getAffairsType() {
		return type;
	}

	public void setAffairsType(String type) {
		this.type = type;
	}

	/**
	 * Returns the live list, so callers' edits change this record.
	 */
	public List<AffairInfoItem> getAffairInfoItems() {
		return affairInfoItems;
	}

	/**
	 * Stores the given list as is; passing null makes later getAffairInfoItems calls return null.
	 */
	public void setAffairInfoItems(List<AffairInfoItem> affairInfoItems) {
		this.affairInfoItems = affairInfoItems;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public String getFtzd() {
		return ftzd;
	}

	public void setFtzd(String ftzd) {
		this.ftzd = ftzd;
	}

	public String getFtfs() {
		return ftfs;
	}

	public void setFtfs(String ftfs) {
		this.ftfs = ftfs;
	}
	
	
}
