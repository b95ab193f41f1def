/*
 * Stores one next-step choice parsed from XML, trimming every string as it is set.
 */
package com.belsario.business.mh.affair.data;

import com.belsario.core.data.IdTimeEntity;

public class mhAffairsLx extends IdTimeEntity {
	private static final long serialVersionUID = 1L;
	
	/**
	 * nextId, nextName, sfdx and hjlx start null, while yhm and xm start as empty strings.
	 */
	private String nextId = null;
	private String nextName = null;
	private String sfdx = null;
	private String hjlx = null;
	private String yhm = "";
	private String xm = "";

	public String getNextId() {
		return nextId;
	}

	public void setNextId(String nextId) {
		// Each setter trims its argument, so passing null throws NullPointerException instead of
		// storing null.
		this.nextId = nextId.trim();
	}

	public String getNextName() {
		return nextName;
	}

	public void setNextName(String nextName) {
		this.nextName = nextName.trim();
	}

	public String getSfdx() {
		return sfdx;
	}

	public void setSfdx(String sfdx) {
		this.sfdx = sfdx.trim();
	}

	public String getHjlx() {
		return hjlx;
	}

	public void setHjlx(String hjlx) {
		this.hjlx = hjlx.trim();
	}

	public String getYhm() {
		return yhm;
	}

	public void setYhm(String yhm) {
		this.yhm = yhm.trim();
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm.trim();
	}

}
