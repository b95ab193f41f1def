package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsLx;

import java.util.List;

/**
 * 
 * 类描述：已办事项提交前操作的回调方法
 * 
 */
public interface IBeforeSubmitAlreadyAffairInterface {

	/**
	 * 已办信息提交前操作成功的回调方法
	 * @param lxList 流转类型集合
	 * @throws Exception
	 */
	void beforeSubmitAffairSucces(List<AlreadyAffairsLx> lxList) throws Exception;
	
	/**
	 * 已办信息提交前操作失败的回调方法
	 * @param resultMsg	接口返回的错误提示信息
	 */
	void beforeSubmitAffairErr(String resultMsg);
}
