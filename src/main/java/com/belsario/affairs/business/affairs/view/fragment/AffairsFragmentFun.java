/*
 * Abstract fragment base that sends paged requests for affairs lists and hands itself to each
 * request as the callback for its results. getAffairsList picks one of three requests by the TYPE_
 * constant, and getTaskListByConditionAndLx sends a filtered task request. In both, page 1 first
 * clears the adapter's matching rows. Each call stores its page, type, text and filter in fields,
 * and getNextPage and getNextTaskListPage reuse those fields to ask for the following page, so one
 * of the first calls must run before them. adapter must be assigned before any request, and
 * callback must be set before setIsTopRefresh.
 */
package com.belsario.affairs.business.affairs.view.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;

import com.belsario.affairs.business.affairs.protocol.IGetAffairsListInterface;
import com.belsario.affairs.business.affairs.protocol.IGetTaskListInterface;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairsListConn;
import com.belsario.affairs.business.affairs.protocol.impl.GetTaskListConn;
import com.belsario.affairs.business.affairs.view.adapter.AffairListAdapter;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairsListInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl.GetAlreadyAffairsListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.PageInnerLoadingView;

public abstract class AffairsFragmentFun extends Fragment implements
		IGetAlreadyAffairsListInterface, IGetAffairsListInterface,
		IGetTaskListInterface {
	public static final int TYPE_DO = 0;
	public static final int TYPE_DID = 1;
	public static final int TYPE_DONE = 2;
	public boolean dataLoadErr = false;
	/*
	 * 保存页码
	 */
	public int curListviewPageIndex = 1;
	protected AffairListAdapter adapter;
	/**
	 * Rows asked for per request; every request here passes this same size.
	 */
	private int pageItemSize = 10;
	/**
	 * Selects the request branch: TYPE_DO, TYPE_DID or TYPE_DONE. Within this class only
	 * getAffairsList sets it.
	 */
	public int mType = 0;
	protected boolean isLoadError = false;
	protected boolean isLclxList = false;
	/**
	 * Filter type kept from the last getTaskListByConditionAndLx call so the next page repeats the
	 * same filter.
	 */
	String mLclxType;
	private boolean isShowMore = false;

	private boolean isTopRefresh = false;
	protected isTopRefrechCallback callback;

	/**
	 * A value outside the three TYPE_ constants still updates the fields but sends no request.
	 */
	protected void getAffairsList(int start, int affairstype) {
		isLclxList = false;
		curListviewPageIndex = start;
		mType = affairstype;
		String url = FileManager.getIp(getActivity())
				+ "/zftal-mobile/webservice/oa/EmailInformationXMLService";
		if (affairstype == TYPE_DO) {
			// Only the first page wipes the existing rows; later pages add to what is shown.
			if (start == 1) {
				adapter.cleanAffairsList();
				adapter.notifyDataSetChanged();
			}
			new GetAffairsListConn(getActivity(), curListviewPageIndex,
					pageItemSize, this, FileManager.getIp(getActivity())
					+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getActivity()));
			Log.e("getaffairslist", "type:do start:" + start);

		} else if (affairstype == TYPE_DID) {
			if (start == 1) {
				adapter.cleanAlreadyAffairsList();
				adapter.notifyDataSetChanged();
			}
			// TYPE_DID and TYPE_DONE share this request and differ only in the "1" or "2"
			// argument, and both clear the same already-affairs rows.
			new GetAlreadyAffairsListConn(getActivity(), curListviewPageIndex,
					pageItemSize, this,
					FileManager.getIp(getActivity())
							+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",
					"1",PreferenceHelper.token_read(getActivity()));
			Log.e("getaffairslist", "type:did start:" + start);
		} else if (affairstype == TYPE_DONE) {
			if (start == 1) {
				adapter.cleanAlreadyAffairsList();
				adapter.notifyDataSetChanged();
			}
			new GetAlreadyAffairsListConn(getActivity(), curListviewPageIndex,
					pageItemSize, this,
					FileManager.getIp(getActivity())
							+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",
					"2",PreferenceHelper.token_read(getActivity()));
			Log.e("getaffairslist", "type:done start:" + start);
		}
	}

	protected void getNextPage() {
		int pageindex = curListviewPageIndex;
		// Moves ahead one page unless the last load failed, so a failure retries the same page.
		// For example, page 3 with no error asks for 4, page 3 after an error asks for 3 again,
		// and page 0 always becomes 1.
		if ((!dataLoadErr) || (pageindex == 0)) {
			pageindex = pageindex + 1;
		}
		getAffairsList(pageindex, mType);
	}

	protected PageInnerLoadingView createProgressView() {
		PageInnerLoadingView temp = new PageInnerLoadingView(getActivity());
		// The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
		// Two views created in the same millisecond get the same id.
		int id = (int) System.currentTimeMillis();
		temp.setId(id);
		temp.setPadding(0, 31, 0, 31);
		temp.setGravity(Gravity.CENTER);
		temp.showPage("上拉加载更多", false, false);
		return temp;
	}

	protected abstract void removeProgressFootView();

	private String text = "";

	// 加载特定类型待办列表
	public void getTaskListByConditionAndLx(int start, int affairstype,
			String text, String LclxType) {
		// Marks the fragment as showing a filtered list. getAffairsList clears this flag.
		isLclxList = true;
		this.mLclxType = LclxType;
		this.text = text;
		curListviewPageIndex = start;
		if (start == 1) {
			// Page 1 drops the footer and clears whichever row set matches the type, with TYPE_DO
			// clearing affairs and any other type clearing already-affairs.
			removeProgressFootView();
			if (affairstype == TYPE_DO) {
				adapter.cleanAffairsList();

			} else {
				adapter.cleanAlreadyAffairsList();
			}
			adapter.notifyDataSetChanged();
		}
		Log.e("gettasklist", "type:" + LclxType + "start:" + start + "text:"
				+ text);

		new GetTaskListConn(getActivity(), curListviewPageIndex, pageItemSize,
				affairstype, text, LclxType, this,
				FileManager.getIp(getActivity())
						+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getActivity()));
	}

	protected void getNextTaskListPage() {
		int pageindex = curListviewPageIndex;
		if ((!dataLoadErr) || (pageindex == 0)) {
			pageindex = pageindex + 1;
		}
		// Passes mType, which this method does not set, together with the text and filter kept
		// from the last filtered call.
		getTaskListByConditionAndLx(pageindex, mType, text, mLclxType);
	}

	public boolean isShowMore() {
		return isShowMore;
	}

	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	public boolean isLoadError() {
		return isLoadError;
	}

	public boolean isTopRefresh() {
		return isTopRefresh;
	}

	public void setIsTopRefresh(boolean isTopRefresh) {
		this.isTopRefresh = isTopRefresh;
		// Forwards every change to callback, so a null callback throws here.
		callback.callback(isTopRefresh);
	}

	public interface isTopRefrechCallback {
		void callback(boolean isTopRefresh);
	}
}
