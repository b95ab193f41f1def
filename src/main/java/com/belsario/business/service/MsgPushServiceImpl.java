/*
 * Starts the push-message service with a fixed WebSocket server address unless a service by this
 * name already runs, and logs each received text message.
 */
package com.belsario.business.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belsario.util.XCommonUtils;
import com.belsario.util.XMsgPushService;

public class MsgPushServiceImpl extends XMsgPushService {

	/**
	 * 启动Service
	 * 
	 * @param context
	 */
	public static void startService(Context context) {
		// 如果没有启动服务，则启动该服务
		if (!XCommonUtils.isServiceRunning(context, "MsgPushServiceImpl")) {
			Log.e("== xh ==", "== MsgPushService start ==");

			Intent service = new Intent(context, MsgPushServiceImpl.class);
			service.putExtra("Websocket_Server_Uri", "ws://10.71.32.205:9090/echo");
			context.startService(service);
		}
	}

	@Override
	protected void receivedTextMsg(String msg) {
		// Received messages are only logged; nothing else is done with them.
		Log.e("== xh ==", "== client. msg received : " + msg + " ==");

	}

}
