/*
 * Work-log entry screen: each of its two buttons opens a new activity, one for writing a journal
 * entry and one for reading reports.
 */
package com.belsario.business.journal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * 工作日志主界面 两个功能入口按钮
 */
public class ReportPageAty  extends AppBaseActivity implements View.OnClickListener { 
	LinearLayout ll_write_journal;
	TextView read_report;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reportpage);
		ll_write_journal=(LinearLayout)findViewById(R.id.ll_write_joural);
		ll_write_journal.setOnClickListener(this);
		read_report=(TextView)findViewById(R.id.button_read_report);
		read_report.setOnClickListener(this);
	}
	/**
	 * 页面切换逻辑
	 */
	@Override
	public void onClick(View v) {
		// Any other view id is ignored, and this activity stays on the back stack under the one it
		// opens.
		int id=v.getId();
		if(id==R.id.ll_write_joural){
			Intent intent = new Intent(ReportPageAty.this, JournalWritePageAty.class);
			startActivity(intent);
		}else if(id==R.id.button_read_report){
			Intent intent = new Intent(ReportPageAty.this, ReadReportAty.class);
			startActivity(intent);
		}
		
	}

}
