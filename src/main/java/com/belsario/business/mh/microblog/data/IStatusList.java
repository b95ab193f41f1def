/*
 * Public-field holder for a page of IStatus results, with a count, two cursor strings, a flag and
 * an advertisement array.
 */
package com.belsario.business.mh.microblog.data;

import java.util.ArrayList;

public class IStatusList {

	public ArrayList<IStatus> statusList;
	public IStatus statuses;
	public int total_number;
	public String previous_cursor;
	public String next_cursor;
	public boolean hasvisible;
	public Object[] advertises;

}
