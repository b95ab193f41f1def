/*
 * Shows a card's balance and its transaction records between two chosen dates, relying on the
 * request and callback methods inherited from OneCardFun. init puts the balance, the two date
 * fields, the query button and a loading view into a list header, seeds the dates, and requests
 * the balance. The query button checks the date range before asking for records. Results come back
 * through the callback overrides, which swap in a new adapter, show an error or no-data prompt in
 * the loading view, or fill in the balance. One date picker dialog serves both date fields, and a
 * boolean flag records which field it is editing.
 */
package com.belsario.onecard.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.core.utils.ContextUtil;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyDatePickerDialog;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.onecard.R;
import com.belsario.onecard.adapter.ListBillAdapter;
import com.belsario.onecard.controller.OneCardFun;
import com.belsario.util.XCommonUtils;

import java.util.Calendar;
import java.util.Date;

public class OneCardActivity extends OneCardFun implements View.OnClickListener {
	private Button btnBack = null;
	/* 界面提示 */
	private PageInnerLoadingView progress = null;
	/* 列表控件 */
	private ListView billList = null;
	/* 列表适配器 */
	private ListBillAdapter datadapter = null;
	/* 查询按钮 */
	private Button queryBtn = null;
	/* 开始日期控件 */
	private TextView datetextBegin = null;
	/* 结束日期控件 */
	private TextView datetextEnd = null;
	/* 一卡通余额 */
	private TextView tvBalance = null;
	/**
	 * Header text whose click opens the card details via changeOneCardInfromation.
	 */
	private TextView onecardskip = null;
	/* 日期选择器控件 */
	private MyDatePickerDialog datePickerDialog = null;
	/*** 当前年度 ***/
	private int iBeginYear = 0;
	/**
	 * Begin and end dates are kept as separate year, month and day fields; months are zero-based,
	 * as Calendar and DatePicker both supply them, so January is 0.
	 */
	private int iEndYear = 0;
	/*** 当前月份 ***/
	private int iBeginMonth = 0;
	private int iEndMonth = 0;
	/*** 当天日期 ***/
	private int iBeginDay = 0;
	private int iEndDay = 0;
	/*** 日期选择操作 ***/
	private boolean dateSelection_Begin_End = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onecard_page);
		init();
	}

	/** 初始化控件和状态 **/
	public void init() {
		btnBack = (Button) findViewById(R.id.b_back);
		billList = (ListView) findViewById(R.id.lv_onecard_info);
		// The header is inflated with no parent, so its child views are looked up on
		// listHeaderView, not through the activity.
		View listHeaderView = LayoutInflater.from(this).inflate(
				R.layout.onecard_list_header, null);
		// The header is added before setAdapter, which older Android versions require.
		billList.addHeaderView(listHeaderView);
		datadapter = new ListBillAdapter(this);
		billList.setAdapter(datadapter);	
		
		onecardskip = (TextView) listHeaderView.findViewById(R.id.tv_my_portal_my_one_card);
		tvBalance = (TextView) listHeaderView
				.findViewById(R.id.tv_my_portal_my_one_card_balance);
		
		progress = (PageInnerLoadingView) listHeaderView.findViewById(R.id.onecard_info_loading);
		// Stays hidden until a query starts or a callback shows a message.
		progress.setVisibility(View.GONE);
		
		queryBtn = (Button) listHeaderView.findViewById(R.id.btn_onecard_query);
		datetextBegin = (TextView) listHeaderView
				.findViewById(R.id.btn_onecard_query_begin_date);
		datetextEnd = (TextView) listHeaderView
				.findViewById(R.id.btn_onecard_query_end_date);		
		
		queryBtn.setOnClickListener(this);
		datetextBegin.setOnClickListener(this);
		datetextEnd.setOnClickListener(this);
		progress.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		onecardskip.setOnClickListener(this);

		// Must run after the date text views are found, since it writes the initial dates into
		// them.
		initDate();
		// The result arrives later in getOneCardBalanceCallBack.
		this.getOneCardBalance();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b_back) {
			this.backView();
		} else if (v.getId() == R.id.btn_onecard_query) {// 历史一卡通信息查询
			// The range is accepted only if compare_date passes for the begin date against the end
			// date shifted by -30 days, and for the end date against the begin date. Otherwise a
			// toast asks for valid dates and no request is sent.
			if (this.compare_date(datetextBegin.getText().toString(),
					this.getBefore_after_Date(datetextEnd.getText().toString(),
							-30))
					&& this.compare_date(datetextEnd.getText().toString(),
							datetextBegin.getText().toString())) {
				Logger.print("", "btn_onecard_query");
				String startDate = datetextBegin.getText().toString();
				String endDate = datetextEnd.getText().toString();
				// The loading view is shown with an empty prompt and a spinner before the request
				// starts.
				this.showProgress("", true);
				this.getOneCardInfoByDate(startDate, endDate);
			} else {
				new ContextUtil(OneCardActivity.this).gotoBottomToast(
						OneCardActivity.this, "请选择有效的日期！");
			}
		} else if (v.getId() == R.id.btn_onecard_query_begin_date) {
			// The flag is set before the dialog opens so that onDateSet writes the picked date
			// back to the begin fields.
			this.dateSelection_Begin_End = true;
			showDatePickerDialog(iBeginYear, iBeginMonth, iBeginDay);
		} else if (v.getId() == R.id.btn_onecard_query_end_date) {
			this.dateSelection_Begin_End = false;
			showDatePickerDialog(iEndYear, iEndMonth, iEndDay);
		} else if (v.getId() == R.id.detail_loading) {
			if (progress.isAnimationRunning()) {
			}
		}else if(v.getId() == R.id.tv_my_portal_my_one_card){//一卡通信息查看
			this.changeOneCardInfromation();
		}
	}

	/**
	 * 方法描述：初始化日期
	 **/
	private void initDate() {
		// The end date is today. The same Calendar is then reset to the date
		// XCommonUtils.getDateBefore returns for 7, and that date becomes the begin date.
		Calendar cal = Calendar.getInstance();
		iEndYear = cal.get(Calendar.YEAR);
		iEndMonth = cal.get(Calendar.MONTH);
		iEndDay = cal.get(Calendar.DATE);
		Date date = XCommonUtils.getDateBefore(cal.getTime(), 7);
		cal.setTime(date);
		iBeginYear = cal.get(Calendar.YEAR);
		iBeginMonth = cal.get(Calendar.MONTH);
		iBeginDay = cal.get(Calendar.DATE);
		datetextBegin.setText(this
				.getDate(iBeginYear, iBeginMonth, iBeginDay));
		datetextEnd.setText(this.getDate(iEndYear, iEndMonth, iEndDay));
	}

	/**
	 * 方法描述：将日期转换成yyyy-MM-dd E：星期x
	 * 
	 * @param year
	 *            ：年
	 * @param month
	 *            ：月
	 * @param day
	 *            ：日
	 * @return
	 */
	private String getDate(int year, int month, int day) {
		// The day is turned into milliseconds at 23:59:59 and formatted with "yyyy-MM-dd E". The
		// displayed text is what the query reads back later.
		String ret = XCommonUtils.getDateFromMillis(XCommonUtils
				.getMillisFromDate(year, month, day, 23, 59, 59),
				"yyyy-MM-dd E");
		return ret;
	}

	/**
	 * 方法描述：初始化日期选择器
	 * 
	 * @param year
	 *            ：年
	 * @param month
	 *            ：月
	 * @param day
	 *            ：日
	 **/
	private void initDatePickerDialog(int year, int month, int day) {
		// The dialog is built once, with the shared listener.
		if (null == datePickerDialog) {
			datePickerDialog = new MyDatePickerDialog(this,
					datePickerDialogListener, year, month, day);
			datePickerDialog.setIcon(R.drawable.time_icon);
			datePickerDialog.setYearMonthDayVisibility(View.VISIBLE);
			datePickerDialog.getMillis(year, month, day);
		}
		// Runs on every open, so a reused dialog starts from the date of whichever field was
		// clicked.
		datePickerDialog.updateDate(year, month, day);
	}

	/**
	 * 
	 * 方法描述：显示自定义样式的日期选择器
	 * 
	 * @param year
	 *            ：年
	 * @param month
	 *            ：月
	 * @param day
	 *            ：日
	 **/
	private void showDatePickerDialog(int year, int month, int day) {
		initDatePickerDialog(year, month, day);
		datePickerDialog.show();
	}

	/**
	 * 方法描述：日期选择器监听
	 **/
	MyDatePickerDialog.OnDateSetListener datePickerDialogListener = new MyDatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Chooses the begin or end fields by the flag set in onClick. It updates both the
			// stored numbers and the displayed text.
			if (dateSelection_Begin_End) {
				iBeginYear = year;
				iBeginMonth = monthOfYear;
				iBeginDay = dayOfMonth;
				String beginDate = getDate(iBeginYear, iBeginMonth, iBeginDay);
				datetextBegin.setText(beginDate);
			} else {
				iEndYear = year;
				iEndMonth = monthOfYear;
				iEndDay = dayOfMonth;
				String endDate = getDate(iEndYear, iEndMonth, iEndDay);
				datetextEnd.setText(endDate);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backView runs, and the key is still passed to super, so the default back handling
		// follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showProgress(String prompt, boolean needProgress) {
		// The null check matters because onDestroy clears progress.
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
			progress.showPage(prompt, true, needProgress);
		}
	}

	@Override
	public void hideProgress() {
		if (progress != null) {
			progress.stopLoadingAnimation();
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		btnBack = null;
		// The animation is stopped before the reference is dropped.
		progress.stopLoadingAnimation();
		progress = null;
	}

	@Override
	public void getOneCardInfoErrCallBack() {
		// The loading view is reused to show an error message with no spinner.
		this.showProgress(
				this.getResources().getString(R.string.oc_str_tv_get_data_err_text),
				false);
	}

	@Override
	public void getOneCardInfoOnDateCallBack() {
		this.showProgress(
				this.getResources().getString(R.string.oc_str_tv_no_data_text),
				false);
	}

	@Override
	public void getOneCardInfoCallBack(ListBillAdapter adapter) {
		// Replaces the adapter created in init with the one from the callback. The header view
		// stays in place. Dividers are removed and the cache color hint is set to 0.
		if (billList != null) {
			billList.setDividerHeight(0);
			billList.setCacheColorHint(0);
			billList.setAdapter(adapter);
		}
	}

	@Override
	public void getOneCardBalanceCallBack(String balance) {
		tvBalance.setText(balance);
	}
}
