/*
 * Lets a page ask its host screen to open another screen from a prepared Intent.
 */
package com.belsario.business.mh.newhomepage.view;

import android.content.Intent;

/**
 * 由宿主界面打开应用
 */
public interface ChangeView {

	void changeView(Intent intent);
}
