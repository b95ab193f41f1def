/*
 * Callback for a questionnaire list request: a page of results, the end of the data, or an error
 * message.
 */
package com.belsario.questionnaire.protocol.impl;

import com.belsario.questionnaire.data.QnAsLocal;

import java.util.ArrayList;

public interface GetQnListInterface {
	void getQnListSucess(ArrayList<QnAsLocal> data);

	void noMoreData();

	void getQnListErr(String msg);
}
