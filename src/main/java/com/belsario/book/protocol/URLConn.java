/*
 * Runs any web service call, given its endpoint, namespace, method and parameters, through one
 * shared instance and passes the reply text to an IWebOAInterface. A call made while another is
 * pending is ignored. cancelRequest discards the instance, so the next request builds a new one.
 */
package com.belsario.book.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;

import java.util.List;

/**
 * （通用 WebService 通讯类）
 * 
 */
public class URLConn extends WebServiceUtil {

	private static URLConn conn = null;

	private IWebOAInterface mDelegate = null;
	private Context mContext = null;
	private String endpoint = "";
	private String namespace = "";
	private String funcname = "";
	private List<DataObject> requestparams = null;
	private boolean isRequestBack = true;
	private boolean isCanceled = false;

	private URLConn() {
	}

	@Override
	public void cancelRequest() {
		isCanceled = true;
		isRequestBack = true;
		conn = null;
		super.cancelRequest();
	}

	public static URLConn request(Context context, IWebOAInterface delegate,
			String endpoint, String namespace, String funcname,
			List<DataObject> requestparams) {
		if (conn == null) {
			conn = new URLConn();
		}
		if (conn.isRequestBack) {
			conn.mContext = context;
			conn.mDelegate = delegate;
			conn.endpoint = endpoint;
			conn.namespace = namespace;
			conn.funcname = funcname;
			conn.requestparams = requestparams;
			conn.isRequestBack = false;
			conn.request();
		}
		return conn;
	}

	private void request() {
		asyncConnect(namespace, funcname, endpoint, requestparams);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// After cancelRequest, a late reply is dropped. A timeout or null reply reaches the
		// delegate as an empty string, the same as an empty reply, and errResponse is not called
		// here.
		if (!isCanceled) {
			isRequestBack = true;
			String s = "";
			if ( response != null && !bTimeOut) {
				s = response;
			}
			mDelegate.response(s);
		}
	}
}
