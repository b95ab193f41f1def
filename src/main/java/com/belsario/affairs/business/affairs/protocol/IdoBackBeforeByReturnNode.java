package com.belsario.affairs.business.affairs.protocol;

/**
 * Callback for sending an affair back to a chosen step.
 */
public interface IdoBackBeforeByReturnNode {
	/**
	 * Both outcomes carry a string; success gets a message rather than data.
	 */
	public void doBackSuccess(String msg);
	public void doBackErr(String err);
}
