package com.belsario.core.service.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailServiceInterface;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.PreferenceHelper;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取新邮件数及各类未读数（同步，在调用线程上完成并回调）
 */
public class GetNewMailServiceConn extends WebServiceUtil {
	private final IGetNewMailServiceInterface mCallback;

	public GetNewMailServiceConn(Context ctx, UserInfoData uid, IGetNewMailServiceInterface callback,
			String account, String sign, String url) {
		mCallback = callback;
		String token = PreferenceHelper.token_read(ctx);
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("yhm", CodeUtil.encode(account, token)));
		params.add(new DataObject("sign", CodeUtil.encode(sign, token)));
		params.add(new DataObject("apptoken", token));
		syncConnect(ctx, uid, "http://service.oa.com/", "getNewMailNum", url, params);
	}

	@Override
	public void taskexecute(String strResult, boolean bTimeOut) throws Exception {
		if (bTimeOut || strResult == null || strResult.length() == 0) {
			mCallback.getNewMailServiceError(ErrDeal.getConnErr(strResult, bTimeOut));
			return;
		}
		Element root = DocumentHelper.parseText(strResult).getRootElement();
		NewMailData data = new NewMailData();
		data.setNewMailNum(root.elementText("NewMailNum"));
		data.setAffairsnum(root.elementText("affairsnum"));
		data.setHyhz(root.elementText("hyhz"));
		data.setNoticesum(root.elementText("noticesum"));
		data.setSalarysum(root.elementText("salarysum"));
		data.setConferencesum(root.elementText("conferencesum"));
		data.setWckzxgw(root.elementText("wckzxgw"));
		data.setMessage(root.elementText("Message"));
		mCallback.getNewMailServiceResponse(data);
	}
}
