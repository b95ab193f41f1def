/*
 * Serves as an abstract activity base that asks for card transaction records over a date range and
 * for the card balance, then receives both replies through the two response interfaces. Records
 * are filtered to the requested days and handed to the subclass inside a ListBillAdapter;
 * progress, empty and error handling also go to abstract callbacks. The range saved by
 * getOneCardInfoByDate is used by the filter and by againGetOnCardInfo, so a range request must
 * come before either. The last balance reply is kept so it can be passed to the information
 * screen.
 */
package com.belsario.onecard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.ContextUtil;
import com.belsario.core.utils.Logger;
import com.belsario.onecard.R;
import com.belsario.onecard.adapter.ListBillAdapter;
import com.belsario.onecard.data.OneCardBalance;
import com.belsario.onecard.data.OneCardInfo;
import com.belsario.onecard.protocol.IOneCardBalanceInterface;
import com.belsario.onecard.protocol.IOneCardInfoInterface;
import com.belsario.onecard.protocol.impl.OneCardBalanceConn;
import com.belsario.onecard.protocol.impl.OneCardInfoConn;
import com.belsario.onecard.view.OneCardInformationActivity;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class OneCardFun extends AppBaseActivity implements IOneCardInfoInterface, IOneCardBalanceInterface{
	
	private String mStartDate = null;
	private String mEndDate = null;
	private boolean isLoading = false;

	private List<OneCardInfo> cardInfoList = null;	
	private ListBillAdapter mListBillAdapter = null;
	
	/**
	 * Holds the last balance reply; it stays null until one arrives, which blocks
	 * changeOneCardInfromation.
	 */
	private Serializable OneCardBalance;
	
	public OneCardFun(){
		super();
		this.addView(this);
	}
	
	public void getOneCardInfoByDate(String begin, String end) {
		Logger.print("", "begin = "+begin+" end = "+end);
		mStartDate = begin;
		mEndDate = end;
		cardInfoList = null;
		isLoading = true;
		showProgress("正在加载数据", true);
		OneCardInfoConn.request(this, this, begin, end);
	}
	
	/**
	 * Reuses the saved range, so it needs getOneCardInfoByDate to have run once; the progress
	 * prompt is shown here and again by the call below.
	 */
	public void againGetOnCardInfo(){
		cardInfoList = null;
		isLoading = true;
		this.showProgress("正在加载数据", true);
		getOneCardInfoByDate(mStartDate, mEndDate);
	}
	
	public void getOneCardBalance() {
		OneCardBalanceConn.request(this, this);
	}
	
	@Override
	public void infoResponse(List<OneCardInfo> details) {
		isLoading= false;
		// A null list is treated as a failure and an empty list as "no records"; only a non-empty
		// list reaches the adapter.
		if(details == null){
			Logger.print("infoResponse", " size = null");
			getOneCardInfoErrCallBack();
		}else if(details.size() == 0){
			Logger.print("infoResponse", " size = 0");
			getOneCardInfoOnDateCallBack();
		}else{
			Logger.print("infoResponse", " size = "+details.size());
			
			// The adapter is created once and then reused, with its old rows cleared before the
			// new list is set.
			if(mListBillAdapter == null){
				mListBillAdapter = new ListBillAdapter(this);
			}else{
				mListBillAdapter.cleanAdapterData();
			}
			cardInfoList = getOneCardInfoListByTime(details);
			Logger.print("", "cardInfoList.size = "+cardInfoList.size());
			// When nothing falls inside the range, the no-data callback runs, yet the empty
			// adapter is still handed over so the list shows no rows.
			if(cardInfoList.size() == 0){
				getOneCardInfoOnDateCallBack();
			}else{
				hideProgress();
			}
			mListBillAdapter.SetConsumeInfoList(cardInfoList);
			getOneCardInfoCallBack(mListBillAdapter);
			// After the adapter has its filtered copy, the field holds the full unfiltered reply.
			cardInfoList = details;
		}
	}
	
	public List<OneCardInfo> getOneCardInfoListByTime(List<OneCardInfo> oldList){
		List<OneCardInfo> oneCardInfoList = new ArrayList<OneCardInfo>();
		for(OneCardInfo oldOneCardInfo : oldList){
			// Keeps the range text up to and including the first space and appends " 00:00"; only
			// the day part matters, because compare_date parses with a day-only pattern.
			String startDate = mStartDate.substring(0, mStartDate.indexOf(" ")+1)+ " 00:00";
			String endDate = mEndDate.substring(0, mEndDate.indexOf(" ")+1) + " 00:00";
			Logger.print("", "startDate = "+startDate+ " endDate = "+endDate);
			boolean isTran = compare_date(oldOneCardInfo.getTranstime(), startDate, endDate);
			if(isTran){
				oneCardInfoList.add(oldOneCardInfo);
			}
		}
		return oneCardInfoList;
	}
	
	/**
	 * Returns true when the day of compareDate lies within startDate to endDate, both ends
	 * included; any parse failure returns false.
	 */
	public boolean compare_date(String compareDate ,String startDate, String endDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date mStartDate = df.parse(startDate);
			Date mEndDate = df.parse(endDate);
			Date mCompareDate = df.parse(compareDate);
			boolean beforeStart = true;
			boolean AfterEnd = true;
			if (mCompareDate.getTime() > mStartDate.getTime() || mCompareDate.getTime() == mStartDate.getTime()) {
				beforeStart = true;
			}else {
				beforeStart = false;
			}
			
			if (mCompareDate.getTime() > mEndDate.getTime()) {
				AfterEnd = false;
			}else if (mCompareDate.getTime() < mEndDate.getTime() || mCompareDate.getTime() == mEndDate.getTime()) {
				AfterEnd = true;
			}
			Logger.print("", "beforeStart = "+beforeStart+" AfterEnd = "+AfterEnd);
			
			if (beforeStart && AfterEnd) {
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true when date1 is the same day as date2 or later, and false when it is earlier or
	 * either string fails to parse.
	 */
	public boolean compare_date(String date1, String date2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date_1 = df.parse(date1);
			Date date_2 = df.parse(date2);

			if (date_1.getTime() > date_2.getTime()) {
				return true ;
			} else if (date_1.getTime() < date_2.getTime()) {
				return false;
			} else { 
				return true; 
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Moves a day string by num days, negative going back, with Calendar carrying over month and
	 * year; returns "" if the string cannot be parsed.
	 */
	public static String getBefore_after_Date(String dateStr,int num) { 
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		String after = "";
        Date dt;
			try {
				dt = sdf.parse(dateStr);
				Calendar rightNow = Calendar.getInstance();
	            rightNow.setTime(dt);
	            rightNow.add(Calendar.DAY_OF_MONTH,num);
	            Date dt1=rightNow.getTime();
	            after = sdf.format(dt1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return after; 
	} 

	
	@Override
	public void infoErr(String msgPrompt) {
		// Shows the error prompt with the flag set to false instead of the loading flag true.
		this.showProgress(msgPrompt, false);
	}
	
	@Override
	public void oneCardBalanceResponse(OneCardBalance oneCardBalance) {
		this.OneCardBalance = oneCardBalance;
		this.getOneCardBalanceCallBack(oneCardBalance.getYe());
	}
	
	@Override
	public void oneCardBalanceErr(String msgPrompt) {
		new ContextUtil(this).gotoBottomToast(this, getResources().getString(R.string.str_tv_get_data_err));
	}
	
	
	public abstract void getOneCardInfoCallBack(ListBillAdapter mListBillAdapter);
	
	
	public abstract void getOneCardBalanceCallBack(String balance);
	
	public abstract void getOneCardInfoOnDateCallBack();
	
	public abstract void getOneCardInfoErrCallBack();
	
	public abstract void hideProgress();
	public abstract void showProgress(String msg, boolean tag);

	/**
	 * The Bundle key must match the one OneCardInformationFun reads; until a balance reply
	 * arrives, only a toast is shown.
	 */
	public void changeOneCardInfromation() {
		if(this.OneCardBalance != null){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, OneCardInformationActivity.class);
			bundle.putSerializable("OneCardBalance", OneCardBalance);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			Toast.makeText(this, "正在获取一卡通信息", Toast.LENGTH_SHORT).show();
		}
	}
}
