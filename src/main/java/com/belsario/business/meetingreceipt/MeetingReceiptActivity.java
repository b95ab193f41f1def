/*
 * Hosts two MeetingReceiptFragment instances in frame_mr, one built with type 0 and one with type
 * 1, and flips between them from the title bar's change button while keeping the title text in
 * step. Both fragments are looked up by tag before being created, so after a recreation the
 * manager's existing instances are reused instead of being added twice.
 */
package com.belsario.business.meetingreceipt;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsario.R;

/**
 * 会议回执
 *
 */
public class MeetingReceiptActivity extends FragmentActivity implements View.OnClickListener {

	ImageButton iv_back;
	TextView tv_title;
	ImageButton iv_change;

	/**
	 * Holds 0 while the type-0 fragment is visible and 1 while the type-1 fragment is visible;
	 * onClick toggles it.
	 */
	int type = 0;
	MeetingReceiptFragment fragment_do;
	MeetingReceiptFragment fragment_done;

	FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_receipt);
		iv_back = (ImageButton) findViewById(R.id.btn_mr_common_back);
		tv_title = (TextView) findViewById(R.id.tv_mr_common_back_title);
		tv_title.setText(R.string.meeting_receipt_do);
		iv_change = (ImageButton) findViewById(R.id.btn_mr_common_change);
		tv_title.setText(R.string.meeting_receipt_do);
		iv_back.setOnClickListener(this);
		iv_change.setOnClickListener(this);
		initView();
	}

	/**
	 * 初始化布局
	 */
	void initView() {
		manager = getSupportFragmentManager();
		fragment_do = (MeetingReceiptFragment) manager.findFragmentByTag("mr_do");
		fragment_done = (MeetingReceiptFragment) manager.findFragmentByTag("mr_done");
		if (fragment_done == null) {
			fragment_done = MeetingReceiptFragment.newInstance(1);
			manager.beginTransaction().add(R.id.frame_mr, fragment_done, "mr_done").commit();
		}
		if (fragment_do == null) {
			fragment_do = MeetingReceiptFragment.newInstance(0);
			manager.beginTransaction().add(R.id.frame_mr, fragment_do, "mr_do").commit();
		}
		// Both fragments share one container, so the one not in use is hidden. This starting state
		// matches type 0 and the meeting_receipt_do title set in onCreate.
		manager.beginTransaction().show(fragment_do).hide(fragment_done).commit();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.btn_mr_common_back) {
			this.finish();
		}
		if (id == R.id.btn_mr_common_change) {
			// Each tap swaps the visible fragment and the title together. For example, from type 0
			// a tap shows the type-1 fragment, sets the meeting_receipt_done title and sets type
			// to 1.
			if (type == 1) {
				type = 0;
				manager.beginTransaction().show(fragment_do).hide(fragment_done).commit();
				tv_title.setText(R.string.meeting_receipt_do);
			} else {
				type = 1;
				manager.beginTransaction().show(fragment_done).hide(fragment_do).commit();
				tv_title.setText(R.string.meeting_receipt_done);
			}
		}
	}

}
