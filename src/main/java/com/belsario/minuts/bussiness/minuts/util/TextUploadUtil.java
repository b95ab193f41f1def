/*
 * Sends memo text files, pictures and other files to the server as multipart HTTP POST requests
 * with Apache HttpClient. Each call builds a new client and shuts its connection manager down
 * before returning the response body as text. uploadFile1 encodes every memo field with CodeUtil,
 * keyed by the apptoken, and deletes the local memo file once the server answers with success
 * true. uploadPicture does the same for an image and also stores the server's msg value in the
 * static path field.
 */
package com.belsario.minuts.bussiness.minuts.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsario.core.utils.CodeUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 文本上传
 * 
 */
public class TextUploadUtil {
	private Handler uihandler = null;

	/**
	 * path is static, so every instance and thread shares the last uploaded picture path; each
	 * upload method keeps its own response in a local result.
	 */
	static String result = "";
	 static String path = "";
	static String TAG = "TestUploadUtil";

	public TextUploadUtil(Handler h) {
		uihandler = h;
	}

	
	/**
	 * Blocking network call; it must not run on the main thread. It returns the raw response text,
	 * or an empty string if the request fails.
	 */
	public String uploadFile1(String apptoken, String picturePath,
			File myFile, String URL ,String userName, String memoTitle,String memoPath ,String createTime,
			String memoCatalogId,String contentFlag) {
		String result = "";


		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(URL);
		httppost.addHeader("auth", "AUTH_TOKEN_PLACEHOLDER" );
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		// 本地文件目录
		String path1= Environment.getExternalStorageDirectory()+"/minuts_file";
		// The minuts_file folder prefix and every .text are removed to give the file part's name,
		// so <storage>/minuts_file/abc.text becomes abc; a path outside that folder keeps its full
		// prefix.
		String memoContent=memoPath.replace(path1+"/", "").replace(".text", "");
		// Strips img tag wrappers and U+FFFD characters, so a title holding <img src="x.png" /> is
		// sent as x.png.
		memoTitle=memoTitle.replace("<img src=\"", "").replace("\" />", "").replace("\ufffd","");
		
		try {
			// Every memo field is encoded with the apptoken as key. title, contentFlag and
			// picturePath are declared text/rtf in UTF-8, while the others use the StringBody
			// defaults.
			mpEntity.addPart("createTime", new StringBody(CodeUtil.encode(createTime,apptoken)));
			mpEntity.addPart("memoTitle", new StringBody(CodeUtil.encode(memoTitle,apptoken),"text/rtf", Charset.forName("UTF-8")));
			mpEntity.addPart("contentFlag", new StringBody(CodeUtil.encode(contentFlag,apptoken),"text/rtf", Charset.forName("UTF-8")));
			mpEntity.addPart("memoCatalogId", new StringBody(CodeUtil.encode(memoCatalogId,apptoken)));
			mpEntity.addPart("userName", new StringBody(CodeUtil.encode(userName,apptoken)));
			mpEntity.addPart("memoPath", new StringBody(CodeUtil.encode(memoPath,apptoken)));
			mpEntity.addPart("picturePath", new StringBody(CodeUtil.encode(picturePath, apptoken),"text/rtf", Charset.forName("UTF-8")));
		} catch (Exception e1) {
			// If an encode throws, the fields after it in this block are left out, but the request
			// still goes out.
			e1.printStackTrace();
		}
		try {
			mpEntity.addPart("apptoken", new StringBody(apptoken));
			// The file part's filename is the stripped memoContent value, not the file's own name.
			mpEntity.addPart("memoContent", new FileBody(myFile,memoContent, "text/rtf", "UTF-8"));//文件
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httppost.setEntity(mpEntity);
		// The memo file is read here only to print it; the request body is already set.
		String txtFile = FileUtils.ReadTxtFile(memoPath);
		System.out.println("文件内容："+txtFile);
		Log.i("textUpliadUtil line38", "executing request " + httppost.getRequestLine());
		HttpResponse response;
		try {
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			int responseCode = response.getStatusLine().getStatusCode();
			Log.i(TAG, "responseCode is :" + responseCode);
			if (resEntity != null) {
				result = EntityUtils.toString(resEntity,"utf-8");
				try {
					JSONObject p = new JSONObject(result);
					// The local file is deleted only when the reply is JSON with success equal to
					// the string true. A non-JSON reply or a missing field is caught, so the file
					// stays and the raw text is still returned.
					if(p.getString("success").equals("true")){
						if(myFile.exists()){ 
							myFile.delete();
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (resEntity != null) {
				// consumeContent releases the response content before the connection manager is
				// shut down.
				resEntity.consumeContent();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IoException:");
			e.printStackTrace();
		}
		// Runs on both success and caught failure, ending this call's client; every call creates
		// its own.
		httpclient.getConnectionManager().shutdown();
		return result;
	}
	
	
	/**
	 * Uploads a file (the portal avatar) for userId; returns the response text, or an empty
	 * string if the request fails.
	 */
	public String uploadFile(File myFile, String URL, String userId) {
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URL);
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			// userId is sent unencoded, and the file part is always labelled image/jpeg under the
			// file's own name.
			mpEntity.addPart("userId", new StringBody(userId));
			mpEntity.addPart("file", new FileBody(myFile, myFile.getName(), "image/jpeg", "UTF-8"));
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				result = EntityUtils.toString(resEntity, "utf-8");
			}
		} catch (IOException e) {
			Log.e(TAG, "IoException:");
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return result;
	}

	/*
	 * 图片
	 */
    public String uploadPicture(String apptoken, File myFile, String URL , String fileName) throws UnsupportedEncodingException{ 
		
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.version",
				HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(URL);
		httppost.addHeader("auth", "AUTH_TOKEN_PLACEHOLDER" ); 
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		// This StringBody is built outside any try, so its UnsupportedEncodingException reaches
		// the caller through the throws clause.
		mpEntity.addPart("apptoken", new StringBody(apptoken));
		// fileName serves as both the part name and the filename the server sees.
		mpEntity.addPart(fileName, new  FileBody(myFile,fileName, "image/jpeg", "UTF-8"));
		String result = "";
		httppost.setEntity(mpEntity);
		Log.i("textUpliadUtil line38", "executing request " + httppost.getRequestLine());
		HttpResponse response;
		try {
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			int responseCode = response.getStatusLine().getStatusCode();
			Log.i(TAG, "responseCode is :" + responseCode);
			if (resEntity != null) {  
				result = EntityUtils.toString(resEntity,"utf-8");
				try {
					JSONObject p = new JSONObject(result);
					if(p.getString("success").equals("true")){  
						if(myFile.exists()){ 
							myFile.delete();
						} 
					}
					
					// msg is stored only after the reply parses. If msg is missing or not a
					// string, the exception is caught and path keeps its old value, though the
					// file may already have been deleted.
					path = (String) p.get("msg");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IoException:");
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return result; 
	}

	private void TellConState(String progress) {
		Message mesg = uihandler.obtainMessage();
		mesg.what = 11;
		mesg.obj = progress;
		uihandler.sendMessage(mesg);
	}

}
