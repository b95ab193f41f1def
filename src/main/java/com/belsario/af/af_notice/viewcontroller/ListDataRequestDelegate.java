/*
 * Loads one page of notices for a first-level and second-level type pair and feeds the result into
 * a PageLoadListView. Each call to requestListData starts a TypeDataListConn with a page size of
 * 16 and the stored token. The reply goes to mTypeDataListDelegate, which appends to the view's
 * ListViewAdapter and reports success, plus whether more pages remain, via afterPageLoaded.
 */
package com.belsario.af.af_notice.viewcontroller;

import android.content.Context;

import com.belsario.af.PageLoadListView;
import com.belsario.af.af_notice.data.Type;
import com.belsario.af.af_notice.data.TypeData;
import com.belsario.af.af_notice.protocol.ITypeDataListInterface;
import com.belsario.af.af_notice.protocol.TypeDataListConn;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.PreferenceHelper;

import java.util.List;

public class ListDataRequestDelegate {
	
	private Context mContext = null;
	private PageLoadListView mView = null;
	
	public ListDataRequestDelegate(Context context, PageLoadListView View) {
		mContext = context;
		mView = View;
	}
	
	public void requestListData(Type firstLevelType, Type secondLevelType, int pageIndex) {
		// With either type missing, no request is sent and the view receives no afterPageLoaded
		// call.
		if ( firstLevelType == null || secondLevelType == null ) {
			return;
		} 
		// 16 is the page size; the reply handler compares against the same 16 to detect the last
		// page.
		new TypeDataListConn(mContext, mTypeDataListDelegate, firstLevelType, secondLevelType,
                                                                      pageIndex, 16, 
                                                                      PreferenceHelper.token_read(mContext.getApplicationContext()));
	}
	
	private ITypeDataListInterface mTypeDataListDelegate = new ITypeDataListInterface() {		
		@Override
		public void TypeDataResponse(WebServiceUtil request, List<TypeData> list) {
			if ( list == null ) {
				TypeDataResponseErr(request, "");
				return;
			}
			boolean isLastPage = false;
			// A short page means the end: for example, 10 items returned for a page of 16 sets
			// isLastPage, while exactly 16 leaves it false and allows another request.
			if ( list.size() == 0 || list.size() < 16 ) {
				isLastPage = true;
			}

			ListViewAdapter nlva = (ListViewAdapter) mView.getListViewAdapter();
			// Page 0 is a fresh load, so old rows are cleared first; later pages append to what is
			// already there.
			if ( mView.getCurPageIndex() == 0 ) {
				nlva.clean();
			}
			nlva.add(list);
			mView.afterPageLoaded(true, isLastPage);
		}
		
		@Override
		public void TypeDataResponseErr(WebServiceUtil request, String msg) {
			// A failure is reported as not loaded and not last page, leaving the view free to
			// request again.
			mView.afterPageLoaded(false, false);
		}
	};
}
