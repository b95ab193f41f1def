/*
 * Callback contract for a notice list request: success delivers a parsed NoticeArray, failure
 * delivers an error message string.
 */
package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.NoticeArray;

/**
 * @ClassName: INoticeListInterface
 * @Description: 接收通知返回后生成的NoticeArray对象
 */
public interface INoticeListInterface {
    
    public void getNoticeListResponse(NoticeArray noticeInfo) throws Exception;
    
    public void getNoticeListErr(String err);

}
