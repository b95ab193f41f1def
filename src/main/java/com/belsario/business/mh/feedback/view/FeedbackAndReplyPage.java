/*
 * Activity offering two choices. Feedback opens SuggestionsActivity. The reply entry opens
 * WebModuleOaActivity on a server page listing the user's own suggestions, with the URL built from
 * the stored server address, the school code and the account name.
 */
package com.belsario.business.mh.feedback.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.webmodule.view.WebModuleOaActivity;

public class FeedbackAndReplyPage extends AppBaseActivity implements View.OnClickListener {

	private TextView feedback_tv;
	private TextView reply_tv;
	private TextView n_topbar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_feedback_and_reply);
		initView();
	}
	
	private void initView() {
		
		n_topbar_title = (TextView)findViewById(R.id.n_topbar_title);
		n_topbar_title.setText(R.string.str_tv_opinionfeedback);
		feedback_tv = (TextView)findViewById(R.id.feedback_tv);
		feedback_tv.setOnClickListener(this);
		
		reply_tv = (TextView)findViewById(R.id.reply_tv);
		reply_tv.setOnClickListener(this);
		
	}
	
	/**
	 * Finishes this activity without the slide transition SuggestionsActivity uses.
	 */
	public void backView(View view){
		finish();
	}

	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.feedback_tv) {
			//意见反馈
			showActivity(this, SuggestionsActivity.class);
		} else if (id == R.id.reply_tv) {
			//我的回复
			Intent intent = new Intent(this,WebModuleOaActivity.class);
			// Takes the text before the first '-', so "A-B" gives "A"; a version code without '-'
			// is used whole.
			String schoolCode = FileManager.getVersionCode(this).split("-")[0];
			String userName = UserInfoData.getInstance(this).getAccount();
			// schoolCode and userName are concatenated into the query string as they are, with no
			// URL encoding.
			String url=FileManager.getIp(this)+"/zftal-mobile/suggest/suggest_getMySuggestList.html?schoolCode="+schoolCode+"&userName="+userName;
			// The web activity receives its label and target through the StrName and url extras.
			intent.putExtra("StrName", "我的回复");
			intent.putExtra("url", url);
			startActivity(intent);
		}
		
	}
	
}
