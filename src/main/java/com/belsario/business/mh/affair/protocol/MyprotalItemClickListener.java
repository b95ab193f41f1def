/*
 * Receives item clicks with the clicked View, a page index and a position within it.
 */
package com.belsario.business.mh.affair.protocol;

import android.view.View;

public interface MyprotalItemClickListener {
	public void onItemClick(View view, int currentPageIndex, int position);
	
}
