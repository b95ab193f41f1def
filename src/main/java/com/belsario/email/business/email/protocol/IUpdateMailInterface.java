package com.belsario.email.business.email.protocol;

/**
 * 更新邮件状态，回调接口
 */
public interface IUpdateMailInterface {
	/**
	 * 接口回调，正确通知
	 * @throws Exception
	 */
 public void  updateMailSucces() throws Exception;
 /**
  * 接口回调，错误信息
  * @param err 错误信息
  */
public void updateMailErr(String err);
}
