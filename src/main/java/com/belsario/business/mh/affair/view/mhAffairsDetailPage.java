/*
 * Activity screen that shows one affair's detail fields, its attachments and the actions on it.
 * init binds the views, makes the inner loading layer a retry target and then calls
 * getAffairDetailList from the base class. The public callbacks swap between the scroll view and
 * the loading layer and report errors. affairDetailCallback builds one row per detail item and
 * treats the last item as an attachment list. The attachment ids, names and sizes go into the
 * inherited arrays mAttachmentIdArray, mAttachmentNameArray and mAttachmentSizeArray, which the
 * attachment row builder and the download dialog then read by index.
 */
package com.belsario.business.mh.affair.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.affair.controller.mhAffairDetailFun;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairInfoItem;
import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.MyAlertDialog;
import com.belsario.tokenerr.AppTokenErrActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：事务服务-事务详情
 */
public class mhAffairsDetailPage extends mhAffairDetailFun implements View.OnClickListener, 
		MyAlertDialog.MyAlertDialogOnClickListener, MyAlertDialog.MyAlertDialogOnKeyDownListener{

	//当前页用户行为统计,页面名称
	private final String mPageName = "mhAffairsDetailPage";
	/**
	 * 模块返回
	 */
	private ImageView btAffairsDetailBack = null;
	/**
	 * 事务详情列表根布局
	 */
	private LinearLayout llAffairsDetail = null;
	/**
	 * 意见反馈按钮
	 */
	private TextView btAffairsSuggestion = null;
	/**
	 * 内层Loading层
	 */
	private LinearLayout llPageInnerLoading = null;
	/**
	 * The background of this image is the loading animation. Its visibility also tells loading
	 * apart from error: getAffairDetailErr_CallBack hides it, and onClick retries only while it is
	 * hidden.
	 */
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	/**
	 * Shows either the loading text or the error text on the same layer.
	 */
	private TextView tvNoDataOrErrText = null;
	/**
	 * scrollview
	 */
	private ScrollView svAffairsDetail = null;
	/**
	 * 事务详情标题
	 */
	private TextView tvAffairDetailTitle = null;
	
	/**
	 * Opens the flow view through changeAffairFlow.
	 */
	private Button btAffairsFlow = null;
	/**
	 * 下载提示框
	 */
	private MyAlertDialog mAttachmentDownLoadAlertDialog = null;
	
	private Button btAffairsBack = null;	
	private Button btAffairsSubmit = null;
	
	/**
	 * The window feature must be requested before setContentView, or the platform throws. init
	 * must come after setContentView because it looks up views in the inflated layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载视图
		setContentView(R.layout.page_affairs_detail);
		//执行初始化方法
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired by mPageName in onResume and onPause, so the
		// analytics library times each visit to this page.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(this); 
	}

	/**
	 * 执行初始化方法
	 */
	private void init() {
		//初始化事务流程按钮
		this.btAffairsFlow = (Button) this.findViewById(R.id.bt_affairs_flow);
		this.btAffairsFlow.setOnClickListener(this);
		//初始化模块返回
		btAffairsDetailBack = (ImageView) findViewById(R.id.bt_affairs_detail_back);
		btAffairsDetailBack.setOnClickListener(this);
		//初始化列表根布局
		llAffairsDetail = (LinearLayout) findViewById(R.id.ll_affairs_detail_list);
		svAffairsDetail = (ScrollView) findViewById(R.id.sv_affairs_detail);
		//初始化提建议按钮
		btAffairsSuggestion = (TextView) findViewById(R.id.bt_affairs_submit);
		btAffairsSuggestion.setOnClickListener(this);
		// Stays disabled until getButtonEnable_CallBack enables it.
		btAffairsSuggestion.setEnabled(false);
		//初始化事务详情标题
		tvAffairDetailTitle = (TextView) findViewById(R.id.tv_affair_detail_title);
		//初始化退回按钮
		btAffairsBack = (Button) findViewById(R.id.bt_affairs_back);
		btAffairsBack.setOnClickListener(this);
		// Starts enabled, unlike the submit control.
		btAffairsBack.setEnabled(true);
		// This is the same id as btAffairsSuggestion, so both fields point to one view. Enabling
		// one through getButtonEnable_CallBack enables the other.
		btAffairsSubmit = (Button) findViewById(R.id.bt_affairs_submit);
		btAffairsSubmit.setOnClickListener(this);
		btAffairsSubmit.setEnabled(false);
		//初始化内层loading
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		// A click on the whole layer is routed to onClick, where it acts as a retry.
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// A measure spec of 0 means UNSPECIFIED, which yields the image's natural height. That
		// height is given to the text so the loading row and the error row are the same height.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		// This cast requires the image background to be an AnimationDrawable. The animation is
		// started in onWindowFocusChanged, not here.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading.getBackground();
		//获取事务详情列表
		getAffairDetailList();
	}

	/**
	 * 单击事件
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.bt_affairs_detail_back) {
			//返回
			back();
		} else if(v.getId() == R.id.ll_page_inner_loading) {
			//重试按钮，单击内层loading
			if(!ivPageInnerLoading.isShown()) {
				// The spinner is hidden only after the error callback, so taps during loading are
				// ignored.
				againGetStudentInfo();
			}
		}else if(v.getId() == R.id.bt_affairs_submit){
			changeSuggestion(1);
		}else if(v.getId() == R.id.bt_affairs_flow){
			changeAffairFlow();
		}else if(v.getId() == R.id.bt_affairs_back){
			getDoBackBefore();
		}	
	}
	
	/**
	 * Toggles the suggestion and back controls together. The submit field shares the suggestion
	 * view and follows it.
	 */
	@Override
	public void getButtonEnable_CallBack(boolean isEnable) {
		btAffairsSuggestion.setEnabled(isEnable);
		btAffairsBack.setEnabled(isEnable);
		
	}
	
	/**
	 * 设置界面的显示隐藏
	 * 
	 * @param isShow true 显示界面, false 隐藏界面
	 */
	private void showInfo(boolean isShow) {
		if(isShow) {
			svAffairsDetail.setVisibility(View.VISIBLE);
		} else {
			svAffairsDetail.setVisibility(View.GONE);
		}
	}
	
	public void showPageInnerLoadingCallback() {
		// The null check makes a late call after onDestroy do nothing.
		if(llPageInnerLoading != null) {
			showInfo(false);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			// Resets the text, which an earlier error callback may have replaced.
			tvNoDataOrErrText.setText(this.getResources().getString(R.string.str_tv_loading_text));
		}
	}

	/**
	 * Unlike dismissPageInnerLoadingCallbacks, this leaves the spinner's visibility unchanged.
	 */
	public void dismissPageInnerLoadingCallback() {
		showInfo(true);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
	
	public void affairDetailCallback(mhAffairs affairs) {
		try {
			// A null object, a null list or an empty list all show the error text instead.
			if(affairs == null || affairs.getAffairInfoItems() == null || affairs.getAffairInfoItems().size() == 0) {
				getAffairDetailErr_CallBack();
				return;
			}
			
			//设置事务详情名称
			tvAffairDetailTitle.setText(getAffairsTitle());
			
			//事务详情项列表
			List<AlreadyAffairInfoItem> affairInfoItemList = affairs.getAffairInfoItems();
			int columnCount = affairInfoItemList.size();

			// Items 0 to n-2 become rows. For example, with 4 items, rows are built for 0, 1 and
			// 2; row 2 gets isline true, and item 3 is only checked as an attachment. With 1 item,
			// no rows are built.
			for(int i = 0; i < columnCount - 1; i++) {
				AlreadyAffairInfoItem affairInfo = affairInfoItemList.get(i);
				boolean isline=false;
				if(i == columnCount - 2){
					isline=true;
				}
				
				llAffairsDetail.addView(initColumnView(affairInfo,isline));
 			}
			
			//最后一项为附件项
			AlreadyAffairInfoItem affairInfo = affairInfoItemList.get(columnCount-1);
			// The last item is never drawn as a row. It becomes the attachment list only when
			// isAttachmentItem is true.
			if(affairInfo != null && affairInfo.isAttachmentItem()) {
				addAffairAttachmentList(affairInfo);
			}
			
		} catch (Exception e) {
			// Any exception is printed and swallowed, and the rows already added stay on screen.
			e.printStackTrace();
		}
	}
	/**
	 * 初始化Column项
	 * 
	 * @param affairInfo 事务信息
	 * @param isLine 为true时隐藏分隔线
	 * @return View
	 */
	private View initColumnView(AlreadyAffairInfoItem affairInfo ,boolean isLine) {
		View columnView = createColumnView(affairInfo);
		setColumnViewContent(affairInfo, columnView);
		// isLine true makes the separator INVISIBLE, so its space is kept while it is not drawn.
		if(isLine){
			((View) columnView.findViewById(R.id.iv_affairs_detail_info_line)).setVisibility(View.INVISIBLE);
		}
		return columnView;
	}
	
	/**
	 * 内容长度达到此值时使用垂直布局
	 */
	private static final int COLUMN_VALUE_MAX_LENGTH = 20;
	/**
	 * 创建Column的View，以水平或垂直的方式创建
	 * 水平：名称 内容
	 * 垂直：名称
	 *     内容
	 * @param affairInfo Column的名称和内容
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private View createColumnView(AlreadyAffairInfoItem affairInfo) {
		String value = affairInfo.getColumnValue();
		int length = 0;
		// A null value counts as length 0 and gets the horizontal layout.
		if(value != null){
			length = value.length();
		}
		View columnView = null;
		// Values of 20 or more characters go vertical and 19 or fewer horizontal. The count
		// includes any HTML markup, because the value is rendered as HTML.
		if(length >= COLUMN_VALUE_MAX_LENGTH) {
			columnView =
				LayoutInflater.from(this).inflate(R.layout.item_affairs_detail_info_vertical, null);
		} else {
			columnView =
				LayoutInflater.from(this).inflate(R.layout.item_affairs_detail_info_horizontal, null);
		}
		return columnView;
	}
	
	/**
	 * 初始化并加载Column的数据
	 * 
	 * @param affairInfo Column的名称和内容
	 * @param columnView Column的View
	 */
	private void setColumnViewContent(AlreadyAffairInfoItem affairInfo, View columnView) {
		((TextView) columnView.findViewById(R.id.tv_affairs_column_name)).setText(affairInfo.getColumnName() + this.getResources().getString(R.string.str_tv_student_colon));
		
		// The value is shown in a WebView, so markup in it is rendered rather than shown as text.
		final WebView columnValue = ((WebView) columnView.findViewById(R.id.wv_affairs_column_value));
		columnValue.getSettings().setDefaultTextEncodingName("utf-8");  
        columnValue.setBackgroundColor(getResources().getColor(R.color.color_common_bg));

		WebSettings settings = columnValue.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	

		// Empty base and history URLs are passed. The value is loaded as UTF-8 HTML.
		columnValue.loadDataWithBaseURL("", 
				affairInfo.getColumnValue(),  
		            "text/html", "UTF-8", ""); 
	}
	
	/**
	 * 添加附件列表
	 * @param item
	 */
	private void addAffairAttachmentList(AlreadyAffairInfoItem item) {
		// Returns with nothing built when the ids (held in the column name) or the names (held in
		// the value) are null or empty.
		if(item.getColumnName() == null || "".equals(item.getColumnName()) || item.getColumnValue() == null || "".equals(item.getColumnValue())) {
			return;
		}
		
		// Ids and sizes are comma separated and are matched to names by index.
		mAttachmentIdArray = item.getColumnName().split(",");
		mAttachmentSizeArray = item.getAttSize().split(",");
		//使用“|”作为切割字符时，必须加转义符“\\”，否则无法正确切割
		String[] attachmentName = item.getColumnValue().trim().split("\\|");
		List<String> attachmentNameList = new ArrayList<String>();
		for(int i = 0; i < attachmentName.length; i++) {
			// Blank names are dropped, but kept names are not trimmed. For example, "a.doc||b.pdf"
			// becomes ["a.doc", "b.pdf"], which can shift names against ids.
			if(!"".equals(attachmentName[i].trim())) {
				attachmentNameList.add(attachmentName[i]);
			}
		}
		mAttachmentNameArray = new String[attachmentNameList.size()];
		for(int i = 0; i < attachmentNameList.size(); i++) {
			mAttachmentNameArray[i] = attachmentNameList.get(i);
		}
		
		LinearLayout attachmentListView = (LinearLayout) findViewById(R.id.ll_affairs_att_list);
		LinearLayout attachmentZwListView = (LinearLayout) findViewById(R.id.ll_affairs_att_zw_list);
		
		String zwdoc = getString(R.string.str_tv_affairs_att_bodydoc);
		TextView tvAttTip = (TextView) findViewById(R.id.tv_affair_att_tip);
		TextView tvAttZwTip = (TextView) findViewById(R.id.tv_affair_att_zw_tip);
		
		// One row is built per id that has a name.
		if(mAttachmentIdArray != null && mAttachmentNameArray != null) {
			// For example, 3 ids and 2 names give 2 rows.
			int count = Math.min(mAttachmentIdArray.length, mAttachmentNameArray.length);
			for(int i = 0;i < count; i++) {
				View view = getAttachmentItemView(i);
				// Only an exact match with the body-document string sends a row to the separate
				// list and shows its tip.
				if(i < mAttachmentNameArray.length && zwdoc.equals(mAttachmentNameArray[i])) {
					attachmentZwListView.addView(view);
					attachmentZwListView.setVisibility(View.VISIBLE);
					tvAttZwTip.setVisibility(View.VISIBLE);
				} else {
					attachmentListView.addView(view);
					attachmentListView.setVisibility(View.VISIBLE);
					tvAttTip.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 得到每一个附件的ItemView
	 * @param i
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private View getAttachmentItemView(int i) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_email_att, null);
		TextView attName = (TextView) view.findViewById(R.id.tv_detail_fujian);
		ImageView attIcon = (ImageView) view.findViewById(R.id.iv_postfixIcon);
	    // The index is stored as the tag so the click handler can recover it.
	    view.setTag(i);
	    String name = mAttachmentNameArray[i];
	    // The size is appended only when one exists at this index and is not blank. For example,
	    // "a.doc" with "12KB" becomes "a.doc(12KB)". The icon lookup then receives this decorated
	    // name.
	    if(mAttachmentSizeArray != null 
	    		&& mAttachmentSizeArray.length > 0
	    	   && i < mAttachmentSizeArray.length){
	    	String size = mAttachmentSizeArray[i];
	    	if(size != null && !"".equals(size.trim())){
	    		name = name+"("+size+")";
	    	}
	    }
		attName.setText(name);
		attIcon.setBackgroundResource(FileManager.getPostfixIcon(this, name));
	    view.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view){
	        	// Passes the row index to getAttachmentFile in the base class.
	        	getAttachmentFile((Integer)view.getTag());
	        }
	    });
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    // Layout margins are in pixels, so each side gets 5 px.
	    params.setMargins(ITEM_VIEW_MARGIN,ITEM_VIEW_MARGIN,ITEM_VIEW_MARGIN,ITEM_VIEW_MARGIN);
	    view.setLayoutParams(params);
	    return view;
	}
	private final static int ITEM_VIEW_MARGIN = 5;

	public void showAttachmentDownLoadAlertDialogCallBack(int position) {
		// The dialog is built once and reused. setTag runs on every call, so OK always reads the
		// latest position.
		if(mAttachmentDownLoadAlertDialog == null) {
			mAttachmentDownLoadAlertDialog = new MyAlertDialog(this);
			mAttachmentDownLoadAlertDialog.setMessageContent(R.string.msg_affairs_attachment_downlaod_alert_text);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnClickListener(this);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnKeyDownListener(this);
		}
		mAttachmentDownLoadAlertDialog.setTag(position);
		mAttachmentDownLoadAlertDialog.show();
	}

	public void onMyAlertDialogOkClick(View v) {
		// Mode 1 is used when isZWAttachment is true, and mode 0 otherwise.
		int position = (Integer) mAttachmentDownLoadAlertDialog.getTag();
		int mode = 0;
		//正文附件使用下载模式1
		if(isZWAttachment(position)) {
			mode = 1;
		}
		startFileDownLoadPage(position, mode);
	}

	public void onMyAlertDialogCancelClick(View v) {
		mAttachmentDownLoadAlertDialog.cancel();

	}

	/**
	 * Back closes the dialog and returns true to consume the key. Any other key returns false.
	 */
	public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			mAttachmentDownLoadAlertDialog.cancel();
		}
		return result;
	}
	
	/**
	 * 获取事务详情失败
	 */
	public void getAffairDetailErr_CallBack() {
		// Acts only while the loading layer is visible. Hiding the spinner switches the layer into
		// retry mode for onClick.
		if(llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(this.getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation is started here because the window has gained focus. Stopping it first and
		// then starting makes a running animation restart from its first frame.
		if(hasFocus) {
			//如果Loading层显示，则启动动画
			if(llPageInnerLoading.isShown()) {
				if(mInnerLoadingAnim.isRunning()) {
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				} else {
					mInnerLoadingAnim.start();
				}

            }
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// super.onKeyDown still runs afterwards, so the default back handling also applies.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the view references after teardown. showPageInnerLoadingCallback checks for this
		// null state.
		btAffairsDetailBack = null;
		llAffairsDetail = null;
		svAffairsDetail = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}

	/**
	 * Also hides the spinner itself, unlike dismissPageInnerLoadingCallback.
	 */
	@Override
	public void dismissPageInnerLoadingCallbacks() {
		showInfo(true);
		ivPageInnerLoading.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
	/**
	 * 安全令牌过期调用方法
	 */
	public void OnAppTokenErr() {
		// Shows a toast, then opens AppTokenErrActivity; this activity is not finished.
		Toast.makeText(this, "您的安全令牌已过期，请重新登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this, AppTokenErrActivity.class);
		startActivity(intent);
		}
}
