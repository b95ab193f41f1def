package com.belsario.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

/**
 * 用于消息推送的服务类，提供消息推送功能<p>
 * 类中内置一个{@link XMsgPushEngine}线程类,此线程用于接收服务器推过来的消息<p>
 * 执行Service中的onStartCommand()自动启动消息接收引擎<p>
 * onDestroy()自动关闭消息接收引擎
 *
 */
public abstract class XMsgPushService extends Service {
	/**
	 * 服务端URI标签
	 * 如ws://192.168.0.102:9090/echo
	 */
	public final static String	    KEY_WEBSOCKET_SERVER_URI							= "Websocket_Server_Uri";
	private XMsgPushEngine msgengine = null;

	/**
	 * 发送一个字符串消息<p>
	 * @param msg 发送对象
	 */
	protected void sendTextMsg(final String msg){
		// Throws NullPointerException if called before onStartCommand has started an engine.
		msgengine.sendTextMsg(msg);
	}
	/**
	 * 接收到一个消息时候被接收此消息引擎调用
	 * @param msg 已接收的有效消息
	 */
	protected abstract void receivedTextMsg(String msg);
	/**
	 * 调用父类的同名函数
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		int ret = super.onStartCommand(intent, flags, startId);
		if(null!=intent){
			String wsUri = intent.getStringExtra(KEY_WEBSOCKET_SERVER_URI);
			if(!XCommonUtils.isStrEmpty(wsUri)){
				// Any existing engine is told to exit before a new one replaces it, so only one
				// engine stays referenced.
				stopMsgEngine();
				msgengine = new XMsgPushEngine(wsUri);
				msgengine.start();
			}
		}
		return ret;
	}
	@Override
	public void onDestroy() {
		// Stops the engine before the service is torn down so that no messages are delivered after
		// destroy.
		stopMsgEngine();
		super.onDestroy();
	}
	private void stopMsgEngine(){
		if(null!=msgengine){
			msgengine.exit();
			msgengine = null;
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * 消息接收引擎类，用于接收来自服务器推送的消息<p>
	 * 此类通过WebSocket连接接收远程消息服务器的消息，断开时定期重连
	 *
	 */
	private class XMsgPushEngine extends Thread{
		/**
		 * Retry every 18 minutes while disconnected; once connected, the check runs every 37
		 * minutes.
		 */
		private final long SLEEP_INTERVAL_SHORT	= (1000 * 60 * 18);
		private final long SLEEP_INTERVAL_LONG	= (1000 * 60 * 37);
		/**
		 * Written from the service thread and read by this thread, so it is volatile.
		 */
		private volatile boolean	_exit;
		private WebSocketConnection _wsc = null;
		private WebSocketConnectionHandler _wsch = null;
		private String _wsUri = "ws://10.71.32.205:9090/echo";
		public XMsgPushEngine(String wsUri){
			_wsUri = wsUri;
			_exit = false;
			_wsc = new WebSocketConnection();
		}
		@Override
		public void run() {
			long sl_intl = 0;
			while(!_exit){
				// The first connect happens right away; the state is then checked again only after
				// the sleep.
				if(!_wsc.isConnected()){
					connect();
					sl_intl = SLEEP_INTERVAL_SHORT;
				}else{
					sl_intl = SLEEP_INTERVAL_LONG;
				}
				try {
					sleep(sl_intl);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The socket is closed once the loop ends; exit() interrupts the sleep, so that is at
			// once.
			_wsc.disconnect();
		}
		private void connect(){
			// The handler is created once and reused for every reconnect.
			if(null==_wsch){
				_wsch = new WebSocketConnectionHandler() {
					@Override
					public void onOpen() {
					}

					@Override
					public void onClose(int code, String reason) {
					}

					@Override
					public void onTextMessage(String payload) {
						// Messages that arrive after exit() are dropped.
						if(!_exit)receivedTextMsg(payload);
					}

					@Override
					public void onRawTextMessage(byte[] payload) {
					}

					@Override
					public void onBinaryMessage(byte[] payload) {
					}
				};
			}
			try {
				_wsc.connect(_wsUri, _wsch);
			} catch (WebSocketException e) {
				e.printStackTrace();
			}
		}
		/**
		 * 发送一个字符串消息<p>
		 * @param msg 发送对象
		 */
		public void sendTextMsg(final String msg){
			if(!_exit)_wsc.sendTextMessage(msg);
		}
		/**
		 * 告诉内置线程要退出
		 */
		public void exit(){
			// The flag ends the loop and the interrupt wakes the thread from its sleep.
			_exit = true;
			interrupt();
		}
	}
}
