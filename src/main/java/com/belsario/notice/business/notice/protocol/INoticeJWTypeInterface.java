/*
 * Callback contract for the notice-type request made by NoticeJwTypeConn: a parsed NoticeType list
 * on success, or an error string.
 */
package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.NoticeType;

import java.util.List;

/**
 * @ClassName: INoticeJWTypeInterface
 * @Description: 接收通知类型返回后生成的NoticeType对象列表
 */
public interface INoticeJWTypeInterface {
    
    public void getNoticeJwTypeResponse(List<NoticeType> list) throws Exception;
    
    public void getNoticeJwTypeErr(String err);


}
