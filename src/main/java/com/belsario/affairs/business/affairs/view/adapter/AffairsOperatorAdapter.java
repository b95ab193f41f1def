package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

/**
 * One text row per next operator in its popup.
 */
public class AffairsOperatorAdapter extends AffairsLxAdapter {
	public AffairsOperatorAdapter(Context context) {
		super(context);
	}
}
