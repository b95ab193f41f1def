/*
 * Activity base for the flow page. initBundle reads the affair id and type from the Intent, then
 * GetAffairsFlow requests the flow steps, and the result arrives through
 * IGetAffairFlowListInterface. initBundle must run first, or the request goes out with an empty
 * id.
 */
package com.belsario.affairs.business.affairs.controller;

import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.affairs.business.affairs.protocol.IGetAffairFlowListInterface;
import com.belsario.affairs.business.affairs.protocol.impl.GetAffairFlowListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

/**
 * Base of the new flow page: reads the affair and its type, and fetches the flow steps.
 */
public abstract class New_AffairsFlowPageFun extends AppBaseActivity implements IGetAffairFlowListInterface {
	private String affairsID = "";
	/** 已办、办结的事务 */
	protected boolean isDone = false;

	public New_AffairsFlowPageFun() {
		addView(this);
	}

	protected void initBundle() {
		affairsID = getIntent().getStringExtra("AffairsID");
		// A missing extra counts as 0, which is a to-do affair; any other value, as sent by
		// changetoflowpage, marks the affair as handled.
		isDone = getIntent().getIntExtra("affairstype", 0) != 0;
	}

	protected void GetAffairsFlow() {
		showPageInnerLoadingCallback();
		new GetAffairFlowListConn(this, affairsID, this,
				FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	public abstract void showPageInnerLoadingCallback();
}
