/*
 * Activity that shows a meeting's attendees as a single comma-separated line of text. onCreate
 * hides the title bar, sets the layout and asks the controller superclass for the attendees, which
 * arrive through getMeetingPersonnelInv. The back button and the back key both call backView.
 */
package com.belsario.meeting.business.meeting.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.controller.MeetingPersonnleInvFun;

import java.util.Vector;

/**
 * <p>
 * Description:与会人员页面
 * </p>
 */
public class MeetingPersonnelInvPage extends MeetingPersonnleInvFun implements
		View.OnClickListener {
	/** 返回按钮 */
	private Button btBack = null;

	/** 与会人员文本 */
	private TextView gvMettingPersonnelInv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_meeting_personnelinv);
		init();

	}

	private void init() {
		btBack = (Button) findViewById(R.id.bt_meeting_date_back);
		btBack.setId(R.id.bt_meeting_date_back);
		btBack.setOnClickListener(this);

		gvMettingPersonnelInv = (TextView) findViewById(R.id.lv_mettingPersonnelInv);

		getMeetingPersonnleInv();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_meeting_date_back) {
			backView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backView();
		}
		// The back key still reaches super after backView.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getMeetingPersonnelInv(Vector<String> meetingPersonnel) {
		// Vector's string form is "[a, b]", and stripping the brackets leaves "a, b". Brackets
		// inside names are removed as well, an empty vector gives "", and null gives the text
		// "null".
		String listPerson = String.valueOf(meetingPersonnel)
				.replace("[", "").replace("]", "");
		gvMettingPersonnelInv.setText(listPerson);
	}

}
