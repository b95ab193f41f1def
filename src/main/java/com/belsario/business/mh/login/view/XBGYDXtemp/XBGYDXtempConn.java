/*
 * Runs a three-step login against a CAS server on background threads, with one CookieManager
 * shared by every request so the cookies from the first page load go out with the later requests.
 * getTicket loads the portal page, scrapes Iticket and stores the Set-Cookie headers. getYZM then
 * downloads the captcha image with those cookies, and Login posts the credentials, captcha and
 * Iticket and classifies the reply. Each step reports on the UI thread through the listener saved
 * in its own field, so the calls must come in that order. getInstance keeps one static instance
 * until clean drops it.
 */
package com.belsario.business.mh.login.view.XBGYDXtemp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/*
 * 属性：便于应用爬虫开发的连接类（Connection）
 * 说明：此连接支持ticket验证的网站，通过使用异步任务来完善爬虫所需的验证码、ticket获取，提交登录信息等功能
 * 注意：使用时调用的方法需按下列步骤调用（若不遵守会产生意想不到的结果）：
 * 1、getTicket 2、getYZM 3、Login
 * 
 */
public class XBGYDXtempConn {

	//前往url_portal，继而处理得到XBGYDXtempConn.Iticket、headerFile（标记）
	private final String url_portal = "http://cas.school.example/cas/";

	/**
	 * Scraped from the portal page by TicketTask and sent as the lt form field by LoginTask; stays
	 * null until a line with the marker is found.
	 */
	public String Iticket;
	private List<String> cookiesHeader;  
	private Map<String,List<String>> headerFields;  
	private final String url_img = "http://cas.school.example/cas/Captcha.jpg";
	private final String url_post = "http://cas.school.example/cas/login?";

	private final String COOKIES_HEADER = "Set-Cookie";
	private static XBGYDXtempConn conn;
	
	/**
	 * Filled from the Set-Cookie headers in TicketTask; the captcha, login and clear requests each
	 * join its cookies with ";" into one Cookie header.
	 */
	private CookieManager msCookieManager = new CookieManager();

	public interface getTicketListener {
		public void onTicketGeted();
	};

	public interface ImageFinishListener {
		public void OnImageFinish(Bitmap bitmap);
	};

	public interface LoginResult {
		public void OnLoginResult(int result);
	}

	/**
	 * Codes passed to LoginResult.OnLoginResult; LoginTask returns 0 instead when an exception
	 * stops it before any code is assigned.
	 */
	public static final int STATE_WRONGYZM = 1; // 验证码错误
	public static final int STATE_ERRIDORPWD = 2; // 学号或密码错误
	public static final int STATE_CORRECT = 3; // 全部正确

	private LoginResult mResult;
	private getTicketListener mTicketListener;
	private ImageFinishListener mListener;

	private String line;
	/**
	 * Cleared after the first match, so only the first line holding the marker supplies Iticket;
	 * nothing shown sets it back to true, so a later getTicket on the same instance keeps the
	 * earlier Iticket.
	 */
	private boolean needTicket = true;
	
	/**
	 * LoginTask appends the user fields to this field and stores the result back here, so the body
	 * posted grows with each Login call on the same instance.
	 */
	private String postStrFormat = "encodedService=http%3a%2f%2fwww.school.example%2f&service=http://www.school.example&serviceName=null&loginErrCnt=0&";

	/**
	 * Reset to true at the start of each login and cleared when a known error line is found, so it
	 * stays true only when neither error text appears.
	 */
	private boolean check = true;

	public XBGYDXtempConn() {
	}

	/**
	 * 获得对象
	 */
	public static XBGYDXtempConn getInstance() {
		if (conn == null) {
			conn = new XBGYDXtempConn();

		}
		return conn;
	}

	/**
	 * 清空对象
	 */
	public static void clean() {
		// The next getInstance builds a fresh object, so cookies, Iticket and listeners of the old
		// one are no longer reached through it.
		conn = null;
	}

	/**
	 * 开启子线程获取ticket
	 * 
	 */
	public void getTicket(getTicketListener listener) {
		mTicketListener = listener;
		TicketTask ticketTask = new TicketTask();
		ticketTask.execute();

	}

	/**
	 * 开启子线程获取验证码图片
	 * 
	 * @param listener
	 *            图片下载完成回调
	 */
	public void getYZM(ImageFinishListener listener) {
		mListener = listener;
		ImageTask imageTask = new ImageTask();
		imageTask.execute(url_img);
	}

	/**
	 * 开启子线程——登录时使用
	 * 
	 * @param username
	 *            学号
	 * @param pw
	 *            密码
	 * @param yzm
	 *            验证码
	 */
	public void Login(String username, String pw, String yzm,
			LoginResult result) {
		mResult = result;
		LoginTask loginTask = new LoginTask();
		loginTask.execute(username, pw, yzm);
	}

	/**
	 * 清空Cookie
	 */
	
	public void clearCookie() {
		ClearCookieTask ClearCookieTask = new ClearCookieTask();
		ClearCookieTask.execute();
	}

	/**
	 * Sends the stored cookies to the server's clearCookies page, then calls clear on the cookie
	 * list from the store; the response body is never read.
	 */
	private class ClearCookieTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				URL postUrl = null;
				postUrl = new URL("http://cas.school.example/cas/clearCookies.jsp");
				HttpURLConnection connection = (HttpURLConnection) postUrl
						.openConnection();

				connection.setRequestMethod("GET");
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				
				// 使用msCookieManager中的cookies队列
				if (msCookieManager.getCookieStore().getCookies().size() > 0) {
					connection.setRequestProperty("Cookie",
							TextUtils.join(";", msCookieManager.getCookieStore()
									.getCookies()));
					System.out.println("**clear*Cookie:"
							+ msCookieManager.getCookieStore().getCookies()
									.size());
				} 
				connection.connect();
				connection.disconnect();
				
				// 清空msCookieManager中的cookies队列
				msCookieManager.getCookieStore().getCookies().clear();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
	/**
	 * get ticket
	 */
	private class TicketTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			try {
				URL url = new URL(url_portal);
				HttpURLConnection urlConn = (HttpURLConnection) url
						.openConnection();

				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				urlConn.disconnect();

				InputStreamReader in = new InputStreamReader(
						urlConn.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = null;

				// Reads the whole page; the first line containing the marker gives Iticket as the
				// text from the last marker occurrence up to, not including, the last double
				// quote, e.g. value="LT_nwpuapp-abc" gives LT_nwpuapp-abc. If the last quote comes
				// before the marker the substring throws, the catch skips the cookie step, and the
				// listener is still called.
				while (((inputLine = buffer.readLine()) != null)) {
					//提取Iticket
					if (needTicket && inputLine.contains("LT_nwpuapp")) {
						needTicket = false;
						
						line = inputLine;
						Iticket = line.substring(line.lastIndexOf("LT_nwpuapp"), line.lastIndexOf("\""));
					}
				}
				
				in.close();

				// 存储并使用Cookies
				headerFields = urlConn.getHeaderFields();
				cookiesHeader = headerFields.get(COOKIES_HEADER);

				if (cookiesHeader != null) {
					for (String cookie : cookiesHeader) {
						msCookieManager.getCookieStore().add(null,
								HttpCookie.parse(cookie).get(0));
						System.out.println("**get**Cookie:"
								+ HttpCookie.parse(cookie).get(0).getName());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs even when the request failed, so the listener can only tell success by checking
			// Iticket.
			mTicketListener.onTicketGeted();
			super.onPostExecute(result);
		}

	}


	/**
	 * 获得图片
	 */
	private class ImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Stays null when the download or decoding fails, and onPostExecute then skips the
		 * callback, so the listener hears nothing about a failed captcha.
		 */
		private Bitmap bitmap;

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String url = params[0];
				URL imageurl = new URL(url);
				System.out.println("imageurl-----------------" + imageurl);
				HttpURLConnection conn = (HttpURLConnection) imageurl
						.openConnection();
				// Only the captcha request sets timeouts: 5 s to connect and 15 s to read.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);
				
				// 使用msCookieManager中的cookies队列
				if (msCookieManager.getCookieStore().getCookies().size() > 0) {
					conn.setRequestProperty("Cookie",
							TextUtils.join(";", msCookieManager.getCookieStore()
									.getCookies()));
					System.out.println("**Image*use*Cookie:"
							+ msCookieManager.getCookieStore().getCookies()
									.size());
				}
				conn.connect();
				InputStream inputStream = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				try {
					System.out.println("\u56fe\u7247\u4e0b\u8f7d\u5b8c\u6210");
					mListener.OnImageFinish(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Login
	 */
	private class LoginTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Holds 0 until a code is assigned; that 0 is what is returned if an exception ends the
		 * task first.
		 */
		int result;

		@Override
		protected Integer doInBackground(String... params) {
			check = true;
			String username = params[0];
			String pw = params[1];
			String yzm = params[2];

			// 表单字段需URL编码
			postStrFormat = postStrFormat + "username=" + Uri.encode(username) + "&password=" + Uri.encode(pw) + "&lt=" + Iticket
					+ "&autoLogin=false&captcha="
					+ Uri.encode(yzm);

			try {
				URL postUrl;
				postUrl = new URL(url_post);
				HttpURLConnection connection = (HttpURLConnection) postUrl
						.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				
				// 使用msCookieManager中的cookies队列
				if (msCookieManager.getCookieStore().getCookies().size() > 0) {
					connection.setRequestProperty("Cookie",
							TextUtils.join(";", msCookieManager.getCookieStore()
									.getCookies()));
					System.out.println("**login*use*Cookie:"
							+ msCookieManager.getCookieStore().getCookies()
									.size());
				}

				// 配置本次连接的Content-type
				connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				// 分块传输，块大小为5字节
				connection.setChunkedStreamingMode(5);

			
				connection.connect();

				// 后台发送post请求
				DataOutputStream out = new DataOutputStream( connection.getOutputStream());
				out.writeBytes(postStrFormat);
				out.flush();
				out.close();

				// 验证身份
				BufferedReader reader = new BufferedReader( new InputStreamReader(connection.getInputStream(), "UTF-8"));
				out.flush();
				out.close();
				
				String xto = null;
				
				// The first line holding either of the two fixed error texts sets the code and
				// stops the scan; the test is indexOf > 0, so a text starting at column 0 of a
				// line is not counted.
				while ((xto = reader.readLine()) != null) {
					if (xto.indexOf("\u8f93\u5165\u7684\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e") > 0) {
						result = STATE_WRONGYZM;
						check = false;
						break;
					} else if (xto.indexOf("\u9519\u8bef\u7684\u7528\u6237\u540d\u6216\u5bc6\u7801") > 0) {
						result = STATE_ERRIDORPWD;
						check = false;
						break;
					}
				}
				
				// Any reply without those texts, an unrelated error page included, counts as
				// STATE_CORRECT.
				if (check) {
					result = STATE_CORRECT;
				}
				
				reader.close();
				connection.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mResult.OnLoginResult(result);
			super.onPostExecute(result);
		}

	}

}
