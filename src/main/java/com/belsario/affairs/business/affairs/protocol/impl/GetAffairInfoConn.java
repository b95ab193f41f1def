package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.AffairInfoParser;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.affairs.business.affairs.protocol.IGetAffairInfoInterface;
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
 * Sends getTableInfo for a record, picked out by id and tablename.
 */
public class GetAffairInfoConn extends WebServiceUtil {
	private IGetAffairInfoInterface m_iCallback;
	
	public GetAffairInfoConn(Context context,
						String id,
						String tablename,
						IGetAffairInfoInterface callback,
						String url,
						String apptoken) {
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		// Parameter order here is the order in which the service call receives them.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			params.add(new DataObject("tablename", CodeUtil.encode(tablename, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}			
		asyncConnect("http://service.oa.com/", 
				"getTableInfo", 
				url, 
				params, 
				context);
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		Logger.print("GetAffairInfoConn", "response = "+response);
		if(bTimeOut||response==null){
			m_iCallback.getAffairInfoErr(ErrDeal.getConnErr(response, bTimeOut));
		}else{
			try {
				// Here an error is found by the presence of "<code>", the opposite test from the
				// other calls, so a successful reply must never contain that tag.
				if(response.contains("<code>")){//有错误
					ResultInfo resultInfo = ResultInfoParser.getResult(response);
					m_iCallback.getAffairInfoErr(resultInfo.getMessage());
				}else{// 成功
					m_iCallback.getAffairInfoSucces(AffairInfoParser.getAffairInfo(response));
				}
			} catch (DocumentException e) {
				m_iCallback.getAffairInfoErr("数据解析出错");
				ErrDeal.getDocumentErr(e, this);
			}catch (Exception e) {
				m_iCallback.getAffairInfoErr("数据解析出错");
				ErrDeal.getActivityErr(e,this);
			}
		}
	}
}
