/*
 * Static helper for push messages. It parses a push JSON string into static fields and keeps
 * per-module unread counts in the private "push_message_count" preferences through XCommonUtils.
 * It also tracks notification ids per module, picks and opens the page for a message, saves
 * message records and registers for push. getInstance must be called first: it creates mModuleType
 * and mMap and sets the mContext that the static methods use. toMap must run before changeToView,
 * since the page choice reads messageType and funcType.
 */
package com.belsario.core.pushmessage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.belsario.common.database.Database;
import com.belsario.core.data.PushMessageType;
import com.belsario.core.pushmessage.data.Message;
import com.belsario.core.pushmessage.register.Registration;
import com.belsario.core.pushmessage.register.RegistrationInfo;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.util.XCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageUtil {
	private final static String TAG = "PushMessageUtil";

	/**
	 * Replaced by every getInstance call, so all static methods use the context passed most
	 * recently.
	 */
	private static Context mContext;
	private static PushMessageUtil instance = null;

	// 以下信息从接收到的推送json字符串中解析获得
	public final static String KEY_MESSAGETYPE_PURE_TEXT = "1";
	public final static String KEY_MESSAGETYPE_BUSINESS = "2";
	public final static String KEY_MESSAGETYPE_STSTEM = "3";
	private static final String KEY_MESSAGETYPE = "msg_type";
	private static final String KEY_SYS_SUBTYPE = "sys_subtype";
	private static final String KEY_MODULETYPE = "func_type";
	private static final String KEY_IFLOGIN = "login_flg";
	private static final String KEY_SENDTIME = "send_time";
	private static final String KEY_UNREAD = "this_unread";

	/**
	 * Null until the first getInstance call creates it.
	 */
	public static Map<String, List<Integer>> mMap = null;// 记录键值即消息对应的notification的id,以便删除某类消息时能够同步将其划去

	public static PushMessageType mModuleType = null;
	public static boolean ifLogin = false;
	public static String sender = "";

	public static Class change_to_class = null;
	public static boolean isFormPushClick = false;

	// json字符串中包含的数据
	public static String messageType = "";
	public static String sysSubtype = "";
	public static String funcType = "";
	public static String loginFlg = "";
	public static String sendtime = "";
	public static String unreadcount = "";

	/**
	 * Sent as the "message" extra only when the page opened is for message type "1".
	 */
	public static Message curMessage = null;

	/**
	 * 获得唯一实例
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public static PushMessageUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PushMessageUtil();
			mModuleType = new PushMessageType();
			mMap = new HashMap<String, List<Integer>>();
		}
		mContext = context;
		return instance;
	}

	/**
	 * 获得某个模块未读消息数量
	 * 
	 * @param moduleType
	 * @return
	 */
	public static int getPushCount(String moduleType) {
		// Returns 0 when nothing is stored or the stored value is empty; a non-numeric stored
		// value makes parseInt throw NumberFormatException.
		String moduleCountStr = XCommonUtils.readConf(mContext, "push_message_count", Context.MODE_PRIVATE, moduleType);
		int moduleCount = 0;
		if (moduleCountStr != null && !"".equals(moduleCountStr)) {
			moduleCount = Integer.parseInt(moduleCountStr);
		}
		return moduleCount;
	}

	/**
	 * 记录一个模块的未读消息数量
	 * 
	 * @param moduleType
	 *            模块类型
	 * @param count
	 *            新增数量
	 */
	public static void savePushCount(String moduleType, int count) {
		// Adds to the stored count rather than replacing it; e.g. stored "3" and count 2 write
		// "5".
		int newPushMessageCount = count;
		int oldPushMessageCount = 0;
		// 将新获得的推送消息的数量累加到SP数据中
		String oldRecordCountStr = XCommonUtils.readConf(mContext, "push_message_count", Context.MODE_PRIVATE, moduleType);
		if (!"".equals(oldRecordCountStr) && oldRecordCountStr != null) {
			oldPushMessageCount = Integer.parseInt(oldRecordCountStr);
		}
		int totalCount = newPushMessageCount + oldPushMessageCount;
		Logger.print("", "newPushMessageCount= " + newPushMessageCount);
		Logger.print("", "oldPushMessageCount= " + oldPushMessageCount);
		Logger.print("", "totalCount= " + totalCount);
		// 将计算后的推送总数量记录到SP文件中
		XCommonUtils.writeConf(mContext, "push_message_count", Context.MODE_PRIVATE, moduleType, totalCount + "");
	}

	/**
	 * 清除某个模块未读消息数量
	 * 
	 * @param moduleType
	 */
	public static void cleanPushCount(String moduleType) {
		// A null or empty module type is ignored; otherwise the count is overwritten with "0"
		// rather than removed.
		if (moduleType != null && !"".equals(moduleType)) {
			XCommonUtils.writeConf(mContext, "push_message_count", Context.MODE_PRIVATE, moduleType, "0");
		}
	}

	public static void toMap(String jsonString) throws JSONException {
		// Resetting first means keys missing from this message leave "" instead of values from the
		// previous message.
		messageType = sysSubtype = funcType = loginFlg = "";
		ifLogin = false;
		mModuleType.setPushMessageId("");
		// A null or empty string leaves the reset values in place; malformed JSON throws
		// JSONException to the caller.
		if (!"".equals(jsonString) && jsonString != null) {
			JSONObject jsonObject = new JSONObject(jsonString);

			Iterator<String> iterator = jsonObject.keys();

			String key = null;

			String value = null;
			while (iterator.hasNext()) {
				key = iterator.next();

				value = jsonObject.getString(key);
				if (KEY_MESSAGETYPE.equals(key)) {
					messageType = value;
				} else if (KEY_SYS_SUBTYPE.equals(key)) {
					sysSubtype = value;
				} else if (KEY_MODULETYPE.equals(key)) {
					funcType = value;
					mModuleType.setPushMessageId(value);// 记住属于哪一个模块的推送信息
				} else if (KEY_IFLOGIN.equals(key)) {
					loginFlg = value;
					// Only the exact value "0" means no login is required; any other value, such
					// as "1" or "", sets ifLogin to true.
					if ("0".equals(value)) {
						ifLogin = false;
					} else {
						ifLogin = true;
					}
				} else if (KEY_SENDTIME.equals(key)) {
					sendtime = value;
				} else if (KEY_UNREAD.equals(key)) {
					unreadcount = value;
				}
			}
		}
	}

	/**
	 * 判断应用APP是否在运行
	 * 
	 * @return true表示在运行 false表示没有运行
	 */
	public static boolean isAppRunning() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

		// Looks at up to 100 tasks and reports true when the top or base activity of any task
		// belongs to this package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

		boolean isAppRunning = false;

		String MY_PKG_NAME = mContext.getPackageName();

		// An empty package name skips the scan and returns false.
		if (!"".equals(MY_PKG_NAME) && MY_PKG_NAME != null) {
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
					isAppRunning = true;
				}
			}
			return isAppRunning;
		} else {
			return isAppRunning;
		}
	}

	/**
	 * 获取到当前运行的Activity名称
	 * 
	 * @return
	 */
	public static String getRunningActivityName() {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		// Returns "" when there are no running tasks.
		String runningActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
		Logger.print(TAG, runningActivity);
		return runningActivity;

	}

	public static void saveMessageRecord(Message msg) {
		// Messages without a non-empty id are not stored.
		if (msg.getMessageId() != null && !"".equals(msg.getMessageId())) {
			Database.getInstance(mContext).insertMessageTable(msg.getMessageId(), msg.getMessageTitle(), msg.getMessageContent(), msg.getMessageSendTime(), msg.getMessageSender(), msg.getMessageType(), msg.getMessageFuncType());
		}

	}

	/**
	 * 通过消息类型 返回要跳转的页面 模块消息：oa/jw应用中心或对应模块页面 纯文本消息：消息模块，消息详情页 其他消息：空
	 */
	public static String getChangeToMessageType(String messageType) {
		String str = "";
		Logger.print("getChangeToMessageType", "2222222222222222 messageType = " + messageType);
		// Type "1" opens the message detail page. Type "2" opens the app center when the app type
		// is "oa" or "jw"; otherwise funcType decides: "302" email list, "306" affairs list, "301"
		// notice page, anything else the notification list. E.g. type "2" with app type "xy" and
		// funcType "306" gives the affairs list. Type "3" and unknown types return "".
		if (messageType.equals("1")) {
			str = "com.belsario.message.business.message.view.MessageInfoPage";
		} else if (messageType.equals("2")) {
			str = FileManager.getAppType(mContext).equals("oa") ? "com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage" : FileManager.getAppType(mContext).equals("jw") ? "com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage" : "302".equals(funcType) ? "com.belsario.email.business.email.view.EmailListPage" : "306".equals(funcType) ? "com.belsario.affairs.business.affairs.view.AffairsListPage" : "301".equals(funcType) ? "com.belsario.notice.business.notice.view.TheNoticePage" : "com.belsario.notification.business.notification.list.view.NotificationListActivity";
		} else if (messageType.equals("3")) {
		}

		return str;
	}

	/**
	 * 页面跳转到消息对应的页面。 纯文本消息：跳到消息模块，消息详情页 模块消息，跳转到推送消息所对应的相应的模块
	 */
	public void changeToView() {
		// Ensures mMap and mModuleType exist before the static state is used.
		getInstance(mContext);
		String strType = messageType;
		String str = getChangeToMessageType(strType);
		Logger.print("changeToView", "strType = " + strType + " str = " + str);
		Class changeClassName = null;
		try {
			// An empty class name, as returned for type "3", throws; the exception is caught, so
			// no page is started.
			changeClassName = Class.forName(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (changeClassName != null) {
			Intent intent = new Intent(mContext, changeClassName);
			if (messageType.equals("1")) {
				Logger.print("", "123132123123 curMessage = " + curMessage);
				intent.putExtra("message", curMessage);
			}
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
			// not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public static void register(Context context, String userID, String deviceID, RegistrationInfo.IRegistrationResponse callback) {

		// Does nothing when no registration info is returned; otherwise it cancels queued requests
		// first so that only this registration stays pending.
		RegistrationInfo ri = RegistrationInfo.getDefaultInstance(context, userID, deviceID, callback);
		if (ri != null) {
			Registration registration = Registration.getInstance();
			registration.cancelAll();// 取消队列中所有请求
			registration.register(ri);
		}

	}

	/**
	 * 把通知消息id和类型映射关系存到map中，再根据不同类型清除各自相应通知消息
	 * 
	 * @param funcType
	 *            模块类型
	 * @param notificationID
	 */
	public static void setNotificationID(String funcType, int notificationID) {
		// Appends the id to the module's list, creating the list on first use; the put stores a
		// newly created list in the map.
		List<Integer> ID_list = mMap.get(funcType);// 读取键值
		if (ID_list != null) {
			ID_list.add(notificationID);
		} else {
			ID_list = new ArrayList<Integer>();
			ID_list.add(notificationID);
		}
		mMap.put(funcType, ID_list);
	}

	/**
	 * Returns null when no id has been recorded for the module.
	 */
	public static List<Integer> getNotificationIDs(String funcType) {
		List<Integer> ID_list = mMap.get(funcType);
		return ID_list;
	}

	public static void clearNotificationIDsByType(String funcType) {
		mMap.remove(funcType);
	}

	/**
	 * Clears isFormPushClick and opens the login page with the "ExternalJpushToAppItem" extra set
	 * to true. If the class cannot be found, the error is printed and nothing starts.
	 */
	public static void AfterLogicToView() {
		Class changeClassName;
		try {
			changeClassName = Class.forName("com.belsario.business.mh.LogicActivity");// 此处是登录页面
			isFormPushClick = false;
			Intent intent = new Intent(mContext, changeClassName);
			intent.putExtra("ExternalJpushToAppItem", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
