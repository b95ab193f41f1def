package com.belsario.core.service.protocol;

import com.belsario.core.service.data.NewMailData;

/**
 * 新邮件服务回调
 */
public interface IGetNewMailServiceInterface {
	void getNewMailServiceResponse(NewMailData data) throws Exception;

	void getNewMailServiceError(String err);
}
