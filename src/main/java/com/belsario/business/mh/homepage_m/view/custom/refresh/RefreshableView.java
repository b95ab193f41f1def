/*
 * Pull-to-refresh container. setRefreshableHelper must run first: it inserts the helper's header
 * at index 0 and sets the heights. A downward drag that starts while the second child is at its
 * top is intercepted. The header then grows by half the drag, and the state flips between
 * not-arrived and arrived. On release, the header either holds at refreshingHeight in the
 * refreshing state or collapses. Every state change is passed to the helper together with the
 * header view.
 */
package com.belsario.business.mh.homepage_m.view.custom.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器：头部由RefreshableHelper提供，下拉超过到达高度后松手即进入刷新状态（36），
 * 刷新完成由onCompleteRefresh收起。
 */
public class RefreshableView extends LinearLayout {

	/**
	 * NORMAL is 0x21, not 0, so the first changeState on a new view (field value 0) always counts
	 * as a change and notifies the helper.
	 */
	public static final int STATE_REFRESH_NORMAL = 0x21;
	public static final int STATE_REFRESH_NOT_ARRIVED = 0x22;
	public static final int STATE_REFRESH_ARRIVED = 0x23;
	public static final int STATE_REFRESHING = 0x24;

	private RefreshableHelper refreshableHelper;
	private View refreshHeaderView;
	private int originRefreshHeight;
	private int refreshNormalHeight;
	private int refreshingHeight;
	private int refreshArrivedStateHeight;
	private int refreshState;
	private float downY;
	private boolean pulling;
	private final int touchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshableHelper(RefreshableHelper helper) {
		refreshableHelper = helper;
		refreshHeaderView = helper.onInitRefreshHeaderView();
		// measure(0, 0) passes UNSPECIFIED specs, so the measured height is the header's natural
		// height.
		refreshHeaderView.measure(0, 0);
		originRefreshHeight = refreshHeaderView.getMeasuredHeight();
		// The defaults are applied only when the helper returns true: hidden at rest, and held and
		// triggered at the full natural height. Otherwise the fields keep what the setters stored
		// beforehand, or zero if nothing was set.
		if (helper.onInitRefreshHeight(originRefreshHeight)) {
			refreshNormalHeight = 0;
			refreshingHeight = originRefreshHeight;
			refreshArrivedStateHeight = originRefreshHeight;
		}
		// The header starts at the normal height, which is zero with the defaults, so it stays
		// invisible until pulled.
		addView(refreshHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshNormalHeight));
		changeState(STATE_REFRESH_NORMAL);
	}

	public int getOriginRefreshHeight() {
		return originRefreshHeight;
	}

	public void setRefreshNormalHeight(int height) {
		refreshNormalHeight = height;
	}

	public void setRefreshingHeight(int height) {
		refreshingHeight = height;
	}

	public void setRefreshArrivedStateHeight(int height) {
		refreshArrivedStateHeight = height;
	}

	/** 刷新完成，收起头部 */
	public void onCompleteRefresh() {
		setHeaderHeight(refreshNormalHeight);
		changeState(STATE_REFRESH_NORMAL);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = refreshHeaderView.getLayoutParams();
		lp.height = height;
		refreshHeaderView.setLayoutParams(lp);
	}

	private void changeState(int state) {
		// The helper is called only on a real transition, so repeated MOVEs in the same zone do
		// not notify it again.
		if (refreshState != state) {
			refreshState = state;
			refreshableHelper.onRefreshStateChanged(refreshHeaderView, state);
		}
	}

	private boolean contentAtTop() {
		// Content counts as at the top when there is no content child or it cannot scroll further
		// up.
		return getChildCount() < 2 || !getChildAt(1).canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No intercepting before setup or during a refresh, so the content gets every touch while
		// refreshing.
		if (refreshHeaderView == null || refreshState == STATE_REFRESHING) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && contentAtTop()) {
			pulling = true;
		}
		// Once pulling is true, the rest of the gesture is sent to onTouchEvent.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return super.onTouchEvent(ev);
		}
		// Half the finger travel, clamped at 0, so dragging back above the start never shrinks the
		// header below normal. For example, a 180 px drag gives pulled 90; with an arrived height
		// of 80 that is ARRIVED.
		int pulled = (int) Math.max(0, (ev.getY() - downY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(refreshNormalHeight + pulled);
			changeState(pulled >= refreshArrivedStateHeight ? STATE_REFRESH_ARRIVED : STATE_REFRESH_NOT_ARRIVED);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (refreshState == STATE_REFRESH_ARRIVED) {
				// Released past the threshold: holds the header open at the refreshing height
				// until onCompleteRefresh is called.
				setHeaderHeight(refreshingHeight);
				changeState(STATE_REFRESHING);
			} else {
				// Released short of the threshold: collapses just as a finished refresh does.
				onCompleteRefresh();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
