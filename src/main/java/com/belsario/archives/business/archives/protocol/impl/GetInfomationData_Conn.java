/*
 * Requests one archive category of one person and reports it to a GetInformationDataInterface. The
 * constructor encodes the user name, the person account and the class id, each with app_token,
 * sends the token unencoded and starts the asynchronous call. taskexecute sends a null reply, a
 * time-out, a ResultInfo root or unparsable XML to getInformationDataErr. Any other reply is
 * turned into nested lists, one inner list of InformationInfo rows per group element, and passed
 * to getInformationDataSucess.
 */
package com.belsario.archives.business.archives.protocol.impl;

import android.content.Context;

import com.belsario.archives.business.archives.data.InformationInfo;
import com.belsario.archives.business.archives.protocol.GetInformationDataInterface;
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
 * 获取某人某一档案类别的信息. Answer: root/group[]/item[]/{name,value}, one inner list per group; a
 * ResultInfo root carries the error message.
 */
public class GetInfomationData_Conn extends WebServiceUtil {
	private GetInformationDataInterface mCallback;

	public GetInfomationData_Conn(Context context, String account, String personAccount,
			String classId, GetInformationDataInterface callback, String url, String app_token) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(account, app_token)));
			// personAccount and classId are encoded with the same token as the user name, while
			// apptoken itself is sent as is.
			paramList.add(new DataObject("personAccount", CodeUtil.encode(personAccount, app_token)));
			paramList.add(new DataObject("classId", CodeUtil.encode(classId, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getInformationData", url, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getInformationDataErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		try {
			Element root = DocumentHelper.parseText(response).getRootElement();
			// An error answer has a ResultInfo root, and its message child text is what the
			// callback receives.
			if ("ResultInfo".equals(root.getName())) {
				mCallback.getInformationDataErr(root.elementText("message"));
				return;
			}
			// The outer list keeps group order, and each entry is an ArrayList of InformationInfo,
			// raw-typed to match the callback signature. For example, two groups with 3 items and
			// 1 item give inner lists of sizes 3 and 1. A group with no item elements still adds
			// an empty inner list.
			ArrayList<ArrayList> list = new ArrayList<ArrayList>();
			for (Element group : root.elements("group")) {
				ArrayList<InformationInfo> rows = new ArrayList<InformationInfo>();
				for (Element e : group.elements("item")) {
					rows.add(new InformationInfo(e.elementText("name"), e.elementText("value")));
				}
				list.add(rows);
			}
			mCallback.getInformationDataSucess(list);
		} catch (DocumentException e) {
			mCallback.getInformationDataErr("数据解析错误");
		}
	}
}
