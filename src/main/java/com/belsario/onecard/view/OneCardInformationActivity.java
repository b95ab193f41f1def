/*
 * Shows the card holder's details from a OneCardBalance record returned by the inherited
 * initoneCardBalanceInfo. init must run before function, because setInfo writes into the views
 * that init looks up. The department and issue-time rows each consist of a label, a value and a
 * divider image, and all three are hidden together when that value is empty.
 */
package com.belsario.onecard.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.onecard.R;
import com.belsario.onecard.controller.OneCardInformationFun;
import com.belsario.onecard.data.OneCardBalance;

public class OneCardInformationActivity extends OneCardInformationFun implements View.OnClickListener {
	// 返回
	private Button onecardinformation_b_back;
	// 持卡人姓名
	private TextView tv_val_str_tv_ckr;
	// 人员编号
	private TextView tv_val_str_tv_rybh;
	// 部门
	private TextView tv_val_str_tv_bm;
	// 卡号
	private TextView tv_val_str_tv_kh;
	// 余额
	private TextView tv_val_str_tv_ye;
	// 发卡时间
	private TextView tv_val_str_tv_fksj;
	
	// 分割线需要的元素
	private TextView tv_lab_str_tv_bm;
	private ImageView iv_str_tv_bm;
	private TextView tv_lab_str_tv_fksj;
	private ImageView iv_str_tv_fksj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onecardinformation_page);
		
		this.init();
		this.function();
	}
	
	/**
	 * 设置模块
	 * 
	 */
	private void setInfo(OneCardBalance oneCardBalance) {
		// A null record leaves every view as the layout defines it.
		if(null != oneCardBalance) {
			tv_val_str_tv_ckr.setText(oneCardBalance.getXm());
			tv_val_str_tv_rybh.setText(oneCardBalance.getRybh());
			// A null or empty department hides its label, value and divider. The null test comes
			// after "".equals, which is safe because "".equals(null) is simply false.
			if("".equals(oneCardBalance.getBm()) || null == oneCardBalance.getBm() || "".equals(oneCardBalance.getBm())) {
				tv_lab_str_tv_bm.setVisibility(View.GONE);
				tv_val_str_tv_bm.setVisibility(View.GONE);
				iv_str_tv_bm.setVisibility(View.GONE);
			} else {
				tv_val_str_tv_bm.setText(oneCardBalance.getBm());
			}
			tv_val_str_tv_kh.setText(oneCardBalance.getKh());
			tv_val_str_tv_ye.setText(oneCardBalance.getYe());
			// The issue-time row follows the same rule: for example, a null send time hides all
			// three of its views.
			if("".equals(oneCardBalance.getSendtime()) || null == oneCardBalance.getSendtime() || "".equals(oneCardBalance.getSendtime())) {
				tv_lab_str_tv_fksj.setVisibility(View.GONE);
				tv_val_str_tv_fksj.setVisibility(View.GONE);
				iv_str_tv_fksj.setVisibility(View.GONE);
			} else {
				tv_val_str_tv_fksj.setText(oneCardBalance.getSendtime());
			}
		}
	}
	
	/**
	 * 
	 * 方法描述：功能实现
	 */
	private void function() {
		// The record is fetched and shown first; only after that is the back button's listener
		// attached.
		this.setInfo(initoneCardBalanceInfo());
		onecardinformation_b_back.setOnClickListener(this);
	}
	

	/**
	 * 
	 * 方法描述：初始化界面模块
	 * 
	 */
	private void init() {
		tv_val_str_tv_ckr = (TextView) findViewById(R.id.tv_val_str_tv_ckr);
		tv_val_str_tv_rybh = (TextView) findViewById(R.id.tv_val_str_tv_rybh);
		tv_val_str_tv_bm = (TextView) findViewById(R.id.tv_val_str_tv_bm);
		tv_val_str_tv_kh = (TextView) findViewById(R.id.tv_val_str_tv_kh);
		tv_val_str_tv_ye = (TextView) findViewById(R.id.tv_val_str_tv_ye);
		tv_val_str_tv_fksj = (TextView) findViewById(R.id.tv_val_str_tv_fksj);
		onecardinformation_b_back = (Button) findViewById(R.id.onecardinformation_b_back);
		
		tv_lab_str_tv_bm = (TextView) findViewById(R.id.tv_lab_str_tv_bm);
		iv_str_tv_bm = (ImageView) findViewById(R.id.iv_str_tv_bm);
		tv_lab_str_tv_fksj = (TextView) findViewById(R.id.tv_lab_str_tv_fksj);
		iv_str_tv_fksj = (ImageView) findViewById(R.id.iv_str_tv_fksj);
	}


	@Override
	public void onClick(View v) {
		// 返回按钮
		if (v.getId() == R.id.onecardinformation_b_back) {
			this.backView();
		}
	}
}
