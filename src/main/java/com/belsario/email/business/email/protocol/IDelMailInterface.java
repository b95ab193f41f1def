package com.belsario.email.business.email.protocol;

/**
 * 删除邮件操作，回调接口
 */
public   interface IDelMailInterface {
    /**
     * 删除邮件 错误信息
     * @param err 错误信息
     */
	public void  delMailErr(String err);
	/**
	 * 删除邮件 会话结束
	 */
	public void delMailSucces() throws Exception;
}
