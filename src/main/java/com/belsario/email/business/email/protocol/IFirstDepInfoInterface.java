package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/**
 * 获取全部部门列表，回调接口
 */
public interface IFirstDepInfoInterface {
	/**
	 * 处理部门信息，返回结果
	 * @param list 部门列表
	 */
	public void  firstDepInfoResponse(List<Node> list) throws Exception;
	/**
	 * 处理部门信息，返回错误信息
	 */
	public void firstDepInfoErr(String err);
}
