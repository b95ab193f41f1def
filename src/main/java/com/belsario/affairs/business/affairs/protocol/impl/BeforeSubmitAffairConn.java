/*
 * Sends doSubmitBefore for one affair id as soon as it is constructed and hands the answer to an
 * IBeforeSubmitAffairInterface. The account, id and sign go through CodeUtil.encode with the
 * apptoken, which is itself sent as is. The answer is handled in taskexecute: a timeout or null
 * response becomes a connection error, an answer carrying the next-step list is parsed into
 * AffairsLx entries, and anything else is read as a code and message.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.AffairsLxParser;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.affairs.business.affairs.protocol.IBeforeSubmitAffairInterface;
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

public class BeforeSubmitAffairConn extends WebServiceUtil {
	private IBeforeSubmitAffairInterface m_iCallback;
	
	public BeforeSubmitAffairConn(Context context,
						String id, 
						IBeforeSubmitAffairInterface callback,
						String url,
						String apptoken) {
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			// If an encode throws, the trace is printed and the call still goes out with the
			// parameters added so far.
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
			Logger.print("BeforeSubmitAffairConn", "yhm = "+UserInfoData.getInstance().getAccount());
			Logger.print("BeforeSubmitAffairConn", "id = "+id);
		} catch (Exception e) {
			e.printStackTrace();
		}			
		asyncConnect("http://service.oa.com/",
				"doSubmitBefore", 
				url, 
				params, 
				context);
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		Logger.print("SubmitAffairConn response", response);
		if(bTimeOut||response==null){
			m_iCallback.beforeSubmitAffairErr(ErrDeal.getConnErr(response, bTimeOut));
		}else{
			try {
				// Success is decided by the raw text containing these three tags back to back,
				// before any parsing is done.
				if(response.contains("<info><lx><nextid>")){// 成功
					m_iCallback.beforeSubmitAffairSucces(AffairsLxParser.getAffairsLxList(response));
				}else{
					// Any other answer is taken as a code/message reply, and only its message
					// reaches the error callback.
					ResultInfo resultInfo = ResultInfoParser.getResult(response);
					m_iCallback.beforeSubmitAffairErr(resultInfo.getMessage());
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}catch (Exception e) {
				ErrDeal.getActivityErr(e,this);
			}
		}
	}
}
