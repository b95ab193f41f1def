package com.umeng.socialize.media;

/** Stand-in for Umeng social's shared web page. */
public class UMWeb {
	public UMWeb(String url) {
	}

	public void setThumb(UMImage thumb) {
	}

	public void setTitle(String title) {
	}

	public void setDescription(String description) {
	}
}
