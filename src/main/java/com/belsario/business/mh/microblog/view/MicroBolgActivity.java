/*
 * Shows one account's timeline in a RecyclerView with pull-to-refresh and load-more paging. The
 * account id and header background URL come from the launching intent. Each page request goes
 * through getBolgUserTimeLine and returns in getTimeLineSucessCallback. That callback builds a
 * header once from the first status's user, then replaces the adapter data after a refresh or
 * appends it otherwise. Scrolling down to the end asks for the next page.
 */
package com.belsario.business.mh.microblog.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.belsario.R;
import com.belsario.business.mh.microblog.controller.MicroBolgFun;
import com.belsario.business.mh.microblog.data.IStatus;
import com.belsario.business.mh.microblog.data.IUser;
import com.belsario.business.mh.microblog.view.custom.GlideRoundTransform;
import com.belsario.business.mh.microblog.view.custom.MyRecyclerAdapter;

import java.util.ArrayList;

public class MicroBolgActivity extends MicroBolgFun {

	private String user_id;
	private String bac_url;
	/**
	 * True until the header has been built from the first non-empty page.
	 */
	private boolean fload = true;

	// 上下拉刷新
	private SwipeRefreshLayout mRefresh; // 刷新控件
	private RecyclerView mRecycler; // RecyclerView
	private MyRecyclerAdapter mRecyclerAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Set by a pull-to-refresh so the next successful page replaces the list instead of being
	 * appended.
	 */
	private boolean isRefresh;
	/**
	 * Whether the last scroll moved downward, because load-more fires only then.
	 */
	private boolean isSlidingToLast = false;
	/**
	 * Assigned in setRecyclerHeader, and the background download callback paints onto it.
	 */
	private LinearLayout header_ll;
	// 当前页
	private int curIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_microbolg);
		user_id = getIntent().getStringExtra("userid"); // 用户ID
		bac_url = getIntent().getStringExtra("bac_url"); // 顶部背景图

		// Init
		mRecycler = (RecyclerView) findViewById(R.id.mbrecycler);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.mbswipe);
		mLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
		mRecycler.setLayoutManager(mLayoutManager);
		mRecycler.setItemAnimator(new DefaultItemAnimator());
		mRecyclerAdapter = new MyRecyclerAdapter(this);
		mRecycler.setAdapter(mRecyclerAdapter);
		setRefreshListener();
		setScrollListener();
		mRefresh.setColorSchemeResources(R.color.swipe_color_purple, R.color.swipe_color_blue, R.color.swipe_color_orange, R.color.swipe_color_red);
		// Loads page 1, and since isRefresh is false the result is appended to the empty adapter.
		getBolgUserTimeLine(user_id, curIndex); // 加载微博timeLine
	}

	@SuppressLint("NewApi")
	private void downloadPic(String url) {
		// A new Volley queue is made on every call.
		RequestQueue mQueue = Volley.newRequestQueue(MicroBolgActivity.this);
		// Max width 0 means no width limit, height is capped at 260 pixels and RGB_565 uses two
		// bytes per pixel. A failed download is ignored, so the header keeps its layout
		// background.
		ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				header_ll.setBackground(new BitmapDrawable(getResources(), response));
			}
		}, 0, 260, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mQueue.add(imageRequest);
	}

	private void setRefreshListener() {
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restart from page 1, and isRefresh makes the success callback swap the data in
				// and stop the spinner.
				curIndex = 1;
				isRefresh = true;
				getBolgUserTimeLine(user_id, curIndex);
				mRefresh.setRefreshing(true);
			}
		});
	}

	private void setScrollListener() {
		mRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Positive dy is a downward scroll, and zero or an upward move clears the flag.
				if (dy > 0) {
					isSlidingToLast = true;
				} else {
					isSlidingToLast = false;
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// 当不滚动时
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// 获取最后一个可见的itemPosition
					int lastItemPosition = manager.findLastVisibleItemPosition();
					// With 11 items, positions run 0 to 10, and only position 10, the last,
					// exceeds 11 - 2 = 9. So the next page loads just when the final item is
					// visible after a downward scroll, and curIndex is incremented before the
					// request.
					int itemCount = manager.getItemCount();
					// 判断是否滚动到底部，并且是向下滚动
					if (lastItemPosition > itemCount - 2 && isSlidingToLast) {
						// 加载更多功能的代码
						getBolgUserTimeLine(user_id, ++curIndex);

					}
				}
			}

		});
	}

	@Override
	protected void getTimeLineSucessCallback(ArrayList<IStatus> dataList) {
		super.getTimeLineSucessCallback(dataList);

		// Header is built once, from the user of the first status, and an empty first page leaves
		// fload set so a later page can build it.
		if (fload && !dataList.isEmpty()) {
			setRecyclerHeader(mRecycler, dataList.get(0).user);
			fload = false;
		}

		// Refresh replaces all data and ends the spinner, while any other page is appended.
		if (isRefresh) {
			mRecyclerAdapter.changeDatas(dataList);
			isRefresh = false;
			mRefresh.setRefreshing(false);
		} else {
			mRecyclerAdapter.addDatas(dataList);
		}

	}

	private void setRecyclerHeader(RecyclerView containView, IUser mUser) {
		View header = LayoutInflater.from(this).inflate(R.layout.head_microbolg, containView, false);
		// Starts the background download, whose response is painted onto header_ll.
		downloadPic(bac_url);
		ImageView icv = (ImageView) header.findViewById(R.id.head_icv);
		TextView tv_name = (TextView) header.findViewById(R.id.head_name);

		header_ll = (LinearLayout) header.findViewById(R.id.head_ll);
		TextView tv_friends = (TextView) header.findViewById(R.id.head_friends);
		TextView tv_followers = (TextView) header.findViewById(R.id.head_followers);
		TextView tv_reason = (TextView) header.findViewById(R.id.head_reason);
		ImageView iv_gender = (ImageView) header.findViewById(R.id.head_gender);
		ImageView iv_verified = (ImageView) header.findViewById(R.id.head_verified);

		Glide.with(this).load(mUser.profile_url).transform(new GlideRoundTransform(this, 45)).into(icv);
		tv_name.setText(mUser.screen_name);

		tv_friends.setText("关注  " + mUser.friends_count);
		tv_followers.setText(mUser.followers_count + "  粉丝");
		// An empty verification reason falls back to the location.
		tv_reason.setText("".equals(mUser.verified_reason) ? mUser.location : mUser.verified_reason);
		// Gender "f" or "m" picks an icon, and any other value, including null, hides it.
		if ("f".equals(mUser.gender)) {
			iv_gender.setBackgroundResource(R.drawable.list_female);
		} else if ("m".equals(mUser.gender)) {
			iv_gender.setBackgroundResource(R.drawable.list_male);
		} else {
			iv_gender.setVisibility(View.GONE);
		}
		if (mUser.verified) {
			iv_verified.setVisibility(View.VISIBLE);
		} else {
			iv_verified.setVisibility(View.GONE);
		}
		// The header is handed to the adapter only after all its views are filled.
		mRecyclerAdapter.setHeaderView(header);
	}

}
