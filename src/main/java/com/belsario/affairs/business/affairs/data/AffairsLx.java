package com.belsario.affairs.business.affairs.data;

import com.belsario.core.data.IdTimeEntity;

/**
 * Setters trim their input, so a null argument throws NullPointerException.
 */
public class AffairsLx extends IdTimeEntity {
	private static final long serialVersionUID = 1L;
	
	private String nextId = null;
	private String nextName = null;
	private String sfdx = null;
	private String hjlx = null;
	/**
	 * yhm and xm default to empty strings, the other fields to null.
	 */
	private String yhm = "";
	private String xm = "";
	private String sfqyqm = "";
	private String operatortype = "";

	public String getNextId() {
		return nextId;
	}

	public void setNextId(String nextId) {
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

	public String getSfqyqm() {
		return sfqyqm;
	}
	public void setSfqyqm(String sfqyqm) {
		this.sfqyqm = sfqyqm == null ? "" : sfqyqm.trim();
	}
	public String getOperatortype() {
		return operatortype;
	}
	public void setOperatortype(String operatortype) {
		this.operatortype = operatortype == null ? "" : operatortype.trim();
	}
}
