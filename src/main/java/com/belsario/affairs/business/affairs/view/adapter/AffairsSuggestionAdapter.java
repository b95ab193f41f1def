package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

/**
 * One text row per stock phrase in its popup.
 */
public class AffairsSuggestionAdapter extends AffairsLxAdapter {
	public AffairsSuggestionAdapter(Context context) {
		super(context);
	}
}
