/*
 * Callbacks for a meeting receipt list request: the parsed list on success, or an error
 * description.
 */
package com.belsario.business.meetingreceipt.protocol;

import com.belsario.business.meetingreceipt.data.ConferenceInform;

import java.util.List;

public  interface  GetMeetingReceiptInterface {
	
	public void getMeetingReceiptSuccess(List<ConferenceInform> list);
	
	public void  getMeetingReceiptErr(String errDes);

	
}
