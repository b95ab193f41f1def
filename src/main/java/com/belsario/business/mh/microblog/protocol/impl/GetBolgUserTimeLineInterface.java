/*
 * Callbacks for GetBolgUserTimeLine: a parsed status list, an error string, or an empty reply.
 */
package com.belsario.business.mh.microblog.protocol.impl;

import com.belsario.business.mh.microblog.data.IStatus;

import java.util.ArrayList;

/**
 * Description:GetBolgUserTimeLine回调接口
 */
public interface GetBolgUserTimeLineInterface {

	/** 功能描述：获取成功后调用 */
	public abstract void getTimeLineSucess(ArrayList<IStatus> list);

	/** 功能描述：获取失败后调用 */
	public abstract void getTimeLineErr(String err);
	
	/**
	 * Called for an "anyType{}" reply, before that same reply is also parsed.
	 */
	public abstract void noMoreData();

}
