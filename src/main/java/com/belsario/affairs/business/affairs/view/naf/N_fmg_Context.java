/*
 * Fragment that shows one paged list of affairs whose type comes from the "_type" argument, with
 * pull-to-refresh, a load-more footer and tap-to-retry. Every load goes through getAffairsList,
 * which posts a runnable that sends Naf_GetAffairListConn for startPage after 500 ms. Results come
 * back through getAffairsListSucces or getAffairsListErr. The flags isTopRefresh, isMoreLoading,
 * isLoadError, isAgainLoading and isShowMore tie those callbacks to the refresh, footer and retry
 * handlers. mAffairsList keeps a copy of the rows added to the adapter so row taps can find their
 * data. The host activity must implement N_ItemClick.
 */
package com.belsario.affairs.business.affairs.view.naf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.affairs.R;
import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.business.mh.affair.data.mhAffairsArray;
import com.belsario.affairs.business.affairs.protocol.IGetAffairsListInterface;
import com.belsario.affairs.business.affairs.protocol.impl.Naf_GetAffairListConn;
import com.belsario.affairs.business.affairs.view.AffairsDetailPage;
import com.belsario.affairs.business.affairs.view.adapter.AffairsListAdapter;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.MyListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class N_fmg_Context extends Fragment implements IGetAffairsListInterface,
		View.OnClickListener, MyListView.OnMoreListener, MyListView.OnRefreshListener, View.OnTouchListener {
	private Context mContext;
	private String mType;//1 待办  0已办
	

	// -------------------正在加载
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;
	private AffairsListAdapter mAffairsListAdapter = null;
	/**
	 * startPage after the last successful load. A failed pull refresh restores startPage from this
	 * value.
	 */
	private int currentPage = 0;
	/**
	 * Page the next request asks for. A success increments it, while a refresh or a reload in
	 * onResume sets it back to 1.
	 */
	private int startPage = 1;
	private int pageItemSize = 10;
	/**
	 * Set while a tap on the loading area is waiting for its reload, so repeat taps send no extra
	 * requests.
	 */
	private boolean isAgainLoading = false;
	private boolean isLoadError = false;
	private boolean isTopRefresh = false;
	private boolean isShowMore = false;
	private boolean isMoreLoading = false;
	
	private List<mhAffairs> mAffairsList = null;
	private MyListView lv_affairsList = null;
	private View moreView = null;
	private ImageView ivMoreLoading = null;
	private TextView tvMoreLoadingText = null;
	private AnimationDrawable mMoreLoadingAnim = null;
	private N_ItemClick listener = null;
	
	/**
	 * Keeps the type in the arguments Bundle, which the fragment framework keeps across
	 * recreation. onCreateView reads it from there.
	 */
	public static N_fmg_Context newInstance(String _type){
		N_fmg_Context fmg_Context=new N_fmg_Context();
		Bundle args=new Bundle();
		args.putString("_type", _type);
		fmg_Context.setArguments(args);
		return fmg_Context;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Throws ClassCastException if the host activity does not implement N_ItemClick.
		listener = (N_ItemClick) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mType=getArguments().getString("_type");
		View view = inflater.inflate(R.layout.new_affairlist_fmg, container,false);
		ll_pageInnerLoading = (LinearLayout) view.findViewById(R.id.n_page_inner_loading);
		iv_pageInnerLoading = (ImageView) view.findViewById(R.id.iv_page_inner_loading);
		// Measuring with a zero spec gives the spinner image its natural height before layout, and
		// the message text then takes that height.
		iv_pageInnerLoading.measure(0, 0);
		tv_noDataOrErr_text = (TextView) view.findViewById(R.id.tv_page_inner_loading_text);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
		tv_noDataOrErr_text.setHeight(height);
		ll_pageInnerLoading.setOnClickListener(this);
		lv_affairsList=(MyListView) view.findViewById(R.id.n_affairsList);
		lv_affairsList.setDividerHeight(0);
		lv_affairsList.setCacheColorHint(0);
		
		lv_affairsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				if (listener != null) {
					
						// Subtracts one from the clicked position to index mAffairsList. Title, id
						// and table name are passed to the detail page as extras.
						String affairsTitle = mAffairsList.get(position - 1).getAffairsTitle();
						String afffairID =mAffairsList.get(position - 1).getId();
						String tablename=mAffairsList.get(position - 1).getTablename();
						Intent intent=new Intent(getActivity(),AffairsDetailPage.class);	
						intent.putExtra("AffairsTitle", affairsTitle);
						intent.putExtra("AffairsID", afffairID);
						intent.putExtra("AffairsTableName", tablename);
						listener.On_N_ItemClick(intent);	
				}
			}
		});
		
		// Inflated with no parent and not attached yet. onTouch adds it as the list footer only
		// when more pages exist.
		moreView = inflater.inflate(R.layout.item_affairs_list_more, null);
		moreView.setBackgroundDrawable(null);
		ivMoreLoading = (ImageView) moreView.findViewById(R.id.iv_affairs_list_more_loading);
		tvMoreLoadingText = (TextView) moreView.findViewById(R.id.tv_affairs_list_more_text);
		mMoreLoadingAnim =(AnimationDrawable) ivMoreLoading.getBackground();
		moreView.setOnClickListener(this);
		// Starts the full-page loading animation before initAffairList schedules the first
		// request.
		showPageInnerLoading();
		initAffairList();
		lv_affairsList.setOnMoreListener(this);
		lv_affairsList.setOnRefreshListener(this);
		lv_affairsList.setOnTouchListener(this);
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// A shared flag in ComData asks for a full reload. Clearing it first means the reload
		// happens once per flag.
		if (ComData.getInstance().isAffairsSuggestionSuccess) {
			ComData.getInstance().isAffairsSuggestionSuccess = false;
			if (mAffairsListAdapter != null) {
				mAffairsListAdapter.cleanAffairsList();
			}
			mAffairsListAdapter.notifyDataSetChanged();
			mAffairsList.clear();
			startPage = 1;
			getAffairsList();
		}
		
	}
	
	@Override
	public void onDestroyView() {
		// Removes any pending request, so no connection starts after the view is gone.
		handler.removeCallbacks(runnable);
		isMoreLoading = false;
		super.onDestroyView();
	}
	
	private void initAffairList() {
		// Null checks keep an existing list and adapter if only the view is rebuilt.
		if (mAffairsList == null) {
			mAffairsList = new ArrayList<mhAffairs>();
		}
		if (mAffairsListAdapter == null) {
			mAffairsListAdapter = new AffairsListAdapter(getActivity());
		}
		getAffairsList();
	}
	Handler handler=new Handler();
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				// startPage is read when the runnable runs, not when it was posted. A change
				// during the 500 ms delay changes the requested page. An exception here is only
				// printed, and no result callback follows.
				new Naf_GetAffairListConn(UserInfoData.getInstance(getActivity()).getAccount(),
						mType, startPage, pageItemSize,
						N_fmg_Context.this,
						FileManager.getIp(getActivity())
						+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",
						PreferenceHelper.token_read(mContext));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	/*************************** 加载事务列表数据 ***************************/
	private void getAffairsList() {
		// Each call posts the runnable again, so two calls within 500 ms send two requests.
		handler.postDelayed(runnable, 500);
		
		
	}
	@Override
	public void getAffairsListSucces(mhAffairsArray data) throws Exception {
		isMoreLoading = false;
		// A null result shows the error text. An empty result or a zero page size shows the
		// no-data text. Both set isLoadError, so a tap on the loading area can retry.
		if (data == null) {
			updateAffairsListErr();
			isAgainLoading = false;
			isLoadError = true;
		} else if (data.getSize() == 0 || data.getPageSize() == 0) {
			noAffairsListData();
			isAgainLoading = false;
			isLoadError = true;
		} else {
			dismissPageInnerLoading();
			isAgainLoading = false;
			List<mhAffairs> list = data.getAffairsList();
			if (list != null) {
				// A pull refresh clears the old rows only once new data arrives, so a failed
				// refresh keeps them.
				if (isTopRefresh) {
					mAffairsListAdapter.cleanAffairsList();
					mAffairsList.clear();
					isTopRefresh = false;
				}
				if (mAffairsListAdapter != null) {
					setCurrAffairsList(list);
					// Compares the rows collected so far with the reported page size. For example,
					// with 25 reported, 10 rows after page 1 keep the footer, and 25 rows after
					// page 3 hide it.
					if (mAffairsList.size() < data.getPageSize()) {
						isShowMore = true;
						Logger.print("zhc", "显示“显示更多”按钮~~~~~~~~~");
					} else {
						isShowMore = false;
						Logger.print("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
					}
					mAffairsListAdapter.addAffairsList(list);
					updateAffairsList();
					// startPage advances only on success. currentPage stores it so a failed
					// refresh can return to it.
					startPage++;
					currentPage = startPage;
				}
			}
			isLoadError = false;
		}
	}
	private void updateAffairsList() {
		if (lv_affairsList != null) {
			if (!isShowMore) {
				if (lv_affairsList.getFooterViewsCount() != 0) {
					mMoreLoadingAnim.stop();
					lv_affairsList.removeFooterView(moreView);
				}
			}
			// An empty list view gets the adapter attached. Otherwise the adapter is told its data
			// changed. onRefreshComplete then ends any pull-refresh header state.
			if (lv_affairsList.getCount() == 0) {
				lv_affairsList.setAdapter(mAffairsListAdapter);
			} else {
				mAffairsListAdapter.notifyDataSetChanged();
			}
			lv_affairsList.onRefreshComplete();
		}
	}
	public void setCurrAffairsList(List<mhAffairs> list) {
		if (list == null || mAffairsList == null) {
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			mAffairsList.add(list.get(i));
		}
	}
	/***************************** 正在加载隐藏 *******************************/
	private void dismissPageInnerLoading() {
		if (lv_affairsList == null || ll_pageInnerLoading == null) {
			return;
		}
		lv_affairsList.setVisibility(View.VISIBLE);
		ll_pageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}

	/********************** 待办事务无数据 ****************************/
	private void noAffairsListData() {
		lv_affairsList.setVisibility(View.GONE);
		ll_pageInnerLoading.setVisibility(View.VISIBLE);
		iv_pageInnerLoading.setVisibility(View.GONE);
		tv_noDataOrErr_text.setText(getResources().getString(
				R.string.str_tv_no_affairs_data_text));
	}

	@Override
	public void getAffairsListErr(String msg) {
		isMoreLoading = false;
		isAgainLoading = false;
		isLoadError = true;
		Toast.makeText(getActivity().getApplication(), msg, Toast.LENGTH_SHORT)
				.show();
		updateAffairsListErr();
	}
	/************************* 正在加载 隐藏显示***********************/
	private void updateAffairsListErr() {
		// If the full-page loading area is showing, the error text goes there. Otherwise the error
		// shows in the footer.
		if (ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		} else {
			if (lv_affairsList != null) {
				if (isTopRefresh) {
					lv_affairsList.onRefreshComplete();
					isTopRefresh = false;
					// onRefresh had set startPage to 1, so restoring currentPage lets the next
					// load-more continue after the pages already shown.
					startPage = currentPage;
					mMoreLoadingAnim.stop();
					ivMoreLoading.setVisibility(View.INVISIBLE);
					tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
					
				} else {
					if (lv_affairsList.getFooterViewsCount() != 0) {
						mMoreLoadingAnim.stop();
						ivMoreLoading.setVisibility(View.INVISIBLE);
						tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
					}
				}
			}
		}
	}
	private void showPageInnerLoading() {
		if (ll_pageInnerLoading != null) {
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Reacts only when the spinner is hidden, which means a no-data or error message is
		// showing. The reload starts only if the last load failed and no retry is pending.
		if (v.getId() == R.id.n_page_inner_loading && (!iv_pageInnerLoading.isShown())) {
			Logger.print("zhc", "againGetAffairsList()~~~~~~~~~");
			if (!isAgainLoading) {
				isAgainLoading = true;
				if (isLoadError) {
					showPageInnerLoading();
					isLoadError = false;
					getAffairsList();
				}
			}
		} else if (v.getId() == R.id.rl_affairs_list_more) {
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			// A footer tap resets the footer's text right away but sends a request only after a
			// failed load.
			if (isLoadError) {
				isLoadError = false;
				getAffairsList();
			}
		}
	}
	
	@Override
	public void onMoreRefresh() {
		// Loads more only when more rows exist, the last load succeeded and no load-more is
		// waiting. isMoreLoading is cleared again in both result callbacks.
		if (isShowMore && !isLoadError && !isMoreLoading) {
			isMoreLoading = true;
			if (!mMoreLoadingAnim.isRunning()) {
				mMoreLoadingAnim.start();
			}
			getAffairsList();
			Logger.print("zhc", "加载更多~~~~~");
		}
	}
	@Override
	public void onRefresh() {
		// Ignored while a refresh is running. Otherwise it restarts from page 1, and isTopRefresh
		// makes the next success replace the rows.
		if (!isTopRefresh) {
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			isTopRefresh = true;
			startPage = 1;
			getAffairsList();
			Logger.print("zhc", "onRefresh()~~~~~~~~~");
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		if (v.getId() == R.id.n_affairsList) {
			// On each touch-down the footer is added lazily when more rows exist and none is
			// attached. During a refresh the footer is removed once no more rows remain.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!isTopRefresh) {//不是下拉刷新操作
					if (isShowMore && lv_affairsList.getFooterViewsCount() == 0) {
						if (isShowMore) {
							lv_affairsList.addFooterView(moreView);
						}
					} else {
						mMoreLoadingAnim.start();
					}
				} else {//下拉刷新操作
					if (!isShowMore) {
						if (lv_affairsList.getFooterViewsCount() != 0) {
							mMoreLoadingAnim.stop();
							lv_affairsList.removeFooterView(moreView);
						}
					}
				}
			}
			if (lv_affairsList != null) {
			// Passes the event on to the list itself and returns its result, so scrolling and pull
			// handling still work.
			flag =	lv_affairsList.onTouchEvent(event);
			}
		}
		return flag;
	}
	public interface N_ItemClick {

		public void On_N_ItemClick(Intent intent);
	}
	

}
