package com.belsario.core.service.protocol;

import com.belsario.core.service.data.NewMailData;

/**
 * 未读数量回调
 */
public interface IGetNewMailInterface {
	void getNewMailResponse(NewMailData data) throws Exception;

	void getNewMail(String str);
}
