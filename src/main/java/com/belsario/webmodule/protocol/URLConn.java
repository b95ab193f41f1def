/*
 * Runs one web service call at a time through a shared static instance. request fills that
 * instance and starts an async call only once the previous reply is back. taskexecute frees the
 * instance and hands the reply to the delegate, or an empty string on timeout or null.
 */
package com.belsario.webmodule.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;

import java.util.List;

/**
 * 通用Webservice请求，同一时间只处理一个请求
 * 
 */
public class URLConn extends WebServiceUtil{
	
	private static URLConn conn = null;
	private IWebOAInterface mDelegate = null;;
	private Context mContext = null;
	private String endpoint = "";
	private String namespace = "";
	private String funcname = "";
	private List<DataObject> requestparams = null;
	
	private boolean isRequestBack = true;
	private boolean isCanceled = false;
	
	private URLConn(){
		
	}
	
	@Override
	public void cancelRequest(){
		isCanceled = true;
		isRequestBack = true;
		// Dropping the shared instance makes the next request build a new one, while isCanceled
		// makes this instance ignore any late reply.
		conn = null;
		super.cancelRequest();
	}
	
	public  static URLConn request(Context context, 
										IWebOAInterface delegate,	
										String endpoint,  
										String namespace,
										String funcname,
										List<DataObject> requestparams){
		
		if(conn == null){
			conn = new URLConn();
		}
		
		// While a call is pending, the new arguments are dropped.
		if(!conn.isRequestBack){
			return conn;
		}
		
		conn.mContext = context;
		conn.mDelegate = delegate;
		conn.endpoint = endpoint;
		conn.namespace = namespace;
		conn.funcname = funcname;
		conn.requestparams = requestparams;
		conn.isRequestBack = false;
		conn.request();
		
		return conn;
	}


	private void request() {
		asyncConnect(namespace, funcname, endpoint, requestparams);
	}

	@Override
	public void taskexecute(String resultstr, boolean isTimeOut)
			throws Exception {
		
		if(isCanceled){
			return;
		}
		isRequestBack = true;
		String result = "";
		if(resultstr != null && !isTimeOut){
			result = resultstr;
		}
		mDelegate.response(result);
	}

}
