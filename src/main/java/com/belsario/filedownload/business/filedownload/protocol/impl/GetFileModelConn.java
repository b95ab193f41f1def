/*
 * Requests a file's download details from the web service and passes the parsed FileInfo to an
 * IGetFileModelInterface callback. The fields are encoded with the app token, and the request is
 * sent without a Context. taskexecute first looks for an expired-token reply and, if the callback
 * supports it, routes that reply to OnAppTokenErr. After that, a reply counts only if it contains
 * DOWNLOAD, parses without error and yields a download URL.
 */
package com.belsario.filedownload.business.filedownload.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.filedownload.business.filedownload.data.FileInfo;
import com.belsario.filedownload.business.filedownload.parser.FileModelParser;
import com.belsario.filedownload.business.filedownload.protocol.IGetFileModelInterface;
import com.belsario.tokenerr.AppTokenErrInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取附件的下载信息（文件名、附件id、下载地址）。type "2" 为教务附件，其余为OA附件。
 */
public class GetFileModelConn extends WebServiceUtil {

	private IGetFileModelInterface mICallback;

	public GetFileModelConn(Context context, String id, String name, String type,
			String endpoint, String app_token, IGetFileModelInterface callback) {
		mICallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			// Account and sign come from UserInfoData.getInstance(context), the overload that
			// takes the Context.
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance(context).getAccount(), app_token)));
			params.add(new DataObject("id", CodeUtil.encode(id, app_token)));
			params.add(new DataObject("name", CodeUtil.encode(name, app_token)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance(context).getSign(), app_token)));
			params.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String ns = "2".equals(type) ? "http://service.jw.com/" : "http://service.oa.com/";
		// Without a Context the answer reaches taskexecute even when it reports an expired token,
		// so the page's own OnAppTokenErr handles it.
		asyncConnect(ns, "getFileModel", endpoint, params);
	}

	@Override
	public void taskexecute(String strResult, boolean bTimeOut) throws Exception {
		// An expired token is a reply that starts with app_token and ends with error, for example
		// "app_token_error". If the callback does not implement AppTokenErrInterface, that reply
		// falls through and ends in getFileModelErr, because it lacks DOWNLOAD.
		if (!bTimeOut && strResult != null && strResult.startsWith("app_token")
				&& strResult.endsWith("error") && mICallback instanceof AppTokenErrInterface) {
			((AppTokenErrInterface) mICallback).OnAppTokenErr();
			return;
		}
		// Any reply without the text DOWNLOAD is rejected before parsing, whatever else it holds.
		if (bTimeOut || strResult == null || !strResult.contains("DOWNLOAD")) {
			mICallback.getFileModelErr();
			return;
		}
		FileInfo fileInfo;
		try {
			fileInfo = FileModelParser.getFileModel(strResult);
		} catch (Exception e) {
			ErrDeal.getDocumentErr(e, this);
			mICallback.getFileModelErr();
			return;
		}
		// A reply that parses but yields no download URL still counts as failure.
		if (fileInfo.getDownLoadURL() == null) {
			mICallback.getFileModelErr();
		} else {
			mICallback.getFileModelSucces(fileInfo);
		}
	}
}
