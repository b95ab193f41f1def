/*
 * Receives a sign-on outcome: onSucess gets the jump URL, onErr any failure.
 */
package com.belsario.webmodule.protocol;

/**
 * 登录回调
 */
public interface ISignCallback {

	void onSucess(String url);
	
	void onErr();
	
}
