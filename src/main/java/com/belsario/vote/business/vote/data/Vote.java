/*
 * Plain holder for one vote item, used both for list entries and for ranking rows. Every value is
 * kept as an unchecked String and may be null.
 */
package com.belsario.vote.business.vote.data;

/**
 * 投票列表的实体类
 * 
 */
public class Vote {
	private String voteTitle;
	private String voteID;
	private String voteNum;
	private String voteDepartment;
	private String votePartner;
	private String voteImgUrl;
	private String tag;
	private String ps;

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	/**
	 * Ranking form: only title and ps are set and the other fields stay null.
	 * GetVoteRankListParser builds entries this way.
	 */
	public Vote(String votetitle, String ps) {
		this.ps = ps;
		this.voteTitle = votetitle;
	}

	/**
	 * List form: ps stays null. GetVoteDataListParser fills the arguments from the title, jmid,
	 * jmbh, dp, yy, url and tag elements in that order, so jmbh becomes voteNum and yy becomes
	 * votePartner.
	 */
	public Vote(String voteTitle, String voteID, String voteNum,
			String voteDepartment, String votePartner, String voteImgUrl,
			String tag) {
		this.voteTitle = voteTitle;
		this.voteID = voteID;
		this.voteNum = voteNum;
		this.voteDepartment = voteDepartment;
		this.votePartner = votePartner;
		this.voteImgUrl = voteImgUrl;
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getVoteTitle() {
		return voteTitle;
	}

	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}

	public String getVoteID() {
		return voteID;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

	public String getVoteNum() {
		return voteNum;
	}

	public void setVoteNum(String voteNum) {
		this.voteNum = voteNum;
	}

	public String getVoteDepartment() {
		return voteDepartment;
	}

	public void setVoteDepartment(String voteDepartment) {
		this.voteDepartment = voteDepartment;
	}

	public String getVotePartner() {
		return votePartner;
	}

	public void setVotePartner(String votePartner) {
		this.votePartner = votePartner;
	}

	public String getVoteImgUrl() {
		return voteImgUrl;
	}

	public void setVoteImgUrl(String voteImgUrl) {
		this.voteImgUrl = voteImgUrl;
	}

}
