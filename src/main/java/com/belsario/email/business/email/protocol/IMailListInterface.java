package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.EmailArray;

/**
 * 邮件列表，回调接口
 */
public  interface IMailListInterface {
	/**
	 * 邮件列表，返回邮件列表对象
	 * @param list 邮件列表对象
	 * @throws Exception
	 */
	public void mailListResponse(EmailArray list) throws Exception;
	/**
	 * 邮件列表，错误信息
	 * @param err 错误信息
	 */
	public void mailListErr(String err);

}
