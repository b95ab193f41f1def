/*
 * Fetches the current user's borrowing records from a web service and passes the parsed BookInfo
 * list to a delegate. A single shared instance serves all callers, and a new request starts only
 * after the previous reply has arrived. taskexecute then reports either an error string or the
 * parsed list.
 */
package com.belsario.book.protocol;

import android.content.Context;

import com.belsario.book.parser.BookInfoParser;
import com.belsario.core.data.ComData;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 类名称：BookInfoConn
 * 类描述：图书借阅信息请求类
 */
public class BookInfoConn extends WebServiceUtil 
{
	private static BookInfoConn conn = null;

	private IBookInfoInterface mDelegate = null;	
	private Context mContext= null;
	
	private boolean isRequestBack = true;

	public static BookInfoConn request(Context context, IBookInfoInterface delegate) {
		if(conn == null) {
			conn = new BookInfoConn();
		}
		// While a request is pending, the call does nothing and returns the busy instance. This
		// caller's context and delegate are not stored, so the earlier delegate receives the
		// reply.
		if(conn.isRequestBack){
			conn.mContext = context;
			conn.mDelegate = delegate;
			conn.isRequestBack = false;
			conn.request();
		}
		return conn;
	}
	
	
	private void request() {		
		//用户名
		List<DataObject> ls = new ArrayList<DataObject>();
		ls.clear();
		ls.add(new DataObject("username",
				UserInfoData.getInstance().getAccount()));
		ls.add(new DataObject("strKey", ComData.getInstance().getDataCtenter_strKey()));
		String CONNSTRING = FileManager.getIp(mContext)+ "/zftal-mobile/webservice/sjzx/BookXMLService";
		//参数依次为：命名空间、方法名、URL、数据封装
		asyncConnect("http://imp.service.book.sjzx.com", "jyxxb",
				CONNSTRING, ls);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception 
	{
		Logger.print("OneCardBalanceConn", "response = " + response);
		// The flag is reset before the delegate runs, so an exception thrown in a callback still
		// lets the next request start.
		isRequestBack = true;
		if (bTimeOut || response == null) {
			mDelegate.bookInfoErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				mDelegate.bookInfoResponse(BookInfoParser.getBookCardInfo(response));
			}catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}
			catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}

	}
}
