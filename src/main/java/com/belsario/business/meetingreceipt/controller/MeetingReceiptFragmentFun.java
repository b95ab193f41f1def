/*
 * Base fragment for a paged list of meeting receipts. Subclasses read the list kind from the
 * arguments with handbundle, then ask for pages through getMeetingReceiptList or getNextPage.
 * Results arrive through the GetMeetingReceiptInterface callbacks, which this abstract class
 * leaves to its subclasses. curListviewPageIndex holds the page last asked for, and dataLoadErr
 * decides whether the next call moves on or repeats that page.
 */
package com.belsario.business.meetingreceipt.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belsario.business.meetingreceipt.protocol.GetMeetingReceiptInterface;
import com.belsario.business.meetingreceipt.protocol.GetMeetingReceiptListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

public abstract class MeetingReceiptFragmentFun extends Fragment implements GetMeetingReceiptInterface{


	
	/**是否已经自动取得最后一页了**/
	private boolean isShowMore = false;
	
	/**是否已经是刷新后了**/
	private boolean isTopRefresh = false;
	
    /**
     * Sent as the type parameter of every list request; stays 0 when there are no arguments, and
     * Bundle.getInt also gives 0 for a missing "type" key.
     */
    protected  int type;
	
	/**是否出错**/
	protected boolean isLoadError = false;
	
	/**记录当前需要刷新的页数**/
	public int curListviewPageIndex = 1;
	
	/**数据加载是否出错**/
	public boolean dataLoadErr = false;
	
    protected void handbundle(){
    	
    	Bundle b= getArguments();
		
    	if(b!=null){
    		
    		this.type= b.getInt("type");
    	}
    	
    }

	/**
	 * 请求会议回执列表
	 * @param int page 请求的页数
	 */
	protected void getMeetingReceiptList(int page){

		// Stored before the request goes out, so that after a failure getNextPage asks for this
		// same page again.
		curListviewPageIndex = page;
		
		// The fragment must be attached, since getActivity supplies the context, server address
		// and token. Page size is fixed at 10, and the page number, not an item offset, is sent as
		// start.
		new GetMeetingReceiptListConn(getActivity().getBaseContext(),this.type,page,10,this,
				FileManager.getIp(getActivity())+"/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getActivity()));

	}
	
     //得到下一页的会议回执列表

	protected void getNextPage() {

		int pageindex = curListviewPageIndex;// 记录下当前需请求的页数

		// 若数据加载正常，按常规++，若不正常停留当前页对当前页进行加载
		if (!dataLoadErr || pageindex == 0) {
			pageindex++;
		}
		getMeetingReceiptList(pageindex);
	}
	
	public boolean isShowMore(){
		return isShowMore;
	}
	
    public void setIsShowMore(boolean isShowMore){
		this.isShowMore = isShowMore;
	}
	
	public boolean isLoadError(){
		return isLoadError;
	}

	public boolean isTopRefresh(){
		return isTopRefresh;
	}
	
	public void setIsTopRefresh(boolean isTopRefresh){
		this.isTopRefresh = isTopRefresh;
	}
	
}
