package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Email;

/**
 * 获取邮件详细信息，回调接口
 */
public interface IMailInfoInterface {
	/**
	 * 邮件详细信息，返回邮件对象
	 * @param rdo 邮件对象
	 * @throws Exception
	 */
   public void  mailInfoResponse(Email rdo) throws Exception;
   /**
    * 邮件详细信息，错误信息
    * @param err 错误信息
    */
   public void mailInfoErr(String err);
}
