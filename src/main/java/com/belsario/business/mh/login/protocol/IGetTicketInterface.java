/*
 * Callback pair for the ticket request: the parsed result, or a failure message.
 */
package com.belsario.business.mh.login.protocol;

/** 通过门户票据登录业务系统的回调 */
public interface IGetTicketInterface {
	void getTicketSucces(Object result) throws Exception;

	void getTicketErr(String msg);
}
