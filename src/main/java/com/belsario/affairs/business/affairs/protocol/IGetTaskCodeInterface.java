package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.TaskCode;

import java.util.List;

/**
 * Callback for the tasks offered on an affair before it is submitted.
 */
public interface IGetTaskCodeInterface {
	/**
	 * The list is empty when the reply holds no task elements.
	 */
	public void getTaskCodeSuccess(List<TaskCode> taskCodes);
	public void getTaskCodeErr(String msg);
}
