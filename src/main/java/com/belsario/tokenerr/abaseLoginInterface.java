package com.belsario.tokenerr;

/**
 * Callbacks for an abase login: token data on success, an error message on failure.
 */
@Deprecated
public interface abaseLoginInterface {
	/**
	 * 处理abase登录成功后返回的token数据
	 * @param ob
	 * @param str
	 * @throws Exception
	 */
	public void abaseLoginSucces(Object ob, String str) throws Exception;

	/**
	 * 处理abase登录返回的错误
	 * @param errMsg
	 */
	public void abaseLoginErr(String errMsg);

}
