/*
 * Drives a three-step login against a CAS-style server using Android AsyncTasks. getTicket fetches
 * the portal page, pulls a login ticket into Iticket and stores the response cookies. getYZM
 * downloads the captcha image with those cookies, and Login posts the credentials, ticket and
 * captcha, then turns the response page into a STATE code. Every task shares one CookieManager and
 * the instance fields, so the calls only work in that order. clearCookie asks the server to drop
 * its cookies and then empties the local store before a retry.
 */
package com.belsario.tokenerr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/*
 * 暂时获取ticket
 * */
@Deprecated
public class XBGYDXtempConn {
	
	/**
	 * Shared instance handed out by getInstance; clean() sets it to null so the next getInstance
	 * starts with an empty cookie store and a fresh ticket state.
	 */
	private static XBGYDXtempConn conn;
	
	private getTicketListener mTicketListener;//1、获取一次ticket
	private ImageFinishListener mListener;//2、获取验证码
	private LoginResult mResult;//验证码是否输入正确-结果
	
	
	/**
	 * URLs
	 */
	private final String url_portal = "http://cas.campus.example/cas/";
	private final String url_img = "http://cas.campus.example/cas/Captcha.jpg";//img
	private final String url_post = "http://cas.campus.example/cas/login?";//post
	
	/*-----------*/
	private String postStrFormat =  "encodedService=http%3a%2f%2fwww.campus.example%2f&service="
			+"http://www.campus.example"
			+"&serviceName=null&loginErrCnt=0&";

		/**
		 * Cookies header information
		 */
		// 获得 http 头部信息的 Cookie 信息中定位
	
		private final String COOKIES_HEADER = "Set-Cookie";
		/**
		 * Filled only by TicketTask. The login, captcha and clear requests send its whole content
		 * as one Cookie header joined with ";", and ClearCookieTask empties it.
		 */
		private CookieManager msCookieManager = new CookieManager();
	/**
	 * Helper
	 */
	private boolean ticketPending = true;//是否需要继续获取ticket
	private boolean check = true;//是否登录成功
	private Map<String, List<String>> headerFields;
	private String line;
	/**
	 * Set by TicketTask and copied unencoded into the lt form field. It stays null until a ticket
	 * line is found, in which case the form carries "lt=null".
	 */
	public String Iticket;
	private List<String> cookiesHeader;
	/**
	 * Empty constructor
	 */
	public XBGYDXtempConn() {
	}
	
	
	public static XBGYDXtempConn getInstance(){
		if(conn == null){
			conn = new XBGYDXtempConn(); 
		}
		return conn;
	};
	
	public static void clean(){
		conn = null;
	}
	
	
	
	
	/*
	 * 1、获取一次ticket
	 * */
	public void getTicket(getTicketListener listener){
		// Each call replaces the listener, so a task still running reports to whichever listener
		// was set last.
		this.mTicketListener = listener;
		TicketTask ticketTask = new TicketTask();
		ticketTask.execute();
	}
	/*
	 * 2、获取验证码
	 * */
	public void getYZM(ImageFinishListener listener){		
		this.mListener = listener;
		ImageTask imageTask = new ImageTask();
		imageTask.execute(url_img);
	}
	/*
	 * 3、登录
	 * */
	public void Login(String name,String pwd,String yzm,LoginResult result){
		this.mResult = result;
		LoginTask loginTask = new LoginTask();
		// The three values are read back by position (0, 1, 2) in LoginTask, so this order must
		// match.
		loginTask.execute(name, pwd, yzm);
	}
	/*
	 * 登录失败，换帐号/重试;清除cookies
	 * */
	public void clearCookie(){
		ClearCookieTask clearCookieTask = new ClearCookieTask();
		clearCookieTask.execute();
	}

	/*
	 * 表单参数URL编码
	 * */
	private static String encodeParam(String value){
		// A null value returns null, which the form concatenation turns into the text "null".
		// Example: "a b&c" encodes to "a+b%26c".
		if(value == null){
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * 验证登录结果的接口
	 */
	public interface LoginResult{
		void OnLoginResult(int result);
	}
	/*
	 * 异步登录|验证结果
	 * */
	
	private class LoginTask extends AsyncTask<String, Void, Integer>{
		int result;
		@Override
		protected Integer doInBackground(String... params) {
			// check is an outer-instance field, so it is reset here or a failed earlier attempt
			// would keep later ones from reporting success.
			check = true;
			String name = params[0];
			String pwd = params[1];
			String yzm = params[2];
			
			// Example body: the fixed service prefix, then
			// "username=alice&password=p%40ss&lt=<Iticket>&autoLogin=false&captcha=ab12".
			String postStr = postStrFormat + "username="+encodeParam(name)+"&password="+encodeParam(pwd)+"&lt="
					+Iticket+"&autoLogin=false&captcha="+encodeParam(yzm);

			try {
				URL postUrl = new URL(url_post);
				HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				if (msCookieManager.getCookieStore().getCookies().size() > 0) {
				    connection.setRequestProperty("Cookie", 
				    		TextUtils.join(";",  msCookieManager.getCookieStore().getCookies()));
				    
				    System.out.println("**login*use*Cookie:"+msCookieManager.getCookieStore().getCookies().size());
				}
				connection.setRequestProperty("Content-Type", 
						"application/x-www-form-urlencoded");
				// Streams the body in chunks of 5 bytes, so no Content-Length header is sent.
				connection.setChunkedStreamingMode(5);
				connection.connect();
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				out.writeBytes(postStr);
				out.flush();
				out.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(),"UTF-8"));
				out.flush();
				out.close();
				String line = null;
				// The first line holding the captcha-error or credential-error message sets the
				// state and stops the scan. A page with neither message leaves check true, so it
				// counts as STATE_CORRECT.
				while ((line = reader.readLine()) != null) {
					if(line.indexOf("输入的验证码不正确")>0 ){
						result = STATE_WRONGYZM;//验证码错误
						check = false;
						break;
					}else if(line.indexOf("错误的用户名或密码")>0){
						result = STATE_ERRIDORPWD;//用户名、密码错误
						check = false;
						break;
					}
				}
				if(check){
					result = STATE_CORRECT;//登录成功
				}
				reader.close();
				connection.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// If an exception hits before any state is set, the field keeps its default 0, which
			// matches none of the STATE codes.
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread; mResult is whatever Login last set.
			mResult.OnLoginResult(result);
			super.onPostExecute(result);
		}
		
	}
	
	/*
	 * 异步获得ticket
	 * */
	private class TicketTask extends AsyncTask<Integer, Void, String>{

		@Override
		protected String doInBackground(Integer... params) {
			try {
				URL url = new URL(url_portal);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				urlConn.disconnect();	
				InputStreamReader in = new InputStreamReader(
						urlConn.getInputStream());
				BufferedReader buffer = new BufferedReader(in);

				String inputLine = null;
				while (((inputLine = buffer.readLine()) != null)) {
					// ticketPending is never set back to true on this instance, so only the first
					// matching line of the first successful fetch sets Iticket. Later calls leave
					// it unchanged until clean().
					if (ticketPending && inputLine.contains("LT_nwpuapp")) {
		   				ticketPending = false;
		   				line = inputLine;
		   				// Cuts from the last marker to the last double quote. For example,
		   				// value="LT_nwpuapp123" gives LT_nwpuapp123. If no quote follows the
		   				// marker, substring throws and the catch below ends the task.
		   				int lastIndexOf = line.lastIndexOf("LT_nwpuapp");
		   				int lastIndexOf2 = line.lastIndexOf("\"");
		   				Iticket = line.substring(lastIndexOf, lastIndexOf2);
					}  
				}

				in.close();
				// Only the first cookie parsed from each Set-Cookie value is kept, and it is added
				// with a null URI.
				headerFields = urlConn.getHeaderFields();   
				       // 获得 Cookies header    
				cookiesHeader = headerFields.get(COOKIES_HEADER);
				if (cookiesHeader != null) {
	        	   
		           for (String cookie : cookiesHeader) {

		               msCookieManager.getCookieStore().add(null, 
		            		   HttpCookie.parse(cookie).get(0));
		               System.out.println("**get**Cookie:"+HttpCookie.parse(cookie).get(0).getName());
		               
		           }
		       }
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Fires even when the fetch failed, so Iticket may still be null here.
			mTicketListener.onTicketGeted();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 获取ticket完成回调接口
	 */
	public interface getTicketListener{
		void onTicketGeted();
	}
	
	private class ClearCookieTask extends AsyncTask<Integer, Void, Void>{
		@Override
		protected Void doInBackground(Integer... params) {
			try {
				URL postUrl = new URL("http://cas.campus.example/cas/clearCookies.jsp");
				HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
				connection.setRequestMethod("GET");
				
				connection.setDoOutput(true);
				connection.setDoInput(true);
				
				connection.setUseCaches(false);
				
				if (msCookieManager.getCookieStore().getCookies().size() > 0) {
				    connection.setRequestProperty("Cookie", 
				    		TextUtils.join(";",  msCookieManager.getCookieStore().getCookies()));
				    System.out.println("**clear*Cookie:"+msCookieManager.getCookieStore().getCookies().size());
				}
				connection.connect();
				connection.disconnect();

				// The local store is emptied only when the request above completes without an
				// exception. No callback reports completion.
				msCookieManager.getCookieStore().removeAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}
	
	/*
	 * URL地址requestimg获取验证码
	 */
	private class ImageTask extends AsyncTask<String, Void, Bitmap>{
		private Bitmap bitmap ;
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String url = params[0];
				URL imageurl = new URL(url);
				System.out.println("imageurl-----------------"+imageurl);
				HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
				// Waits at most 5 s to connect and 15 s per read.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(15000);
				conn.setDoInput(true);
				
				
				if (msCookieManager.getCookieStore().getCookies().size() > 0) {
					conn.setRequestProperty("Cookie", 
			    		TextUtils.join(";",  msCookieManager.getCookieStore().getCookies()));
					System.out.println("**Image*use*Cookie:"+msCookieManager.getCookieStore().getCookies().size());
				}
				conn.connect();
				InputStream inputStream = conn.getInputStream();
				// decodeStream returns null for data it cannot decode, and that null flows to
				// onPostExecute.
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
			// A null bitmap, from a failed request or an undecodable body, skips the listener
			// entirely, so the caller gets no callback.
			if(result != null){
				try {
					System.out.println("图片下载完成");
					mListener.OnImageFinish(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * 验证码下载完成接口
	 */
	public interface ImageFinishListener{
		void OnImageFinish(Bitmap image);
	}

	/** 
	 * 状态码
	 */
	public final static int STATE_WRONGYZM = 1;//验证码错误
	public final static int STATE_ERRIDORPWD = 2;//用户名、密码错误
	public final static int STATE_CORRECT = 3;//登录成功

}
