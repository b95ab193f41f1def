/*
 * Fetches the one-card balance and reports it through the portal-info callback, tagged with type
 * 1. A failure is reported with the same type and error code -1, and the prompt text is dropped.
 */
package com.belsario.business.mh.myportal.protocol;

import android.content.Context;

import com.belsario.business.mh.myportal.protocol.impl.IMyPortalInfoInterface;
import com.belsario.onecard.data.OneCardBalance;
import com.belsario.onecard.protocol.IOneCardBalanceInterface;
import com.belsario.onecard.protocol.impl.OneCardBalanceConn;

/** 我的门户信息请求：一卡通余额 */
public class MyPortalInfoConn {

	/**
	 * The type tag lets one IMyPortalInfoInterface tell which request a response belongs to.
	 */
	public static final int REQUST_INFO_TYPE_ONECARD_BALANCE = 1;

	public static void request(Context context, final IMyPortalInfoInterface callback, String app_token) {
		OneCardBalanceConn.request(context, new IOneCardBalanceInterface() {
			public void oneCardBalanceResponse(OneCardBalance oneCardBalance) {
				// The balance is forwarded as the string returned by getYe.
				callback.portalInfoResponse(REQUST_INFO_TYPE_ONECARD_BALANCE, oneCardBalance.getYe());
			}

			public void oneCardBalanceErr(String msgPrompt) {
				callback.portalInfoErr(REQUST_INFO_TYPE_ONECARD_BALANCE, -1);
			}
		});
	}
}
