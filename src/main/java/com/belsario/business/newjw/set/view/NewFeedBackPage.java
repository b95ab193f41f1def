/*
 * Feedback screen: it inflates its layout and routes the back and submit buttons to one click
 * handler. On submit, empty content gives a bottom toast. Any other content gives a confirmation
 * dialog whose OK button leaves the screen through back(). The two getters return the trimmed text
 * of the content and contact fields.
 */
package com.belsario.business.newjw.set.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.newjw.set.controller.NewFeedBackFun;
import com.belsario.util.XCommonUtils;

/**
 * 类说明：意见反馈
 */
public class NewFeedBackPage extends NewFeedBackFun implements View.OnClickListener {

	private ImageButton btnBack = null;
	private Button btnSubmit = null;
	private EditText edFeedContent = null;
	private EditText edPhoneOrEmail = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newpage_feedback);
		init();
	}

	private void init() {
		btnBack = (ImageButton) findViewById(R.id.btn_common_back);
		TextView tvtitle = (TextView) findViewById(R.id.tv_common_back_title);
		tvtitle.setText(getString(R.string.str_tv_feedback));
		btnSubmit = (Button) findViewById(R.id.btn_feedback_submit);
		edFeedContent = (EditText) findViewById(R.id.ed_feedback_content);
		edPhoneOrEmail = (EditText) findViewById(R.id.ed_feedback_phone_email);

		setEventHandler();
	}

	/*
	 * 方法说明：给控件添加事件
	 */
	private void setEventHandler() {
		btnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	/*
	 * 方法说明：实现单击事件的方法
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_common_back) {
			back();
		} else if (v.getId() == R.id.btn_feedback_submit) {
			String str = edFeedContent.getText().toString();
			// The raw, untrimmed text is checked here, unlike getFeedBackContentCallBack, so
			// whether blank input counts as empty depends on XCommonUtils.isStrEmpty.
			if (XCommonUtils.isStrEmpty(str)) {
				contextUtil
						.gotoBottomToast(
								NewFeedBackPage.this,
								getResources()
										.getString(
												R.string.str_newjw_feedback_string_empty));
			} else {
				new AlertDialog.Builder(this)
						.setMessage(
								R.string.str_newjw_feedback_commit_success)
						.setPositiveButton(
								R.string.str_btn_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// back() goes through backView in NewFeedBackFun.
										back();
									}
								}).create().show();
			}
		}
	}
	
	//获取意见反馈内容
	@Override
	public String getFeedBackContentCallBack() {
		return edFeedContent.getText().toString().trim();
	}

	@Override
	public String getFeedBackPhoneOrEmailCallBack() {
		return edPhoneOrEmail.getText().toString().trim();
	}

	/*
	 * 方法说明：界面销毁时释放控件
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The views are released after super.onDestroy; calling either getter after this point
		// would throw a NullPointerException.
		btnBack = null;
		btnSubmit = null;
		edFeedContent = null;
		edPhoneOrEmail = null;
	}
}
