package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.protocol.IGetAffairInfoInterface;
import com.belsario.business.mh.affair.protocol.impl.mhGetAffairInfoConn;

/**
 * Sends getTableInfo for a record, picked out by id and tablename: the mh conn's call.
 */
public class GetAffairInfoConn extends mhGetAffairInfoConn {
	/**
	 * Only narrows the callback type; the interface's defaults route the mh conn's answers to its
	 * own methods.
	 */
	public GetAffairInfoConn(Context context, String id, String tablename, IGetAffairInfoInterface callback, String url, String apptoken) {
		super(context, id, tablename, callback, url, apptoken);
	}
}
