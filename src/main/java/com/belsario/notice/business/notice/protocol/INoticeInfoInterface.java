/*
 * Callback contract for a single-notice lookup: one method receives the parsed Notice, the other
 * an error message string.
 */
package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.Notice;

/**
 * @ClassName: INoticeInfoInterface
 * @Description: 接收查询某条通知返回后生成的Notice对象
 */
public interface INoticeInfoInterface {
    
    public void getNoticeInfoResponse(Notice noticeInfo) throws Exception;
    
    public void getNoticeInfoErr(String err);
}
