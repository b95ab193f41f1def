package com.belsario.affairs.business.affairs.controller;

import android.content.Intent;

import com.belsario.affairs.business.affairs.data.Pickers;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.affairs.business.affairs.view.New_AffairsListPage;
import com.belsario.affairs.business.affairs.view.adapter.AffairsSuggestionAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the new submit page: the submit logic of AffairSuggestionFun with the choices shown in
 * pickers (chioce_type 0 flow, 1 operator, 2 stock phrase) and copy-to receivers picked from the
 * organisation tree. Its returns to the list open the new chain's list page.
 */
public abstract class NewSubmitPageFun extends AffairSuggestionFun {
	protected ArrayList<Pickers> lx_picker = null;
	protected ArrayList<Pickers> opreator_picker = null;
	protected ArrayList<Pickers> suggustion_picker = null;
	protected int chioce_type = 0;

	/** 抄送接收人选择完毕，参数为所选人员姓名 */
	public abstract void affairOperatorCallback(String operatorStr);

	@Override
	public void changeForwardView(Class<?> des, Map<String, String> param, boolean isCleanTop) {
		// Only an exact AffairsListPage target is swapped. Any other class, subclasses included,
		// passes through unchanged.
		super.changeForwardView(des == AffairsListPage.class ? New_AffairsListPage.class : des, param, isCleanTop);
	}

	@Override
	public void AffairLdcyyjbList_callback(AffairsSuggestionAdapter listAdapter) {
		// Rebuilt on each callback. Each id is the phrase's position as text, for example "2" for
		// the third phrase.
		suggustion_picker = new ArrayList<Pickers>();
		for (int i = 0; i < listAdapter.getCount(); i++) {
			Pickers picker = new Pickers();
			picker.setShowConetnt((String) listAdapter.getItem(i));
			picker.setShowId(Integer.toString(i));
			suggustion_picker.add(picker);
		}
	}

	@Override
	public void AffairLdcyyjbListErr_callback(String errStr) {
		gotoBottomToast(this, errStr);
	}

	/**
	 * 接收人选择页面返回
	 */
	public void handlerAllContact(int requestCode, int resultCode, Intent data) {
		// Only request code 7 is handled, and for it data must not be null. Empty ids leave the
		// next user unchanged, but the names are still passed on, possibly null.
		if (requestCode == 7) {
			String ids = data.getStringExtra("ids");
			if (ids != null && ids.length() > 0) {
				setNextUser(ids);
			}
			affairOperatorCallback(data.getStringExtra("names"));
		}
	}
}
