/*
 * Fetches a term's start date and week count through two asynchronous web-service calls, reports
 * each value to the callback as it arrives, and then reports a derived end date. The constructor
 * starts both requests at once, and they share results through the outer fields. Each response
 * handler sets its own arrival flag, reports its value and then calls endDateResponse. Months are
 * zero-based, as in Calendar, and unset dates stay at -1.
 */
package com.belsario.af.af_interfaces.jw.term_week_info;

import android.content.Context;

import com.belsario.af.Parser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.util.XCommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.dom4j.Element;

public class TermWeekInfoRequest {
	
	private Context mContext = null;
	private ITermWeekInfoInterface mCallback = null;
	
	private boolean mIsStartDateOfTermResponse = false;
	private String mStartDateOfTerm = "";			//开学日期.
	/**
	 * 开学日期: 年, 月(从0开始), 日.
	 * */
	private int startY = -1, startM = -1, startD = -1;
	private int endY = -1, endM = -1, endD = -1;	//结束日期.
	private boolean mIsWeekCountOfTermResponse = false;
	private int mWeekCountOfTerm = 0; 				//本学期周数.
	private String mXn;
	private String mXq;
	
	//xn、xq: 年度、学期.
	public TermWeekInfoRequest(Context ctx, ITermWeekInfoInterface callback, String xn, String xq) {
		mContext = ctx;
		mCallback = callback;
		mXn = xn;
		mXq = xq;
		// Both requests run in parallel, so their responses may come back in either order.
		new StartDateOfTermRequest(); //获取本学期开学日期.
		new WeekCountOfTermRequest(); //获取本学期周数.
	}
	
	/** 结束日期 请求结果返回. 本学期开学日期和周数都准备好之后,才能计算结束日期. */
	private void endDateResponse() {
		// Whichever response arrives second passes this check and triggers the end-date
		// calculation.
		if(mIsStartDateOfTermResponse && mIsWeekCountOfTermResponse) {
		    //< 开学日期和周数都已返回, 计算结束日期. 开学日期 + 周数 = 结束日期.
			calEndDate();
			// If the start date or week count is missing, calEndDate leaves the end fields
			// unchanged, so -1 values are reported.
			mCallback.EndDateOfTermResponse( endY,  endM,  endD); //返回结束日期.
		}
	}
	
	/**
	 * 根据开学日期和周数, 计算学期结束日期. 开学日期 + 周数*7天 - 1天 = 结束日期.
	 */
	private void calEndDate() {
		
		// The end date is computed only when there is a full start date and a positive week count.
		if(!(startY < 0 || startM < 0 || startD < 0 ||  mWeekCountOfTerm <= 0)) {
			
			// 获得当天 时分秒均为0时的毫秒数.
			long m = XCommonUtils.getMillisFromDate(startY, startM, startD, 0, 0, 0);
			// 毫秒 = 毫秒 + (周数*7天 - 一天)*24小时*3600秒*1000毫秒. 
			long endm = m + (long)(mWeekCountOfTerm*7-1)*24*3600*1000;
			
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(endm);
			
			endY = c.get(Calendar.YEAR);
			endM = c.get(Calendar.MONTH);
			endD = c.get(Calendar.DAY_OF_MONTH); 
		}
	}
	
	/**
	 * 本学期开学日期获取请求.
	 * */
	private class StartDateOfTermRequest extends WebServiceUtil {
		
		public StartDateOfTermRequest() {
			mIsStartDateOfTermResponse = false;
			List<DataObject> paramList = new ArrayList<DataObject>();
			paramList.add(new DataObject("xn", mXn)); //年度.
			paramList.add(new DataObject("xq", mXq)); //学期.
			paramList.add(new DataObject("count", "0"));
			
			// The request signature is built from the year and term joined by "&". The same
			// signature is used by the week-count request.
			String strKey = UserInfoData.getInstance().getJWSign(mXn + "&" + mXq);
			paramList.add(new DataObject("strKey", strKey));
			String endpoint = FileManager.getIp(mContext) + "/zftal-mobile/webservice/jw/EducationalPortXMLService";
			asyncConnect("http://service.jw.com/",
					"GetKXDYTJK",
					endpoint,
					paramList);
		}

		@Override
		public void taskexecute(String result, boolean isTimeoutResult) {
			// The flag is set even on a timeout so that the end-date step is not blocked forever.
			mIsStartDateOfTermResponse = true;
			if(!isTimeoutResult) {
				String date = parseXml(result);
				mStartDateOfTerm = date;
				String[] dateParts = date.split("-");
				// Only a value in three parts updates the start fields. An empty result splits
				// into a single part and leaves them at -1.
				if(dateParts != null && dateParts.length == 3) { //不判断字符串的正确性.
					startY = XCommonUtils.String2Int(dateParts[0]);
					// For "2015-09-01" this gives startY 2015, startM 8 and startD 1.
					startM = XCommonUtils.String2Int(dateParts[1]) - 1; //月份是从0开始的, 因此需减一.
					startD = XCommonUtils.String2Int(dateParts[2]);
				}
			}
			
			mCallback.StartDateOfTermResponse(startY, startM, startD);
			endDateResponse();
		}

		private String parseXml(String result) {
			String s = "";
			if (result != null && !"".equals(result)) {
				Parser.XmlParserUtil xpu = Parser.XmlParserUtil.New(result);
				// Only the first "row" element is read. If there is no row, the method returns an
				// empty string.
				List<Element> dates = xpu.getRootElement().elements("row");
				if(dates != null && dates.size() > 0) {
					Element date = dates.get(0);
					s = date.elementText("NYR"); //格式如 yyyy-MM-dd.
				}
			}
			return s;
		}
	}
	
	/**
	 * 本学期周数获取请求.
	 * */
	private class WeekCountOfTermRequest extends WebServiceUtil {
		
		public WeekCountOfTermRequest() {
			mIsWeekCountOfTermResponse = false;
			List<DataObject> paramList = new ArrayList<DataObject>();
			paramList.add(new DataObject("xn", mXn)); //年度.
			paramList.add(new DataObject("xq", mXq)); //学期.
			paramList.add(new DataObject("count", "0"));
			
			String strKey = UserInfoData.getInstance().getJWSign(mXn + "&" + mXq);
			paramList.add(new DataObject("strKey", strKey));
			String endpoint = FileManager.getIp(mContext) + "/zftal-mobile/webservice/jw/EducationalPortXMLService";
			asyncConnect("http://service.jw.com/",
					"GetZZCJK",
					endpoint,
					paramList);
		}

		private void readcache() {
		}

		@Override
		public void taskexecute(String result, boolean isTimeoutResult) {
			// As with the start date, the flag is set even on a timeout, which leaves
			// mWeekCountOfTerm at 0.
			mIsWeekCountOfTermResponse = true;
			if(!isTimeoutResult) {
				mWeekCountOfTerm = parseXml(result);
			}
			
			mCallback.WeekCountOfTermResponse(mWeekCountOfTerm);
			endDateResponse();
		}

		private int parseXml(String result) {
			
			int i = 0;
			if (result != null && !"".equals(result)) {
				Parser.XmlParserUtil xpu = Parser.XmlParserUtil.New(result);
				List<Element> dates = xpu.getRootElement().elements("row");
				if(dates != null && dates.size() > 0) {
					Element date = dates.get(0);
					String weekcount = date.elementText("DJZ");
					
					// A missing or empty week count becomes 0, and calEndDate then skips computing
					// the end date.
					if(weekcount == null || "".equals(weekcount)) { //无周数时为0.
						i = 0;
					} else {
						i = XCommonUtils.String2Int(weekcount);
					}
				}
			}
			
			return i;
		}
	}
	
	public interface ITermWeekInfoInterface{
		/** 结束日期计算完成后回调, 返回结束日期. */
		void EndDateOfTermResponse(int y, int m, int d);
		/** 开学日期请求返回后回调, 返回开学日期. */
		void StartDateOfTermResponse(int y, int m, int d);
		/** 周数请求返回后回调, 返回周数. */
		void WeekCountOfTermResponse(int weekcount);

	}
}
