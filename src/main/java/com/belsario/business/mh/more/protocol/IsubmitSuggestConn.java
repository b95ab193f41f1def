/*
 * Callback for submitting a suggestion, reporting only whether it succeeded.
 */
package com.belsario.business.mh.more.protocol;

/** 提交建议的回调 */
public interface IsubmitSuggestConn {
	public void suggestInfoResponse(boolean flag);
}
