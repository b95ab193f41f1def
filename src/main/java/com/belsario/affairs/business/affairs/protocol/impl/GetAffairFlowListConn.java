package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.protocol.IGetAffairFlowListInterface;
import com.belsario.business.mh.affair.protocol.impl.mhGetAffairFlowListConn;

/**
 * Sends getFlowInfo for one affair id as soon as it is constructed: the mh conn's call.
 */
public class GetAffairFlowListConn extends mhGetAffairFlowListConn {
	/**
	 * Only narrows the callback type; the interface's defaults route the mh conn's answers to its
	 * own methods.
	 */
	public GetAffairFlowListConn(Context context, String id, IGetAffairFlowListInterface callback, String url, String apptoken) {
		super(context, id, callback, url, apptoken);
	}
}
