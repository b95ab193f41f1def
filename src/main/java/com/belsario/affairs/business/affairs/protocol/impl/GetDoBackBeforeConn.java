package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.core.utils.ResultInfoParser;
import com.belsario.affairs.business.affairs.protocol.IGetDoBackBeforeInterface;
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
 * Sends getDoBackBefore for an affair id as soon as it is constructed.
 */
public class GetDoBackBeforeConn extends WebServiceUtil{
	private IGetDoBackBeforeInterface m_iCallback;
	
	public GetDoBackBeforeConn(Context context,
						String id, 
						IGetDoBackBeforeInterface callback,
						String url,
						String apptoken) {
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These are logged after params are built, so they are logged even if encoding failed.
		Logger.print("SubmitAffairConn", "yhm = "+UserInfoData.getInstance().getAccount());
		Logger.print("SubmitAffairConn", "id = "+id);
		asyncConnect("http://service.oa.com/", "getDoBackBefore", url, params, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
			Logger.print("GetDoBackBeforeConn response", response);
			if(bTimeOut||response==null){
				m_iCallback.getDoBackBeforeErr(ErrDeal.getConnErr(response, bTimeOut));
			}else{
				try {
					Logger.print("GetDoBackBeforeConn", "^^^^^^^^^^^^^66");
					ResultInfo resultInfo = ResultInfoParser.getResult(response);
					// The string is compared from the constant side, so a null code counts as an
					// error instead of throwing.
					if("0".equals(resultInfo.getCode())){// 成功
						m_iCallback.getDoBackBeforeSucces();
					}else{
						m_iCallback.getDoBackBeforeErr(resultInfo.getMessage());
					}
				} catch (DocumentException e) {
					ErrDeal.getDocumentErr(e, this);
				}catch (Exception e) {
					ErrDeal.getActivityErr(e,this);
				}
			}
	}

}
