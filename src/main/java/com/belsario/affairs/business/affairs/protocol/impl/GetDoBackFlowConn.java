package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.core.utils.ResultInfoParser;
import com.belsario.affairs.business.affairs.protocol.IGetDoBackFlowInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Sends getdoBackFlow with the id and a comment. The method name is lowercase "do", unlike
 * getDoBackBefore, and the service matches it exactly.
 */
public class GetDoBackFlowConn extends WebServiceUtil {
	private IGetDoBackFlowInterface m_iCallback;
	
	public GetDoBackFlowConn(Context context,
						String id, 
						String comment,
						IGetDoBackFlowInterface callback,
						String url,
						String apptoken) {
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		// A null or failing comment stops the parameters after id, but the call is still sent.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			params.add(new DataObject("comment", CodeUtil.encode(comment, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}	
		Logger.print("GetDoBackFlowConn", "yhm = "+UserInfoData.getInstance().getAccount());
		Logger.print("GetDoBackFlowConn", "id = "+id);
		asyncConnect("http://service.oa.com/", "getdoBackFlow", url, params, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		Logger.print("GetDoBackFlowConn response", response);
		if(bTimeOut||response==null){
			m_iCallback.getDoBackFlowErr(ErrDeal.getConnErr(response, bTimeOut));
		}else{
			try {
				ResultInfo resultInfo = ResultInfoParser.getResult(response);
				// Success here is decided by ResultInfo.bSucces(), not by comparing the code
				// directly.
				if(resultInfo.bSucces()){// 成功
					m_iCallback.getDoBackFlowSucces();
				}else{
					m_iCallback.getDoBackFlowErr(resultInfo.getMessage());
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}catch (Exception e) {
				ErrDeal.getActivityErr(e,this);
				
			}
		}
	}
}
