/*
 * Callback for the vote ranking request: the parsed items, or an error message.
 */
package com.belsario.vote.business.vote.protocol.impl;

import com.belsario.vote.business.vote.data.Vote;

import java.util.ArrayList;

public interface GetVoteRankListInterface {
	void getVoteRankListSucess(ArrayList<Vote> voteList);

	void getVoteRankListErr(String msg);
}
