/*
 * Handles JPush broadcasts by action. A registration event is only logged. A received notification
 * is parsed by PushMessageUtil: mail (302) and approval (306) unread counts are cached in
 * SharedPreferences, the notification ID is stored by type, and an open main or list page is told
 * to refresh by broadcast. A tapped notification is parsed and then routed to a screen by
 * changeToApp. PushMessageUtil keeps the parsed message in static fields, so toMap must run before
 * any of them is read.
 */
package com.belsario.hgzyjsxy.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belsario.business.loading.view.LoadingActivity;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.view.MhLoginPage;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.login.view.NewJwLoginPage;
import com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage;
import com.belsario.business.newoa.login.view.NewOaLoginPage;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.pushmessage.data.Message;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.hgzyjsxy.HGZYJSXY_MHActivity;
import com.belsario.util.XCommonUtils;

import java.util.HashMap;
import java.util.Map;

public class MyReceiver extends BroadcastReceiver {
	private static String TAG = "MyReceiver.java";

	/**
	 * 推送页面广播接收器
	 */
	private static String ACTION_BOARDCAST_PUSHMESSAGE = "com.belsario.hnsfdx.push.receiver.boardcast_pushmessage_count";
	private Context mContext = null;
	/**
	 * Set only on the received-notification path when funcType is non-empty, and read right
	 * afterwards by doLogicPage and doFuncPage; otherwise it keeps its earlier value, which starts
	 * as null.
	 */
	private String runningActivityName = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle mbundle = intent.getExtras();
		String extras = mbundle.getString(JPushInterface.EXTRA_EXTRA); // 推送过来的附加数据是一个map对象
		// getInt returns 0 when this extra is absent, as it is for registration broadcasts.
		int notificationID = mbundle
				.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		// The three action checks are separate ifs, but an intent carries only one action, so at
		// most one branch runs.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String rid = JPushInterface.getRegistrationID(context);
			Log.e(TAG, "onReceive() - REGISTRATION_ID : " + rid);
		}
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			System.out.println("收到了通知");
			Log.e(TAG, "onReceive() - NOTIFICATION: " + extras);
			System.out.println("通知的ID为:" + notificationID);
			try {
				PushMessageUtil.getInstance(mContext);
				// toMap fills PushMessageUtil's static fields, such as mModuleType and
				// unreadcount, from the extras string, and funcType is then read from mModuleType.
				PushMessageUtil.toMap(extras);
				String funcType = PushMessageUtil.mModuleType
						.getPushMessageId();
				// 只有邮件，和审批才走以下过程
				if (!"".equals(funcType) && null != funcType) {
					String type_unreadcount = PushMessageUtil.unreadcount;
					PushMessageUtil.getInstance(mContext);
					runningActivityName = PushMessageUtil
							.getRunningActivityName();

					// funcType must be a numeric string, because Integer.valueOf throws otherwise.
					// The outer catch then swallows the error, and the ID storage and page
					// refreshes below are skipped.
					switch (Integer.valueOf(funcType)) {
					case 302: { // 邮件
						//本地缓存未读消息数量
						SharedPreferences mailSp = mContext.getSharedPreferences("UnreadCount", 0);
						SharedPreferences.Editor mailEditor = mailSp.edit();
						mailEditor.putInt("emailUnreadCount", Integer.valueOf(type_unreadcount));
						mailEditor.commit();
						break;
					}
					case 306: { // 审批
						//本地缓存
						SharedPreferences affSp = mContext.getSharedPreferences("UnreadCount", 0);
						SharedPreferences.Editor affEditor = affSp.edit();
						affEditor.putInt("affairsUnreadCount", Integer.valueOf(type_unreadcount));
						affEditor.commit();						
						break;
					}
					}

				} else {
					PushMessageUtil.getInstance(mContext);
					// This is PushMessageUtil's static funcType, not the local one, which stays
					// empty or null and so makes doFuncPage do nothing.
					PushMessageUtil.funcType = "normal";
				}
				// The notification ID is stored by type ("normal" when the message has none) so it
				// can later be cleared with clearNotificationIDsByType.
				PushMessageUtil.setNotificationID(PushMessageUtil.funcType, notificationID);
				// doLogicPage compares against its constant, so a null runningActivityName just
				// fails to match, and doFuncPage returns at once when funcType is empty or null.
				doLogicPage();
				doFuncPage(funcType, notificationID);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { // 点击推送来的消息时获取其中的数据
			PushMessageUtil.getInstance(mContext);
			try {

				// Set before parsing, so PushMessageUtil sees a tapped notification even if toMap
				// throws.
				PushMessageUtil.isFormPushClick = true;
				PushMessageUtil.toMap(mbundle
						.getString(JPushInterface.EXTRA_EXTRA));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when parsing the extras failed, using what toMap had set before it failed.
			changeToApp();
		}

	}

	/**
	 * 推送渠道注册
	 */
	private void messagePushRegistration(Context context, String deviceID) {
		PushMessageUtil.register(context, "", deviceID, null);
	}

	/**
	 * 将文本消息转化为MessageBean
	 */
	private Message getMessage(Bundle bundle) {

		// Takes the type, send time and sender from PushMessageUtil's parsed static fields, then
		// scans the bundle for the JPush message ID, title and alert keys; any key that is absent
		// leaves its field unset.
		Message message = new Message();
		PushMessageUtil.getInstance(mContext);
		message.setMessageType(PushMessageUtil.mModuleType.getPushMessageId());

		PushMessageUtil.getInstance(mContext);
		message.setMessageSendTime(PushMessageUtil.sendtime);
		PushMessageUtil.getInstance(mContext);
		message.setMessageSender(PushMessageUtil.sender);

		for (String key : bundle.keySet()) {

			if (key.equals("cn.jpush.android.MSG_ID")) {
				message.setMessageId(bundle.getString(key));
			} else if (key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) {
				message.setMessageTitle(bundle.getString(key));
			} else if (key.equals("cn.jpush.android.ALERT")) {
				message.setMessageContent(bundle.getString(key));
			}
		}

		return message;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification ID is read as an int and the connection-change flag as a boolean, since
		// getString would return null for them; every other extra is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		Logger.print("", "sb = " + sb);
		return sb.toString();
	}

	/**
	 * 改变页面
	 */
	public void changeToApp() {
		// 获取登陆用户的信息
		Database.getInstance(mContext).selectUserRow();
		PushMessageUtil.getInstance(mContext);
		// Routing: if the app is running and login is required, changeToView when logged in,
		// otherwise the login page. If it is running and no login is required, changeToView. If it
		// is not running, the loading page when logged in, otherwise the login page when login is
		// required or AfterLogicToView when it is not.
		if (PushMessageUtil.isAppRunning()) { // 如果应用的程序正在运行
			PushMessageUtil.getInstance(mContext);
			if (PushMessageUtil.ifLogin) {
				if (UserInfoData.getInstance(mContext).getLogin()) {
					PushMessageUtil.getInstance(mContext).changeToView();
				} else {
					gotoLoginPage();
				}
			} else {
				Logger.print("changeToApp", "1111111111111-----no need login");
				PushMessageUtil.getInstance(mContext).changeToView();
			}

		} else {
			PushMessageUtil.getInstance(mContext);
			if (PushMessageUtil.ifLogin) {

				if (UserInfoData.getInstance(mContext).getLogin()) {
					gotoLoadingPage();
				} else {
					gotoLoginPage();
				}
			} else {
				if (UserInfoData.getInstance(mContext).getLogin()) {
					gotoLoadingPage();
				} else {
					PushMessageUtil.getInstance(mContext);
					PushMessageUtil.AfterLogicToView();
				}
			}
		}
	}

	public void gotoMessageBox() {
	}

	/**
	 * Chooses the app-center page by app type, oa or jw, with LogicActivity for any other type,
	 * and passes appType and fromPage as extras.
	 */
	public void gotoMainPage() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("appType", FileManager.getAppType(mContext));
		param.put("fromPage", "PushReceiver");
		if (FileManager.getAppType(mContext).equals("oa")) {
			setChangeView(NewOaAppCenterPage.class, param);
		} else if (FileManager.getAppType(mContext).equals("jw")) {
			setChangeView(NewJwAppCenterPage.class, param);
		} else {
			setChangeView(LogicActivity.class, param);
		}

	}

	/**
	 * 跳转到登录页面
	 */
	public void gotoLoginPage() {

		// Uses the same app-type choice as gotoMainPage, with MhLoginPage for any type other than
		// oa or jw.
		Map<String, String> param = new HashMap<String, String>();
		param.put("appType", FileManager.getAppType(mContext));
		param.put("fromPage", "PushReceiver");
		if (FileManager.getAppType(mContext).equals("oa")) {
			setChangeView(NewOaLoginPage.class, param);
		} else if (FileManager.getAppType(mContext).equals("jw")) {
			setChangeView(NewJwLoginPage.class, param);
		} else {
			setChangeView(MhLoginPage.class, param);
		}

	}

	/**
	 * 跳转到loading页面
	 */
	public void gotoLoadingPage() {
		// With null params, the loading page gets only the type extra set in setChangeView.
		setChangeView(LoadingActivity.class, null);
	}

	/**
	 * 切换页面
	 * @param cls
	 *            需要跳转的目的页面
	 */
	public void setChangeView(Class cls, Map<String, String> param) {
		PushMessageUtil.getInstance(mContext);
		String currActicityPath = PushMessageUtil.getRunningActivityName();
		String changeClassPath = cls.getName();

		if (!"".equals(currActicityPath) && null != currActicityPath
				&& !"".equals(changeClassPath) && null != changeClassPath) {
			currActicityPath.equals(changeClassPath);
		}
		System.out.println("正在跳转");
		// Each target gets type=HomePage first and then each param entry as a string extra, so a
		// param keyed type would replace it.
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("type", "HomePage");
		if (param != null) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		// mContext here is a receiver context, not an activity, and starting an activity from it
		// requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 发送消息广播
	 */
	public void sendPushMessageBoardCast() {
		// Sends the action with no extras attached.
		Intent intent = new Intent(ACTION_BOARDCAST_PUSHMESSAGE);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 开启教务应用
	 */
	private void openJWApp() {
		final String packageName = "com.zfsoftmh";
		// If that package is on top nothing happens; otherwise the launch activity starts in a new
		// task and goes on to the introduction page.
		boolean isAppTop = XCommonUtils.isAppTop(mContext, packageName);
		if (isAppTop) {
			//在程序中打开，不做任何处理
		} else {
			Intent intent = new Intent(mContext, HGZYJSXY_MHActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		}
	}

	/**
	 * 当前处于对应列表页时通知其刷新，并清除该条推送通知
	 * @param funcType
	 * @param notificationID
	 */
	private void doFuncPage(String funcType, int notificationID) {
		// 只有邮件，和审批才走以下过程
		if (!"".equals(funcType) && null != funcType) {

			// A branch acts only when the user is on the matching list page. It broadcasts that
			// page's refresh action, removes this notification from the tray and clears the IDs
			// stored for the type, so a push that arrives while the list is open leaves no tray
			// entry.
			switch (Integer.valueOf(funcType)) {
			case 302: // 当是邮件的时候
				if (runningActivityName
						.equals("com.belsario.email.business.email.view.EmailListPage")) { // 当正在邮件的列表页时

					Intent bintent = new Intent(
							"com.belsario.email.business.email.view");
					mContext.sendBroadcast(bintent);

					System.out.println("正在EmailList页面,删除推送通知");
					// 收到推送之后，将通知栏该条消息，进行清空
					JPushInterface.clearNotificationById(mContext,
							notificationID);
					PushMessageUtil.clearNotificationIDsByType(funcType);
				}
				break;

			case 306: // 当是审批的时
				if (runningActivityName
						.equals("com.belsario.affairs.business.affairs.view.AffairsListPage")) { // 当正在审批的列表页时

					Intent aintent = new Intent(
							"com.belsario.affairs.business.affairs.view");
					mContext.sendBroadcast(aintent);
					System.out.println("正在Affairs页面,删除推送通知");
					// 收到推送之后，将通知栏该条消息，进行清空
					JPushInterface.clearNotificationById(mContext,
							notificationID);
					PushMessageUtil.clearNotificationIDsByType(funcType);
				}
				break;

			default:
				break;

			}
		}
	}

	/**
	 * 当前处于LogicActivity时发送广播通知其刷新
	 */
	private void doLogicPage() {
		// With the constant on the left, a null runningActivityName just fails to match and no
		// broadcast is sent.
		if ("com.belsario.business.mh.LogicActivity".equals(runningActivityName)) {
			Intent lintent = new Intent("com.belsario.business.mh");
			mContext.sendBroadcast(lintent);
		}
	}

}
