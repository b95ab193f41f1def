package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng social share (not available here): share() and open() report the service as
 * unavailable through the listener's onError, so the caller's failure branch runs.
 */
public class ShareAction {
	private SHARE_MEDIA platform;
	private SHARE_MEDIA[] displayList;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
	}

	public ShareAction withMedia(UMWeb web) {
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		if (listener != null) {
			listener.onError(platform, new UnsupportedOperationException("分享服务不可用"));
		}
	}

	public void open() {
		if (platform == null && displayList != null && displayList.length > 0) {
			platform = displayList[0];
		}
		share();
	}
}
