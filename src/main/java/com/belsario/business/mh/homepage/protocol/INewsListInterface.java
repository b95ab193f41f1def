package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.NewsArray;

/**
 * 新闻资讯列表响应回调接口
 * @ClassName: INewsListInterface 
 * @Description: 新闻资讯列表响应回调接口
 */
public interface INewsListInterface {
	
	/**
	 * 列表异常
	 * @Title: newsListErr 
	 * @param errorMsg 错误信息
	 * @return void 返回类型 
	 */
	public void newsListErr(String errorMsg);

	/**
	 * 列表
	 * @Title: newsListResponse 
	 * @param data 列表数组
	 * @return void 返回类型 
	 */
	public void newsListResponse(NewsArray data) throws Exception;

}
