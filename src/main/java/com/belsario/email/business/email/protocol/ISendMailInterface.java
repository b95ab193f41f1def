package com.belsario.email.business.email.protocol;

/**
 * 发送邮件操作，回调接口
 */
public interface ISendMailInterface {
	/**
	 * 回调接口，正确通知
	 * @throws Exception
	 */
  public void  sendMailSucces() throws Exception;
  /**
   * 回调接口，错误信息
   */
  public void sendMailErr(String err);
}
