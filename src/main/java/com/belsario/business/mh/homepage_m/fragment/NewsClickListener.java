/*
 * Callback receiving a tapped news item's link, title and image URL.
 */
package com.belsario.business.mh.homepage_m.fragment;

public interface NewsClickListener {
	
	public void onNewsClick(String url, String title, String imgUrl);
	
}
