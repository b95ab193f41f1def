package com.belsario.book.protocol;

/**
 * Result callbacks for N_BookQueryConn.
 */
public interface N_BookQueryInterface {
	/**
	 * 得到查找结果成功
	 */
	void getQueryResultSucess();
	/**
	 * 得到查找结果出现错误
	 */
	void getQueryResultErr(String msg);
}
