package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.AffairsListParser;
import com.belsario.affairs.business.affairs.protocol.IGetAffairsListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Asks for one page of the to-do list: start is the offset and size is the page length. For
 * example, start=20 and size=10 asks for the third page of ten.
 */
public class GetAffairsListConn extends WebServiceUtil {
	private IGetAffairsListInterface m_iCallback;
	
	public GetAffairsListConn(Context context,
						 			int istart,
						 			int ilimit,
						 			IGetAffairsListInterface callback,
						 			String url,
						 			String apptoken) {
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			// The numbers are turned into decimal strings before encoding, because the service
			// takes only encoded strings.
			params.add(new DataObject("start", CodeUtil.encode(new StringBuilder(String.valueOf(istart)).toString(), apptoken)));
			params.add(new DataObject("size", CodeUtil.encode(new StringBuilder(String.valueOf(ilimit)).toString(), apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncConnect("http://service.oa.com/", 
				"getTodoTaskList", 
				url, 
				params, 
				context);
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		Logger.print("GetAffairsList", "response = "+response);
		if(bTimeOut||response==null){
			m_iCallback.getAffairsListErr(ErrDeal.getConnErr(response, bTimeOut));
		}else{
			try {
				// There is no success test, so an error reply goes to the parser and only reaches
				// the error callback if the parser throws.
				m_iCallback.getAffairsListSucces(AffairsListParser.getAffairsList(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}catch (Exception e) {
				ErrDeal.getActivityErr(e,this);
				m_iCallback.getAffairsListErr("数据异常!");
			}
		}
	}
}
