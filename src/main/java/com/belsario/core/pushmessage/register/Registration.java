/*
 * Runs one background worker thread, shared through getInstance, that registers a user and device
 * with a remote web service. register puts a RegistrationInfo on a blocking queue, records it in
 * the set of pending requests and starts the thread if it is not alive. run then takes requests
 * one at a time, retries the call through _run, drops the request from the set and waits 1.5
 * seconds before the next one. Replies go back through RegistrationInfo.postResponse, and
 * cancelAll and exit stop work through flags that the retry loop checks between attempts.
 */
package com.belsario.core.pushmessage.register;

import android.util.Log;

import com.belsario.af.Parser;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.dom4j.Element;

/**
 * @功能：注册，单例模式，整个系统只允许存在一个。
 *
 */
public class Registration extends Thread {
	private static final String TAG = "Registration.java";

	private static Registration _singleton = null;
	/**
	 * Set by exit and checked by run and the retry loop. A thread blocked in take sees it only
	 * after another request arrives.
	 */
	private boolean _exit = false;

	private BlockingQueue<RegistrationInfo> RegistrationQueue = new LinkedBlockingQueue<RegistrationInfo>();  // 未处理的注册信息请求队列
	/**
	 * Holds requests that are queued but not yet finished. It is guarded by its own lock, so
	 * cancelAll can mark them while the worker removes finished ones.
	 */
	private Set<RegistrationInfo> mCurrentRegistrations = new HashSet<RegistrationInfo>();

	private Registration() {

	}

	public synchronized static Registration getInstance() {
		if (_singleton == null) {
			_singleton = new Registration();
		}
		return _singleton;
	}

	public void exit() {
		_exit = true;
	}

	public void cancelAll() {
		synchronized (mCurrentRegistrations) {
			for (RegistrationInfo r : mCurrentRegistrations) {
				r.cancel();
			}
		}
	}

	private void finish(RegistrationInfo r) {
		synchronized (mCurrentRegistrations) {
			mCurrentRegistrations.remove(r);
		}
	}

	public void register(RegistrationInfo ri) {
		RegistrationQueue.add(ri);
		synchronized (mCurrentRegistrations) {
			mCurrentRegistrations.add(ri);
		}
		if (! this.isAlive()) {
			this.start();
		}
	}

	@Override
	public void run() {
		while (!_exit) {
			RegistrationInfo ri;
			try {
				// Blocks until a request is queued; an interrupt only restarts the loop, so the
				// exit flag is checked again.
				ri = RegistrationQueue.take();
			} catch (InterruptedException e) {
				continue;
			}
			_run(ri);
			finish(ri);

			// 休眠
			try {
				sleep(1500L);
			} catch (InterruptedException e) {

			}
		}
	}

	private void _run(RegistrationInfo ri) {
		Log.e(TAG, "_run() - 0" + "  userid = " + ri.getUserID() + "  deviceid = " + ri.getDeviceID());
		if (ri != null) {
			String ret = null;
			boolean b = false;
			int count = 0;
			int retryTimes = ri.getRemoteCallRetryTimes();
			long retryInterval = ri.getRemoteCallRetryInterval();
			// With the default 7 tries, a success on try 3 forces count to 7, posts that reply and
			// ends without sleeping. If every try fails, the seventh reply is posted anyway. A
			// cancel or exit ends the loop with no reply posted.
			while ((!_exit) && (!ri.hasCancelled()) && (count < retryTimes)) {
				count += 1;
				// 注册信息：
				ret = _registerCall(ri);
				Log.e(TAG, "_run() - 21 " + "ret = " + ret);
				// 判断是否注册信息的回复已经收到：
				b = RegistrationResponseParser.isRegistrationSuccess(ret);
				if (b || count == retryTimes) {
					count = retryTimes;
					// 回复注册结果：
					ri.postResponse(ret);
				}
				// 判断是否重试注册信息：
				if (count != retryTimes) {
					Log.e(TAG, "_run() - 22");
					try {
						sleep(retryInterval);
					} catch (InterruptedException ex) {

					}
				}
			}
		}
	}

	private String _registerCall(RegistrationInfo ri) {
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("_userName", ri.getUserID()));
		params.add(new DataObject("imei", ri.getDeviceID()));
		params.add(new DataObject("configurationType", ri.getConfigurationType()));
		params.add(new DataObject("sign", "YOUR_SIGN_KEY"));
		return WebServiceUtil.syncConnect(ri.getWebserviceNamespace(), ri.getWebserviceFunc(),
									ri.getWebserviceUrl(), params, false);
	}

	/**
	 * 默认实现的<注册信息成功回复>的解析器
	 * */
	public static class RegistrationResponseParser extends Parser {

		@Override
		public Entry<?> parse(String str) {
			Entry<String> code_msg = new Entry<String>();
			code_msg.setCode("-1");
			code_msg.setMessage("连接超时");

			// A null or empty reply keeps the default code -1, as does text the XML helper cannot
			// parse.
			if (str != null && !"".equals(str)) {
				String msg = "";
				String code = "";
				XmlParserUtil xpu = XmlParserUtil.New(str);
				if (xpu != null) {
					Element root = xpu.getRootElement();
					msg = root.elementText("msg");
					code = root.elementText("code");
					if (msg == null) {
						msg = "";
					}
					if (code == null) {
						code = "";
					}
					code_msg.setCode(code);
					code_msg.setMessage(msg);
					XmlParserUtil.Delete(xpu);
				}
			}
			return code_msg;
		}

		/**
		 * 判断是否接收到注册信息成功信息
		 * */
		public static boolean isRegistrationSuccess(String ret) {
			RegistrationResponseParser rrp = new RegistrationResponseParser();
			Entry<?> entry = rrp.parse(ret);
			boolean b = false;
			if (entry == null) {
				b = false;
			} else {
				String code = entry.getCode();
				// Only the exact code 000 counts as success; other codes, including the default
				// -1, give false.
				b = "000".equals(code);
			}

			return b;
		}

	}

}
