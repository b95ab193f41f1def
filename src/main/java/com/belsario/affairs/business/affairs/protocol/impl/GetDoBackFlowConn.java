package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.protocol.IGetDoBackFlowInterface;
import com.belsario.business.mh.affair.protocol.impl.mhGetDoBackFlowConn;

/**
 * Sends getdoBackFlow with the id and a comment: the mh conn's call.
 */
public class GetDoBackFlowConn extends mhGetDoBackFlowConn {
	/**
	 * Only narrows the callback type; the interface's defaults route the mh conn's answers to its
	 * own methods.
	 */
	public GetDoBackFlowConn(Context context, String id, String comment, IGetDoBackFlowInterface callback, String url, String apptoken) {
		super(context, id, comment, callback, url, apptoken);
	}
}
