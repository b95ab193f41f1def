package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;

import com.belsario.business.mh.affair.view.addpter.mhAffairsSuggestionAdapter;

/**
 * One text row per stock phrase in its popup (the same list as mhAffairsSuggestionAdapter).
 */
public class AffairsSuggestionAdapter extends mhAffairsSuggestionAdapter {
	public AffairsSuggestionAdapter(Context context) {
		super(context);
	}
}
