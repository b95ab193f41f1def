package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/**
 * 获取部门/用户列表，回调接口
 */
public interface IDepAndUserInterface {
	/**
	 * 处理部门信息，返回结果
	 * @param list 联系人列表
	 */
	public void  depAndUserResponse(List<Node> list) throws Exception;
	/**
	 * 处理部门信息，返回错误信息
	 */
	public void depAndUserErr(String err);
}
