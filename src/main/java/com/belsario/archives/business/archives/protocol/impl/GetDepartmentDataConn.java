/*
 * Requests the departments whose archives can be searched and reports the outcome to a
 * GetDepartmentDataInterface. The constructor encodes the account with app_token, adds the token
 * unencoded and starts the asynchronous call immediately. taskexecute routes a null reply or
 * time-out, a ResultInfo root, and XML that fails to parse to getDepartmentDataErr. Any other
 * reply becomes one DepartmentInfo per department element, passed to getDepartmentDataSuccess.
 */
package com.belsario.archives.business.archives.protocol.impl;

import android.content.Context;

import com.belsario.archives.business.archives.data.DepartmentInfo;
import com.belsario.archives.business.archives.protocol.GetDepartmentDataInterface;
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
 * 获取可查档案的部门列表. Answer: root/department[]/{departmentId,departmentName}; a ResultInfo
 * root carries the error message.
 */
public class GetDepartmentDataConn extends WebServiceUtil {
	/**
	 * This is assigned before asyncConnect, so it is ready whenever taskexecute runs.
	 */
	private GetDepartmentDataInterface mCallback;

	public GetDepartmentDataConn(Context context, String account,
			GetDepartmentDataInterface callback, String url, String app_token) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(account, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getDepartmentData", url, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getDepartmentDataErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		try {
			Element root = DocumentHelper.parseText(response).getRootElement();
			// A root named ResultInfo marks an error; the text of its message child is forwarded,
			// or null if there is none.
			if ("ResultInfo".equals(root.getName())) {
				mCallback.getDepartmentDataErr(root.elementText("message"));
				return;
			}
			ArrayList<DepartmentInfo> list = new ArrayList<DepartmentInfo>();
			// An answer with no department elements still succeeds, with an empty list. Absent
			// departmentId or departmentName children become null fields.
			for (Element e : root.elements("department")) {
				list.add(new DepartmentInfo(e.elementText("departmentId"), e.elementText("departmentName")));
			}
			mCallback.getDepartmentDataSuccess(list);
		} catch (DocumentException e) {
			mCallback.getDepartmentDataErr("数据解析错误");
		}
	}
}
