/*
 * Base fragment for a paged list of journal reports. GetReport stores the requested page in index
 * and sends the request, with size items per page, to the service under the saved server address.
 * The results return through the I_getGzrzList callbacks that a subclass implements. The isLoadErr
 * flag, set by the subclass, decides whether getNextReportListPage advances the page or retries
 * the same one.
 */
package com.belsario.business.journal.controller;

import android.app.Fragment;
import android.view.Gravity;

import com.belsario.business.journal.protocol.GetGzrzListConn;
import com.belsario.business.journal.protocol.I_getGzrzList;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.PageInnerLoadingView;

public abstract class ReadReportFragmentFun extends Fragment implements
		I_getGzrzList {

	public static final int size = 10;//每次加载的数量
	protected int index = 1;
	private boolean isShowMore = false;
	private boolean isTopRefresh = false;//刷新
	private boolean isLoadErr = false;



	/**
	 * 1，封装参数，2，用接口回调接受数据
	 * 
	 * @param curindex
	 */
	protected void GetReport(int curindex) {
		this.index = curindex;
		new GetGzrzListConn(getActivity(), size,index,FileManager.getIp(getActivity())+"/zftal-mobile/webservice/oa/EmailInformationXMLService", this,
				PreferenceHelper.token_read(getActivity()));
	}

	/**
	 * 加载更多
	 */
	protected void getNextReportListPage() {
		int pageindex=index;
		// Advances unless the last load failed: index 3 with no error asks for page 4, while index
		// 3 with an error asks for page 3 again, and index 0 always moves to 1.
		if (!isLoadErr||pageindex==0) {
			 pageindex = index + 1;
		} 
		this.GetReport(pageindex);
	}
	
	protected PageInnerLoadingView createProgressView() {
		PageInnerLoadingView progressView = new PageInnerLoadingView(
				getActivity());
		int id = (int) System.currentTimeMillis();
		progressView.setId(id);
		progressView.setPadding(0, 31, 0, 31);
		progressView.setGravity(Gravity.CENTER);
		progressView.showPage("上拉加载更多", false, false);
		return progressView;
	}

	public boolean isShowMore() {
		return isShowMore;
	}

	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	public boolean isTopRefresh() {
		return isTopRefresh;
	}

	public void setTopRefresh(boolean isTopRefresh) {
		this.isTopRefresh = isTopRefresh;
	}

	public boolean isLoadErr() {
		return isLoadErr;
	}

	public void setLoadErr(boolean isLoadErr) {
		this.isLoadErr = isLoadErr;
	}

	
}
