/*
 * Callback contract for a notice-type request, receiving either the parsed NoticeType list or an
 * error message string.
 */
package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.NoticeType;

import java.util.List;

/**
 * @ClassName: INoticeTypeInterface
 * @Description: 接收通知类型返回后生成的NoticeType对象列表
 */
public interface INoticeTypeInterface {
    
    public void getNoticeTypeResponse(List<NoticeType> list) throws Exception;
    
    public void getNoticeTypeErr(String err);

}
