package com.belsario.business.mh.homepage_m.view.custom.refresh;

import android.view.View;

/**
 * Callback contract for a pull-to-refresh header: supplies the header view, reacts to state
 * changes and sets the refresh height.
 */
public interface RefreshableHelper {
	/**
	 * 刷新状态改变
	 * 设置自定义的刷新状态效果
	 * @param refreshHeaderView		刷新显示view
	 * @param state 			刷新位标识
	 */
	public void onRefreshStateChanged(View refreshHeaderView, int state);

	/**
	 * 初始化加载刷新布局
	 * @return	布局view
	 */
	public View onInitRefreshHeaderView();

	/**
	 * 初始化加载刷新阀值
	 * @param refreshHeight		刷新时头部高度
	 */
	public boolean onInitRefreshHeight(int refreshHeight);
}
