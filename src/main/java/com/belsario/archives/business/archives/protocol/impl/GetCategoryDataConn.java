/*
 * Requests a person's archive categories and reports the outcome to a GetCategoryDataInterface.
 * The constructor builds the parameters, encoding the account with CodeUtil and app_token and
 * sending the token itself unencoded, then starts the asynchronous call at once. taskexecute
 * handles the reply: a missing reply or time-out, a ResultInfo root, or unparsable XML each end in
 * getCategoryDataErr. Otherwise getCategorySuccess receives one CategoryInfo per category element.
 */
package com.belsario.archives.business.archives.protocol.impl;

import android.content.Context;

import com.belsario.archives.business.archives.data.CategoryInfo;
import com.belsario.archives.business.archives.protocol.GetCategoryDataInterface;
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
 * 获取某人的档案类别. Answer: root/category[]/{class_id,class_name,class_pic_url}; a ResultInfo
 * root carries the error message.
 */
public class GetCategoryDataConn extends WebServiceUtil {
	/**
	 * This is set before asyncConnect runs, so it is already in place whenever the reply is
	 * handled.
	 */
	private GetCategoryDataInterface mCallback;

	public GetCategoryDataConn(Context context, String account,
			GetCategoryDataInterface callback, String url, String app_token) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(account, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getCategoryData", url, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getCategoryDataErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		try {
			Element root = DocumentHelper.parseText(response).getRootElement();
			// An error answer has ResultInfo as its root; its message child becomes the error
			// text, or null if that child is absent.
			if ("ResultInfo".equals(root.getName())) {
				mCallback.getCategoryDataErr(root.elementText("message"));
				return;
			}
			ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
			// Having no category elements yields an empty list, which is still reported as
			// success. A missing child field gives null in the CategoryInfo.
			for (Element e : root.elements("category")) {
				list.add(new CategoryInfo(e.elementText("class_id"), e.elementText("class_name"),
						e.elementText("class_pic_url")));
			}
			mCallback.getCategorySuccess(list);
		} catch (DocumentException e) {
			mCallback.getCategoryDataErr("数据解析错误");
		}
	}
}
