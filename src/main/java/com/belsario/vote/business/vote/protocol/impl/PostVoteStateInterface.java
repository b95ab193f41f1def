/*
 * Callback for casting a vote: recorded, or failed with a message.
 */
package com.belsario.vote.business.vote.protocol.impl;

public interface PostVoteStateInterface {
	void postVoteStateSucess();

	void postVoteStateErr(String msg);
}
