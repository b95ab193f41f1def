/*
 * Base activity for the vote list screen. It starts a list request and a vote-state post, both
 * against the same service address with the account and saved token, and acts as listener for
 * each. A list reply is a map whose "vote" and "votetheme" entries go, in that order, to two
 * abstract callbacks, and an error goes to a third. The position given to postVoteState waits in a
 * field until the post reports success.
 */
package com.belsario.vote.business.vote.controller;

import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.vote.business.vote.data.Vote;
import com.belsario.vote.business.vote.data.VoteTheme;
import com.belsario.vote.business.vote.protocol.GetVoteDataListConn;
import com.belsario.vote.business.vote.protocol.PostVoteStateConn;
import com.belsario.vote.business.vote.protocol.impl.GetVoteDataListInterface;
import com.belsario.vote.business.vote.protocol.impl.PostVoteStateInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投票列表数据交互业务类
 */
public abstract class VoteListFun extends AppBaseActivity implements
		GetVoteDataListInterface, PostVoteStateInterface {

	/**
	 * Only one position is held, so each postVoteState call overwrites the previous one, and
	 * postVoteStateSucess reports whichever was stored last.
	 */
	private int position = 0;// 刷新投票列表状态使用

	/**
	 * 获取投票列表数据
	 */
	public void getVoteListData() {
		GetVoteDataListConn conn = new GetVoteDataListConn(this, UserInfoData
				.getInstance(this).getAccount(), "123", this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	/**
	 * 提交投票状态
	 * 
	 * @param jmid
	 * @param tag
	 * @param getpostion
	 *            当前投票事件position
	 */
	public void postVoteState(String jmid, String tag, int getpostion) {
		PostVoteStateConn conn = new PostVoteStateConn(this, UserInfoData
				.getInstance(this).getAccount(), jmid, tag, this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
		this.position = getpostion;
	}

	/**
	 * 获取数据成功返回内容
	 */
	@Override
	public void getVoteDataSucess(HashMap<String, ArrayList> voteDatamap) {
		// These keys match the ones GetVoteDataListParser puts. A missing key yields null, which
		// is passed on unchanged, and the raw lists are cast unchecked.
		ArrayList<Vote> voteList=voteDatamap.get("vote");//从数据解析map中取出voteList对象
		getVoteDataListSucesscallback(voteList);
		ArrayList<VoteTheme> votetheme=voteDatamap.get("votetheme");//从数据解析map中取出votetheme对象
		getVoteThemeSucesscallback(votetheme);
		
	}

	/**
	 * 解析维护后执行操作
	 * 
	 * @param voteList
	 *            vote的列表数据
	 */
	public abstract void getVoteDataListSucesscallback(
			ArrayList<Vote> voteList);
	
	
	/**
	 * 更换头部背景信息
	 * @param voteThemeList
	 */
	public abstract void getVoteThemeSucesscallback(
			ArrayList<VoteTheme> voteThemeList);

	/**
	 * 获取数据失败返回
	 * 
	 * @param error
	 */
	@Override
	public void getVoteDataErr(String error) {
		getVoteDataErrcallback(error);

	}

	/**
	 * 获取数据失败操作
	 * 
	 * @param error
	 */
	public abstract void getVoteDataErrcallback(String error);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void postVoteStateSucess() {
		postVoteStateSucesscallback(position);

	}

	public abstract void postVoteStateSucesscallback(int voteposition);

	/**
	 * 取得屏幕的宽度
	 * 
	 * @return 屏幕宽度像素
	 */

	public int getMyWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
		return screenWidth;
	}

	/**
	 * 获取投票时间 true 当前时间在投票时间之前 false 当前时间超出投票时间
	 * 
	 * @return 是否仍在投票时间内
	 */
	public boolean getTime() {
		// The result starts true and every check below can only turn it false, so a single match
		// is enough to give false.
		boolean date = true;
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		// Time.month counts from 0, so month > 1 means March or later.
		int month = t.month;
		int day = t.monthDay;
		int hour = t.hour;
		int minute = t.minute;
		int second = t.second;

		if (year > 2016) {
			date = false;
		} else {
			if (month > 1) {
				date = false;
			} else
				;
			{
				// The empty else closes the if, so this braced block runs for every year not above
				// 2016, whatever the month. In 2016, month 0 day 18 at 09:00 gives false by day,
				// day 17 at 18:00 gives false by hour, and day 17 at 17:59 gives true, while month
				// 11 of 2015 gives false by month.
				if (day > 17) {
					date = false;
				} else {
					if (hour >= 18) {
						date = false;
					}
				}
			}
		}
		return date;
	}
}
