/*
 * Shows a list of books that the inherited getBookInfo request fills through callbacks from
 * BookCardFun. onCreate builds the views, shows the full-page loading panel and asks for the first
 * page. getBookCardInfoCallBack appends the books to the adapter. The error and no-data callbacks
 * replace the spinner with a message, and tapping that panel retries once its animation has
 * stopped. While the loading panel is shown the list stays invisible, and hideProgressDataLoading
 * swaps them back. onResume and onPause report page start and end to Umeng's MobclickAgent.
 */
package com.belsario.book.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.book.R;
import com.belsario.book.adapter.BookListAdapter;
import com.belsario.book.controller.BookCardFun;
import com.belsario.book.data.BookInfo;
import com.belsario.core.view.PageInnerLoadingView;

import java.util.List;

public class BookCardActivity extends BookCardFun implements View.OnClickListener{
	/**
	 * Passed to both onPageStart and onPageEnd, so the two analytics calls pair up under the same
	 * name.
	 */
	private final String mPageName = "BookCardActivity";
	private ListView lvBookList = null;
	private BookListAdapter adapterBookList = null;
	private Button btnBack = null;
	/**
	 * progress is the full-page panel taken from the layout; progressMore is built in code and
	 * shows status for pages after the first.
	 */
	private PageInnerLoadingView progressMore = null,progress = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_page);
		initViews();
		// Shown before the request so the empty list is hidden until a callback decides what to
		// display.
		showProgressDataLoading(getResources().getString(R.string.msg_loadWord), true);
		getFirstPage();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
		
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	private void getFirstPage(){
		getBookInfo();
	}
	
	public void initViews(){
		TextView temp = (TextView) findViewById(R.id.tv_title);
		if(this.getIntent() != null) temp.setText(this.getIntent().getStringExtra("title"));
		else temp.setText(R.string.str_tv_book_title);
		btnBack = (Button) findViewById(R.id.b_back);
		btnBack.setOnClickListener(this);
		// Inflated without a parent because addHeaderView attaches it to the list.
		LinearLayout tvBookListHeader = (LinearLayout) (LayoutInflater.from(this)).inflate(R.layout.book_listview_text_header, null);
		TextView tvtemp = (TextView) tvBookListHeader.findViewById(R.id.tv_header_title);
		tvtemp.setText(R.string.str_tv_book_booklistheader);
		lvBookList = (ListView) findViewById(R.id.lv_bookcard_list);
		lvBookList.setDividerHeight(0);
		// The header is added before setAdapter, the order older ListView versions require.
		lvBookList.addHeaderView(tvBookListHeader);
		adapterBookList = new BookListAdapter(this);
		lvBookList.setAdapter(adapterBookList);

		progress = (PageInnerLoadingView) findViewById(R.id.booksloading);
		progress.setOnClickListener(this);
		progressMore = new PageInnerLoadingView(this);
		// The id is the current time in seconds cast to int; onClick matches this view by
		// reference, not by id.
		progressMore.setId((int) (System.currentTimeMillis()/1000));
		progressMore.setOnClickListener(this);
	}
	
	@Override
	public void getBookCardInfoCallBack(List<BookInfo> books) {
		// Books are appended, never replaced, so earlier pages stay; resetBookListAdapter is what
		// empties the list. An empty result only triggers the refresh below.
		for(int i=0;i<books.size();i++) adapterBookList.addItem(books.get(i));
		adapterBookList.notifyDataSetChanged();
		if(lvBookList != null){
			lvBookList.setDividerHeight(0);
			lvBookList.setCacheColorHint(0x00000000);
			// Re-attaching the adapter makes the ListView rebuild its rows from the updated data.
			lvBookList.setAdapter(adapterBookList);
		}
	}
	
	/**
	 * Page 1 (or lower) reports on the full-page panel; later pages report on the footer panel
	 * with its spinner off, e.g. pageNo 3 goes to progressMore.
	 */
	public void bookInfoErr(int pageNo, int errCode, String msgPrompt){
		if(pageNo <= 1) showProgressDataLoading(msgPrompt, false);
		else {
			progressMore.showPage(msgPrompt, false, false);
		}
	}
	
	@Override
	public void getBookCardInfoErrCallBack() {
		showProgressDataLoading(getResources().getString(R.string.str_tv_get_data_err_text),false);
	}

	@Override
	public void getBookCardInfoOnDateCallBack() {
		showProgressDataLoading(getResources().getString(R.string.str_tv_no_data_text),false);
	}
	
	@Override
	public void resetBookListAdapter(){
		if(adapterBookList != null) adapterBookList.cleanAllItemData();
	}
	
	@Override
	public void onClick(View v){
		// The back button is found by id, while the two loading panels are matched by reference.
		if(v.getId() == R.id.b_back) this.finish();
		else if(v == progress){
			// Taps are ignored while the animation runs, so a request already loading is not sent
			// twice.
			if(!progress.isAnimationRunning()){
				showProgressDataLoading(getResources().getString(R.string.msg_loadWord), true);
				getFirstPage();
			}
		}else if(v == progressMore){
			if(!progressMore.isAnimationRunning()){
				getBookInfo();
				progressMore.showPage(getResources().getString(R.string.msg_loadWord), false, true);
			}
		}
	}
	
	/**
	 * Despite its name, promptStrResId takes the message text itself, not a resource id.
	 */
	public void showProgressDataLoading(String promptStrResId,boolean needProgress){
		// The null checks make this a no-op once onDestroy has cleared the views.
		if(lvBookList != null && progress != null){
			lvBookList.setVisibility(ListView.INVISIBLE);
			progress.setVisibility(PageInnerLoadingView.VISIBLE);
			progress.showPage(promptStrResId, false, needProgress);
		}
	}
	
	public void hideProgressDataLoading(){
		if(lvBookList != null && progress != null){
			progress.stopLoadingAnimation();
			progress.setVisibility(PageInnerLoadingView.INVISIBLE);
			lvBookList.setVisibility(ListView.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy(){
		// Animations stop before the references are dropped; later calls to the show and hide
		// methods then see null fields and do nothing.
		progress.stopLoadingAnimation();
		progressMore.stopLoadingAnimation();
		progress = null;
		progressMore = null;
		lvBookList = null;
		btnBack = null;
		adapterBookList = null;
		super.onDestroy();
	}
}
