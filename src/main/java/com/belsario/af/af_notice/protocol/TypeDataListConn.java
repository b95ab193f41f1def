/*
 * Fetches one page of list items for a pair of first-level and second-level types and returns them
 * through ITypeDataListInterface. The constructor picks the service by FileManager.getTempM. When
 * it returns "1", the OA email-information service is called with the raw start offset. Otherwise
 * the interface service is called with a 1-based page index plus role, top type and bak.
 * cancelRequest sets a flag, and taskexecute then stays silent. mIsRequestBack records that a
 * reply arrived at all.
 */
package com.belsario.af.af_notice.protocol;

import android.content.Context;

import com.belsario.af.Parser;
import com.belsario.af.af_notice.data.Type;
import com.belsario.af.af_notice.data.TypeData;
import com.belsario.af.af_notice.parser.TypeDataParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

public class TypeDataListConn extends WebServiceUtil {
	
	private ITypeDataListInterface mCallback = null;
	
	private Context mContext;
	/**
	 * Both type fields must be non-null: the constructor, readcache and taskexecute read them
	 * without checks.
	 */
	private Type mFirstLevelType = null;
	private Type mSecondLevelType = null;
	private boolean mIsRequestCanceled = false;
	private boolean mIsRequestBack = false;
	/**
	 * Stays 0 when the "1" branch is taken, because only the other branch assigns it.
	 */
	private int mPageIndex = 0;
	/**
	 * The default of 17 is used only if the constructor's else branch does not run, since that
	 * branch replaces it with size.
	 */
	private int mPageSize = 17;
	
	public TypeDataListConn(Context context, ITypeDataListInterface imp, Type first, Type second, int start, int size, String app_token){
		mCallback = imp;
		mContext = context;
		mFirstLevelType = first;
		mSecondLevelType = second;
		// The top type is identified by its typeId, but the second-level type is sent by its
		// typeName, not by an id.
		String topTypeId = mFirstLevelType.typeId;
		String typeId = mSecondLevelType.typeName;
		String userName = UserInfoData.getInstance().getUsername();

		// "1".equals(...) is false for a null result, so a missing setting falls through to the
		// interface-service branch.
		if ("1".equals(FileManager.getTempM(mContext))) {
			String namespace = "http://service.oa.com/";
			String servic = "/zftal-mobile/webservice/oa/EmailInformationXMLService";
			String ip = FileManager.getIp(context);
			
			String endpoint = ip + servic;
			String method = "getNoticeList";
			
			List<DataObject> paramList = new ArrayList<DataObject>();
			try {
				paramList.add(new DataObject("yhm", CodeUtil.encode(userName, app_token)));
				paramList.add(new DataObject("type", CodeUtil.encode(typeId, app_token)));
				// This service receives start exactly as passed, with no conversion to a page
				// number.
				paramList.add(new DataObject("start", CodeUtil.encode(start + "", app_token)));
				paramList.add(new DataObject("size", CodeUtil.encode(size + "", app_token)));
				String sign = UserInfoData.getInstance().getSign(userName);	// 获取加密签名
				paramList.add(new DataObject("sign", CodeUtil.encode(sign, app_token)));
				paramList.add(new DataObject("apptoken", app_token));
			} catch (Exception e) {
				e.printStackTrace();
			}

			asyncConnect(namespace, method, endpoint, paramList, context);
		} else {
			String userRole = UserInfoData.getInstance().getRole();
			String method ="getNoticeList";	//接口方法名
			String servic = "/zftal-mobile/webservice/zhInterface/MobileInterfaceXMLService";//zhinterface 
			String namespace = "http://service.oa.zhInterface.com/";
			String ip = FileManager.getIp(context);
			String endpoint = ip + servic;
			// The other service counts pages from 1, for example start 0 becomes page 1 and is
			// sent as "1"; getPageIndex later reports this value.
			mPageIndex = start + 1;
			mPageSize = size;
			
			execAsyncConnect(userName, userRole, topTypeId, typeId, mPageIndex, mPageSize, namespace, method, endpoint, context,app_token);
		}
	}

	@Override
	public void cancelRequest() {

		// taskexecute checks this flag, so setting it silences any later reply;
		// super.cancelRequest then runs the base class's own cancellation.
		mIsRequestCanceled = true;
		super.cancelRequest();
	}
	
	public boolean isRequestCanceled(){
		return mIsRequestCanceled;
	}
	
	/**
	 * Becomes true as soon as taskexecute runs, even when the reply is then dropped because of
	 * cancellation or a timeout.
	 */
	public boolean isRequestBack(){
		return mIsRequestBack;
	}
	
	public int getPageIndex(){
		return mPageIndex;
	}

	private void execAsyncConnect(String userName, String userRole,
			String topTypeId, String typeId, int start, int size, String namespace ,String method, String endpoint, Context context, String app_token) {
		List<DataObject> paramList = new ArrayList<DataObject>();
		
		// An exception from any encode call is only printed, and the request still goes out with
		// the parameters added before the failure.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			paramList.add(new DataObject("role", CodeUtil.encode(userRole, app_token)));
			paramList.add(new DataObject("type", CodeUtil.encode(typeId, app_token)));
			paramList.add(new DataObject("start", CodeUtil.encode(start + "", app_token)));
			paramList.add(new DataObject("size", CodeUtil.encode(size + "", app_token)));
			String sign = UserInfoData.getInstance().getSign(userName);	// 获取加密签名
			paramList.add(new DataObject("sign", CodeUtil.encode(sign, app_token)));
			paramList.add(new DataObject("toptype", CodeUtil.encode(topTypeId, app_token)));
			// Unlike the type requests, bak here carries a value taken from UserInfoData rather
			// than an empty string.
			String bak = UserInfoData.getInstance().getUsernameServiceSystemXml();
			paramList.add(new DataObject("bak", CodeUtil.encode(bak, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}

		asyncConnect(namespace, method, endpoint, paramList, context);
	}
	
	// Returns generated sample data instead of calling the service.
	private void readcache(){
		
		// The sample is produced as if there were 3 pages in total. It is keyed by
		// "firstName_secondName" and sliced by the current page index and size.
		int test_tatol_page = 3;
		List<TypeData> data = TypeData.getTestData(mFirstLevelType.typeName + "_" + mSecondLevelType.typeName,test_tatol_page, mPageIndex, mPageSize);
		
		mCallback.TypeDataResponse(this, data);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		// Set before the cancel check, so callers can tell a reply came back even when no callback
		// fires.
		mIsRequestBack = true;
		if(!isRequestCanceled()){
			if(!bTimeOut){
				// The parser gets both levels' typeListDataParseMethod along with the context, so
				// the item layout can depend on both types.
				TypeDataParser tdp = new TypeDataParser(mFirstLevelType.typeListDataParseMethod, mSecondLevelType.typeListDataParseMethod, mContext);
				Parser.Entry<TypeData> e = tdp.parse(response);
				if( e != null && e.isReponseSuccess() )
					mCallback.TypeDataResponse(this, e.getEntity());
				else {
					// A null entry and a failed entry both become errors, and the null case
					// carries an empty message.
					String s = e == null ? "" : e.getMessage();
					mCallback.TypeDataResponseErr(this, s);
				}
			}else{
				mCallback.TypeDataResponseErr(this, "连接超时!");
			}
		}
	}


}
