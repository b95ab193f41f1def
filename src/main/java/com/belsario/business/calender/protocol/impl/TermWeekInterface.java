/*
 * Callback pair for the term-week request: an error message or the parsed TermWeek list.
 */
package com.belsario.business.calender.protocol.impl;

import com.belsario.business.calender.data.TermWeek;

import java.util.ArrayList;

public interface TermWeekInterface {
	public void getTermWeekErr(String errinfo);
	public void getTermWeekSucess(ArrayList<TermWeek> termWeeks);
}
