package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.protocol.IGetAffairsListInterface;
import com.belsario.business.mh.affair.protocol.impl.mhGetAffairsListConn;

/**
 * Asks for one page of the to-do list (start offset, page size): the mh conn's call.
 */
public class GetAffairsListConn extends mhGetAffairsListConn {
	/**
	 * Only narrows the callback type; the interface's defaults route the mh conn's answers to its
	 * own methods.
	 */
	public GetAffairsListConn(Context context, int istart, int ilimit, IGetAffairsListInterface callback, String url, String apptoken) {
		super(context, istart, ilimit, callback, url, apptoken);
	}
}
