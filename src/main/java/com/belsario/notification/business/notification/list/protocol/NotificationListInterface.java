/*
 * Callback contract through which the list and delete connections report their results; the list
 * screen implements it and updates its views in each method.
 */
package com.belsario.notification.business.notification.list.protocol;

import com.belsario.notification.business.notification.list.data.NotificationBean;

import java.util.ArrayList;

public interface NotificationListInterface {
	void notificationSucess(ArrayList<NotificationBean> mCollectList);
	
	void notificationErr(String currentUrlStr);
	
	void notificationDeleteSucess();
	
	void notificationDeleteErr(String delete_message);
}
