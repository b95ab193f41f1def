/*
 * Builds a three-tab navigation bar from one inflated layout and hands it out through getView. Tab
 * clicks are not interpreted here: each tab container passes the clicked View to the
 * ItemNavClickListener set through SetOnItemNavClickListener, so the listener tells the tabs apart
 * by the view's id. The three Set...Change methods only swap icons and are called separately to
 * show which tab is selected.
 */
package com.belsario.affairs.business.affairs.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.affairs.R;

/**
 * 工作事务横排导航标签栏
 */
public class AffairsHorizontalNavItemView implements View.OnClickListener {

	private Context mContext = null;
	/* 导航页 */
	private View contentView = null;
	/* 待办layout标签 */
	private LinearLayout top_affair_do = null;
	/* 已办layout标签 */
	private LinearLayout top_affair_did = null;
	/* 办结layout标签 */
	private LinearLayout top_affair_done = null;
	/* 待办标签TextView */
	private TextView affair_do = null;
	/* 已办标签TextView */
	private TextView affair_did = null;
	/* 办结标签TextView */
	private TextView affair_done = null;
	/* 待办标签图标 */
	private ImageView affair_do_iv = null;
	/* 已办标签图标 */
	private ImageView affair_did_iv = null;
	/* 办结标签图标 */
	private ImageView affair_done_iv = null;

	private ItemNavClickListener listener;

	public AffairsHorizontalNavItemView(Context context) {
		this.mContext = context;
		// Inflated with a null parent, so the root's layout attributes are not read; whatever
		// parent the caller adds getView() to supplies the layout parameters.
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.affairs_horizontal_navitemvie, null);

		top_affair_do = (LinearLayout) contentView.findViewById(
				R.id.top_affairs_do);
		top_affair_did = (LinearLayout) contentView
				.findViewById(R.id.top_affairs_did);
		top_affair_done = (LinearLayout) contentView
				.findViewById(R.id.top_affairs_done);
		affair_do = (TextView) contentView.findViewById(R.id.tv_top_affairs_do);
		affair_did = (TextView) contentView
				.findViewById(R.id.tv_top_affairs_did);
		affair_done = (TextView) contentView
				.findViewById(R.id.tv_top_affairs_done);
		affair_do_iv = (ImageView) contentView
				.findViewById(R.id.iv_top_affairs_do);
		affair_did_iv = (ImageView) contentView
				.findViewById(R.id.iv_top_affairs_did);
		affair_done_iv = (ImageView) contentView
				.findViewById(R.id.iv_top_affairs_done);

		// Only the three containers listen, so a tap on a non-clickable label or icon inside a tab
		// reaches onClick with the container as v.
		top_affair_do.setOnClickListener(this);
		top_affair_did.setOnClickListener(this);
		top_affair_done.setOnClickListener(this);
	}

	public interface ItemNavClickListener {
		public void onItemNavClick(View v);

	}

	public View getView() {
		return contentView;
	}

	// 待办标签被选中时设置待办图标被选中效果
	public void SetAffairDoChange() {
		// Each Set...Change method sets all three icons, the chosen one to its _ck drawable and
		// the others to the plain drawable, so exactly one tab looks selected whatever the
		// previous state.
		affair_do_iv.setBackgroundResource(R.drawable.affairs_do_ck);
		affair_did_iv.setBackgroundResource(R.drawable.affairs_did);
		affair_done_iv.setBackgroundResource(R.drawable.affairs_done);
	}

	// 已办标签被选中时设置已办图标被选中效果
	public void SetAffairDidChange() {
		affair_did_iv.setBackgroundResource(R.drawable.affairs_did_ck);
		affair_do_iv.setBackgroundResource(R.drawable.affairs_do);
		affair_done_iv.setBackgroundResource(R.drawable.affairs_done);
	}

	// 办结标签被选中时设置办结图标被选中效果
	public void SetAffairDoneChange() {
		affair_done_iv.setBackgroundResource(R.drawable.affairs_done_ck);
		affair_do_iv.setBackgroundResource(R.drawable.affairs_do);
		affair_did_iv.setBackgroundResource(R.drawable.affairs_did);
	}

	public void SetOnItemNavClickListener(ItemNavClickListener Itemlistener) {
		this.listener = Itemlistener;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is registered are dropped.
		if (listener != null) {
			listener.onItemNavClick(v);
		}

	}

}
