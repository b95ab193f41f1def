/*
 * Holds one borrowed book's title, barcode, borrow date and due date, and classifies the book as
 * CQWH, JJDQ or SWDQ. calBookLoanState compares the due date with the static serverDate, which all
 * instances share, and fills that field from the device clock when it is empty. After
 * construction, only calBookLoanState and setBookInfo change iPrompt.
 */
package com.belsario.book.data;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 类名称：BookInfo
 * 类描述：图书信息对象
 */
public class BookInfo {
	//图书借阅状态：超期未还、即将到期、尚未到期、预约归还
	public static enum BookReturnPromptEnum {
		CQWH,
		JJDQ,
		SWDQ,
		YJGH,
	};
	
	//服务器日期,用于计算图书借期
	public static String serverDate = "";
	//距离图书借阅到期，提示还书的阀值
	public final static int THE_DAYS_BEFORE_BOOK_EXPIRATION = 7;
	//图书条形号
	public String strBookId;
	//书名
	public String strBookname;
	//图书借阅时间
	public String strBookBorrowDate;
	//图书借阅到期时间
	public String strBookReturnDate;
	//图书借阅状态
	public BookReturnPromptEnum iPrompt;
	//图书借阅请求返回页面显示
	public final static int THE_BOOK_REQUEST_PAGE_SIZE = 16;
	
	{
		// New instances start with these values, and strBookId starts null.
		strBookname = "hongloumeng";
		strBookBorrowDate = "2013-07-01";
		strBookReturnDate = "2013-08-01";
		iPrompt = BookReturnPromptEnum.JJDQ;
	}
	
	public void setBookInfo(String strBookId, String strBookname, String strBookBorrowDate, String strBookReturnDate, BookReturnPromptEnum iPrompt){
		this.strBookId = strBookId;
		this.strBookname = strBookname;
		this.strBookBorrowDate = strBookBorrowDate;
		this.strBookReturnDate = strBookReturnDate;
		this.iPrompt = iPrompt;
	}

	public String getStrBookId() {
		return strBookId;
	}

	public void setStrBookId(String strBookId) {
		this.strBookId = strBookId;
	}

	public String getStrBookname() {
		return strBookname;
	}

	public void setStrBookname(String strBookname) {
		this.strBookname = strBookname;
	}

	public String getStrBookBorrowDate() {
		return strBookBorrowDate;
	}

	public void setStrBookBorrowDate(String strBookBorrowDate) {
		// Text of 10 or more characters is stored as given, even if a time part follows; shorter
		// text goes through parseDate. A null argument throws NullPointerException here.
		if (strBookBorrowDate.length() >= 10) {
			this.strBookBorrowDate = strBookBorrowDate;
		} else {
			this.strBookBorrowDate = parseDate(strBookBorrowDate);
		}
	}

	public String getStrBookReturnDate() {
		return strBookReturnDate;
	}

	public void setStrBookReturnDate(String strBookReturnDate) {
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		// The return date always goes through parseDate, so null or "null" is stored as an empty
		// string.
		this.strBookReturnDate = parseDate(strBookReturnDate);
	}

	/**
	 * 函数名称：parseDate
	 * 函数描述：去除返回日期字串的时分秒
	 */
	public String parseDate(String date) {
		// This keeps everything up to and including the first space, e.g. "2013-08-01 10:00:00"
		// becomes "2013-08-01 ". A date with no time part, and so no space, is kept whole.
		return ((!"".equals(date) && date!=null && !"null".equals(date)) ? (date.indexOf(" ")<0 ? date : date.substring(0,date.indexOf(" ")+1)) : "");
	}
	
	/**
	 * 函数名称：calBookLoanState
	 * 函数描述：计算图书借阅状态
	 *
	 */
	public void calBookLoanState(){
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		long timebegin = 0l;
		long timeend = 0l;
		long timenow = 0l;
		// The device date is written into the shared field, so later calls on any instance reuse
		// it instead of reading the clock again.
		if (serverDate == null || serverDate.equals("")) {
			Log.e("== xh ==", "=== BookInfo calBookLoanState() wrong server date ===");
			//服务器日期返回错误，使用终端日期计算
			Calendar c = Calendar.getInstance();
			StringBuffer temp = new StringBuffer();
			// Calendar.MONTH counts from 0, hence the +1. Month and day are not zero-padded, so 5
			// August 2013 gives 2013-8-5.
			temp.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH)+1).append("-").append(c.get(Calendar.DAY_OF_MONTH));
			serverDate = temp.toString();
		}
		try {
			timebegin = df1.parse(this.strBookBorrowDate).getTime();
		} catch(ParseException e) {
			e.printStackTrace();
		}
		try {
			timeend = df1.parse(this.strBookReturnDate).getTime();
		} catch(ParseException e) {
			e.printStackTrace();;
		}
		try {
			timenow = df1.parse(serverDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A date that fails to parse leaves its timestamp at 0, so if the due date or the current
		// date could not be parsed, iPrompt keeps its previous value.
		if (timeend != 0l && timenow != 0l) {
			//超期未还：超过借阅到期时间
			if (timeend < timenow) {
				iPrompt = BookReturnPromptEnum.CQWH;
			//即将到期：距离借阅到期 7天以内
			} else {
				// Integer division truncates. With a due date of 2013-08-01 and a current date of
				// 2013-07-25, this gives 7 days, which is JJDQ. A current date of 2013-07-20 gives
				// 12 days, which is SWDQ. A due date equal to the current date gives 0, which is
				// also JJDQ.
				long theDays = (timeend - timenow) / 86400000; //一天为86400000毫秒，除法后就正好是天了
				if (theDays <= THE_DAYS_BEFORE_BOOK_EXPIRATION) {
					iPrompt = BookReturnPromptEnum.JJDQ;
				//尚未到期：距离借阅到 7 天以外
				} else {
					iPrompt = BookReturnPromptEnum.SWDQ;
				}
			}
		}
	}
}
