/*
 * Builds and sends, from the constructor, an asynchronous web-service request for the child types
 * under one parent type id, using the current user's name, role and signature from UserInfoData.
 * Every parameter except apptoken is passed through CodeUtil.encode with the app token as key. A
 * reply, or the built-in sample in readCache, goes through taskexecute. taskexecute parses it with
 * TypeParser and reports to the ITypeInterface callback: either a list of Type or an error
 * message.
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

public class ChildTypeConn extends WebServiceUtil {
	/**
	 * Receives the single outcome of taskexecute: a Type list on success, otherwise an error
	 * message (empty when parsing gave nothing).
	 */
	private ITypeInterface mCallback;
	/**
	 * Kept only so taskexecute can hand it to TypeParser.setContext after construction.
	 */
	private Context mContext;
	
	/**
	 * The request is sent inside the constructor, so creating the object is enough to start it;
	 * parentTypeId picks which type's children the service returns.
	 */
	public ChildTypeConn(Context context, ITypeInterface imp,String parentTypeId, String app_token){
		mCallback = imp;
		mContext = context;
		String userName = UserInfoData.getInstance().getUsername();
		String userRole = UserInfoData.getInstance().getRole();
		String method ="getNoticeListNewTableType";	//接口方法名
		String servic = "/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService";
		String ip = FileManager.getIp(context);
		// Plain concatenation with no separator, so the value from FileManager.getIp must join
		// directly onto a path that starts with "/".
		String endpoint = ip + servic;
		String namespace = "http://service.noticelisttype.newBackMh.com/";
		
		execAsyncConnect(userName, userRole, parentTypeId, namespace,method, endpoint, app_token, context);
	}

	private void execAsyncConnect(String userName, String userRole, String parentTypeId, String namespace ,String method, String endpoint, String app_token, Context context) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		String sign = UserInfoData.getInstance().getSign(userName);	// 获取加密签名
		// If any encode call throws, the exception is only printed and the list keeps whatever
		// entries were added before it; asyncConnect below still runs with that partial list.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			paramList.add(new DataObject("role", CodeUtil.encode(userRole, app_token)));
			paramList.add(new DataObject("parentTypeId", CodeUtil.encode(parentTypeId, app_token)));

			// "bak" is always the encoded empty string for this request.
			paramList.add(new DataObject("bak", CodeUtil.encode("", app_token)));
			paramList.add(new DataObject("sign", CodeUtil.encode(sign, app_token)));
			// apptoken goes out as given, unencoded, since it is the key the other values were
			// encoded with.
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
			+"<name>ctype0</name>"
			+"<type>0</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>ctype1</name>"
			+"<type>1</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>ctype2</name>"
			+"<type>2</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>ctype3</name>"
			+"<type>3</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>ctype4</name>"
			+"<type>4</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname>"
			+"<tabname>"
			+"<name>ctype5</name>"
			+"<type>5</type>"
			+"<dataparsemethod></dataparsemethod>"
			+"</tabname></zfsoft>";
		
		// bTimeOut is false, so the sample string takes the same parse-and-callback route as a
		// real reply.
		taskexecute(response, false);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		
		// The timeout flag is checked first; on timeout the response is never parsed and the
		// callback gets a fixed timeout message.
		if(!bTimeOut){
			TypeParser tp = new TypeParser();
			tp.setContext(mContext);
			Parser.Entry<Type> data = tp.parse(response);
			// A null parse result is reported with an empty message, and the return stops the code
			// from calling methods on the null entry below.
			if(data == null){
				mCallback.TypeResponseErr(this,"");
				return;
			}
			// Only a successful entry delivers its entity list; otherwise the server's own message
			// is forwarded.
			if(data.isReponseSuccess()){
				mCallback.TypeResponse(this, data.getEntity());
			}else{
				
				mCallback.TypeResponseErr(this, data.getMessage());	
			}
		}else{
			mCallback.TypeResponseErr(this, "连接超时！");	
		}
	}

}
