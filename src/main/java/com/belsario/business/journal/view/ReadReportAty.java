/*
 * Journal list screen whose body is a ReadReportFragment, built with this activity and true,
 * placed into my_fragment_zone; the back icon and the write-report button both just call backView.
 */
package com.belsario.business.journal.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * 日志列表
 * 
 */
public class ReadReportAty extends AppBaseActivity implements View.OnClickListener {
	ImageView back;
	TextView top_titile;
	TextView write_report;
	TextView tv_i_submit;
	TextView tv_i_receive;

	FrameLayout fl_fragemnt;

	ReadReportFragment ISubmitFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_readreport);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.common_back);
		top_titile = (TextView) findViewById(R.id.report_title);
		write_report = (TextView) findViewById(R.id.button_write_report);
		// The title is set in code, overriding any text from the layout.
		top_titile.setText("看日志");
	
		back.setOnClickListener(this);
		write_report.setOnClickListener(this);
		tv_i_submit = (TextView) findViewById(R.id.my_subimit);
		tv_i_receive = (TextView) findViewById(R.id.my_receive);

		fl_fragemnt = (FrameLayout) findViewById(R.id.my_fragment_zone);
		ISubmitFragment = new ReadReportFragment(this,true);
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in the container, so only this one is shown; commit
		// schedules the change rather than running it at once.
		transaction.replace(R.id.my_fragment_zone, ISubmitFragment);
		transaction.commit();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_back) {
			this.backView();
		} else if (id == R.id.button_write_report) {
			backView();
		}
	}

}
