package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.RecommendData;

import java.util.List;

/**
 * 名站推介
 * @ClassName: IRecommendInterface 
 * @Description: 名站推介回调
 */
public interface IRecommendInterface {

	/**
	 * 获取名站列表异常
	 * @Title: recommendErr 
	 * @param errorMsg 错误信息
	 * @return void 返回类型 
	 */
	public void recommendErr(String errorMsg);
	
	/**
	 * 获取名站列表
	 * @Title: recommendResponse 
	 * @param data 名站列表
	 * @return void 返回类型 
	 */
	public void recommendResponse(List<RecommendData> data) throws Exception;
}
