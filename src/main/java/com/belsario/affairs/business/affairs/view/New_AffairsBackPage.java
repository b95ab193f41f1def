/*
 * Lets the user type a suggestion and send the affair back to the node chosen on the previous
 * screen. onCreate stores the "AffairsID" extra, and the submit button reads the "data"
 * NewBackInfo. It then builds a GetdoBackByReturnNode request from the affair id, the node id,
 * sfsfh, the suggestion, the service address and the saved token. The outcome comes back through
 * the two callback interfaces. On success it shows a toast and moves to New_AffairsListPage; on
 * error it finishes this screen and shows the message.
 */
package com.belsario.affairs.business.affairs.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.New_AffairsBackPageFun;
import com.belsario.affairs.business.affairs.protocol.IGetDoBackFlowInterface;
import com.belsario.affairs.business.affairs.protocol.IdoBackBeforeByReturnNode;
import com.belsario.affairs.business.affairs.data.NewBackInfo;
import com.belsario.affairs.business.affairs.protocol.impl.GetdoBackByReturnNode;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

public class New_AffairsBackPage extends New_AffairsBackPageFun implements
		View.OnClickListener, IGetDoBackFlowInterface,IdoBackBeforeByReturnNode {

	private ImageView back;
	private Button bn_submit;
	private EditText et_back_sugguestion;
	private TextView title;
	/**
	 * Replaced in onCreate by the "AffairsID" extra and sent with every submit.
	 */
	private String affairsID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_newaffairs_back);
		affairsID = this.getIntent().getStringExtra("AffairsID");
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.tv_affairs_common_title);
		back = (ImageView) findViewById(R.id.bt_affairs_common_back);
		et_back_sugguestion = (EditText) findViewById(R.id.affairs_back_sugguestion);
		bn_submit = (Button) findViewById(R.id.back_affairs_submit);

		title.setText(R.string.str_tv_affairs_backtitle);
		back.setOnClickListener(this);
		bn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both ids are checked separately, and each button triggers only its own action.
		int viewId = v.getId();
		if (viewId == R.id.bt_affairs_common_back) {
			backView();
		}

		if (viewId == R.id.back_affairs_submit) {
			getDoBackFlow(et_back_sugguestion.getText().toString());
		}
	}

	protected void getDoBackFlow(String suggestionWord) {
		// The success callbacks close this dialog with stopDialog.
		showDialog();
		// The step picked on NewAffarirBackActivity; its node id and sfsfh pick the node the
		// affair returns to.
		NewBackInfo node = getIntent().getParcelableExtra("data");
		// The activity is passed in as the result listener. The address is the configured server
		// base plus a fixed service path, and the token is read from preferences.
		new GetdoBackByReturnNode(this, affairsID, node.getNodeId(), node.getSfsfh(), suggestionWord, this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/oa/EmailInformationXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void getDoBackFlowSucces() throws Exception {
		gotoBottomToast(this, getResources().getString(R.string.msg_affairs_suggestion_back_succes));
		stopDialog();
		changeForwardView(New_AffairsListPage.class, null, true);
	}

	@Override
	public void getDoBackFlowErr(String msg) {
		// The screen is finished first and the toast is still shown with this activity's context.
		this.finish();
		gotoBottomToast(this, msg);
	}

	@Override
	public void doBackSuccess(String msg) {
		gotoBottomToast(this, getResources().getString(R.string.msg_affairs_suggestion_back_succes));
		stopDialog();
		changeForwardView(New_AffairsListPage.class, null, true);
	}

	@Override
	public void doBackErr(String err) {
		this.finish();
		gotoBottomToast(this, err);
		
	}

}
