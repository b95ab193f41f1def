/*
 * Plain holder for one work journal entry with a getter and setter per field, read by the journal
 * list adapter for its rows.
 */
package com.belsario.business.journal.data;

/**
 * 工作日志: id, 日期 rq, 类型 rzlx, 内容 rznr.
 */
public class GzrzData {
	private String id;
	private String rq;
	private String rzlx;
	private String rznr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRq() {
		return rq;
	}

	public void setRq(String rq) {
		this.rq = rq;
	}

	public String getRzlx() {
		return rzlx;
	}

	public void setRzlx(String rzlx) {
		this.rzlx = rzlx;
	}

	public String getRznr() {
		return rznr;
	}

	public void setRznr(String rznr) {
		this.rznr = rznr;
	}
}
