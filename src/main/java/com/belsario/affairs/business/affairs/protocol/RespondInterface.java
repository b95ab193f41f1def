package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.Respond;

/**
 * Callback for a task response (isCheckpassword false) or a signing-password check (true).
 */
public interface RespondInterface {
	/**
	 * Called for every parsed reply, whatever its code, so read info's code to tell success from
	 * failure.
	 */
	public void GetRespondSuccess(Respond info, Boolean isCheckpassword);
	public void GetRespondErr(String msg);
}
