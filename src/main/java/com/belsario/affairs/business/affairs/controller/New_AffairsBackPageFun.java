package com.belsario.affairs.business.affairs.controller;

import com.belsario.affairs.business.AppBaseActivity;

/**
 * Base of the page that sends an affair back to an earlier step.
 */
public abstract class New_AffairsBackPageFun extends AppBaseActivity {
	public New_AffairsBackPageFun() {
		// Passes itself to addView at construction, as the other page bases do.
		addView(this);
	}
}
