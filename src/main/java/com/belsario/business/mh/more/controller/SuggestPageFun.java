/*
 * Activity base that sends a user suggestion to the service and reports the outcome. submitSuggest
 * builds the endpoint and token and starts the connection with this class as its callback.
 * suggestInfoResponse shows a success or error toast and then calls the subclass's onDetach.
 */
package com.belsario.business.mh.more.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.belsario.business.mh.more.protocol.IsubmitSuggestConn;
import com.belsario.business.mh.more.protocol.submitSuggestConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

public abstract class SuggestPageFun extends Activity implements
		IsubmitSuggestConn {

	protected void submitSuggest(String suggestinfo) {
		// 设置公共参数

		String endPointIp = FileManager.getSuggestTarget(this);
		// An empty or null suggestion target falls back to the general server IP.
		if (TextUtils.isEmpty(endPointIp))
			endPointIp = FileManager.getIp(this);

		new submitSuggestConn(suggestinfo, this, SuggestPageFun.this,
				endPointIp + "/zftal-mobile/service/IWSSerService",
				PreferenceHelper.token_read(this.getApplicationContext()));
	}

	@Override
	public void suggestInfoResponse(boolean flag) {
		if (true == flag) {
			Toast.makeText(SuggestPageFun.this, "已提交建议，我们将尽快解决",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SuggestPageFun.this, "对不起，意见提交发生错误",
					Toast.LENGTH_SHORT).show();
		}
		// Runs after either toast, so subclasses are detached on success and failure alike.
		onDetach();
	}

	/**
	 * @Description 实现类关闭时会调用此方法
	 * @return void
	 */
	public abstract void onDetach();

}
