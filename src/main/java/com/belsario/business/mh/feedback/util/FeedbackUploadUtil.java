/*
 * Builds a multipart HTTP POST carrying feedback fields and image files, sends it synchronously
 * through a new DefaultHttpClient, and returns the response body as a string. Five profile fields
 * are each passed through CodeUtil.encode with the app token before being added. The token itself
 * and the comment text go in as plain parts. The body is also copied into the static result field,
 * and when the JSON has both "success" and "msg", msg goes into the static path field, so those
 * values are shared across all instances. The call blocks on the network, so callers run it off
 * the UI thread, as SuggestionsActivity does in doInBackground.
 */
package com.belsario.business.mh.feedback.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsario.core.utils.CodeUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FeedbackUploadUtil {

	//保存上传返回值 
	static String result = "";

	/**
	 * Holds "msg" from the last response whose JSON had a success field; it keeps its old value
	 * when parsing fails.
	 */
	static String path = "";

	static String TAG = "TestUploadUtil";

	/**
	 * Read only by TellConState; it must be non-null before that method is called.
	 */
	private Handler uihandler = null;
 	
	public FeedbackUploadUtil(Handler handler) {
		this.uihandler = handler;
	}

	
	 
	/**
	 * Returns the raw response body, or "" when there is no entity or the request throws; callers
	 * parse the JSON themselves.
	 */
	public String feedbackUploadFile(String app_token,ArrayList<File> files, String URL,String userName,
			String comments,String tel,String qq,String schoolCode, String versionNumber) {
		// 传输协议和版本
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		// 访问服务器url
		HttpPost httppost = new HttpPost(URL);
		httppost.addHeader("auth", "YOUR_AUTH_TOKEN");
		// 要提交的参数信息
		MultipartEntity mpEntity = new MultipartEntity();

		try {
			
			// If encoding any field throws, the parts after it in this block are skipped, but the
			// request is still sent with whatever parts were added.
			try {
				mpEntity.addPart("schoolCode", new StringBody(CodeUtil.encode(schoolCode,app_token)));
				mpEntity.addPart("versionNumber", new StringBody(CodeUtil.encode(versionNumber,app_token)));
				mpEntity.addPart("userName", new StringBody(CodeUtil.encode(userName,app_token)));
				mpEntity.addPart("telephone", new StringBody(CodeUtil.encode(tel,app_token)));
				mpEntity.addPart("qq", new StringBody(CodeUtil.encode(qq,app_token)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mpEntity.addPart("apptoken", new StringBody(app_token));
			mpEntity.addPart("textContent", new StringBody(comments,
					"text/rtf", Charset.forName("UTF-8")));

			// Parts are named file0, file1, … in list order, and each is labelled image/jpeg with
			// a matching .jpg name whatever the file's real type.
			int count = 0;
			// 循环添加图片数据到请求对象中，多个图片集合files
			for (File fileName : files) {
				mpEntity.addPart("file" + count, new FileBody(fileName, "file" + count + ".jpg", "image/jpeg", "UTF-8"));
				count++;
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 提交数据
		httppost.setEntity(mpEntity);
		// 执行提交数据 将返回值封装为response对象
		HttpResponse response;
		// Shadows the static field; it stays "" unless a body is read.
		String result = "";
		try {

			response = httpclient.execute(httppost);

			HttpEntity resEntity = response.getEntity();
			int code = response.getStatusLine().getStatusCode();

			if (resEntity != null) {
				result = EntityUtils.toString(resEntity, "utf-8");
				FeedbackUploadUtil.result = result;

				try {
					JSONObject jsonObject = new JSONObject(result);
					// 缺少success字段时抛出异常，不再读取msg
					jsonObject.getString("success");

					path = (String) jsonObject.get("msg");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (resEntity != null) {
				// Consumes the rest of the entity so the connection is released before the manager
				// is shut down.
				resEntity.consumeContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IoException:");
			e.printStackTrace();
		}
		// Each call creates its own client, so shutting its manager down here affects no other
		// upload.
		httpclient.getConnectionManager().shutdown();
		return result;
	}

 

	/**
	 * Posts str with what = 11, the code SuggestionsActivity's handler turns into a toast.
	 */
	private void TellConState(String str) {
		Message mesg = uihandler.obtainMessage();
		mesg.what = 11;
		mesg.obj = str;
		uihandler.sendMessage(mesg);
	}
}
