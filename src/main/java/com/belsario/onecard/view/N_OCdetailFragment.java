/*
 * Lists card consumption or recharge records for a date range, page by page. onCreate sets a
 * default range covering the last 30 days. Each date icon opens one shared calendar popup, and
 * clickID decides which of tempDateFrom or tempDateTo the picked day replaces. The query button
 * checks the range, clears the shared list, shows a progress dialog and asks for page 1 after a
 * delay. Scrolling down near the end asks for the next page while pageindex is within the page
 * count. The type from newInstance arguments and the ocid saved by the balance screen go into
 * every request, and results are appended to the list the adapter reads.
 */
package com.belsario.onecard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.onecard.R;
import com.belsario.onecard.data.Consume;
import com.belsario.onecard.protocol.N_ONBdetailInterface;
import com.belsario.onecard.protocol.impl.N_OCBdetailConn;
import com.belsario.onecard.view.adp.N_OCadp;
import com.belsario.onecard.view.custom.CalendarView;
import com.belsario.core.view.DividerLine;
import com.belsario.onecard.view.custom.N_OCtitleInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 一卡通消费和充值明细
 *
 */
public class N_OCdetailFragment extends Fragment implements View.OnClickListener,N_ONBdetailInterface {
	private static final String TITLE_TAG = "title";
	private static final String TYPE_TAG = "type";
	private TextView tv_dateFrom,tv_dateTo,tv_nocre;
	private ImageView iv_dateFrom,iv_DateTo;
	private Button btn_query;
	private RecyclerView recyclerView;
	/**
	 * clickID records which date icon opened the popup; the calendar listener, created only once,
	 * reads it to know which end of the range to change.
	 */
	private int _type,clickID;
	private ArrayList<Consume> dataList;
	private Context mContext;
	private N_OCtitleInterface titleListener;
	private N_OCadp ocadp;
	/**
	 * Display strings made of the date plus a weekday suffix; requests use the tempDate fields
	 * formatted without the weekday.
	 */
	private String timeFrom,timeTo;
	private Date tempDateFrom,tempDateTo;
	private SimpleDateFormat format;
	private ProgressDialog dialog;
	private LinearLayoutManager llManager;
	/**
	 * Direction of the latest scroll step, set from the sign of dy in onScrolled; paging only
	 * fires after a downward scroll.
	 */
	private boolean isMovingToLast;
	//弹出框内的内容
	private PopupWindow pop = null;
	private CalendarView calendar;           //日历控件
	private ImageButton calendarLeft,calendarRight;
	private TextView calendarCenter;
	Handler handler = new Handler();  //延迟500ms，以方便显示ProgressDialog
	/**
	 * The delayed task always asks for page 1; later pages are requested by the scroll listener.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			getOCBdetail(1);
		}
	};
	/**
	 * False while a query is in flight and reset by both callbacks, so repeated taps on the button
	 * cannot start several queries.
	 */
	boolean canClick = true;
	/**
	 * Page count text from the latest successful reply; the scroll listener compares pageindex
	 * against it.
	 */
	private String pcount;
	
	/**
	 * Page 1 is requested by the runnable, so this counter starts at 2 and is reset to 2 before
	 * each new query.
	 */
	private int pageindex = 2;  //加载的页面，是下一页
	
	/**
	 * Title and type travel in the arguments bundle, so they survive fragment recreation;
	 * onCreateView reads them back.
	 */
	public static N_OCdetailFragment newInstance(String title,int type){
		N_OCdetailFragment fmg = new N_OCdetailFragment();
		Bundle b = new Bundle();
		b.putString(TITLE_TAG, title);
		b.putInt(TYPE_TAG, type);
		fmg.setArguments(b);
		return fmg;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		titleListener = (N_OCtitleInterface) activity;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		format = new SimpleDateFormat("yyyy-MM-dd");
		dataList = new ArrayList<Consume>();
		//获取当前时间的前一个月
		Date dNow = new Date();
		String defaultEndDate = format.format(dNow);
		Calendar ca = Calendar.getInstance();
		ca.setTime(dNow);
		//初始化数据
		timeTo = defaultEndDate + getWeekDay(ca);
		//获得三十天的时间
		ca.add(Calendar.DAY_OF_MONTH, -30);
		Date resultDate = ca.getTime();
		String defaultStartDate = format.format(resultDate);
		timeFrom = defaultStartDate + getWeekDay(ca);
		tempDateFrom = resultDate;
		tempDateTo = dNow;
		llManager = new LinearLayoutManager(mContext);
		ocadp = new N_OCadp(mContext, dataList);
		dialog = new ProgressDialog(mContext);
		dialog.setMessage("正在查询...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		_type = bundle.getInt(TYPE_TAG);
		String title = bundle.getString(TITLE_TAG);
		titleListener.changeTitle(title);
		View view = inflater.inflate(R.layout.n_fmg_ocdetail, container, false);
		//tv控件
		tv_nocre = (TextView) view.findViewById(R.id.noc_re_tv);
		//iv控件
		iv_dateFrom = (ImageView) view.findViewById(R.id.noc_iv_datefrom);
		iv_dateFrom.setOnClickListener(this);
		iv_DateTo = (ImageView) view.findViewById(R.id.noc_iv_dateto);
		iv_DateTo.setOnClickListener(this);
		tv_dateFrom = (TextView) view.findViewById(R.id.tv_dateFrom);
		tv_dateTo = (TextView) view.findViewById(R.id.tv_dateTo);
		tv_dateFrom.setText(timeFrom);
		tv_dateTo.setText(timeTo);
		//btn
		btn_query = (Button) view.findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);
		//recyclerview
		recyclerView = (RecyclerView) view.findViewById(R.id.n_ocd_recycler);
		recyclerView.setLayoutManager(llManager);
		recyclerView.setAdapter(ocadp);
		DividerLine dividerLine = new DividerLine(1,5,5);
		dividerLine.setSize(1);
		dividerLine.setColor(getResources().getColor(R.color.color_bg_gray1));
		recyclerView.addItemDecoration(dividerLine);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// State 0 is the idle state, so the end-of-list check runs once scrolling stops
				// rather than on every frame.
				if(newState == 0){
					int lastVisiable = llManager.findLastVisibleItemPosition();
					int total = llManager.getItemCount();
					// Fires when the last visible index is within the final two rows, e.g. with 20
					// items an index of 18 or 19 qualifies. The post-increment requests the
					// current pageindex and then advances it.
					if(lastVisiable > total -3 && isMovingToLast && pageindex <= Integer.valueOf(pcount)){
						getOCBdetail(pageindex++);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if(dy > 0){
					isMovingToLast = true;
				}else {
					isMovingToLast = false;
				}
			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.noc_iv_datefrom == id){
			clickID = R.id.noc_iv_datefrom;
			showPopupWindow(v);
		}else if(R.id.noc_iv_dateto == id){
			clickID = R.id.noc_iv_dateto;
			showPopupWindow(v);
		}else if(R.id.btn_query == id){
			if(canClick){
				if(checkDateSelectedStandard(tempDateFrom, tempDateTo)){
					//清空数据
					dataList.clear();
					ocadp.notifyDataSetChanged();
					pageindex = 2;
					canClick = false;
					dialog.show();
					handler.postDelayed(runnable, 500);
				}else{
					Toast.makeText(mContext, R.string.noc_errdateselected, Toast.LENGTH_SHORT).show();
				}
			}
		}else if(R.id.calendarLeft == id){
		}else if(R.id.calendarRight == id){
		}
	}
	
	/**
	 * 根据输入的条件请求服务器获取消费或充值记录
	 * @param pageIndex 获取第几页的数据，一般是增加
	 */
	private void getOCBdetail(int pageIndex){
		// Each request asks for 20 records of the chosen type for the stored card id, with both
		// dates formatted as yyyy-MM-dd.
		new N_OCBdetailConn(mContext, this, _type+""
				, PreferenceHelper.readString(mContext.getApplicationContext(), "onecard", "ocid")
				, format.format(tempDateFrom),format.format(tempDateTo)
				, String.valueOf(pageIndex)
				, String.valueOf(20)
				, FileManager.getIp(mContext) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService"
				, PreferenceHelper.token_read(mContext.getApplicationContext()));
	}

	@Override
	public void getOCBdetailSucess(Map<String, Object> result) {
		// Both callbacks re-enable the query button and close the dialog, whatever the outcome.
		canClick =true;
		dialog.dismiss();
		if(result.get("detailList") != null){
			// New records are appended rather than replacing the list, which is how scroll paging
			// builds up the whole result.
			dataList.addAll((ArrayList<Consume>) result.get("detailList"));
			pcount = (String) result.get("pagecount");
			// A page count of "0" only shows a toast; the result label stays as it was and the
			// adapter is not notified.
			if(pcount.equals("0")){
				Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
			}else{
				tv_nocre.setVisibility(View.VISIBLE);
				ocadp.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void getOCBdetailErr(String msg) {
		canClick = true;
		dialog.dismiss();
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 检查输入的日期是否规范
	 * @param dateFrom 日期从
	 * @param dateTo 日期到
	 * @return 通过输入的起始时间和结束时间是否在同一月内来判断
	 */
	private boolean checkDateSelectedStandard(Date dateFrom,Date dateTo){
		// The start must be strictly earlier than the end, so a range on a single day fails, and
		// the span may be at most 30 whole days: 30 passes, 31 fails.
		return (dateFrom.before(dateTo) && daysBetween(dateFrom, dateTo) <= 30);
	}
	
	/**
	 * 显示日期选择对话框 
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void showPopupWindow(View v) {
		View root = LayoutInflater.from(mContext).inflate(R.layout.noc_poplayout, null);
		// The popup and its calendar are built only on the first call; later calls reuse them and
		// only show the popup again under the tapped icon.
		if (pop == null) {
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the last argument makes
			// the popup focusable.
			pop = new PopupWindow(root, -1, -2,true);
			pop.setTouchable(true);
			pop.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets every touch continue to the popup's normal handling.
					return false;
				}
			});
			pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.ba));
			
			
			calendar = (CalendarView) root.findViewById(R.id.calendar);
			calendar.setSelectMore(false);
			calendarLeft = (ImageButton) root.findViewById(R.id.calendarLeft);
			calendarCenter = (TextView) root.findViewById(R.id.noc_calendar_c);
			calendarRight = (ImageButton) root.findViewById(R.id.calendarRight);
			
			calendarLeft.setOnClickListener(this);
			calendarRight.setOnClickListener(this);
			
			calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
				
				@Override
				public void OnItemClick(Date selectedStartDate, Date selectedEndDate,Date downDate) {
					Date dateNow = new Date();
					// A picked day must be strictly before the current moment and no more than 30
					// days back; otherwise a toast is shown and the popup stays open.
					if(!checkDateSelectedStandard(downDate, dateNow)){
						Toast.makeText(mContext, "最多只能查询之前一个月的记录", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only single-day selection is handled here, matching setSelectMore(false)
					// above.
					if(!calendar.isSelectMore()){
						String date = format.format(downDate);
						Calendar ca = Calendar.getInstance();
						ca.setTime(downDate);
						// The same picked day goes to the start or the end of the range depending
						// on which icon opened the popup.
						if(R.id.noc_iv_datefrom == clickID){
							tempDateFrom = downDate;
							tv_dateFrom.setText(date + getWeekDay(ca));
						}else if(R.id.noc_iv_dateto == clickID){
							tempDateTo = downDate;
							tv_dateTo.setText(date+getWeekDay(ca));
						}
						
						if(pop.isShowing()){
							pop.dismiss();
						}
					}
				}
			});
			//中间的年份和月份
			Calendar ca = Calendar.getInstance();
			// The year and month header is taken from tempDateTo only once, when the popup is
			// first built.
			ca.setTime(tempDateTo);
			calendarCenter.setText(ca.get(Calendar.YEAR)+"年"+ (ca.get(Calendar.MONTH)+1) +"月");
		}
		pop.showAsDropDown(v);
	}
	
	/**
	 * 获取Calendar对象的星期几
	 */
	private String getWeekDay(Calendar c) {
        String dayOfWeek = "";
        // A null calendar, or any unexpected day value, yields the Monday label.
        if (c == null)
        	dayOfWeek = "  星期一";
        else {
          int day_of_week = c.get(Calendar.DAY_OF_WEEK);
          if (Calendar.MONDAY == day_of_week)
            dayOfWeek = "  星期一";
          else if (Calendar.TUESDAY == day_of_week)
            dayOfWeek = "  星期二";
          else if (Calendar.WEDNESDAY == day_of_week)
            dayOfWeek = "  星期三";
          else if (Calendar.THURSDAY == day_of_week)
            dayOfWeek = "  星期四";
          else if (Calendar.FRIDAY == day_of_week)
            dayOfWeek = "  星期五";
          else if (Calendar.SATURDAY == day_of_week)
            dayOfWeek = "  星期六";
          else if (Calendar.SUNDAY == day_of_week)
            dayOfWeek = "  星期日";
          else
            dayOfWeek = "  星期一";
        }
        return dayOfWeek;
    }
    
	/**
	 * 获得两个日期中间的天数 
	 * @param smdate 在前面的日期
	 * @param bdate 在后面的日期
	 * @return 两个日期中间的天数
	 */
	public static int daysBetween(Date smdate,Date bdate) 
    {
        Calendar cal = Calendar.getInstance();    
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();                 
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();         
        // Dividing the millisecond gap by 86,400,000 keeps only whole days, e.g. 30 days and 23
        // hours gives 30.
        long between_days=(time2-time1)/(1000*3600*24);        
       return Integer.parseInt(String.valueOf(between_days));           
    }
}
