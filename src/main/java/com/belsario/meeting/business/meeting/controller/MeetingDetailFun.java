/*
 * Drives a paged meeting-detail screen. It reads meeting IDs, a start index and a MeetingArray
 * from the launching Intent, requests the selected meeting through MeetingInfoConn, and turns the
 * result into display strings. Subclasses build the UI by implementing the abstract callbacks,
 * which are called around each request: loading, visibility, and then detail or error.
 * meetingIdList, meetingPos and curMeetingData are shared by every method. getMeetingDetail must
 * run first to fill them, and the previous and next methods move meetingPos and request again.
 */
package com.belsario.meeting.business.meeting.controller;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.protocol.IMeetingInfoInterface;
import com.belsario.meeting.business.meeting.protocol.impl.MeetingInfoConn;
import com.belsario.meeting.business.meeting.view.MeetingPersonnelInvPage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public abstract class MeetingDetailFun extends AppBaseActivity implements IMeetingInfoInterface {
	/** 传参数传来的会议 ID 集合; */
    private Vector<String> meetingIdList = null;
    /** 当前看到的会议索引; */
	private int meetingPos;
	/** 当前看到的会议数据记录; */
	private Meeting curMeetingData;
	
	/**
	 * Set to 1 before every request and read back through getIsShow.
	 */
	private int isShow = 0;
	/**
	 * Cleared before each request and returned as-is by getMorePersonnelInv.
	 */
	private String subPersonnelInv = "";
	
	/** 会议总数 */
	private int totleCount = 0;
	/** 页脚的页码文字; */
	private String pageText = "";
	
	/** 会议信息数组 */
	private MeetingArray mettingArray = null;

	public MeetingDetailFun() {
		super.addView(this);
	}

	public void initBundle() {
		// 根据上一个页面的Intent参数初始化数据;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 传递会议ID集合过来;
			meetingIdList = new Vector<String>();
			String[] idList = bundle.getStringArray("idList");
			for (int i = 0; i < idList.length; i++) {
				meetingIdList.add(idList[i]);
			}
			setTotleCount(idList.length);
			
			// 当前会议的索引;
			meetingPos = bundle.getInt("pos");
			//会议信息数组
			mettingArray = (MeetingArray) bundle.getSerializable("MeetingArray");
			Logger.print("zhc", "MeetingDetailFun meetingIdList["+meetingPos+"]="+meetingIdList.get(meetingPos));
		}
	}
	/**更新页面*/
	private void updateMeetingHeadInfoView() {
		// Takes the meeting from the Intent's array at the current index, not from a network
		// response.
		curMeetingData = mettingArray.getMeeting().get(meetingPos);
		meetingDetailCallback();
	}
	
	/**获取会议信息*/
	public void getMeetingDetail(int position){
		showPageInnerLoadingCallback();
		// The first call reads the Bundle and replaces the argument with the Intent's "pos". For
		// example, getMeetingDetail(0) with pos=3 loads the ID at index 3.
		if (meetingIdList == null) {
			initBundle();
			position = meetingPos;
			updateButtonCallback();
		}
		// An out-of-range position returns here without sending a request.
		if (position < 0 || position >= meetingIdList.size()) {
			return;
		}
		Logger.print("getMeetingDetail", "pos = " + position);
		subPersonnelInv="";
		setIsShow(1);
		updateShowAndHindCallback();
		// The service URL is the stored IP plus a fixed path, and the stored token goes with it.
		// This activity is passed as the IMeetingInfoInterface argument.
		new MeetingInfoConn(this, meetingIdList.elementAt(position), this, FileManager.getIp(MeetingDetailFun.this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService", PreferenceHelper.token_read(getApplicationContext()));
	}
	//重新获取数据
	public void againGetMeetingDetail() {
		getMeetingDetail(meetingPos);
	}
    
	//跳转人员信息
	public void gotoMeetingPersonnelInv() {
		// A comma-separated string such as "A,B,C" becomes three names under the key
		// "PersonnelInvs".
		String[] persons = MeetingDetailFun.this.curMeetingData.getPersonnelInv().split(",");
		
		Intent node = new Intent(MeetingDetailFun.this,
				MeetingPersonnelInvPage.class);
		node.putExtra("PersonnelInvs", persons);
		startActivity(node);
	}

	//加载会议内容
	public String getContent() {
		String contentStr = "";
		// Content counts as HTML only if it contains one of these four exact-case tags. For
		// example, "<Div>" alone is treated as plain text and returned unchanged.
		if (curMeetingData.getMeetingContent().indexOf("<html>")==-1
		    && curMeetingData.getMeetingContent().indexOf("<HTML>")==-1
		    && curMeetingData.getMeetingContent().indexOf("<div>")==-1
		    && curMeetingData.getMeetingContent().indexOf("<DIV>")==-1)
		{
			contentStr = curMeetingData.getMeetingContent();
			
		}else{
			// Fetches each image source URL synchronously. Any failure is reported to
			// MobclickAgent and returns null.
			Html.ImageGetter imageGetter = new Html.ImageGetter(){
				
				@Override
				public Drawable getDrawable(String source) {
					InputStream is = null;
					
					try{
						URL url = new URL(source);
						is = (InputStream) url.getContent();
						Drawable draw = Drawable.createFromStream(is, "src");
						// Bounds are set to the intrinsic size so the drawable is not zero-sized.
						draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
						return draw;
					}catch(Exception e){
						MobclickAgent.reportError(MeetingDetailFun.this, e);
						return null;
					}finally{
						try{
							if (is != null) {
								is.close();
							}
						}catch(IOException e){
							e.printStackTrace();
						}
					}					
				}
				
			};
			Spanned sp = Html.fromHtml(curMeetingData.getMeetingContent(), imageGetter, null);
			// toString keeps only the text, so formatting and images are lost in the returned
			// string.
			contentStr = sp.toString();
		}
		return contentStr;
	}
	
	//加载会议标题
	public String getMeetingTitle(){
		// These getters return "" until a meeting has loaded, so the UI can call them early.
		return curMeetingData !=null?curMeetingData.getMeetingTitle():"";
	}
	
	//加载会议人员信息
	public String getPersonnelInv(TextView tv){
		String strPersonnelInv = "";
		if(curMeetingData!=null && tv!=null){	
			strPersonnelInv = curMeetingData.getPersonnelInv();
			if(strPersonnelInv==null){
				strPersonnelInv ="";
			}
				
			Paint pt = tv.getPaint();
			Rect rect = new Rect();
			pt.getTextBounds(strPersonnelInv, 0, strPersonnelInv.length(), rect);
			int strWidth = rect.width();
			// Compares the full text width with the view's width minus padding. For example, 400 -
			// 16 - 16 = 368, so text 500 wide gives true. Before layout the measured width is 0,
			// so the flag comes out true.
			int viewWidth = tv.getMeasuredWidth();
			int left = tv.getPaddingLeft();
			int right = tv.getPaddingRight();
			int emailinvWidth = viewWidth - left - right;
			
			boolean isShow = strWidth >= emailinvWidth;
			updateIsShowCallback(isShow);
		}
		return strPersonnelInv;
	}
	//更多人员信息
	public String getMorePersonnelInv() {
		return subPersonnelInv;
	}
	//获取会议时间
	public String getMeetingTime(){
		return curMeetingData !=null?curMeetingData.getMeetingTime():"";
	}
	//会议地点
	public String getMeetingPlace(){
		return curMeetingData !=null?curMeetingData.getMeetingPlace():"";
	}
	//会议详细
	public String getMeetingContent(){
		return curMeetingData !=null?curMeetingData.getMeetingContent():"";
	}
	//是否第一个会议
	public boolean isFirstMeeting(){
		// With a single meeting, both isFirstMeeting and isLastMeeting return true.
		return meetingPos <= 0;
	}
	//是否最后一个会议
	public boolean isLastMeeting(){
		return meetingPos >= meetingIdList.size() - 1;
	}
	//显示上一个
	public void upwardMeeting() {
		if (meetingPos > 0) {
			meetingPos --;
			getMeetingDetail(meetingPos);
		}
		// Runs even at the boundary, so the buttons refresh anyway.
		updateButtonCallback();
	}
	//显示下一个
	public void nextMeeting() {
		if (meetingPos < meetingIdList.size() - 1) {
			meetingPos ++;
			getMeetingDetail(meetingPos);
		}
		updateButtonCallback();
	}
	
	//会议总数
	public void setTotleCount(int totleCount) {
		this.totleCount = totleCount;
	}
    //获取会议总数 
	public int getTotleCount() {
		return this.totleCount;
	}
	//获取页脚信息
	public String getPageText(){
		// Turns the 0-based index into a 1-based page number. Index 2 of 5 gives "3/5". Any value
		// from setPageText is overwritten here.
		pageText = (meetingPos+1)+"/"+getTotleCount();
		return pageText;
	}
	//设置页脚信息
	public void setPageText(String pageText) {
		this.pageText = pageText;
	}

	public void meetingInfoResponse(Meeting mettingData) throws Exception {
		// The meeting is stored before the callback so the getters return the new data.
		curMeetingData = mettingData;
		dismissPageInnerLoadingCallback();
		meetingDetailCallback();
	}

	public void meetingInfoErr(String err) {
		contextUtil.gotoBottomToast(this, err);
		getMeetingDetailErrCallback();
	}
	
	/**
	 * Hooks the subclass implements to redraw. This class only decides when each one is called.
	 */
	public abstract void meetingDetailCallback();	
	
	public abstract void updateButtonCallback();
	
	public abstract void showPageInnerLoadingCallback();

	public abstract void dismissPageInnerLoadingCallback();
	
	public abstract void getMeetingDetailErrCallback();
	
	public abstract void updateIsShowCallback(boolean isShow);
	
	public abstract void updateShowAndHindCallback();

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

}
