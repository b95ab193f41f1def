/*
 * Screen for writing a journal entry: the user types content, picks a date in a dialog and
 * submits, which sends both through SaveJounalConn with this activity as the callback. The date
 * field is shared state. The picker's onDateChanged writes it, the dialog's confirm button checks
 * and shows it, and submitreport reads it. The dialog is built on first use and reused afterwards,
 * so the picker keeps its last position. A successful save shows the server message and leaves the
 * screen; a failure only shows the message.
 */
package com.belsario.business.journal.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.core.utils.DateUtils;
import com.belsario.business.journal.protocol.I_SaveJournal;
import com.belsario.business.journal.protocol.SaveJounalConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JournalWritePageAty extends AppBaseActivity implements
		View.OnClickListener, DatePicker.OnDateChangedListener, I_SaveJournal {
	ImageView backview;
	TextView submit;
	EditText et_journal;

	/**
	 * Chosen date as text. onDateChanged writes it unpadded, and a confirm after a future pick
	 * resets it to the shown text, or to null if none is shown. submitreport sends it as is.
	 */
	String date;
	TextView tv_time_choice;
	RelativeLayout rl_choice_time;
	private SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Today as yyyy-MM-dd, refreshed each time the date row is tapped and used as the upper bound
	 * on confirm.
	 */
	private String date_now;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_journalwritepage);
		et_journal = (EditText) findViewById(R.id.et_write_journal);
		tv_time_choice = (TextView) findViewById(R.id.tv_time_choice);
		rl_choice_time = (RelativeLayout) findViewById(R.id.ll_choice_time);
		backview = (ImageView) findViewById(R.id.common_back);
		submit = (TextView) findViewById(R.id.report_title_submit);
		submit.setVisibility(View.VISIBLE);

		backview.setOnClickListener(this);
		et_journal.setOnClickListener(this);
		tv_time_choice.setOnClickListener(this);
		rl_choice_time.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_back) {
			backView();
		} else if (id == R.id.report_title_submit) {
			submitreport();
		} else if (id == R.id.ll_choice_time) {
			final Calendar calendar = Calendar.getInstance();
			String today = formater.format(calendar.getTime()).trim();
			// The pattern holds no space, so the split yields one element holding the whole date.
			String[] dateArray = today.split(" ");
			if (dateArray != null && dateArray.length > 0) {
				date_now = dateArray[0];
				// The chosen date starts as today only when none is set, so a reopened dialog
				// keeps the earlier choice.
				if (TextUtils.isEmpty(this.date)) {
					this.date = dateArray[0];
				}
			}
			if (timeDialog == null) {

				timeDialog = new AlertDialog.Builder(this).create();
				// show() comes first because AlertDialog installs its own content when it is
				// created, which would replace a layout set earlier.
				timeDialog.show();
				timeDialog.setContentView(R.layout.date_picker_notime);
				timeDialog.setTitle("选择日志完成时间");
				DatePicker datepicker = (DatePicker) timeDialog
						.findViewById(R.id.datepicker);
				// The picker opens on today and reports each change to onDateChanged on this
				// activity.
				datepicker.init(
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE), this);

				Button btn_sure = (Button) timeDialog
						.findViewById(R.id.btn_sure);
				Button btn_cancle = (Button) timeDialog
						.findViewById(R.id.btn_cancle);

				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Date date1 = DateUtils.StringToDate(date, "yyyy-MM-dd"); 
						Date date1_now = DateUtils.StringToDate(date_now, "yyyy-MM-dd"); 
						// Only dates after today are refused; the date shown before stays the one sent.
						if (!date1.before(date1_now)&&!date1.equals(date1_now)) {
							Toast.makeText(JournalWritePageAty.this,
									"请选择今天或今天之前的时间！", 0).show();
							date = TextUtils.isEmpty(tv_time_choice.getText()) ? null : tv_time_choice.getText().toString();
						} else {
							// Re-formatting pads the picker's value, turning month 3 and day 5
							// into 03 and 05.
							tv_time_choice.setText(formater.format(DateUtils.StringToDate(date, "yyyy-MM-dd")));
						}

						timeDialog.dismiss();
					}
				});

				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timeDialog.dismiss();
					}
				});

			} else {
				timeDialog.show();
			}
		}
	}

	/**
	 * 提交日志到后台
	 */
	private void submitreport() {
		String content =  et_journal.getText().toString().trim();
		// Content is checked before the date, so an empty entry is reported first; nothing is sent
		// until both are present.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请填写今日完成工作！", Toast.LENGTH_SHORT)
					.show();
		} else if(TextUtils.isEmpty(date)){
			Toast.makeText(this, "请选择日志时间！", Toast.LENGTH_SHORT).show();
			
		}
		else {
			new SaveJounalConn(content, date, this,
					PreferenceHelper.token_read(this),FileManager.getIp(this)+"/zftal-mobile/webservice/oa/EmailInformationXMLService", this);
		
		}
	}

	private AlertDialog timeDialog;

	/**
	 * 选择时间后返回的监听
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are zero-based, hence the +1: monthOfYear 0 is stored as month 1.
		date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

	}

	@Override
	public void SaveJournalSuc(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		backView();
	}

	@Override
	public void SaveJournalErr(String err) {
		Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
	}
}
