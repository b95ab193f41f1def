package com.belsario.core.view.banner.listener;

/**
 * 轮播图点击；位置从1开始
 */
public interface OnBannerClickListener {
	void OnBannerClick(int position);
}
