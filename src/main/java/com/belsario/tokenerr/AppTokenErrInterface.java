/*
 * Callback run when a reply reports that the app token is invalid.
 */
package com.belsario.tokenerr;

/**
 * 接口返回令牌失效（app_token…error）时的回调
 */
public interface AppTokenErrInterface {
	void OnAppTokenErr();
}
