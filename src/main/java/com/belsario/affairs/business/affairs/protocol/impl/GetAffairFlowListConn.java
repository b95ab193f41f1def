package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.AffairFlowListParser;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.affairs.business.affairs.protocol.IGetAffairFlowListInterface;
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
 * Sends getFlowInfo for one affair id as soon as it is constructed.
 */
public class GetAffairFlowListConn extends WebServiceUtil {
	private IGetAffairFlowListInterface m_iCallback;
	
	public GetAffairFlowListConn(Context context,
						String id, 
						IGetAffairFlowListInterface callback,
						String url,
						String apptoken) {
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		// If encoding fails, the call goes out with whatever parameters were added before the
		// failure.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}	
		asyncConnect("http://service.oa.com/", 
				"getFlowInfo", 
				url, 
				params, 
				context);
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		Logger.print("GetAffairInfoConn", "response = "+response);
		if(bTimeOut||response==null){
			m_iCallback.getAffairFlowListErr(ErrDeal.getConnErr(response, bTimeOut));
		}else{
			try {
				// A "<flowinfo>" tag anywhere in the reply counts as success; otherwise the reply
				// is parsed as an error result.
				if(response.contains("<flowinfo>")){// 成功
					m_iCallback.getAffairFlowListSucces(AffairFlowListParser.getAffairFlowList(response));
				}else{
					ResultInfo resultInfo = ResultInfoParser.getResult(response);
					m_iCallback.getAffairFlowListErr(resultInfo.getMessage());
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}catch (Exception e) {
				ErrDeal.getActivityErr(e,this);
			}
		}
	}
}
