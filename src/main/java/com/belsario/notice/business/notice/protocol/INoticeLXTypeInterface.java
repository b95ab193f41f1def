/*
 * Callback contract used by NoticeLXTypeConn, delivering the parsed NoticeType list on success or
 * an error message string otherwise.
 */
package com.belsario.notice.business.notice.protocol;

import com.belsario.notice.business.notice.data.NoticeType;

import java.util.List;

/**
 * @ClassName: INoticeLXTypeInterface
 * @Description: 接收通知类型返回后生成的NoticeType对象列表
 */
public interface INoticeLXTypeInterface {
    
    public void getNoticeTypeResponse(List<NoticeType> list) throws Exception;
    
    public void getNoticeTypeErr(String err);

}
