/*
 * Callback for sending answers; neither outcome carries any data.
 */
package com.belsario.questionnaire.protocol.impl;

public interface SubmitQnAnsInterface {
	void submitAsSuccess();

	void submitAsErr();
}
