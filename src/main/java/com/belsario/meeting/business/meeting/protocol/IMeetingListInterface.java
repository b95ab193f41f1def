/*
 * Receives the result of one meeting-list page request; both paths also get the page start, so the
 * caller knows which page answered.
 */
package com.belsario.meeting.business.meeting.protocol;

import com.belsario.meeting.business.meeting.data.MeetingArray;

public interface IMeetingListInterface {
    public void meetingListResponse(MeetingArray meeting_array, int pagestart)
            throws Exception;

    public void meetingListErr(String fResponse, int pagestart);
}
