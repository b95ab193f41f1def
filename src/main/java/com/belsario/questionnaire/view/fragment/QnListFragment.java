/*
 * Shows a questionnaire list in one of two modes picked by the "type" argument: mode 1
 * (TYPE_ISSUE) pages through a server list with GetQnListConn, eight items a request, and mode 2
 * (TYPE_UNRELEASE) reloads local drafts from QnDbUtil.qnQuery on every onResume. Server pages come
 * back through the GetQnListInterface callbacks. getQnListSucess turns each QnAsLocal into a
 * QnItem appended to dataList, and appends the raw QnAsLocal to localList in the same order, so an
 * adapter position indexes both lists. isLoading, noMore and pageIndex gate the scroll-triggered
 * load of the next page, and a runnable posted with a one-second delay stops the refresh spinner
 * and gives touch back. The adapter reports taps through skip and change.
 */
package com.belsario.questionnaire.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.CoRecyclerView;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.QnAsLocal;
import com.belsario.questionnaire.data.QnItem;
import com.belsario.questionnaire.data.db.QnDbUtil;
import com.belsario.questionnaire.protocol.GetQnListConn;
import com.belsario.questionnaire.protocol.impl.GetQnListInterface;
import com.belsario.questionnaire.view.JoinQnActivity;
import com.belsario.questionnaire.view.QnAddActivity;
import com.belsario.questionnaire.view.QnResultActivity;
import com.belsario.questionnaire.view.adapter.QnListAdapter;

import java.util.ArrayList;

/**
 * 问卷、未提交、历史记录主界面公用片段
 */

public class QnListFragment extends Fragment implements QnListAdapter.skpiAtywithFmg,SwipeRefreshLayout.OnRefreshListener,GetQnListInterface{
	private static final String KEY_TYPE = "type";
	/**
	 * onRefresh and onResume compare type against the literals 1 and 2, which equal these two
	 * constants.
	 */
	public static final int TYPE_ISSUE = 1;
	public static final int TYPE_UNRELEASE = 2;
	private int type;
	private boolean isLoading = false;

	private LinearLayoutManager manager ;
	private QnListAdapter qnListAdapter;
	private CoRecyclerView recyclerView;
	private SwipeRefreshLayout swiper;
	
	
	/**
	 * Next page to request: it starts at 1, goes up by one only after a successful page, and is
	 * reset to 1 on refresh.
	 */
	private int pageIndex = 1;
	/**
	 * Set by onScrolled to whether the last scroll moved down (dy > 0); a load when scrolling
	 * stops happens only after a downward scroll.
	 */
	private boolean isSlidingToLast = false;
	/**
	 * Set by noMoreData and cleared only by onRefresh, so once the server reports the end,
	 * scrolling asks for nothing more until the user refreshes.
	 */
	private boolean noMore = false;
	
	private ArrayList<QnItem> dataList;
	private String account;
	
	public static QnListFragment newInstance(int type){
		QnListFragment fragment = new QnListFragment();
		Bundle b = new Bundle();
		b.putInt(KEY_TYPE, type);
		fragment.setArguments(b);
		return fragment;
	}
	
	public int get_Type() {
		return type;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// type is read only here, so get_Type returns 0 until the view has been created.
		type = getArguments().getInt(KEY_TYPE);
		// A new list is made on every view creation, and the adapter below is built around this
		// same instance.
		dataList = new  ArrayList<QnItem>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		View view =  inflater.inflate(R.layout.fmg_qnlist, container, false);
		recyclerView = (CoRecyclerView) view.findViewById(R.id.recycler);
		recyclerView.setLayoutManager(layoutManager);
		qnListAdapter = new QnListAdapter(getActivity(), dataList, type,this);
		recyclerView.setAdapter(qnListAdapter);

		swiper = (SwipeRefreshLayout) view.findViewById(R.id.swiper);
		swiper.setOnRefreshListener(this);
		swiper.setColorSchemeResources(R.color.swipe_qn_purple, 
									   R.color.swipe_qn_blue, 
									   R.color.swipe_qn_orange, 
									   R.color.swipe_qn_red);
		
		// Only mode 1 loads at creation, asking for page 1 while pageIndex is still 1, so the
		// first success moves it to 2.
		if(type == TYPE_ISSUE)		GetQnList(1);
		
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) isSlidingToLast = true;
				else isSlidingToLast = false;
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				manager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if(newState ==	RecyclerView.SCROLL_STATE_IDLE){
					int lastVisibleItem 	= manager.findLastVisibleItemPosition();
					int totalItemCount 		= manager.getItemCount();
					// Loads the next page once the last visible position is within the last two
					// items: with 8 items, positions 6 or 7 trigger a load, and 5 does not.
					if(lastVisibleItem > (totalItemCount - 3) 
									   && isSlidingToLast 
									   && !noMore && !isLoading){
						GetQnList(pageIndex);
					}
				}
			}
		});
		
		
		
		
		// account is compared with getCreater() in getQnListSucess and in change(), to decide who
		// may view results.
		account = UserInfoData.getInstance().getAccount();
		
		return view;
	} 
	
	private void GetQnList(int page) {
		// isLoading stays true until one of the three callbacks clears it, which stops the scroll
		// listener from firing a second request.
		isLoading = true;
		
		new GetQnListConn(	getActivity(), 
							this, 
							UserInfoData.getInstance(getActivity()).getAccount(),
							String.valueOf(page), 
							"8",
							FileManager.getIp(getActivity())+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
							PreferenceHelper.token_read(getActivity().getApplicationContext()));
	}

	@Override
	public void onRefresh() {
		if(type == 1){
			// Touch stays off until the delayed runnable or getQnListErr turns it back on, so the
			// list cannot be tapped while its contents are being replaced.
			recyclerView.disableTouch();
			pageIndex = 1;
			dataList.clear();
			// Both lists are cleared together to keep their positions aligned; localList is still
			// null until the first successful page.
			if (localList != null) localList.clear();
			noMore = false;
			GetQnList(pageIndex);
		}else{
			// The draft list is reloaded only in onResume, so a pull-to-refresh here just stops
			// the spinner and reports an empty list.
			if(dataList.size() == 0 )Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
			swiper.setRefreshing(false);
		}	
	}
	
	@Override
	public void getQnListSucess(ArrayList<QnAsLocal> data) {
		isLoading = false;
		pageIndex++;
		// The spinner stops and touch returns one second after the data arrives; the empty-list
		// toast also shows at that point.
		handler.postDelayed(runnable, 1000);	
		if(tempist == null)tempist = new ArrayList<QnItem>();
		if(localList== null)localList= new ArrayList<QnAsLocal>();
		// tempist is reused for each page and cleared first, so only this page's items are
		// appended to dataList.
		tempist.clear();
		for(int i = 0 ; i < data.size(); i++ ){
			QnAsLocal qnAsLocal = data.get(i);
			QnItem item         =	new QnItem(	qnAsLocal.getPapermainname(), 
												qnAsLocal.getCreatetimeStr(),
												qnAsLocal.getInstruction(), 
												QnItem.getQnState(	qnAsLocal.getCreatetimeStr(), 
																	qnAsLocal.getEndtimeStr()),
												qnAsLocal.getPapermainid());
					item.setEndTime(qnAsLocal.getEndTimel());
					// An item is joinable only when the server flag is "0" and the state computed
					// from the create and end times is also "0".
					item.setJoinable(qnAsLocal.getFlag().equals("0")  && item.getQnState().equals("0"));
					// Same rule that change() checks for tab 3 before it opens the results page.
					item.setCanNotWatch(qnAsLocal.isQn_owner() && !qnAsLocal.getCreater().equals(account));
					tempist.add(item);
					
		}
		
		dataList.addAll(tempist);
		// The whole accumulated dataList is handed to the adapter again, with mode 1.
		qnListAdapter.changeData(dataList, 1);
		// Appended after dataList so that index i in localList matches index i in dataList.
		localList.addAll(data);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacks(runnable);
		handler = null;
	}


	/**
	 * Created when the fragment is built, so the runnable runs on the thread that built it.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			swiper.setRefreshing(false);
			recyclerView.enableTouch();
			if(dataList.size() == 0){
				Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
			}
		}
	};

	ArrayList<QnItem>tempist = null;
	
	ArrayList<QnAsLocal>localList = null;
	@Override
	public void noMoreData() {
		isLoading = false;
		if(swiper.isRefreshing()){
			swiper.setRefreshing(false);
		}
		noMore = true;
		// Also ends the touch lock that onRefresh set, one second later.
		handler.postDelayed(runnable, 1000);
		if(dataList == null||dataList.size() == 0){
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(getActivity(), R.string._toast_nomore, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getQnListErr(String msg) {
		isLoading = false;
		if(swiper.isRefreshing()){
			swiper.setRefreshing(false);
		}
		// onRefresh cleared dataList and turned touch off: show the cleared list, then give touch
		// back.
		qnListAdapter.notifyDataSetChanged();
		recyclerView.enableTouch();
		Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();	
	}

	@Override
	public void onResume() {
		super.onResume();
		if(type == 2){
			// Replaces dataList with a new list from the database on each resume, so drafts that
			// were added or deleted elsewhere show when the page comes back.
			dataList = QnDbUtil.qnQuery(getActivity());
			if(dataList.size() == 0 )Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
			qnListAdapter.changeData(dataList, 2);
		}
		
	}
	
	@Override
	public void skip(int tab, int qnID) {
		Intent intent = new Intent(getActivity(), QnAddActivity.class);
		intent.putExtra("PREVIEWQNID", qnID);
		switch (tab) {
		case 1:
			intent.putExtra("TAB", 1);
			break;
		case 2:
			intent.putExtra("TAB", 2);
			break;
		case 3:
			intent.putExtra("TAB", 3);
			break;

		default:
			break;
		}
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
	}

	@Override
	public void change(int tab, int pos) {
		switch(tab){
		case 2:
			// pos indexes localList here, which relies on it staying aligned with the adapter's
			// dataList.
			if(localList.get(pos).getFlag().equals("1")){
				Toast.makeText(getActivity(), "您已经参与过了", Toast.LENGTH_SHORT).show();
				break;
			}
			
			Intent intent = new Intent(getActivity(), JoinQnActivity.class);
			Bundle b = new Bundle();
			// A questionnaire with no questions cannot be joined, so the user gets a toast
			// instead.
			if(localList.get(pos).getArrayList() == null || localList.get(pos).getArrayList().size() == 0){
				Toast.makeText(getActivity(), "这张问卷的内容是空的！", Toast.LENGTH_SHORT).show();
				break;
			}
			b.putParcelableArrayList	("dataList", 	localList.get(pos).getArrayList());
			b.putString					("title", 		localList.get(pos).getPapermainname());
			b.putInt					("pos",			 pos);
			intent.putExtras(b);
			// Started from the activity with request code 1, the code that onActivityResult below
			// checks for.
			getActivity().startActivityForResult(intent,  1);
			getActivity().overridePendingTransition(	R.anim.push_left_in, 
														R.anim.push_left_out);
			break;
		case 3:
			
			// Results stay hidden when isQn_owner() is true and the creator is not the current
			// account.
			if(localList.get(pos).isQn_owner() && !localList.get(pos).getCreater().equals(account)){
				Toast.makeText(getActivity(), "没有权限查看", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent _intent = new Intent(getActivity(), QnResultActivity.class);
			Bundle _b = new Bundle();
			_b.putString("url", localList.get(pos).getResultUrl());
			_b.putString("StrName", localList.get(pos).getPapermainname());
			_intent.putExtras(_b);
			getActivity().startActivity(_intent);
			getActivity().overridePendingTransition(	R.anim.push_left_in, 
															R.anim.push_left_out);	
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == 1){
			// -1 means no position came back, and nothing is changed.
			int pos = data.getIntExtra("pos", -1);
			if(pos != -1){
				// Flag "1" makes a later tap on tab 2 show the already-joined toast, and
				// setJoinable(false) updates the shown item.
				localList.get(pos).setFlag("1");
				dataList.get(pos).setJoinable(false);
				// isJoinable() was just set to false, so in practice this depends only on
				// canNotWatch().
				if(!dataList.get(pos).isJoinable() && dataList.get(pos).canNotWatch()){
					dataList.get(pos).setShowDown(false);
				}
				qnListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void reloadData() {
		// Shows the spinner first, because onRefresh clears it only through its callbacks or the
		// delayed runnable.
		swiper.setRefreshing(true);
		onRefresh();
	}
}
