package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.HomePageType;

import java.util.List;

/**
 * 首页版块信息获取
 * @ClassName: IHomePageListInterface 
 * @Description: 首页板块信息获取
 */
public interface IHomePageListInterface {
	
	/**
	 * 首页应用列表响应异常
	 * @Title: HomPageTypeListErr 
	 * @param errorMsg 错误信息
	 * @return void 返回类型 
	 */
	public void HomPageTypeListErr(String errorMsg);

	/**
	 * 获取首页版块信息
	 * @Title: HomPageTypeListResponse 
	 * @param statelist 首页版块列表
	 * @return void 返回类型 
	 */
	public void HomPageTypeListResponse(List<HomePageType> statelist) throws Exception;
}
