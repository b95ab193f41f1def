/*
 * Carries what one registration request needs: device and user ids, configuration type, signature,
 * web service address, namespace and function, retry settings, and the callback for the reply.
 * getDefaultInstance fills these from its arguments, saved preferences and user data, and it saves
 * the device id for later calls. The worker thread reads the getters and retry settings, checks
 * the cancel flag between tries, and calls postResponse. postResponse hands the reply to a
 * Handler, so the callback runs on that handler's thread, which is the main thread unless
 * setMsgHandler replaces it.
 */
package com.belsario.core.pushmessage.register;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.belsario.af.Parser;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.util.XCommonUtils;

import org.dom4j.Element;

/**
 * @功能：注册在服务器，所需要的必要的信息，在注册队列中，此类的每一个实例都唯一表示一个注册信息。
 *
 */
public class RegistrationInfo {
	private static final String FILE_MSGPUSH_RI = "msgpush_register_info";
	private static final String FILE_KEY_DEVICE_ID = "ri_device_id";
	private static final String FILE_KEY_USER_ID = "ri_user_id";

	private String device_id = "";
	private String user_id = "";
	private String configuration_type = "";
	private String sign = "";
	private String webservice_url = "";
	private String webservice_namespace = "";
	private String webservice_func = "";

	private int remote_call_retry_times = 7;  // 远程调用---重试次数
	/**
	 * The defaults allow up to 7 calls with a 60000 ms wait between them, so a request that never
	 * succeeds takes at least six minutes before its reply is posted.
	 */
	private long remote_call_retry_interval = (long) 60 * 1000;  // 毫秒为单位 // 远程调用---调用间隔
	private Handler msgHandler = new Handler(Looper.getMainLooper());
	private IRegistrationResponse iResponse = null;  // 远程调用---回复处理

	private boolean registrationResponseDeliverd = false;
	private boolean registrationCancelled = false;

	/**
	 * Returns null when no device id is passed and none was saved before, so callers must check
	 * the result.
	 */
	public static RegistrationInfo getDefaultInstance(Context context, String userID,
								String deviceID, IRegistrationResponse callback) {
		RegistrationInfo ri = new RegistrationInfo();
		boolean bval = true;
		// 查找设备id---调用参数:imei
		if (XCommonUtils.isStrEmpty(deviceID)) {
			deviceID = ri.getDeviceIDFromLastSaving(context);
		}
		if (XCommonUtils.isStrEmpty(deviceID)) {
			// 未找到设备id
			ri = null;
			bval = false;
		}
		if (bval) {
			// 查找用户id---调用参数:_userName
			if (XCommonUtils.isStrEmpty(userID)) {
				UserInfoData userInfoData = UserInfoData.getInstance(context);
				userID = userInfoData.getUsername();
				// When no user id is passed and nobody is logged in, the literal string null is
				// sent as the user name.
				boolean bflag = UserInfoData.getInstance(context).getLogin();
				if (!bflag) {
					userID = "null";
				}
			}
			// 查找应用平台的类型---调用参数:configurationType
			String ct = FileManager.getAppType1(context);
			// 查找验证串---调用参数:sign
			String signStr = userID + "&" + deviceID + "&" + ct;
			// The signature input joins user id, device id and app type with &, for example
			// u1&d9&x for user u1, device d9 and type x.
			String s1 = UserInfoData.getInstance().getSign(signStr);

			// 查找服务器webservice的地址---调用参数:webservice地址
			String u = FileManager.getIp(context)+"/zftal-mobile/webservice/ts/MobilePushXMLService";
			// 查找服务器webservice命名空间
			String n = "http://service.ts.com/"; // 命名空间
			// 查找服务器webservice函数
			String f = "SetUserIdAndRegistrationId";
			ri.set(deviceID, userID, ct, s1, u, n, f, callback);

			// 保存设备id于外存
			ri.saveDeviceID(context);
		}
		return ri;
	}

	/**
	 * Reads the code and message child elements and uses empty strings when they are absent.
	 * Returns null when the text does not parse, and ResponseRunnable turns that into -1 and
	 * timeout.
	 */
	public static Pair<String, String> defaultRegistrationResponseParse(String response) {
		Parser.XmlParserUtil xpu = Parser.XmlParserUtil.New(response);
		Pair<String, String> return_ = null;
		if (xpu != null) {
			Element root = xpu.getRootElement();
			String code = root.elementText("code");
			if (code == null)
				code = "";
			String msg = root.elementText("message");
			if (msg == null)
				msg = "";
			return_ = Pair.create(code, msg);
			Parser.XmlParserUtil.Delete(xpu);
		}
		return return_;
	}

	public void set(String deviceID, String currentUserID, String ct, String sign, String webservice_url,
						String webservice_namespace, String webservice_func, IRegistrationResponse cb) {
		this.device_id = deviceID;
		this.user_id = currentUserID;
		this.configuration_type = ct;
		this.sign = sign;
		this.webservice_url = webservice_url;
		this.webservice_namespace = webservice_namespace;
		this.webservice_func = webservice_func;

		iResponse = cb;
	}

	public String getDeviceIDFromLastSaving(Context ctx) {
		// 从设备id的外存文件查找设备id
		String id = XCommonUtils.readConf(ctx, FILE_MSGPUSH_RI, Context.MODE_PRIVATE, FILE_KEY_DEVICE_ID);
		return id;
	}

	public void saveDeviceID(Context ctx) {
		// 保存设备id于外存
		XCommonUtils.writeConf(ctx, FILE_MSGPUSH_RI, Context.MODE_PRIVATE, FILE_KEY_DEVICE_ID, device_id);
	}

	public String getDeviceID() {
		return device_id;
	}

	public String getUserID() {
		return user_id;
	}

	public String getConfigurationType() {
		return configuration_type;
	}

	public String getSign() {
		return sign;
	}

	public String getWebserviceUrl() {
		return webservice_url;
	}

	public String getWebserviceNamespace() {
		return webservice_namespace;
	}

	public String getWebserviceFunc() {
		return webservice_func;
	}

	public void setRemoteCallRetry(int times, long interval) {
		this.remote_call_retry_times = times;
		this.remote_call_retry_interval = interval;
	}

	public int getRemoteCallRetryTimes() {
		return remote_call_retry_times;
	}

	public long getRemoteCallRetryInterval() {
		return remote_call_retry_interval;
	}

	public void setMsgHandler(Handler h) {
		msgHandler = h;
	}

	public void markRegistrationResponseDelivered() {
		this.registrationResponseDeliverd = true;
	}

	/**
	 * Only sets a flag. The worker sees it before its next try, so a call already under way still
	 * finishes.
	 */
	public void cancel() {
		this.registrationCancelled = true;
	}

	public boolean hasRegistrationResponseDelivered() {
		return this.registrationResponseDeliverd;
	}

	public boolean hasCancelled() {
		return this.registrationCancelled;
	}

	public void postResponse(String response) {
		// Without a handler or a callback, the reply is dropped and the delivered flag stays
		// false.
		if (msgHandler != null && iResponse != null) {
			ResponseRunnable rr = new ResponseRunnable(iResponse, response);
			msgHandler.post(rr);
			markRegistrationResponseDelivered();
		}
	}

	private class ResponseRunnable implements Runnable {
		private IRegistrationResponse iResponse;
		private String response;

		public ResponseRunnable(IRegistrationResponse interf, String response) {
			this.response = response;
			iResponse = interf;
		}

		@Override
		public void run() {
			if (iResponse != null) {
				// Parsing happens here on the handler thread, not on the worker thread that made
				// the call.
				Pair<String, String> codeAndMsg = defaultRegistrationResponseParse(response);
				if (codeAndMsg == null) {
					codeAndMsg = Pair.create("-1", "timeout");
				}
				iResponse.onRegistrationResponse(codeAndMsg.first, codeAndMsg.second);
			}
		}
	}

	// 注册信息回复处理接口
	public interface IRegistrationResponse {
		void onRegistrationResponse(String code, String msg);
	}
}
