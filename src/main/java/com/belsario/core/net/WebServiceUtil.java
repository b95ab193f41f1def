/*
 * Runs SOAP calls through ksoap2 and hands each response string, with a timeout flag, to the
 * subclass's taskexecute. The asyncConnect overloads queue work on an AsyncTask or a five-thread
 * pool, and syncConnect runs on the caller's thread. Each entry point stores namespace, method,
 * URL and parameters in instance fields that the worker reads later, so one instance carries one
 * request's state at a time. Results come back either through the shared fields mStrResult and
 * mBTimeOut, read in onPostExecute or syncConnect, or as a WebResponse posted to the main-thread
 * mHandler. Before taskexecute sees it, a result that starts with "app_token" and ends with
 * "error" is diverted to a non-cancelable dialog offering exit or re-login.
 */
package com.belsario.core.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.belsario.common.database.Database;
import com.belsario.core.data.ACache;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.data.WebResponse;
import com.belsario.core.data.WebserviceConf;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.ToolUtil;
import com.belsario.core.view.AlertDialog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Description: 异步Ksoap连接类
 */
public abstract class WebServiceUtil extends WebserviceConf{
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * 方法名
	 */
	private String mStrMethodName = null;
	/**
	 * webservice地址
	 */
	private String mStrServiceUrl = null;
	/**
	 * 命名空间
	 */
	private String mStrNameSpace = null;
	/**
	 * 待处理的参数列表
	 */
	private List<DataObject> mListParams = null;

	/**
	 * 接口结果
	 */
	private String mStrResult = "";
	/**
	 * 超时？
	 */
	private boolean mBTimeOut = false;

	/**
	 * Only the boolean asyncConnect overload assigns this. Once true, it stays true for later
	 * AsyncTask requests on this instance, and doInBackground then routes them to excuteJZConnect.
	 */
	private boolean isJZLogin = false;

	/**
	 * 连接线程
	 */
	private ConnectAsyncTask mConnectAsyncTask = null;
	/**
	 * Bound to the main Looper, so the WebResponse posted from pool threads by getWebServiveData
	 * and by the .NET excuteConnect is handled on the UI thread, where the AlertDialog can be
	 * shown. Only what == 0 messages are handled.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg){
			if(msg.what == 0){
				WebResponse response = (WebResponse)msg.obj;
				mStrResult = response.result;
						try {
							// The result goes straight to taskexecute unless all four hold:
							// non-null, starts with "app_token", ends with "error", and mContext
							// is set. For example, "app_token_error" with a context opens the
							// dialog, while "app_token ok" is delivered normally. Unlike
							// onPostExecute there is no toShow guard, so each matching message
							// opens its own dialog.
							if (mStrResult == null
									|| !mStrResult.startsWith("app_token")
									|| !mStrResult.endsWith("error")||mContext==null) {
								taskexecute(response.result, response.timeOut);
								return;
							}
							System.out.println(mContext.toString());
							new AlertDialog(mContext)
									.builder()
									.setTitle("安全信息")
									.setMsg("您的帐号在另外的设备登录，请注意您的帐号安全")
									.setNegativeButton("退出", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// User data is cleared before leaving. A failure while
											// removing the cache entry is swallowed, so exit still
											// runs.
											loginOut();
											MobclickAgent.onProfileSignOff();
											try {
												ACache mCache = ACache.get(mContext);
												mCache.remove("AppCenterTopTypeConn");
											} catch (Exception e) {
											}
											clearServiceThreadPool();
											WebServiceUtil.this.exit();
										}
									})
									.setPositiveButton("重新登录", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											clearServiceThreadPool();
											loginOut();
											MobclickAgent.onProfileSignOff();
											try {
												ACache mCache = ACache.get(mContext);
												mCache.remove("AppCenterTopTypeConn");
											} catch (Exception e) {
											}
											Class<? extends Activity> webactivity;
											try {
												// The login screen is looked up by class name at
												// runtime, so this class compiles without it. If the
												// class is absent, only a stack trace is printed and
												// no screen opens, although the user has already
												// been logged out above.
												webactivity = (Class<? extends Activity>) Class.forName("com.belsario.business.mh.login.view.N_MHLoginAty");
												Intent intent2 = new Intent(mContext,
														webactivity);
												// NEW_TASK is required by Android when mContext is
												// not an Activity, for example an application
												// context.
												intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												intent2.putExtra("type", "TAG_RELOGIN");
												mContext.startActivity(intent2);
											} catch (ClassNotFoundException e) {
												e.printStackTrace();
											}
											
										}
									}).setCancelable(false).show();	
							System.out.println("*!*:"+mContext.toString()+"您的安全令牌已过期，请重新登录");
							// Clears the shared field so the token-error text is not left behind
							// for a later reader.
							mStrResult = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					
			
			}
		}
	};
	/**
	 * Parameters for the .NET route, filled only by the soap-action overload of asyncConnect.
	 * mListParams is not used on that route.
	 */
	private List<DataObject> mMapParamsForNet;
	/**
	 * Soap action
	 */
	private String mStrSoapAction;

	/**
	 * 异步连接
	 * 
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 */
	public void asyncConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams) {
		// This overload leaves mContext as it was. If no earlier call set it, the token check in
		// onPostExecute sees a null context and hands even a token-error result to taskexecute.
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strSoapUrl;
		mListParams = listParams;
		// Clearing the action keeps a soap action left by an earlier .NET request from sending
		// this one down the .NET route.
		mStrSoapAction = null;
		// A fresh task per request, because an AsyncTask instance can be executed only once.
		mConnectAsyncTask = new ConnectAsyncTask();
		mConnectAsyncTask.execute();
	}
	
	/**
	 * Static, so every instance shares it, and each context overload call replaces it with a new
	 * pool.
	 */
	private static ExecutorService servicePool = null;

	public static void clearServiceThreadPool(){
	}
	
	/**
	 * 异步连接
	 * 
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 * @param context Context
	 */
	public void asyncConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams, Context context) {
		// 在线程池中执行请求
		mContext = context;
		// Results from this overload arrive through mHandler, not onPostExecute.
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strSoapUrl;
		mListParams = listParams;
		mStrSoapAction = null;
		// A new pool per call, shut down in finally right after the submit. shutdown lets the
		// already submitted task finish but accepts no more, so each pool runs just this one
		// request.
		servicePool = Executors.newFixedThreadPool(5);
		try{
			servicePool.submit(new Runnable() {
				@Override
				public void run() {
					// The worker reads the fields when it runs, not when it was submitted. Another
					// connect call on the same instance in between changes what this request
					// sends.
					getWebServiveData(mContext, mStrNameSpace, mStrMethodName,
							mStrServiceUrl, mListParams);
				}
			});
		}catch(Exception e){
		}finally{
			servicePool.shutdown();
		}
	}
	
	/**
	 * 异步连接
	 * 
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 */
	public void asyncConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams,boolean isJZLogin) {
		// mStrSoapAction is not reset here. isJZLogin is tested first in doInBackground, so a
		// leftover action matters only when the flag is false.
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strSoapUrl;
		mListParams = listParams;
		this.isJZLogin = isJZLogin;
		mConnectAsyncTask = new ConnectAsyncTask();
		mConnectAsyncTask.execute();
	}

	/**
	 * 异步连接
	 * 
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            WEB service地址
	 * @param strSoapAction
	 *            soap action
	 * @param mapParams
	 *            参数列表
	 */
	public void asyncConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, String strSoapAction,
			List<DataObject> mapParams) {
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strSoapUrl;
		// This overload fills mMapParamsForNet rather than mListParams. A non-empty mStrSoapAction
		// sends this request through the .NET path.
		mMapParamsForNet = mapParams;
		mStrSoapAction = strSoapAction;
		// The soap action set above is what doInBackground tests to choose the .NET excuteConnect.
		mConnectAsyncTask = new ConnectAsyncTask();
		mConnectAsyncTask.execute();
	}

	/**
	 * Shared envelope for the .NET excuteConnect. It is nulled in that method's finally, so each
	 * call builds a fresh one.
	 */
	private SoapSerializationEnvelope envelope = null;

	/**
	 * Description: 内部任务类
	 */
	private class ConnectAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Texts for the token-error dialog: its title, message, and re-login and exit buttons.
		 */
		private final String SAFE_MSG = "安全信息";
		private final String TOKENERR_TOAST = "您的帐号在另外的设备登录，请注意您的帐号安全";
		private final String RELOGIN = "重新登录";
		private final String EXIT = "退出";
		/**
		 * Belongs to this task instance and is set false once the dialog is shown.
		 */
		Boolean toShow = true;

		/**
		 * Runs on the AsyncTask worker and picks one of three routes: isJZLogin, then a non-empty
		 * soap action, then the plain request. The params argument is not read, since execute is
		 * called with none.
		 */
		@Override
		/**耗时的异步操作*/
		protected Boolean doInBackground(String... params) {
			// 在线程中调用Ksoap，获取报文
			System.out.println("%%%%%%%%%%%%%%-------"+mStrMethodName+"-------%%%%%%%%%%%%%%");
			// This test comes before the soap-action test, so the flag wins even when an action is
			// set.
			if(isJZLogin){
				Log.e("webserviceUtil", "mStrSoapAction == null || mStrSoapAction.equals(),isJZLogin=true");
				excuteJZConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl, mListParams);
			}else{
				if (mStrSoapAction != null && !mStrSoapAction.equals("")) {
					Log.e("webserviceUtil",
							"excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl,mStrSoapAction, mMapParamsForNet)");
					// This path posts its result to mHandler, so onPostExecute skips it.
					excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl,
							mStrSoapAction, mMapParamsForNet);
					return true;
				} else {
					Log.e("webserviceUtil",
							"mStrSoapAction == null || mStrSoapAction.equals()");
					// Writes mStrResult and mBTimeOut, which onPostExecute reads after this method
					// returns null.
					excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl,
							mListParams);
				}
			}
			
			// The return value is true only when mHandler delivers the result. Otherwise
			// onPostExecute reads the shared fields mStrResult and mBTimeOut.
			return null;

		}

		@Override
		/**在主线程中调用，用来更新UI*/
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// TRUE means the .NET route already posted its own WebResponse, so delivering the
			// shared fields again would call taskexecute twice.
			if (Boolean.TRUE.equals(result)) return;
			try {
				// Same four-part token test as mHandler. A null mContext always sends the result
				// to taskexecute.
				if (mStrResult == null
						|| !mStrResult.startsWith("app_token")
						|| !mStrResult.endsWith("error")||mContext==null) {
					// mBTimeOut is reset at the start of each request.
					taskexecute(mStrResult, mBTimeOut);
					// The shared result is cleared after delivery, so a later reader sees null
					// rather than this response.
					mStrResult = null;
					System.gc();
					return;
				}
				System.out.println(mContext.toString());
				if(toShow){
					new AlertDialog(mContext)
					.builder()
					.setTitle(SAFE_MSG)
					.setMsg(TOKENERR_TOAST)
					.setNegativeButton(EXIT, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Unlike mHandler's exit button, this clears the pool before loginOut.
							// Both then sign off analytics, drop the cache entry and exit.
							clearServiceThreadPool();
							loginOut();
							MobclickAgent.onProfileSignOff();
							try {
								ACache mCache = ACache.get(mContext);
								mCache.remove("AppCenterTopTypeConn");
							} catch (Exception e) {
							}
							// Calls the outer instance's exit, which needs mContext; the token
							// branch is only reached when mContext is non-null.
							exit();
						}
					})
					.setPositiveButton(RELOGIN, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same cleanup as the exit button, then opens the login screen with
							// type "TAG_RELOGIN" instead of leaving the app.
							clearServiceThreadPool();
							loginOut();
							MobclickAgent.onProfileSignOff();
							try {
								ACache mCache = ACache.get(mContext);
								mCache.remove("AppCenterTopTypeConn");
							} catch (Exception e) {
							}
							Class<? extends Activity> webactivity;
							try {
								webactivity = (Class<? extends Activity>) Class.forName("com.belsario.business.mh.login.view.N_MHLoginAty");
								Intent intent2 = new Intent(mContext,
										webactivity);
								intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent2.putExtra("type", "TAG_RELOGIN");
								mContext.startActivity(intent2);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
							
						}
					}).setCancelable(false).show();
					// Set after show, so this task opens the dialog at most once.
					toShow = false;
				}
				
				System.out.println("*!*:"+mContext.toString()+"您的安全令牌已过期，请重新登录");
				// Clears the token-error text from the shared field whether or not the dialog was
				// shown.
				mStrResult = null;
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 同步连接
	 * 
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 */
	public void syncConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams) {
		// Sends the request on the calling thread. Android rejects network calls on the main
		// thread, so this must be called from a worker. The result goes directly to taskexecute,
		// with no token check or dialog.
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strSoapUrl;
		mListParams = listParams;
		// 调用ksoap，获取数据
		excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl,
				mListParams);
		// 解析报文
		try {
			// Fields are read right after excuteConnect returns on the same thread. Any exception
			// from taskexecute is only printed.
			this.taskexecute(mStrResult, mBTimeOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 同步连接,带登录用户的相关信息和节点标识 
	 * 
	 * @param uid 登录用户信息
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名  如：xxx，001 (xxx为该方法名，001为节点标识)
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 */
	public void syncConnect(Context context, UserInfoData uid,String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams) {
		// The method name may carry a ",number" suffix. excuteConnect with uid splits it off and
		// fills user fields from uid.
		mStrNameSpace = strNameSpace;
		mStrMethodName = strMethodName;
		mStrServiceUrl = strSoapUrl;
		mListParams = listParams;
		// 调用ksoap，获取数据
		excuteConnect(context, uid, mStrNameSpace, mStrMethodName, mStrServiceUrl,
				mListParams);
		// 解析报文
		try {
			// Delivered the same way as the plain syncConnect, including that exceptions are only
			// printed.
			this.taskexecute(mStrResult, mBTimeOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 静态方法，线程同步调用
	 * 
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 * @param bDotNetService
	 *            是否.net服务器
	 * @return 返回报文
	 */
	public static String syncConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams,
			boolean bDotNetService) {
		// The action is the namespace followed by the method name; for example, "ns/" plus
		// "GetList" gives "ns/GetList". No instance field is touched, so concurrent callers do not
		// share state.
		String strSoapAction = strNameSpace + strMethodName;
		// 调用服务器方法
		SoapObject soapObject = new SoapObject(strNameSpace, strMethodName);
		// 设置参数
		for (int i = 0; listParams != null && i < listParams.size(); i++) {
			soapObject
					.addProperty(listParams.get(i).getKey(), listParams.get(i)
							.getValue());
		}
		// 创建SOAPEnvelope对象
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 是否是.Net
		soapEnvelope.dotNet = bDotNetService;
		// 设置调用的方法
		soapEnvelope.setOutputSoapObject(soapObject);
		// 设置，访问的网络地址
		AndroidHttpTransport httpTransportSE = new AndroidHttpTransport(
				strSoapUrl, 5000);
		// With debug on, ksoap2 keeps the raw request and response text on the transport.
		httpTransportSE.debug = true;
		// 发起请求
		String strResult = null;
		try {
			// The 5000 passed to the transport is the timeout in milliseconds.
			httpTransportSE.call(strSoapAction, soapEnvelope);
			Object object = soapEnvelope.getResponse();
			// 返回的结果
			if (object != null) {
				strResult = object.toString();
			} else {
				strResult = null;
			}
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		}
		// Returns null when the response is null and also on I/O or parse failure, so callers
		// cannot tell these cases apart.
		return strResult;
	}

	/**
	 * 在线程池中请求，结果通过mHandler交给主线程处理
	 */
	private void getWebServiveData(Context context, String strNameSpace,
			String strMethodName, String strSoapUrl, List<DataObject> listParams) {
		// Runs on a pool thread. The .NET branch posts its own WebResponse; the other branch posts
		// one from its finally block, so mHandler gets one message per request even on failure.
		if (mStrSoapAction != null && !mStrSoapAction.equals("")) {
			Log.e("webserviceUtil",
					"excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl,mStrSoapAction, mMapParamsForNet)");
			excuteConnect(mStrNameSpace, mStrMethodName, mStrServiceUrl,
					mStrSoapAction, mMapParamsForNet);
		} else {
			WebResponse webResponse = new WebResponse();
			Log.e("webserviceUtil",
					"mStrSoapAction == null || mStrSoapAction.equals()");
			// Action built as namespace plus method, as in the static syncConnect.
			String strSoapAction = strNameSpace + strMethodName;
			// 调用服务器方法
			SoapObject soapObject = new SoapObject(strNameSpace, strMethodName);
			// 设置参数
			if (listParams != null) {
				for (int i = 0; i < listParams.size(); i++) {
					soapObject.addProperty(listParams.get(i).getKey(),
							listParams.get(i).getValue());
				}
			}
			// 创建SOAPEnvelope对象
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 是否是.Net
			soapEnvelope.dotNet = false;
			// 设置调用的方法
			soapEnvelope.setOutputSoapObject(soapObject);
			// 设置，访问的网络地址
			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(
					strSoapUrl, 5000);
			androidHttpTransport.debug = true;
			long beginTime = 0;
			// 发起请求
			try {
				// The start time is kept only to log the elapsed time when the call fails.
				beginTime = System.currentTimeMillis();
				androidHttpTransport.call(strSoapAction, soapEnvelope);
				Object object = soapEnvelope.getResponse();
				// 返回的结果
				if (object != null) {
					// The shared field is written from this pool thread as well as copied into the
					// WebResponse. mHandler later overwrites it from the message.
					mStrResult = object.toString();
				} else {
					mStrResult = null;
				}
				webResponse.result = mStrResult;
				webResponse.timeOut = false;
				Log.e("zhoulin Object", "webserviceUtil: " + mStrResult);
			} catch (IOException e) {
				// I/O failures, timeouts included, arrive as timeOut true with a null result.
				webResponse.timeOut = true;
				webResponse.result = null;
				long endTime = System.currentTimeMillis();
				Log.e("webserviceutil", "err =" + e.toString() + "/time ="
						+ (endTime - beginTime));
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				// Parse errors are also flagged as timeOut, but the result carries the exception
				// text, so taskexecute can get a non-null result with bTimeOut true.
				webResponse.timeOut = true;
				webResponse.result = e.toString();
				Log.e("webserviceutil", "err =" + e.toString());
				e.printStackTrace();
			} finally {
				// obtainMessage takes a recycled Message already targeted at mHandler, so
				// sendMessage queues it for the main thread.
				Message message = mHandler.obtainMessage();
				message.what = 0;
				message.obj = webResponse;
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 解析报文
	 * 
	 * @param strResult
	 *            报文结果
	 * @param bTimeOut
	 *            是否超时
	 */
	public abstract void taskexecute(String strResult, boolean bTimeOut)
			throws Exception;
	/**退出程序*/
	public void exit(){
		// Above API level 7, the user is sent to the home screen and the process ends with
		// System.exit(0). Otherwise the package is restarted through ActivityManager. Both
		// branches need a non-null mContext.
		if (Build.VERSION.SDK_INT > 7) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			System.exit(0);
		} else {// android2.1
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(mContext.getPackageName());
		}
	}
	/**清理登录用户信息*/
	public void loginOut(){
		// The account is read first because the UserInfoData onDestroy calls below clear the user
		// data.
		String login_id = UserInfoData.getInstance().getAccount();
		Database.getInstance(mContext).updateUser(login_id);
		UserInfoData.getInstance().setLogin(false);
		Database.getInstance(mContext).deleteComparisonTable();
		Database.getInstance(mContext).selectComparisonTableRow();
		// 清空用户信息
		UserInfoData.getInstance(mContext).onDestroy();
		UserInfoData.getInstance().onDestroy();
		// 清空未读邮件和通知数量
		SharedPreferences MyPreferences = mContext.getSharedPreferences("UnreadCount", 0);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("emailUnreadCount", 0);
		editor.putInt("affairsUnreadCount", 0);
		editor.commit();
		Logger.print("MorePageFun loginOut", "清空邮件条数");
		// 清除通知IDs
		PushMessageUtil.getInstance(mContext);
		PushMessageUtil.clearNotificationIDsByType("302");
		PushMessageUtil.clearNotificationIDsByType("306");
		PushMessageUtil.clearNotificationIDsByType("normal");
		Logger.print("MorePageFun loginOut", "清空通知ID");
	}
	/**
	 * 同步连接
	 * 
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 */
	private void excuteConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams) {
		// Reset first, so a timeout from an earlier request does not carry over. The catch blocks
		// below are the only places that set it true.
		mBTimeOut = false;
		String strSoapAction = strNameSpace + strMethodName;
		// 调用服务器方法
		SoapObject soapObject = new SoapObject(strNameSpace, strMethodName);
		// 设置参数
		if (listParams != null) {
			for (int i = 0; i < listParams.size(); i++) {
				soapObject.addProperty(listParams.get(i).getKey(), listParams
						.get(i).getValue());
			}
		}
		// 创建SOAPEnvelope对象
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 是否是.Net
		soapEnvelope.dotNet = false;
		// 设置调用的方法
		soapEnvelope.setOutputSoapObject(soapObject);
		// 设置，访问的网络地址
		AndroidHttpTransport httpTransportSE = new AndroidHttpTransport(
				strSoapUrl, 5000);
		// Timeout is 5000 ms, the same as the other request paths.
		httpTransportSE.debug = true;
		long beginTime = 0;
		// 发起请求
		try {
			beginTime = System.currentTimeMillis();
			httpTransportSE.call(strSoapAction, soapEnvelope);
			Object object = soapEnvelope.getResponse();
			// 返回的结果
			if (object != null) {
				mStrResult = object.toString();
			} else {
				mStrResult = null;
			}
			Log.e("zhoulin Object", "webserviceUtil: " + mStrResult);
		} catch (IOException e) {
			// An I/O failure leaves a null result with the timeout flag set.
			mBTimeOut = true;
			mStrResult = null;
			long endTime = System.currentTimeMillis();
			Log.e("webserviceutil", "err =" + e.toString() + "/time ="
					+ (endTime - beginTime));
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			// A parse failure also sets the flag, but stores the exception text as the result.
			mBTimeOut = true;
			mStrResult = e.toString();
			Log.e("webserviceutil", "err =" + e.toString());
			e.printStackTrace();
		}
	}
	/**
	 * 金智单点登录
	 * @param strNameSpace
	 * @param strMethodName
	 * @param strSoapUrl
	 * @param listParams
	 */
	private void excuteJZConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams){
		// Same request and error handling as the plain excuteConnect, except that the method name
		// is cut at its first comma.
		mBTimeOut = false;
		Log.e("zhoulin", "金智单点登录开始");
		// For example, "Login,001" becomes method "Login"; a name without a comma is used whole. A
		// null method name throws here.
		String[] methodNametep =strMethodName.split(",");
		if(methodNametep!=null&&methodNametep.length>0){
			strMethodName = methodNametep[0];
		}
		String strSoapAction = strNameSpace + strMethodName;
		// 调用服务器方法
		SoapObject soapObject = new SoapObject(strNameSpace, strMethodName);
		// 设置参数
		if (listParams != null) {
			for (int i = 0; i < listParams.size(); i++) {
				soapObject.addProperty(listParams.get(i).getKey(), listParams
						.get(i).getValue());
			}
		}
		// 创建SOAPEnvelope对象
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 是否是.Net
		soapEnvelope.dotNet = false;
		// 设置调用的方法
		soapEnvelope.setOutputSoapObject(soapObject);
		// 设置，访问的网络地址
		AndroidHttpTransport httpTransportSE = new AndroidHttpTransport(
				strSoapUrl, 5000);
		httpTransportSE.debug = true;
		long beginTime = 0;
		// 发起请求
		try {
			beginTime = System.currentTimeMillis();
			httpTransportSE.call(strSoapAction, soapEnvelope);
			Object object = soapEnvelope.getResponse();
			// 返回的结果
			if (object != null) {
				mStrResult = object.toString();
			} else {
				mStrResult = null;
			}
			Log.e("zhoulin", "金智单点登录结果:" + mStrResult);
		} catch (IOException e) {
			Log.e("zhoulin", "金智单点登录结果 IOException:" + e.toString());
			mBTimeOut = true;
			mStrResult = null;
			long endTime = System.currentTimeMillis();
			Log.e("webserviceutil", "err =" + e.toString() + "/time ="
					+ (endTime - beginTime));
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			Log.e("zhoulin", "金智单点登录结果 XmlPullParserException:" + e.toString());
			mBTimeOut = true;
			mStrResult = e.toString();
			Log.e("webserviceutil", "err =" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 同步连接
	 * 
	 * @param uid UserInfoData
	 * @param strNameSpace
	 *            命名空间
	 * @param strMethodName
	 *            方法名
	 * @param strSoapUrl
	 *            URL
	 * @param listParams
	 *            参数
	 */
	private void excuteConnect(Context context, UserInfoData uid,String strNameSpace, String strMethodName,
			String strSoapUrl, List<DataObject> listParams) {
		// User lookup happens only when the method name has a part after a comma. For example,
		// "GetMail,007" sends method "GetMail", takes the user name from uid for "007", and gets
		// the sign from uid.getSign. "011" uses ToolUtil.eCode of the user name, and any other
		// number leaves the sign empty.
		mBTimeOut = false;
		String[] methodNametep = strMethodName.split(",");
		String serviceSystemNum = null;
		String strUserName = "";
		String strSign = "";
		// Without a comma, strUserName and strSign stay "", so every parameter below is sent with
		// its own value.
		if(methodNametep!=null&&methodNametep.length>1){
			strMethodName = methodNametep[0];
			serviceSystemNum = methodNametep[1];
			strUserName = uid.getUserNameByServiceSystemNum(context,serviceSystemNum);
			if(serviceSystemNum.equals("007")){
				/**获取sign*/
				strSign = uid.getSign(strUserName);
			}else if(serviceSystemNum.equals("011")){
				/**用户名经eCode编码后作为sign*/
				strSign = ToolUtil.eCode(strUserName);
			}
		}
		String strSoapAction = strNameSpace + strMethodName;
		// 调用服务器方法
		SoapObject soapObject = new SoapObject(strNameSpace, strMethodName);
		// 设置参数
		/**其中接口参数中含有  sid、username、yhm的自动赋值        */
		if (listParams != null) {
			for (int i = 0; i < listParams.size(); i++) {
				// Keys are compared in lower case, so "UserName", "SID" and "YHM" all match. The
				// property is still added under the original key.
				String key = listParams.get(i).getKey().toLowerCase();
				// A looked-up user name replaces the value of any yhm, username or sid parameter,
				// unless the name is "" or the text "null".
				if(("yhm".equals(key)||"username".equals(key)||"sid".equals(key))&&!"".equals(strUserName)&&!"null".equals(strUserName)){
					soapObject.addProperty(listParams.get(i).getKey(), strUserName);
				}else if("sign".equals(key)&&!"".equals(strSign)&&!"null".equals(strSign)){
					soapObject.addProperty(listParams.get(i).getKey(), strSign);
				}else{
					soapObject.addProperty(listParams.get(i).getKey(), listParams
							.get(i).getValue());
				}
			}
		}
		// 创建SOAPEnvelope对象
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 是否是.Net
		soapEnvelope.dotNet = false;
		// 设置调用的方法
		soapEnvelope.setOutputSoapObject(soapObject);
		// 设置，访问的网络地址
		AndroidHttpTransport httpTransportSE = new AndroidHttpTransport(
				strSoapUrl, 5000);
		httpTransportSE.debug = true;
		long beginTime = 0;
		// 发起请求
		try {
			beginTime = System.currentTimeMillis();
			httpTransportSE.call(strSoapAction, soapEnvelope);
			Object object = soapEnvelope.getResponse();
			// 返回的结果
			if (object != null) {
				mStrResult = object.toString();
			} else {
				mStrResult = null;
			}
		} catch (IOException e) {
			// Same result and flag rules as the plain excuteConnect, but nothing is logged.
			mBTimeOut = true;
			mStrResult = null;
			long endTime = System.currentTimeMillis();
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			mBTimeOut = true;
			mStrResult = e.toString();
			e.printStackTrace();
		}
	}

	/**
	 * The .NET route, called from doInBackground and getWebServiveData. It uses the caller's soap
	 * action instead of namespace plus method, sets dotNet on the envelope, and posts its result
	 * to mHandler in finally, so it never writes mBTimeOut.
	 */
	private void excuteConnect(String strNameSpace, String strMethodName,
			String strSoapUrl, String strSoapAction, List<DataObject> mapParams) {
		SoapObject soapObject = new SoapObject(strNameSpace, strMethodName);
		WebResponse webResponse = new WebResponse();
		if (mapParams != null) {
			for (int i = 0; i < mapParams.size(); i++) {
				soapObject.addProperty(mapParams.get(i).getKey(), mapParams
						.get(i).getValue());
			}
		}
		if(envelope==null){
			envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
		}
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObject);
		AndroidHttpTransport ht = new AndroidHttpTransport(strSoapUrl, 5000);
		ht.debug = true;
		long beginTime = 0;
		try {
			beginTime = System.currentTimeMillis();
			ht.call(strSoapAction, envelope);
			// When the response is null, the WebResponse is posted without this method setting its
			// fields.
			if (envelope.getResponse() != null) {
				Object object = envelope.getResponse();
				// 返回的结果
				if (object != null) {
					mStrResult = object.toString();
				} else {
					mStrResult = null;
				}
				webResponse.result = mStrResult;
				webResponse.timeOut = false;
				Log.e("zhoulin webserviceutil444 mStrResult", mStrResult);
			}
		} catch (IOException e) {
			webResponse.timeOut = true;
			webResponse.result = null;
			long endTime = System.currentTimeMillis();
			Log.e("webserviceutil", "err =" + e.toString() + "/time ="
					+ (endTime - beginTime));
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			webResponse.timeOut = true;
			webResponse.result = e.toString();
			Log.e("webserviceutil", "err =" + e.toString());
			e.printStackTrace();
		} finally {
			// Dropping the envelope makes the next call build a new one instead of reusing this
			// call's response.
			envelope = null;
			Message message = mHandler.obtainMessage();
			message.what = 0;
			message.obj = webResponse;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Cancels only the AsyncTask route. Pool requests and synchronous calls keep running. After
	 * cancel, onPostExecute is not called, so taskexecute gets no result for that task.
	 */
	public void cancelRequest() {
		if (mConnectAsyncTask != null) {
			mConnectAsyncTask.cancel(true);
		}
	}

	/**
	 * The Class MyAndroidHttpTransport.
	 */
	public class MyAndroidHttpTransport extends HttpTransportSE {

		/** The timeout. */
		private int timeout = 5000;

		/**
		 * Instantiates a new my android http transport.
		 * 
		 * @param url
		 *            the url
		 */
		public MyAndroidHttpTransport(String url) {
			// Keeps the default timeout of 5000 ms.
			super(url);
		}

		/**
		 * Instantiates a new my android http transport.
		 * 
		 * @param url
		 *            the url
		 * @param timeout
		 *            the timeout
		 */
		public MyAndroidHttpTransport(String url, int timeout) {
			super(url);
			// Stored for getServiceConnection, which reads it when each connection is opened.
			this.timeout = timeout;
		}

		/**
		 * Overriding this makes every call through this transport open a ServiceConnectionSE with
		 * the stored timeout, using the URL kept by HttpTransportSE.
		 */
		@Override
		protected ServiceConnection getServiceConnection() throws IOException {
			ServiceConnectionSE serviceConnection = new ServiceConnectionSE(
					url, timeout);
			return serviceConnection;
		}
	}

}
