/*
 * Callback for adding or editing a label: a success hint or an error message.
 */
package com.belsario.minuts.bussiness.minuts.protocol;

public interface AddEditLabelInterface {
	void addLabelSuccess(String hint);

	void err(String msg);
}
