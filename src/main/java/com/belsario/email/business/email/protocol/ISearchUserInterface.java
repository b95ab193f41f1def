package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/**
 * 搜索用户列表结果返回,回调接口
 */
public interface ISearchUserInterface {
	
	/**
	 * 获取用户信息，返回结果
	 * @param list 部门列表
	 */
	public void  searchUserResponse(List<Node> list) throws Exception;
	/**
	 * 获取用户信息，返回错误信息
	 */
	public void searchUserErr(String err);
	

}
