/*
 * Fetches the Ldcyyjb list for the current user and passes it to an IGetLdcyyjbListInterface.
 * Building the object sends getLdcyyjbList at once with the encoded account and sign plus the raw
 * apptoken. In taskexecute, a timeout, a null answer or the service's failure text all go to
 * getLdcyyjbListErr with a message from ErrDeal.getConnErr; any other text is parsed by
 * AffairLdcyyjbListParser.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.AffairLdcyyjbListParser;
import com.belsario.affairs.business.affairs.protocol.IGetLdcyyjbListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetLdcyyjbListConn extends WebServiceUtil {
	private IGetLdcyyjbListInterface m_iCallback;

	public GetLdcyyjbListConn(Context context,
								 	IGetLdcyyjbListInterface callback,
								 	String url,
								 	String apptoken) {
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		// An encode failure is only printed; the request is still sent with the parameters added
		// before it.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncConnect("http://service.oa.com/", 
					"getLdcyyjbList",
					url, 
					params, 
					context);
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// the service answers "执行错误" when the call itself failed
		if(bTimeOut||response==null||response.equals("执行错误")){
			m_iCallback.getLdcyyjbListErr(ErrDeal.getConnErr(response, bTimeOut));
		}else{
			try {
				m_iCallback.getLdcyyjbListResponse(AffairLdcyyjbListParser.getLdcyyjbList(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}catch (Exception e) {
				// Any other exception, from parsing or from the callback, goes to
				// ErrDeal.getActivityErr rather than leaving taskexecute.
				ErrDeal.getActivityErr(e,this);
			}
		}
	}
}
