/*
 * Abstract base activity for the one-card screens; getScreenW returns the width from the inherited
 * getScWidth.
 */
package com.belsario.onecard.controller;

import android.content.Context;

import com.belsario.AppBaseActivity;

/**
 * 一卡通界面的基类
 */
public abstract class N_OneCardFun extends AppBaseActivity {

	/**
	 * 获取屏幕宽度(像素)
	 */
	public int getScreenW(Context aty) {
		return getScWidth(aty);
	}
}
