/*
 * Callback for the vote data request: a map of parsed data, or an error text.
 */
package com.belsario.vote.business.vote.protocol.impl;

import java.util.ArrayList;
import java.util.HashMap;

public interface GetVoteDataListInterface {
	void getVoteDataSucess(HashMap<String, ArrayList> voteDatamap);

	void getVoteDataErr(String error);
}
