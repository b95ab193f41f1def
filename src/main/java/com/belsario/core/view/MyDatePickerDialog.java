/*
 * Shows an alert dialog around a DatePicker inflated from R.layout.date_picker_dialog, titled with
 * the chosen date, and sends the picker's date to an OnDateSetListener when the positive button is
 * pressed. Each picker change goes through onDateChanged, which checks the day's end against a
 * millisecond range and either accepts the date or puts the picker back on the last accepted date.
 * The mInitial* fields hold that accepted date, and mCalendar is scratch space shared by getMillis
 * and updateTitle. setYearMonthDayVisibility stores a hide mask that updateTitle reads for the
 * title pattern, and it hides the picker's year, month or day views through reflection on private
 * fields.
 */
package com.belsario.core.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.belsario.core.R;
import com.belsario.util.XCommonUtils;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 *
 * 重新定义了DatePickerDialog，添加日期选择控制
 * 增加了字段theHiddenVar，控制年月日选择的显示和隐藏
 * 增加了setYearMonthDayVisibility，处理隐藏年月日
 * 默认为显示年月日
 */
public class MyDatePickerDialog extends android.app.AlertDialog
                            implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener{

	/**
	 * Called from onClick with the picker and the date currently shown in it.
	 */
	public interface OnDateSetListener {

        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *  with {@link java.util.Calendar}.
         * @param dayOfMonth The day of the month that was set.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
	 */
	private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

	private final DatePicker mDatePicker;
    private final OnDateSetListener mCallBack;
    /**
     * Reused by getMillis and updateTitle, each of which overwrites only the fields it sets, so
     * fields it leaves alone keep whatever an earlier call wrote.
     */
    private final Calendar mCalendar;
    private final java.text.DateFormat mTitleDateFormat;

    /**
     * The last date that passed the range check in onDateChanged, or the date last set through
     * updateDate; an out-of-range pick is reset to this date.
     */
    private int mInitialYear;
    private int mInitialMonth;
    private int mInitialDay;

    private final String[] mWeekDays;

    /**
     * Bit mask of HiddenVarible flags; 0 keeps the full title.
     */
    private int theHiddenVar = 0;
    /**
     * Inclusive bounds in epoch milliseconds, compared against the end-of-day value from getMillis
     * and replaced by setDateRange.
     */
    private long maxDate = 4133951999067L;
    private long minDate = -2177481600933L;

    /**
     * Each flag is its own bit, so flags are combined with |, for example HideYear|HideDay = 5.
     */
    public static class HiddenVarible{
    	public static final int HideNone = 0;
    	public static final int HideYear = 1;
    	public static final int HideMonth = 2;
    	public static final int HideDay = 4;
    }

	/**
	 * updateTitle runs only after mCalendar and mTitleDateFormat are assigned, because it uses
	 * both. init registers this dialog as the picker's change listener, so every later change goes
	 * through onDateChanged.
	 */
	public MyDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);

        mCallBack = callBack;
        mInitialYear = year;
        mInitialMonth = monthOfYear;
        mInitialDay = dayOfMonth;

        final DateFormatSymbols symbols = new DateFormatSymbols();
        mWeekDays = symbols.getShortWeekdays();
        mTitleDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL);
        mCalendar = Calendar.getInstance();

        updateTitle(mInitialYear, mInitialMonth, mInitialDay);

        setButton(context.getText(R.string.str_btn_setting), this);
        // The negative button has no listener, so pressing it closes the dialog without a
        // callback.
        setButton2(context.getText(R.string.str_btn_cancel), (OnClickListener) null);

        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_picker_dialog, null);
        setView(view);

        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);
    }

    /**
     * Same as the main constructor, with the R.style.MyDateTimeDialog theme.
     */
    public MyDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
    	this(context, R.style.MyDateTimeDialog, callBack,
                year, monthOfYear, dayOfMonth);
    }

    @Override
    public void show(){
    	super.show();
    }

    /**
     * Handles the positive button. clearFocus commits any text still being typed in a picker field
     * before the values are read. If there is no callback, nothing is reported.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(),
                    mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    /**
     * Returns 23:59:59.000 of the given day in the default time zone, so a day passes the range
     * check if its last second fits. Calendar is lenient by default, so an overflowing day rolls
     * forward: month 1 (February) with day 30 becomes a day in March.
     */
    public long getMillis(int year, int month, int day){
    	long ret = 0;
        if (mCalendar != null){
      	  mCalendar.set(Calendar.YEAR, year);
      	  mCalendar.set(Calendar.MONTH, month);
      	  mCalendar.set(Calendar.DATE, day);
      	  mCalendar.set(Calendar.HOUR_OF_DAY, 23);
      	  mCalendar.set(Calendar.MINUTE, 59);
      	  mCalendar.set(Calendar.SECOND, 59);
      	  mCalendar.set(Calendar.MILLISECOND, 0);
      	  ret = mCalendar.getTimeInMillis();
        }

        return ret;
    }

    /**
     * Example: if maxDate falls at the end of some day, that day is accepted, and picking the next
     * day calls updateDate with the last accepted date, which moves the picker back.
     */
    public void onDateChanged(DatePicker view, int year,
                              int month, int day) {

  	  long sec = getMillis(year,month,day);
  	  if (sec <= maxDate && sec >= minDate){
  		mInitialYear = year;
        mInitialMonth = month;
        mInitialDay = day;
  		updateTitle(year, month, day);
      }
  	  //超出范围，恢复初始有效日期
  	  else{
  		updateDate(mInitialYear,mInitialMonth, mInitialDay);
    	}
    }

    /**
     * Stores the date as the accepted date without checking it against the range, then moves the
     * picker and refreshes the title.
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        mInitialYear = year;
        mInitialMonth = monthOfYear;
        mInitialDay = dayOfMonth;
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    /**
     * Sets only year, month and day on mCalendar, so the time of day is left from earlier use.
     * With a mask of 0, or any value not listed below, the title keeps the locale's full date
     * format. Example: mask 3 (HideYear|HideMonth) uses the "dd日" pattern, and mask 7 gives an
     * empty title.
     */
    private void updateTitle(int year, int month, int day) {
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);

        String val = mTitleDateFormat.format(mCalendar.getTime());

        if(theHiddenVar == HiddenVarible.HideYear){
      	  val = XCommonUtils.getDateFromMillis(mCalendar.getTimeInMillis(), "MM月dd日");
         }
        else if(theHiddenVar == HiddenVarible.HideMonth){
      	  val = XCommonUtils.getDateFromMillis(mCalendar.getTimeInMillis(), "yyyy年dd日");
         }
        else if(theHiddenVar == HiddenVarible.HideDay){
      	  val = XCommonUtils.getDateFromMillis(mCalendar.getTimeInMillis(), "yyyy年MM月");
         }
        else if(theHiddenVar == (HiddenVarible.HideMonth | HiddenVarible.HideYear)){
      	  val = XCommonUtils.getDateFromMillis(mCalendar.getTimeInMillis(), "dd日");
         }
        else if(theHiddenVar == (HiddenVarible.HideDay | HiddenVarible.HideYear)){
      	  val = XCommonUtils.getDateFromMillis(mCalendar.getTimeInMillis(), "MM月");
         }
        else if(theHiddenVar == (HiddenVarible.HideMonth | HiddenVarible.HideDay)){
      	  val = XCommonUtils.getDateFromMillis(mCalendar.getTimeInMillis(), "yyyy年");
         }
        else if(theHiddenVar == (HiddenVarible.HideMonth | HiddenVarible.HideDay | HiddenVarible.HideYear)){
      	  val = "";
         }

        setTitle(val);
    }

    /**
     * Saves the date shown in the picker, not the mInitial* fields.
     */
    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(YEAR, mDatePicker.getYear());
        state.putInt(MONTH, mDatePicker.getMonth());
        state.putInt(DAY, mDatePicker.getDayOfMonth());
        return state;
    }

    /**
     * Re-initialises the picker with the saved date and listener. The mInitial* fields keep their
     * current values until the next accepted change.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int year = savedInstanceState.getInt(YEAR);
        int month = savedInstanceState.getInt(MONTH);
        int day = savedInstanceState.getInt(DAY);
        mDatePicker.init(year, month, day, this);
        updateTitle(year, month, day);
    }

    /**
     * The first argument is the lower bound. The new range affects only later changes; the date
     * already shown is not checked again.
     */
    public void setDateRange(long minDate,long maxDate){
  	  this.maxDate = maxDate;
  	  this.minDate = minDate;
    }

    private void setHiddenVarible(int hiddenVar){
    	theHiddenVar = hiddenVar;
    }

    /**
     * The title is not refreshed here, so the new mask reaches the title on the next updateTitle
     * call. On API 14 and above the picker stores its parts in fields named *Spinner, and below
     * that in fields named *Picker.
     */
    public void setYearMonthDayVisibility(int arg){

  	  setHiddenVarible(arg);

  	  Class c = mDatePicker.getClass();

  	  String fnDay, fnMonth, fnYear;

  	  if(XCommonUtils.getAndroidSDKVersion() >= 14){
  		  fnDay = "mDaySpinner";
  		  fnMonth = "mMonthSpinner";
  		  fnYear = "mYearSpinner";
  	  }
  	  else{
  		  fnDay = "mDayPicker";
  		  fnMonth = "mMonthPicker";
  		  fnYear = "mYearPicker";
  	  }

  	  try{
	  	  // getDeclaredField searches only the picker's runtime class. A missing field throws and
	  	  // is caught below, leaving visibility unchanged while the mask stays stored.
	  	  Field fday = c.getDeclaredField(fnDay);
		  if(fday != null){
			  fday.setAccessible(true);
			  LinearLayout vgday = (LinearLayout)fday.get(mDatePicker);

			  Field fmonth = c.getDeclaredField(fnMonth);
			  if(fmonth != null){
				  fmonth.setAccessible(true);
				  LinearLayout vgmonth = (LinearLayout)fmonth.get(mDatePicker);

				  Field fyear = c.getDeclaredField(fnYear);
				  if(fyear != null){
					  fyear.setAccessible(true);
					  LinearLayout vgyear = (LinearLayout)fyear.get(mDatePicker);

					  // Only the exact mask values below change visibility. Mask 0 or any other
					  // value leaves every part as it was, including parts hidden by an earlier
					  // call.
					  if(theHiddenVar == HiddenVarible.HideYear){
						  vgyear.setVisibility(View.GONE);
						  vgmonth.setVisibility(View.VISIBLE);
						  vgday.setVisibility(View.VISIBLE);
					  }
					  else if(theHiddenVar == HiddenVarible.HideMonth){
						  vgyear.setVisibility(View.VISIBLE);
						  vgmonth.setVisibility(View.GONE);
						  vgday.setVisibility(View.VISIBLE);
					  }
					  else if(theHiddenVar == HiddenVarible.HideDay){
						  vgyear.setVisibility(View.VISIBLE);
						  vgmonth.setVisibility(View.VISIBLE);
						  vgday.setVisibility(View.GONE);
					  }
					  else if(theHiddenVar == (HiddenVarible.HideMonth|HiddenVarible.HideYear)){
						  vgyear.setVisibility(View.GONE);
						  vgmonth.setVisibility(View.GONE);
						  vgday.setVisibility(View.VISIBLE);
					  }
					  else if(theHiddenVar == (HiddenVarible.HideDay|HiddenVarible.HideYear)){
						  vgyear.setVisibility(View.GONE);
						  vgmonth.setVisibility(View.VISIBLE);
						  vgday.setVisibility(View.GONE);
					  }
					  else if(theHiddenVar == (HiddenVarible.HideMonth|HiddenVarible.HideDay)){
						  vgyear.setVisibility(View.VISIBLE);
						  vgmonth.setVisibility(View.GONE);
						  vgday.setVisibility(View.GONE);
					  }
					  else if(theHiddenVar == (HiddenVarible.HideMonth|HiddenVarible.HideDay|HiddenVarible.HideYear)){
						  vgyear.setVisibility(View.GONE);
						  vgmonth.setVisibility(View.GONE);
						  vgday.setVisibility(View.GONE);
					  }
				 }
			  }
		 }
  	  }catch (SecurityException e) {
	      	e.printStackTrace();
	      }
  	  catch (NoSuchFieldException e) {
	      	e.printStackTrace();
	      }
	      catch (IllegalArgumentException e) {
	      	e.printStackTrace();
	      }
	      catch (IllegalAccessException e) {
	      	e.printStackTrace();
	      }
    }

}
