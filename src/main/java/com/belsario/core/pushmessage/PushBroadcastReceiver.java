/*
 * Listens for broadcasts and, for the push-message action defined in Constants, calls the supplied
 * interface's getPushMessageCount. Any exception from that call is caught and printed, so it does
 * not escape onReceive. Broadcasts with other actions do nothing beyond logging.
 */
package com.belsario.core.pushmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsario.core.data.Constants;
import com.belsario.core.utils.Logger;

public class PushBroadcastReceiver extends BroadcastReceiver {

	public Context mContext = null;

	public IPushMessageCountInterface mIPushMessageCountInterface = null;

	/**
	 * 通知数量广播构造函数
	 * 
	 * @param Interface
	 *            接口
	 */
	public PushBroadcastReceiver(IPushMessageCountInterface Interface) {
		mIPushMessageCountInterface = Interface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.print("PushBroadcastReceiver","11111111111");
		// Keeps the context of the most recent broadcast in a public field.
		mContext = context;
		String action = intent.getAction();

		if (action.equals(Constants.ACTION_BOARDCAST_PUSHMESSAGE)) {//推送消息
			Logger.print("PushBroadcastReceiver","2222222222222");
			
			try {
				mIPushMessageCountInterface.getPushMessageCount();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
