/*
 * Callback contract used by NoticTopTypeConn: a parsed list of NoticeTopType entries on success,
 * or an error string on failure.
 */
package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.NoticeTopType;

import java.util.List;

/**
 * @ClassName: INoticeTopTypeInterface
 * @Description: 接收通知类型返回后生成的NoticeTopType对象列表
 */
public interface INoticeTopTypeInterface {
    
    public void getNoticeTopTypeResponse(List<NoticeTopType> list) throws Exception;
    
    public void getNoticeTopTypeErr(String err);

}
