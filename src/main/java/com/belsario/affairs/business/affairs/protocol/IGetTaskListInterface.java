package com.belsario.affairs.business.affairs.protocol;

import com.belsario.business.mh.affair.data.mhAffairsArray;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsArray;

/**
 * Callback for the filtered task lists: to-do pages come as AffairsArray, handled and completed
 * pages as AlreadyAffairsArray.
 */
public interface IGetTaskListInterface {
	/**
	 * To-do and done pages arrive through separate methods, but a failure of either goes to
	 * GetTaskListErr.
	 */
	public void GetTodoTaskListSuccess(mhAffairsArray data) throws Exception;
	public void GetDoneTaskListSuccess(AlreadyAffairsArray data) throws Exception;
	public void GetTaskListErr(String msg);
}
