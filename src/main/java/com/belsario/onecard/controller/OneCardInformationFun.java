/*
 * Serves as a base activity that reads the balance passed under the "OneCardBalance" extra and
 * keeps it, or null if it is absent.
 */
package com.belsario.onecard.controller;

import com.belsario.AppBaseActivity;
import com.belsario.onecard.data.OneCardBalance;

public abstract class OneCardInformationFun extends AppBaseActivity {
	private OneCardBalance oneCardBalance = null;
	
	public OneCardBalance initoneCardBalanceInfo(){
		this.oneCardBalance = (OneCardBalance) getIntent().getSerializableExtra("OneCardBalance");
		return this.oneCardBalance;
	}
}
