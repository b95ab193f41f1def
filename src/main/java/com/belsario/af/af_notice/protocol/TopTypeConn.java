/*
 * Requests the top-level notice types for the current user from the same type service that
 * ChildTypeConn uses, but with a different method and no parent id. The constructor reads the
 * user's name and role, builds the endpoint and sends the call at once. Parameters are encoded
 * with the app token, and the token itself goes out plain. taskexecute turns the reply, or the
 * sample in readCache, into a Type list or an error message for the ITypeInterface callback.
 */
package com.belsario.af.af_notice.protocol;

import android.content.Context;

import com.belsario.af.Parser;
import com.belsario.af.af_notice.data.Type;
import com.belsario.af.af_notice.parser.TypeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

public class TopTypeConn extends WebServiceUtil {
	/**
	 * The only state kept after construction; taskexecute reports every outcome through it.
	 */
	private ITypeInterface mCallback;

	/**
	 * Like ChildTypeConn, the request starts in the constructor, so there is no separate send call
	 * to make.
	 */
	public TopTypeConn(Context context, ITypeInterface imp, String app_token 
			){
		mCallback = imp;
		String userName = UserInfoData.getInstance().getUsername();
		String userRole = UserInfoData.getInstance().getRole();
		String method ="getMobileBackMhNewNoticeListType";	//接口方法名
		String servic = "/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService";
		String ip = FileManager.getIp(context);
		// The path is appended with no separator, so the result depends on the exact form of the
		// value FileManager.getIp returns.
		String endpoint = ip + servic;
		String namespace = "http://service.noticelisttype.newBackMh.com/";
		
		execAsyncConnect(userName, userRole, namespace, method, endpoint, context, app_token);
	}

	private void execAsyncConnect(String userName, String userRole, String namespace ,String method, String endpoint, Context context, String app_token) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		String sign = UserInfoData.getInstance().getSign(userName);	// 获取加密签名
		// A throwing encode call is caught and printed, and the request below is still sent with
		// only the entries added so far.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			paramList.add(new DataObject("role", CodeUtil.encode(userRole, app_token)));
			// "bak" is always the encoded empty string here.
			paramList.add(new DataObject("bak", CodeUtil.encode("", app_token)));
			paramList.add(new DataObject("sign", CodeUtil.encode(sign, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncConnect(namespace, method, endpoint, paramList, context);
	}
	
	// Feeds fixed sample type data through the normal response path.
	private void readCache(){
		String response = "<belsario>"
			+"<tabname>"
			+"<name>type_jw</name>"
			+"<type>0</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>type_oa</name>"
			+"<type>1</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>type_xg</name>"
			+"<type>2</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>type_pt</name>"
			+"<type>3</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>" 
			+"<tabname>"
			+"<name>type_other</name>"
			+"<type>4</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname></zfsoft>";
		
		// Passing false as the timeout flag routes the sample through parsing and the callback
		// exactly as a live reply would be routed.
		taskexecute(response, false);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		if(!bTimeOut){
			// This parser gets no setContext call, which is why this class keeps no Context field.
			TypeParser tp = new TypeParser();
			Parser.Entry<Type> data = tp.parse(response);
			// A null parse result is reported as an error with an empty message before any method
			// is called on it.
			if(data == null){
				mCallback.TypeResponseErr(this,"");
				return;
			}
			if(data.isReponseSuccess()){
				mCallback.TypeResponse(this, data.getEntity());
			}else{
				mCallback.TypeResponseErr(this, data.getMessage());	
			}
		}else{
			// On timeout the response is ignored and a fixed timeout message is reported.
			mCallback.TypeResponseErr(this, "连接超时！");	
		}		
	}

}
