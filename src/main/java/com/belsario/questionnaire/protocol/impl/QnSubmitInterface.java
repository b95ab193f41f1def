/*
 * Callback for a questionnaire submission: success, or failure with a message.
 */
package com.belsario.questionnaire.protocol.impl;

public interface QnSubmitInterface {
	void submitSucess();

	void submitErr(String msg);
}
