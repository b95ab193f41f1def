package com.belsario.questionnaire.view.custom;

/**
 * Lets a fragment set the host's title and top-right action for its page type (1 to 6).
 */
public interface RightTopTVInterface {
	void setRightTopTV(int fmgType);
}
