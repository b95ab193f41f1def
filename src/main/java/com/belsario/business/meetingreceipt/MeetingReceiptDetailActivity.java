/*
 * Shows one ConferenceInform passed in the intent extras and lets the user send a receipt for it:
 * attendance from the switch and a reason from the text field. When the extras' type is non-zero,
 * the screen is read-only, showing the stored reason and attendance with the submit button hidden.
 * Submitting starts a SaveFeedbackConn with the meeting ids, the answer and a request time. The
 * outcome comes back through SaveFeedBackSuccess or SaveFeedBackErr on this activity.
 */
package com.belsario.business.meetingreceipt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.meetingreceipt.data.ConferenceInform;
import com.belsario.business.meetingreceipt.protocol.SaveFeedBackInterface;
import com.belsario.business.meetingreceipt.protocol.SaveFeedbackConn;
import com.belsario.core.utils.DateTimeUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

/**
 * 会议回执详情
 * 
 */
public class MeetingReceiptDetailActivity extends Activity implements View.OnClickListener,SaveFeedBackInterface{

	ImageView iv_back;
	TextView tv_title;
	TextView tv_sure;
	SwitchButton switchButton;
	EditText editText;
	/**
	 * Receipt type sent by the launching fragment: 0 allows submitting, and any other value makes
	 * the screen read-only.
	 */
	int type = 0;
	TextView tv_detail;
	ConferenceInform info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_receipt_detail);
		iv_back = (ImageView)findViewById(R.id.btn_mrd_common_back);
		tv_title = (TextView)findViewById(R.id.tv_mrd_common_back_title);
		tv_sure = (TextView)findViewById(R.id.tv_mrd_sure);
		tv_title.setText(R.string.meeting_receipt_detail);
		switchButton = (SwitchButton)findViewById(R.id.sb_mr);
		editText = (EditText)findViewById(R.id.et_mr);
		initListener();

		// Expects extras holding an int "type" and a serializable "data". info is dereferenced
		// right below, so both must be present.
		Bundle b = getIntent().getExtras();
		type = b.getInt("type");
		info = (ConferenceInform) b.getSerializable("data");

		tv_detail = (TextView)findViewById(R.id.detail_mr);
		StringBuilder builder = new StringBuilder();
		builder.append("会议标题：").append(info.getTitle())
		.append("\n\n\n会议时间：").append(info.getTime())
		.append("\n\n\n会议内容：").append(info.getContent());
		tv_detail.setText(builder.toString());

		//控件初始化
		if(type != 0){
			tv_sure.setVisibility(View.GONE);
			editText.setEnabled(false);
			//设置原因
			String reason = info.getReason();
			// The hint is cleared so that an empty stored reason shows a blank field instead of
			// the layout's hint.
			editText.setHint("");
			if(TextUtils.isEmpty(reason)){
			}else{
			}
			editText.setText(reason);

			//设置是否参加
			switchButton.setChecked(info.getPresent());
			// Disabled after its checked state is set, so the stored answer is shown but cannot be
			// changed.
			switchButton.setEnabled(false);
		}

	}

	/**
	 * 初始化监听
	 */
	private void initListener(){
		iv_back.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_mrd_common_back) {
			this.finish();
		}
		if (id == R.id.tv_mrd_sure) {
			subimt();
		}

	}

	/**
	 * 提交回执
	 */
	private void subimt(){
		//发送
		String present;
		//判断会议回执是否参加
		if(switchButton.isChecked())
			present = "y";
		else
			present = "n";
		// A checked switch is sent as "y" and an unchecked one as "n", and the reason is trimmed.
		// The endpoint is the IP stored by FileManager plus a fixed service path, and the stored
		// token goes along. This activity is passed as the listener, so the result arrives through
		// the callbacks below.
		String time = DateTimeUtil.getRequestSendTime();
		new SaveFeedbackConn(this, info.getId(), info.getConferenceid(), editText.getText().toString().trim(),
				present, time, this,FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(this));

	}

	@Override
	public void SaveFeedBackSuccess(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		//加载界面
		Intent intent = new Intent(this, MeetingReceiptActivity.class);
		//防止重复
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CLEAR_TOP closes this detail screen and anything above the existing
		// MeetingReceiptActivity instead of stacking a second list screen.
		startActivity(intent);
	}

	@Override
	public void SaveFeedBackErr(String msg) {
		// On failure the screen is left as it is, so the user can submit again.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
