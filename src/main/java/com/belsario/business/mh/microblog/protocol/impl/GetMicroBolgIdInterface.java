package com.belsario.business.mh.microblog.protocol.impl;

import com.belsario.business.mh.microblog.data.MicroBolg;

import java.util.ArrayList;

/**
 * Description:GetMicroBolgIdConn回调接口
 */
public interface GetMicroBolgIdInterface {

	/** 功能描述：获取学校微博Id集合成功 */
	public abstract void getMicroBolgIdSucess(ArrayList<MicroBolg> result);

	/** 功能描述：获取学校微博Id集合失败 */
	public abstract void getMicroBolgIdErr(String err);
	

}
