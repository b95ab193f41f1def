/*
 * Callbacks for saving a meeting receipt reply: the server message on success, error text
 * otherwise.
 */
package com.belsario.business.meetingreceipt.protocol;

public interface SaveFeedBackInterface {

	public void SaveFeedBackSuccess(String des);
	
	public void SaveFeedBackErr(String errDes);
	 
}
