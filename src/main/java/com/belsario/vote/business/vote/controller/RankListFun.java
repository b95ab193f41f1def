/*
 * Base activity for the vote ranking screen. getVoteRankList builds a GetVoteRankListConn against
 * the server address from FileManager plus a fixed service path, using the user's account and the
 * saved token, with this activity as its listener. The two listener methods pass the list or the
 * error message on to abstract callbacks that a subclass implements. The class also closes without
 * an exit animation and reports the screen width.
 */
package com.belsario.vote.business.vote.controller;

import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.belsario.AppBaseActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.vote.business.vote.data.Vote;
import com.belsario.vote.business.vote.protocol.GetVoteRankListConn;
import com.belsario.vote.business.vote.protocol.impl.GetVoteRankListInterface;

import java.util.ArrayList;

/**
 * 排行榜数据交互
 */
public abstract class RankListFun extends AppBaseActivity implements
		GetVoteRankListInterface {
	/**
	 * 获取投票排行数据
	 */
	public void getVoteRankList() {
		// The conn reference is not kept. The fourth argument makes this activity the
		// GetVoteRankListInterface receiver.
		GetVoteRankListConn conn = new GetVoteRankListConn(this, UserInfoData
				.getInstance(this).getAccount(), "123", this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getVoteRankListSucess(ArrayList<Vote> voteList) {
		getVoteRankListSucessCallback(voteList);
	}

	// 获取投票排行成功操作
	public abstract void getVoteRankListSucessCallback(ArrayList<Vote> voteList);

	@Override
	public void getVoteRankListErr(String msg) {
		getVoteRankListErrCallback(msg);
	}

	// 获取投票排行失败操作
	public abstract void getVoteRankListErrCallback(String msg);

	public void finish() {

		super.finish();
		// Passing 0 for both animations right after finishing suppresses the close transition, and
		// the back key path reaches this through this.finish().
		overridePendingTransition(0, 0);
	};

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
