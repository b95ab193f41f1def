package com.belsario.business.newjw.login.protocol;

import com.belsario.business.newjw.login.data.JWWebAppConfigInfo;

public interface INewJwGetWebAppConfigInoInterface {
	public void getJWWebAppConfigInfoSucces(JWWebAppConfigInfo info) throws Exception;
	public void getJWWebAppConfigInfoError(String err);
}
