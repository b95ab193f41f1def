/*
 * Receives the result of a meeting-detail request: the parsed Meeting on success, or an error text
 * on failure.
 */
package com.belsario.meeting.business.meeting.protocol;

import com.belsario.meeting.business.meeting.data.Meeting;

public interface IMeetingInfoInterface {
    public void meetingInfoResponse(Meeting data) throws Exception;

    public void meetingInfoErr(String fResponse);
}
