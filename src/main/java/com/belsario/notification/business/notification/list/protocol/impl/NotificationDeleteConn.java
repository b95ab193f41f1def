/*
 * Sends a DeletePushMsg web-service request for the given ids and passes the outcome to a
 * NotificationListInterface callback. The constructor builds the parameters and starts the
 * asynchronous call at once, so creating the object is what sends the request. taskexecute
 * receives the reply and routes it to the delete success or error method.
 */
package com.belsario.notification.business.notification.list.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.notification.business.notification.list.protocol.NotificationListInterface;

import java.util.ArrayList;
import java.util.List;

public class NotificationDeleteConn extends WebServiceUtil {

	private Context context;
	
	private NotificationListInterface callBack;
	
	public NotificationDeleteConn(Context context, String httpUrl, String idStr,String epString,NotificationListInterface callBack) {
		super();
		this.context = context;
		this.callBack=callBack;
		List<DataObject> mDataObjects = new ArrayList<DataObject>();
		// If encoding throws, the trace is printed and the request still goes out with only the
		// parameters added before the failure.
		try {
			mDataObjects.add(new DataObject("idStr",CodeUtil.encode(idStr, epString)));
			
			mDataObjects.add(new DataObject("apptoken", epString));
		} catch (Exception e) {
			e.printStackTrace();
		}
        asyncConnect("http://service.ts.com/","DeletePushMsg", httpUrl, mDataObjects, context);
    }
	
	
	@Override
	public void taskexecute(String strResult, boolean bTimeOut)throws Exception {
		// Only a timeout or a null reply counts as failure; any non-null reply counts as success,
		// whatever its content.
		if (bTimeOut || strResult == null) {
			callBack.notificationDeleteErr(strResult);
		} else {
			callBack.notificationDeleteSucess();
		}

	}

}
