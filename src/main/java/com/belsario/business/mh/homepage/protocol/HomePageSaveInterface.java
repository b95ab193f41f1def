package com.belsario.business.mh.homepage.protocol;

/**
 * 保存首页更新项
 * @ClassName: HomePageSaveInterface 
 */
public interface HomePageSaveInterface {
	
	/**
	 * 保存失败
	 * @Title: HomePageSaveErr 
	 * @param errorMsg 错误信息
	 * @return void 返回类型 
	 */
	public void HomePageSaveErr(String errorMsg);

	/**
	 * 保存成功
	 * @Title: HomePageSaveSucess 
	 * @param respJsonStr 响应内容
	 * @return void 返回类型 
	 */
	public void HomePageSaveSucess(String respJsonStr);
}
