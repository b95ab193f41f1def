/*
 * Searches people by department and keyword one page at a time and reports to a
 * GetPersonelDataInterface. The constructor encodes every parameter except apptoken with app_token
 * and starts the asynchronous call. taskexecute turns a null reply, a time-out, a ResultInfo root
 * or unparsable XML into getPersonelDataErr. Otherwise it builds one PersonelInfo per person
 * element and passes the list on together with the page count and current page read from the root.
 */
package com.belsario.archives.business.archives.protocol.impl;

import android.content.Context;

import com.belsario.archives.business.archives.data.PersonelInfo;
import com.belsario.archives.business.archives.protocol.GetPersonelDataInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 按部门和关键字分页获取人员. Answer: root/{pageSize (page count), start (this page),
 * person[]/{ryid,name,iconURL,phoneNumber}}; a ResultInfo root carries the error message.
 */
public class GetPersonelDataConn extends WebServiceUtil {
	private GetPersonelDataInterface mCallback;

	public GetPersonelDataConn(Context context, String account, String departmentId,
			String keyword, int page, int size, GetPersonelDataInterface callback,
			String url, String app_token) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(account, app_token)));
			paramList.add(new DataObject("departmentId", CodeUtil.encode(departmentId, app_token)));
			paramList.add(new DataObject("keyword", CodeUtil.encode(keyword, app_token)));
			// page goes out under the name start, and both numbers are sent as decimal strings
			// before encoding; for example, page 2 becomes "2".
			paramList.add(new DataObject("start", CodeUtil.encode(String.valueOf(page), app_token)));
			paramList.add(new DataObject("size", CodeUtil.encode(String.valueOf(size), app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getPersonelData", url, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getPersonelDataErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		try {
			Element root = DocumentHelper.parseText(response).getRootElement();
			// A ResultInfo root carries the server's error message text in its message child.
			if ("ResultInfo".equals(root.getName())) {
				mCallback.getPersonelDataErr(root.elementText("message"));
				return;
			}
			ArrayList<PersonelInfo> list = new ArrayList<PersonelInfo>();
			for (Element e : root.elements("person")) {
				list.add(new PersonelInfo(e.elementText("ryid"), e.elementText("name"),
						e.elementText("iconURL"), e.elementText("phoneNumber")));
			}
			// pageSize and start must be integer text. An Integer.parseInt failure is not turned
			// into getPersonelDataErr; it leaves taskexecute as an exception, because only
			// DocumentException is caught.
			mCallback.getPersonelDataSucess(list, Integer.parseInt(root.elementTextTrim("pageSize")),
					Integer.parseInt(root.elementTextTrim("start")));
		} catch (DocumentException e) {
			mCallback.getPersonelDataErr("数据解析错误");
		}
	}
}
