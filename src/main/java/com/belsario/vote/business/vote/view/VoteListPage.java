/*
 * Shows the items of one vote in a list. onCreate sets up the title, list and adapter and asks the
 * base class for the data. The success callbacks fill the shared voteList and apply the theme
 * colour, and the error callback hides the loading view and shows the message. A vote is posted
 * only while getTime() is true and the item's tag is not "0". A successful post sets the tag to
 * "0", so a second tap on that item is refused locally.
 */
package com.belsario.vote.business.vote.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.vote.business.R;
import com.belsario.vote.business.vote.controller.VoteListFun;
import com.belsario.vote.business.vote.data.Vote;
import com.belsario.vote.business.vote.data.VoteTheme;
import com.belsario.vote.business.vote.view.adapter.VoteListAdapter;
import com.belsario.vote.business.vote.view.custom.LoadingView;

import java.util.ArrayList;

/**
 * 投票列表：shows the items of the vote and casts a vote on an item while voting is open.
 */
public class VoteListPage extends VoteListFun implements VoteListAdapter.MyVoteClickListener {

	private LoadingView loading;
	private ListView listView;
	private VoteListAdapter adapter;
	/**
	 * The adapter holds this same list, so the callbacks change it in place and then notify rather
	 * than replacing it.
	 */
	private ArrayList<Vote> voteList = new ArrayList<Vote>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aty_votelist);
		String title = getIntent().getStringExtra("title");
		if (title != null) ((TextView) findViewById(R.id.votelist_title)).setText(title);
		loading = (LoadingView) findViewById(R.id.votelist_loading);
		listView = (ListView) findViewById(R.id.votelist_lv);
		adapter = new VoteListAdapter(this, voteList, getScHeight(this));
		adapter.setOnVoteClickListener(this);
		listView.setAdapter(adapter);
		getVoteListData();
	}

	@Override
	public void getVoteDataListSucesscallback(ArrayList<Vote> list) {
		loading.setVisibility(View.GONE);
		// Clears before adding so that a repeated load replaces the rows instead of appending to
		// them.
		voteList.clear();
		voteList.addAll(list);
		adapter.notifyDataSetChanged();
		if (voteList.isEmpty()) Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void getVoteThemeSucesscallback(ArrayList<VoteTheme> voteThemeList) {
		if (voteThemeList != null && !voteThemeList.isEmpty()) {
			// Only the first theme's colour is used; a null or empty list leaves the background as
			// it is.
			adapter.setBGColor(voteThemeList.get(0).getVoteThemeColor());
		}
	}

	@Override
	public void getVoteDataErrcallback(String error) {
		loading.setVisibility(View.GONE);
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnVoteClick(View view, int position) {
		Vote vote = voteList.get(position);
		if (!getTime()) {
			Toast.makeText(this, "投票已结束", Toast.LENGTH_SHORT).show();
		} else if ("0".equals(vote.getTag())) {
			Toast.makeText(this, "您已经投过票了", Toast.LENGTH_SHORT).show();
		} else {
			// Passes the position so the success callback can mark the same row.
			postVoteState(vote.getVoteID(), "1", position);
		}
	}

	@Override
	public void postVoteStateSucesscallback(int voteposition) {
		voteList.get(voteposition).setTag("0");
		adapter.notifyDataSetChanged();
		Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void postVoteStateErr(String msg) {
		// The server's message is not shown; every failure gets the same toast.
		Toast.makeText(this, "投票失败", Toast.LENGTH_SHORT).show();
	}

	public void back(View view) {
		backView();
	}
}
