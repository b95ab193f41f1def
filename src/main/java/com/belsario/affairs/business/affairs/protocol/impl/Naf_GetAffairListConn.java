/*
 * Fetches a page of affairs filtered by sfyb for the logged-in user and passes the parsed list, or
 * an error text, to the callback. The constructor encodes its parameters and starts the
 * getTodoTaskListBySfyb call without a Context. It has no try block, so an encode exception leaves
 * the constructor before any request starts. taskexecute parses the reply with
 * mhAffairsListParser.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import com.belsario.business.mh.affair.parser.mhAffairsListParser;
import com.belsario.affairs.business.affairs.protocol.IGetAffairsListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class Naf_GetAffairListConn extends WebServiceUtil {
	
	private IGetAffairsListInterface m_iCallback;
	/**
	 * Name of the service operation passed to asyncConnect.
	 */
	private final String FUN_GETTODOTASKLISTBYSFYB="getTodoTaskListBySfyb";
	
	public Naf_GetAffairListConn(String account, String sfyb, int start, int size, IGetAffairsListInterface iCallback, String wsdl, String nameString) throws Exception {
		super();
		this.m_iCallback = iCallback;
		List<DataObject> params = new ArrayList<DataObject>();
		
		params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), nameString)));
		params.add(new DataObject("sfyb", CodeUtil.encode(sfyb,nameString)));
		params.add(new DataObject("start", CodeUtil.encode(start + "", nameString)));
		params.add(new DataObject("size", CodeUtil.encode(size + "",nameString)));
		params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), nameString)));
		params.add(new DataObject("apptoken",nameString));
		asyncConnect("http://service.oa.com/", FUN_GETTODOTASKLISTBYSFYB, wsdl, params);
	}

	@Override
	public void taskexecute(String result, boolean timeOut) throws Exception {
		// A timeout or a null reply goes to the error callback with the text from
		// ErrDeal.getConnErr.
		if (timeOut == true || result == null) {
			m_iCallback.getAffairsListErr(ErrDeal.getConnErr(result, timeOut));
		} else {
			try {
				m_iCallback.getAffairsListSucces(mhAffairsListParser.getAffairsList(result));
			} catch (DocumentException e) {
				// A DocumentException only goes to ErrDeal, and the callback is not told directly.
				ErrDeal.getDocumentErr(e, this);
			} catch(Exception e) {
				ErrDeal.getActivityErr(e, this);
				// Any other failure, including one thrown by the success callback itself, is
				// reported to ErrDeal and also sent to the callback as a fixed error text.
				m_iCallback.getAffairsListErr("数据异常!");
			}
		}
	}
	
}
