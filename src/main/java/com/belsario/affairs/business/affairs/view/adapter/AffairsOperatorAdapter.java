package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

import com.belsario.business.mh.affair.view.addpter.mhAffairsOperatorAdapter;

/**
 * One text row per next operator in its popup (the same list as mhAffairsOperatorAdapter).
 */
public class AffairsOperatorAdapter extends mhAffairsOperatorAdapter {
	public AffairsOperatorAdapter(Context context) {
		super(context);
	}
}
