package com.belsario.affairs.business.affairs.data;

import com.belsario.business.mh.affair.data.mhAffairsLx;

/**
 * A next step of an affair (as mhAffairsLx) plus whether it needs the signing password (sfqyqm
 * "1") and its operator type ("1": may be submitted without an operator).
 */
public class AffairsLx extends mhAffairsLx {
	private static final long serialVersionUID = 1L;
	/**
	 * The setters turn null into "" and trim the value, so these getters never return null.
	 */
	private String sfqyqm = "";
	private String operatortype = "";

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
