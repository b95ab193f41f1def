/*
 * Base activity that loads book loan data through BookInfoConn and sends the outcome to subclass
 * callbacks. getBookInfo clears the stored list, marks loading, shows a progress box and starts
 * the request with this activity as both context and response handler. bookInfoResponse hides the
 * progress box and picks exactly one callback: a null list means a connection error, an empty list
 * means no books, and anything else is passed on as data.
 */
package com.belsario.book.controller;

import com.belsario.AppBaseActivity;
import com.belsario.book.data.BookInfo;
import com.belsario.book.protocol.BookInfoConn;
import com.belsario.book.protocol.IBookInfoInterface;

import java.util.List;

/**
 * 图书信息控制器
 */
public abstract class BookCardFun extends AppBaseActivity implements
		IBookInfoInterface {

	private List<BookInfo> bookInfoList = null;

	private boolean isLoading = false;

	public BookCardFun() {
		addView(this);
	}

	/**
	 * 获得图书信息数据
	 */
	public void getBookInfo() {
		
		bookInfoList = null;

		isLoading = true;
		showProgressDataLoading("正在加载数据", true);

		// 启动连接
		BookInfoConn.request(this, this);
	}

	/**
	 * 再次获取数据并刷新数据
	 */
	public void againGetOnCardInfo() {
		bookInfoList = null;
		isLoading = true;
		showProgressDataLoading("正在加载数据", true);
		getBookInfo();
	}

	// -------------------------------------------------------------------
	// 底层程序调用
	// --------------------------------------------------------------------

	/**
	 * 底层调用 - 图书信息应答
	 */
	public void bookInfoResponse(List<BookInfo> listBooks) {

		// Loading is cleared and the progress box hidden before the result is checked, so the
		// error and empty cases also end the loading state.
		isLoading = false;
		hideProgressDataLoading();

		// 解析结果集
		if (listBooks == null) {

			// 连接出问题
			getBookCardInfoErrCallBack();
		} else {
			if (listBooks.size() == 0) {
				// 无图书数据
				getBookCardInfoOnDateCallBack();
			} else {
				// 图书数据正常返回
				getBookCardInfoCallBack(listBooks);

				// The list is stored only when books were returned, and only after the subclass
				// callback has run, so during that callback bookInfoList is still null.
				bookInfoList = listBooks;
			}
		}
	}

	/**
	 * 底层调用 - 图书信息错误
	 */
	public void bookInfoErr(String msgPrompt) {
		// 连接出问题
		getBookCardInfoErrCallBack();
	}

	// -------------------------------------------------------------------
	// 子类回调
	// --------------------------------------------------------------------

	/**
	 * 子类回调 - 显示进度框
	 * 
	 * @param message
	 * @param isCanCancel
	 */
	public abstract void showProgressDataLoading(String message,
			boolean isCanCancel);

	/**
	 * 子类回调 - 隐藏进度框
	 */
	public abstract void hideProgressDataLoading();

	/**
	 * 子类回调 - 获得图书信息
	 * 
	 * @param listBooks
	 */
	public abstract void getBookCardInfoCallBack(List<BookInfo> listBooks);

	/**
	 * 子类回调 - 连接错误
	 */
	public abstract void getBookCardInfoErrCallBack();

	/**
	 * 子类回调 - 无图书数据
	 */
	public abstract void getBookCardInfoOnDateCallBack();

	/**
	 * 重新设置Adapter
	 */
	protected abstract void resetBookListAdapter();
}
