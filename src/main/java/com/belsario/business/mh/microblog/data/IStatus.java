/*
 * A plain field holder for one microblog status, filled by Gson from the timeline JSON.
 */
package com.belsario.business.mh.microblog.data;

/**
 * 一条微博（时间线中的status）
 */
public class IStatus {

	public String created_at;
	public String text;
	public String source;
	/** 配图（中等尺寸），无图时为空串 */
	public String bmiddle_pic = "";
	public IUser user;
}
