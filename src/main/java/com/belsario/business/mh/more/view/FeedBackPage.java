/*
 * Feedback form activity. Tapping submit calls the inherited submitFeedBackContent, and the two
 * callback overrides give the base class the trimmed text of the content and contact fields.
 */
package com.belsario.business.mh.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.newjw.set.controller.NewFeedBackFun;

public class FeedBackPage extends NewFeedBackFun implements View.OnClickListener{

	private TextView title;
	private Button btnSubmit = null;
	private EditText edFeedContent = null;
	private EditText edPhoneOrEmail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_feedback);
		init();
	}
	
	private void init() {
		this.title = (TextView)findViewById(R.id.n_topbar_title);
		title.setText(R.string.str_tv_feedback);
		this.btnSubmit = (Button)this.findViewById(R.id.btn_feedback_submit);
		this.edFeedContent = (EditText)this.findViewById(R.id.ed_feedback_content);
		this.edPhoneOrEmail = (EditText)this.findViewById(R.id.ed_feedback_phone_email);
		this.setEventHandler();
	}

	private void setEventHandler() {
		this.btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_feedback_submit){
			submitFeedBackContent();
		}
	}
	
	@Override
	public String getFeedBackContentCallBack() {
		// Leading and trailing whitespace is stripped, so a field holding only spaces is passed on
		// as an empty string.
		return edFeedContent.getText().toString().trim();
	}
	
	@Override
	public String getFeedBackPhoneOrEmailCallBack() {
		return edPhoneOrEmail.getText().toString().trim();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.btnSubmit = null;
		this.edFeedContent = null;
		this.edPhoneOrEmail = null;
	}
}
