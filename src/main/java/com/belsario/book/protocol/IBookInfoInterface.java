package com.belsario.book.protocol;

import com.belsario.book.data.BookInfo;

import java.util.List;

/**
 * （图书借阅信息回调接口）
 *
 */
public interface IBookInfoInterface 
{
	/**
	 * 图书借阅信息返回
	 * @param response
	 */
	void bookInfoResponse(List<BookInfo> response);
	/**
	 * 图书借阅信息请求返回错误
	 * @param errString
	 */
	void bookInfoErr(String errString);
}
