package com.belsario.questionnaire.view.custom;

import android.os.Bundle;

/**
 * Lets the fragments of the questionnaire editor ask their host to change page.
 */
public interface FmgSkipListener {
	void SkipFragment(Bundle args, int fmgType);

	void modifyTopic(int qtId);
}
