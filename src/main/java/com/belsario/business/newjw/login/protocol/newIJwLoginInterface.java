package com.belsario.business.newjw.login.protocol;

import com.belsario.core.data.UserInfoData;

/**
 * 教务登录回调
 */
public interface newIJwLoginInterface {
	void jwLoginSucces(UserInfoData result) throws Exception;

	void jwLoginErr(String msg);
}
