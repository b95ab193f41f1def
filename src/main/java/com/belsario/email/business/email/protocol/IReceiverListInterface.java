/*
 * Declares one callback that receives a list of Nodes together with one Node.
 */
package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Node;

import java.util.List;

/**
 * 获取用户列表（根据部门id）
 */
public interface IReceiverListInterface {
	
	public void receiverIsCheckedCallBack(List<Node> chushenglist,Node mNode);
}
