package com.belsario.email.business.email.protocol;

import com.belsario.email.business.email.data.Email;

/**
 * 写邮件草稿，回调接口
 */
public interface IMailDraftInterface {
	/**
	 * 写邮件草稿，返回邮件草稿
	 * @param rdo 邮件草稿
	 * @throws Exception
	 */
   public void  mailDraftResponse(Email rdo) throws Exception;
   /**
    * 写邮件草稿，返回错误信息
    */
    public void mailDraftErr (String err);
}
