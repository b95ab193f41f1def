/*
 * Callback contract for reacting to a tap on one Performance item, which is passed in.
 */
package com.belsario.business.performance.view.adapter;

import com.belsario.business.performance.data.Performance;

public interface PerformanceClickListener {

	public void onPerformanceClick(Performance pf);
	
}
