package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.protocol.IGetDoBackBeforeInterface;
import com.belsario.business.mh.affair.protocol.impl.mhGetDoBackBeforeConn;

/**
 * Sends getDoBackBefore for an affair id as soon as it is constructed: the mh conn's call.
 */
public class GetDoBackBeforeConn extends mhGetDoBackBeforeConn {
	/**
	 * Only narrows the callback type; the interface's defaults route the mh conn's answers to its
	 * own methods.
	 */
	public GetDoBackBeforeConn(Context context, String id, IGetDoBackBeforeInterface callback, String url, String apptoken) {
		super(context, id, callback, url, apptoken);
	}
}
