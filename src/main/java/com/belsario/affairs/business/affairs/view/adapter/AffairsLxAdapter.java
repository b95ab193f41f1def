package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

import com.belsario.business.mh.affair.view.addpter.mhAffairsLxAdapter;

/**
 * One text row per next step in its popup (the same list as mhAffairsLxAdapter).
 */
public class AffairsLxAdapter extends mhAffairsLxAdapter {
	public AffairsLxAdapter(Context context) {
		super(context);
	}
}
