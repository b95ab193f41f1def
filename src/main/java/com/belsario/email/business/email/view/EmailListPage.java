/*
 * Shows the mail list screen for the inbox, drafts and sent folders, and switches between a browse
 * mode and an edit mode that has select-all, delete and mark-read buttons. Loading, paging,
 * deleting and marking are started through methods inherited from EmailListFun. Those report back
 * through the *_callback methods here, which rebind the ListView, toggle buttons and stop the
 * header spinner. Clicks are routed by small integer ids set in init. The fields editState,
 * selectState and canRemove are shared by the callbacks to track edit mode, the direction of the
 * select-all toggle and whether the "more" footer is attached. A broadcast receiver registered in
 * onResume and removed in onPause triggers a refresh.
 */
package com.belsario.email.business.email.view;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.data.ComData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.UnreadCountTask;
import com.belsario.core.view.FuncListPopupWindow;
import com.belsario.core.view.NoticeDialog;
import com.belsario.core.view.TypeListPopupWindow;
import com.belsario.email.R;
import com.belsario.email.business.email.controller.EmailListFun;
import com.belsario.email.business.email.view.adapter.EmailListAdapter;
import com.belsario.email.business.email.view.adapter.EmailTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 邮件列表界面
 */
public class EmailListPage extends EmailListFun implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,IGetNewMailInterface,NoticeDialog.OnNoticeDialogOnClickListener
,TypeListPopupWindow.TypeListOnItemClickListener,FuncListPopupWindow.FuncListOnItemClickListener{
	/**
	 * Several methods look this up again with findViewById before adding the footer, so it keeps
	 * pointing at the same layout ListView.
	 */
	private ListView lv_inBoxList = null;
	private Button b_back = null;//返回按钮 
	private TextView b_edit = null;//编辑按钮
	private TextView b_cancel = null;//取消按钮
    private ImageView iv_flash = null;//刷新图标  
    private ImageView iv_sendMail = null;//发送新邮件按钮
    private TextView iv_selectAll = null;//全选按钮
    private TextView iv_delete = null;//删除按钮
    private TextView iv_toRead = null;//标记已读按钮
    private TextView tv_mailfunc = null;//邮件功能文本
    private LinearLayout ll_top = null;//整个头
    private ImageView iv_show = null;//弹窗的箭头
    private ImageView iv_loading = null;//菊花
    private TextView tv_loadingword = null;//正在刷新字样
    private TextView tv_loadword = null;//更新时间字样
    private View v_more = null;//收件箱列表底部
    private RelativeLayout ll_flashandsend = null;//包着刷新和新邮件的按钮
    private LinearLayout  ll_selectallanddelete = null;//包着全选和删除的按钮
    private RelativeLayout rl_mailfunc = null;//整个邮件功能
    private TypeListPopupWindow pw_emailType = null;//邮箱分类弹窗
    private FuncListPopupWindow pw_emailFunc = null;//邮件功能弹窗
    private NoticeDialog noticeDialog = null;//弹出是否删除框
    private AnimationDrawable m_LoadingAnim = null;//菊花按钮动画
    /**
     * Besides the toggle in toEdit, the list callbacks reset this to 0 after a load, and
     * changeListState sets it to 1 so that a following toEdit call leaves edit mode.
     */
    private int editState = 0;//0=没有按编辑按钮，1=按了编辑按钮
    /**
     * Decides what the next toSelectAll call does: 0 selects everything and 1 clears the
     * selection.
     */
    private int selectState = 0;//0=还没有全选，1=已经全选了
    private boolean isShowPop = false;//是否显示弹窗
    private LinearLayout ll_pageInnerLoading = null;// 邮件列表为空或发生错误时显示的区域
	private ImageView iv_pageInnerLoading = null;// 加载图标
	private TextView tv_noDataOrErr_text = null;// 错误提示
	/**
	 * The code reads true as "v_more is currently added as a list footer" before choosing between
	 * addFooterView and removeFooterView.
	 */
	private boolean canRemove = false;//用来判断是否有底部的按钮
	private ImageView ivMoreLoading = null;
	private TextView tvMoreLoadingText = null;
	private AnimationDrawable mMoreLoadingAnim;
	private boolean isHomePage = false;
	private BroadcastReceiver mbr;
	/**
	 * Set by a long press so that onItemClick can ignore the click the ListView delivers right
	 * after it.
	 */
	public boolean onItemLongClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏设置  
		setContentView(R.layout.page_email_list);
		// Type 1 is the inbox, matching the 1/2/3 folder codes used by changeListState and the
		// popup order.
		final int mailType = 1;
		init(mailType);	
	}
	/**
	 * 注册刷新邮件列表的广播
	 */
	protected void onResume(){
		super.onResume();
		
		// A new receiver is created on each resume and kept in mbr, so onPause unregisters exactly
		// the instance that was registered.
		mbr = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("收到广播更新邮件列表");
				// Going through onClick with iv_flash uses case 7, which starts the spinner and
				// then calls getReflash.
				onClick(iv_flash);
				delateJpushNotificationByType("306");
			}
		};
		IntentFilter mif = new IntentFilter("com.belsario.email.business.email.view");
		registerReceiver(mbr, mif);
		
	}
	
	protected void onPause(){
		super.onPause();
		unregisterReceiver(mbr);
	}
	/**
	 * 初始化相关数据
	 *
	 * @param mailType
	 */
	private void init(int mailType){
		ll_top = (LinearLayout) findViewById(R.id.ll_top);//头
        lv_inBoxList = (ListView) findViewById(R.id.lv_inBoxList);//整个邮件列表
        tv_mailfunc = (TextView) findViewById(R.id.tv_mailfunc);
        tv_mailfunc.setText( getResources().getString(R.string.str_tv_email_inbox));
        rl_mailfunc = (RelativeLayout) findViewById(R.id.rl_mailfunc);//邮件总分类按钮
        // Each clickable view's resource id is replaced with a small integer from 3 to 12 that
        // onClick switches on; the generated R.id values checked after that switch are separate,
        // much larger numbers.
        rl_mailfunc.setId(3);
        rl_mailfunc.setOnClickListener(this);
        iv_show  = (ImageView) findViewById(R.id.iv_show);//弹窗的箭头
        b_back =  (Button) findViewById(R.id.b_back);//返回按钮
        b_back.setId(4);
        b_back.setOnClickListener(this);
        b_edit = (TextView) findViewById(R.id.b_edit);//编辑按钮
        b_edit.setId(5);
        b_edit.setOnClickListener(this);
        b_cancel = (TextView) findViewById(R.id.b_cancel);//取消按钮 
        b_cancel.setId(6);
        b_cancel.setOnClickListener(this);
        iv_flash = (ImageView) findViewById(R.id.iv_flash);//更新按钮
        iv_flash.setId(7);
        iv_flash.setOnClickListener(this);
        iv_sendMail = (ImageView) findViewById(R.id.iv_sendMail);//新邮件按钮
        iv_sendMail.setId(8);
        iv_sendMail.setOnClickListener(this);
        //全选按钮
        iv_selectAll = (TextView) findViewById(R.id.iv_selectAll);
        iv_selectAll.setId(9);
        iv_selectAll.setOnClickListener(this);
        //删除按钮
        iv_delete = (TextView) findViewById(R.id.iv_delete);
        iv_delete.setId(11);
        iv_delete.setOnClickListener(this);
        //标记已读按钮
        iv_toRead = (TextView) findViewById(R.id.iv_toRead);
        iv_toRead.setId(12);
        iv_toRead.setOnClickListener(this);
        //默认是更新按钮状态
        ll_flashandsend = (RelativeLayout) findViewById(R.id.ll_email_flashandsend);
        ll_flashandsend.setVisibility(View.VISIBLE);
        //全选和删除状态
        ll_selectallanddelete = (LinearLayout) findViewById(R.id.ll_email_selectallanddelete);
        ll_selectallanddelete.setVisibility(View.INVISIBLE);
        //为邮箱分类初始化
        List<String> listItem = new  ArrayList<String>();
        listItem.add(getResources().getString(R.string.str_tv_email_inbox)); 
        listItem.add(getResources().getString(R.string.str_tv_email_drafts));
        listItem.add(getResources().getString(R.string.str_tv_email_send));
        // The folders are added in inbox, drafts, sent order so that popup position pos maps to
        // folder type pos+1 in onTypeListOnItemClick.
        pw_emailType = new TypeListPopupWindow(ll_top,this,this);
		pw_emailType.createPop( listItem );
		pw_emailType.setAdapterSelect( 0 );//默认选择第一个
		//菊花
	    iv_loading = (ImageView) findViewById(R.id.iv_loading);
	    // The layout must give iv_loading an AnimationDrawable background, or this cast throws.
	    m_LoadingAnim = (AnimationDrawable) iv_loading.getBackground();
	    //正在刷新字样
	    tv_loadingword = (TextView) findViewById(R.id.tv_loadingword);
	    //更新字样
	    tv_loadword = (TextView) findViewById(R.id.tv_loadword); 
	    // 邮件功能弹窗
	    View popFuncView = LayoutInflater.from(this).inflate(R.layout.email_pop_mailfunc, null);
	    pw_emailFunc = new FuncListPopupWindow(popFuncView, this, this);
	    //加载图标,出错(空列表)提示图标
	    ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// The icon and the message stay hidden until an error or empty-list callback shows them.
		iv_pageInnerLoading.setVisibility(View.GONE);
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setVisibility(View.GONE);
		// The folder type must be set before initPwFunc, because the mark-read entry is only added
		// for type 1.
		setCurEmailType( 1 ); //默认是收件箱
	    initPwFunc();//初始化功能弹窗
	    initFooterView();//初始化收件箱底部加载“更多”按钮
		getOldEmailList( 1 );
		// Setting isGetList lets the first onWindowFocusChanged start the spinner for this initial
		// load.
		isGetList = true;
	}
	/**
	 * 设置按钮是否可用
	 *
	 * @param isEnable true = 可用 ，false = 不可用
	 */
	public void enableButton_callback(boolean isEnable) {
		// Only the edit-related and refresh controls are toggled; back and new-mail stay usable.
		b_edit.setEnabled( isEnable );
        b_cancel.setEnabled( isEnable );
        iv_flash.setEnabled( isEnable );
        iv_selectAll.setEnabled( isEnable );
        iv_delete.setEnabled( isEnable );
        iv_toRead.setEnabled( isEnable );
	}
	/**
	 * 初始化功能弹窗
	 *
	 */
	public void initPwFunc(){
		List<String> mailListStr = new ArrayList<String>();
		mailListStr.add( getResources().getString(R.string.str_tv_email_func_delete) );
		mailListStr.add(getResources().getString(R.string.str_tv_email_func_deleteAll));//清空
		// Mark-read is added as the third entry, so in onFuncListOnItemClick position 2 can only
		// be reached from the inbox.
		if( 1 == getCurEmailType() ){//只有在收件箱时才有标记已读
			mailListStr.add(getResources().getString(R.string.str_tv_email_func_remark));
		}
		pw_emailFunc.createPop(mailListStr);
	}
	/**
	 * 初始化收件箱底部“加载更多”按钮
	 *
	 * @return
	 */
	private View initFooterView() {
		// The footer is inflated once and then added and removed repeatedly; canRemove records
		// whether it is attached.
		v_more = getLayoutInflater().inflate(R.layout.item_email_list_more, null);
		ivMoreLoading = (ImageView) v_more.findViewById(R.id.iv_email_list_more_loading);
		tvMoreLoadingText = (TextView) v_more.findViewById(R.id.tv_email_list_more_text);
		mMoreLoadingAnim = (AnimationDrawable) ivMoreLoading.getBackground();
		v_more.setOnClickListener(this);
		v_more.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return v_more;
	}
	protected void onRestart() {
		NotificationManager nm = ComData.getInstance().mNm;
		if(nm!=null)
		{
			// Cancels the notification posted with id 1, then shows the spinner and reloads the
			// current folder.
			nm.cancel(1);
			startLoad();
			getOldEmailList(getCurEmailType());
			getReflash();
		}
		Log.e("myError", "onRestart()");
		if(ComData.getInstance().DelMailList_ID!=null)
		{
			
			// Mails deleted on another screen are removed here and then dropped from the read
			// list, so they are not marked read afterwards.
			deleteMailListById(ComData.getInstance().DelMailList_ID);
			ComData.getInstance().ReadMailList_ID.removeAll(ComData.getInstance().DelMailList_ID);
			ComData.getInstance().DelMailList_ID.clear();
		}
		if(ComData.getInstance().ReadMailList_ID!=null)
		{
			// Applies the mails marked read on another screen, then empties the shared list so
			// they are not applied twice.
			readMailListById(ComData.getInstance().ReadMailList_ID);
			ComData.getInstance().ReadMailList_ID.clear();
		}
		super.onRestart();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//获得焦点且正在加载时让菊花旋转
		if( hasFocus && (ll_pageInnerLoading.isShown() || isGetList) ){
			isGetList = false;
			// start() does nothing on a running animation, so it is stopped first to restart from
			// the first frame.
			if( m_LoadingAnim.isRunning() ){//如果是在运行就先停止
				m_LoadingAnim.stop();
			    m_LoadingAnim.start();
			}else{
				m_LoadingAnim.start();
			}
		}    
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case 3:
			showPop();
			break;
		case 4:
			backView();
			break;
		// Both edit (5) and cancel (6) call toEdit, which flips the mode based on editState.
		case 6:
			toEdit();
			break;
		case 5:
			toEdit();
			break;
		case 7:
			startLoad(); 
			getReflash();
			break;
		case 9:
			toSelectAll();
			break;
		case 8:
			changeToEditEmail();
			break;
		case 11:
			// Function type 3 is recorded before the dialog so that deleteEMail, run on OK, knows
			// the request came from the edit-bar delete button.
			setFuncType( 3 );
			showDeleteDialog( getResources().getString(R.string.str_tv_mail_dialog_delete_content));
			startLoad();
			if(canRemove==true)
			{
				lv_inBoxList.removeFooterView(v_more);
				canRemove = false;
			}
			break;
		case 12:
			// Function type 4 marks the edit-bar mark-read path before remarkReadState runs.
			setFuncType( 4 );
			remarkReadState();
			startLoad();
			break;
		}if(v.getId()==R.id.rl_email_list_more)
		{
			changeFooterView(false);
			againtGetMoreEmailList();
		}
		if(v.getId()==R.id.ll_page_inner_loading)
		{
			startLoad();
			getReflash();
		}
	}
	/**
	 * 删除/清空/标记己读是否框
	 *
	 * @param str
	 */
	public void showDeleteDialog( String str ){
		// A new dialog is built for each request and kept in noticeDialog so that the OK and
		// Cancel handlers can dismiss it.
		noticeDialog = new NoticeDialog(this, R.style.MyDialog,str );
		noticeDialog.setOnNoticeDialogOnClickListener(this);
		noticeDialog.show();
	}
	public void OnNoticeDialogOkClick() {
		if( noticeDialog.isShowing() ){
			noticeDialog.dismiss();
		}
		onFuncListDismiss();
		// deleteEMail acts on the function type set before the dialog opened: 0 for a single
		// delete, 1 for clearing the folder, 3 for the edit-bar delete.
		deleteEMail();
	}
	public void OnNoticeDialogCancelClick() {
		onFuncListDismiss();
		if( noticeDialog.isShowing() ){
			noticeDialog.dismiss();
		}	
	}
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		if(!isHomePage)
		{
			// When the footer is attached, the adapter count includes it, so pos is only compared
			// against that count.
			int size = lv_inBoxList.getAdapter().getCount();
			Logger.print("onItemLongClick", "size = "+size+" pos = "+pos);
			Logger.print("onItemLongClick", "canRemove = "+canRemove);
			if(pos<size)
			{
				setSelectPos(pos);
				showPopFunc();
				onItemLongClick = true;
			}
		}
		// Returning false lets the ListView also deliver an item click on release; the
		// onItemLongClick flag makes onItemClick ignore that click.
		return false;
	}
	public void startLoad() {
		if(m_LoadingAnim!=null && m_LoadingAnim.isRunning()){
			m_LoadingAnim.stop();
		    m_LoadingAnim.start();
		}else{
			m_LoadingAnim.start();
		}
		iv_loading.setVisibility(View.VISIBLE);
		tv_loadingword.setVisibility(View.VISIBLE);
		tv_loadword.setVisibility(View.INVISIBLE);
	}
	public void stopLoad() {
		if(m_LoadingAnim!=null)
		{
			m_LoadingAnim.stop();
			// Two-digit month, day and year followed by a 12-hour time and an AM/PM marker; the
			// English locale keeps the marker as AM/PM whatever the device language.
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy hh:mm aa",Locale.ENGLISH);//设置日期格式
			String nowDate = df.format(new Date());//获取当前时间 
			tv_loadword.setText(getResources().getString(R.string.str_tv_email_loadword)+" "+nowDate);
			iv_loading.setVisibility(View.INVISIBLE);
			tv_loadingword.setVisibility(View.INVISIBLE);
			tv_loadword.setVisibility(View.VISIBLE);
		}
	}	
	//获取数据和加载数据错误，停止加载不显示时间
	public void errorStopLoad() {
		if(m_LoadingAnim!=null)
		{
			m_LoadingAnim.stop();	
			// Unlike stopLoad, no timestamp is shown; the status line shows the tap-to-refresh
			// error text instead.
			tv_loadword.setText(getResources().getString(R.string.str_tv_get_data_err_clickrefresh_text));
			iv_loading.setVisibility(View.INVISIBLE);
			tv_loadingword.setVisibility(View.INVISIBLE);
			tv_loadword.setVisibility(View.VISIBLE);
		}
	}	
	public void changeListState(int type) {
		setCurEmailType( type );
		if(1 == type ){
			tv_mailfunc.setText( getResources().getString(R.string.str_tv_email_inbox)); 
			// For the inbox, editState stays 1 until mailList_callback resets it; for drafts and
			// sent, the following toEdit call sees 1 and takes the leave-edit-mode branch before
			// the reload.
			setEditState(1);
			startLoad();
			// A new EmailTypeAdapter is put in place while getOldEmailList fetches the chosen
			// folder.
			lv_inBoxList.setAdapter(new EmailTypeAdapter(this));
			getOldEmailList(1);
			// The function popup is rebuilt because its mark-read entry depends on the new folder
			// type.
			initPwFunc();
		}else if( 2 ==  type ){
			tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_drafts)); 
			setEditState(1);
			toEdit();
			startLoad();
			lv_inBoxList.setAdapter(new EmailTypeAdapter(this));
			getOldEmailList( 2 );
			initPwFunc();
		}else if( 3 ==  type ){
			tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_send));
			setEditState(1);
			toEdit();
			startLoad();
			lv_inBoxList.setAdapter(new EmailTypeAdapter(this));
			getOldEmailList( 3 );
			initPwFunc();
		}
		disPop();
	}
	//选择邮箱分类时候执行操作
	public void onTypeListOnItemClick(int pos) {
		
		// The footer is detached before switching folders; the next list callback decides again
		// whether the new folder needs it.
		if(canRemove==true)
		{
			lv_inBoxList.removeFooterView(v_more);
			canRemove = false;
		}
		pw_emailType.setAdapterSelect(pos);
		changeListState(pos+1);
	}
	public void onTypeListShow() {
		//弹窗弹出显示向上箭头
		iv_show.setBackgroundResource(R.drawable.ico_drop_up);
		iv_show.setVisibility(View.VISIBLE);
	}
	public void onTypeListDismiss(){
		//弹窗消失显示向下箭头
		iv_show.setBackgroundResource(R.drawable.ico_drop_down);
		iv_show.setVisibility(View.VISIBLE);
	}
	private void showPop(){
		// toEdit sets isShowPop to true while in edit mode, so the folder popup cannot open during
		// editing.
		if( !getIsShowPop() ){
			pw_emailType.showPop(ll_top);
		}
	}
	private void showPopFunc(){
		// The long-press function popup is only offered outside edit mode.
		if( getEditState() != 1 ){
			onFuncListShow();
		}
	}
	public void onFuncListOnItemClick(int pos) {
		if( null!=pw_emailFunc && pw_emailFunc.isShowing() ){
			onFuncListDismiss();
		}
		// Positions follow the order built in initPwFunc: 0 delete, 1 clear all, 2 mark read
		// (inbox only).
		if(pos == 0){//指删除
			setFuncType( 0 );
			showDeleteDialog( getResources().getString(R.string.str_tv_mail_dialog_delete_content));
		}else if(pos ==1){//指清空
			setFuncType( 1 );
			showDeleteDialog( getResources().getString(R.string.str_tv_mail_dialog_deleteAll_content));
		}else{
			setFuncType( 2 );
			remarkReadState();
		}	
	}
	public void onFuncListShow() {
		pw_emailFunc.showPop(tv_mailfunc);
	}
	public void onFuncListDismiss() {
		pw_emailFunc.dismissPop();	
	}
	private void disPop(){
		pw_emailType.dismissPop();
	}
	private void toEdit(){
		// The delete button starts disabled in both directions; it is enabled again only by the
		// selection logic.
		iv_delete.setTextColor(getResources().getColor(R.color.transparent_background));
		iv_delete.setEnabled(false);
		if( getEditState() == 1 ){//编辑状态：如果按编辑按钮切换到不可编辑状态
			//当不可编辑状态时才显示“加载更多”按钮
			if(canRemove==false && !isLastPage())
			{
				lv_inBoxList = (ListView) findViewById(R.id.lv_inBoxList);
				lv_inBoxList.addFooterView(v_more);
				canRemove = true;
			}
			toChangeEditState( false );
			b_edit.setVisibility(View.VISIBLE);
			b_cancel.setVisibility(View.INVISIBLE);
			ll_flashandsend.setVisibility(View.VISIBLE);
			ll_selectallanddelete.setVisibility(View.INVISIBLE);
			iv_show.setVisibility(View.VISIBLE);
			iv_toRead.setVisibility(View.VISIBLE);
			b_back.setVisibility(View.VISIBLE);
			setEditState(0);
			setIsShowPop(false);
			// stopLoad also hides any spinner started by edit-bar actions.
			stopLoad();
		}else{//按了编辑按钮切换到编辑状态
			toChangeEditState( true );
			b_edit.setVisibility(View.INVISIBLE);
			b_cancel.setVisibility(View.VISIBLE);
			ll_flashandsend.setVisibility(View.INVISIBLE);
			// Mark-read is hidden in drafts and sent and only shown for the inbox.
			if( 1 != getCurEmailType()){
				iv_toRead.setVisibility(View.GONE);
			}else{
				iv_toRead.setVisibility(View.VISIBLE);
			}
			ll_selectallanddelete.setVisibility(View.VISIBLE);
			iv_show.setVisibility(View.INVISIBLE);
			b_back.setVisibility(View.INVISIBLE);
			setEditState(1);
			setIsShowPop(true);
			setReadButtonState( false );
			setSelectState(1);
			// selectState is forced to 1 so that toSelectAll takes its clear branch: entering edit
			// mode starts with nothing selected, and delete and mark-read disabled.
			toSelectAll();
			
		}
	}
	
	private void setReadButtonState(boolean isEnable) {
		int color = getResources().getColor(R.color.color_email_list_footer_text_color);
		if(!isEnable){
			color = getResources().getColor(R.color.transparent_background);
		}
		iv_toRead.setTextColor(color);
		iv_toRead.setEnabled(isEnable);
	}
	private void setDeleteButtonState(boolean isEnable) {
		int color = getResources().getColor(R.color.color_email_list_footer_text_color);
		if(!isEnable){
			color = getResources().getColor(R.color.transparent_background);
		}
		iv_delete.setTextColor(color);
		iv_delete.setEnabled(isEnable);
	}
	/**
	 * 全选按钮
	 *
	 */
	public void toSelectAll() {
		if( getSelectState() == 0){		
			setSelectState(1);
			getSelectAllState( true );
			iv_deleteStatusFalseCallback();
			// Mark-read is enabled after select-all only if the selection includes an unread inbox
			// mail.
			setReadButtonState(includeUnreadInboxEmail());
		}else{
			setSelectState(0);
			getSelectAllState( false );	
			iv_deleteStatusTrueCallback();
			setReadButtonState(false);
		}
		
	}
	public void deleteAndReadChange_callback(boolean isShow,boolean isSelectAll){

		// When nothing is selected both buttons are disabled; otherwise delete is enabled and
		// mark-read only in the inbox (type 1).
		if( !isShow ){
			iv_delete.setEnabled(false);
			iv_toRead.setEnabled(false);
		}else{
			if(1==getCurEmailType()){
				iv_delete.setEnabled(true);
				iv_toRead.setEnabled(true);
			}else{
				iv_delete.setEnabled(true);
				iv_toRead.setEnabled(false);
			}	
		}
		// Keeps selectState in step with the adapter, so the next select-all press goes in the
		// right direction.
		if( isSelectAll ){
			setSelectState(1);
		}else{
			setSelectState(0);
		}
		
	}
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The position is stored first so that both the selection toggle and changeToEmailDetail
		// use it.
		setSelectPos(pos);
		if(getEditState() == 1){
			getSelectState(pos);
			int count = unreadInboxEmailSelectedCount();
			// Each tap re-counts the selection: mark-read needs at least one unread inbox mail
			// selected, and delete needs at least one mail of any kind.
			setReadButtonState(count > 0);
			setDeleteButtonState(emailSelectedCount() > 0 );
		}else{
			if(onItemLongClick)
			{
				// The flag is cleared without opening the mail, since this click comes from the
				// release of a long press.
				onItemLongClick = false;
			}
			else
			{
				changeToEmailDetail(pos);
			}
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 20 carries the position of the last viewed mail in the "mailPos" extra; the
		// list jumps there.
		if(resultCode==20){
			Integer pos=data.getExtras().getInt("mailPos");
			Logger.print("EmailListPage onActivityResult", "mailPos = "+pos);
			lv_inBoxList.setSelection(pos);
		}
		
	}
	/**
	 * Scroll listener that keeps the "more" footer in step with edit mode and the last-page state,
	 * and requests the next page when the list stops at its bottom.
	 */
	class onScoller implements AbsListView.OnScrollListener
	{
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.e("", "isLastPage  = "+isLastPage());
			Log.e("", "EmailListPage.this.getEditState()  = "+getEditState());
			Log.e("", "canRemove  = "+canRemove);
			if( getEditState() != 1 ){//不是可编辑状态时
				Log.e("", "不可编辑状态");
				//已是最后一页,且添加了脚view则移除脚view
				if(canRemove ==true && isLastPage())
				{
					lv_inBoxList.removeFooterView(v_more);
					canRemove = false;
				
				}
				//1如果当前不是最后一页且标志为没有脚view,则显示脚view并改变标志
				else if(!isLastPage() && canRemove ==false)
				{
					
					v_more.setVisibility(View.VISIBLE);
					canRemove = true;
					
				}
				//2,如果当前不是最后一页且已经有了脚view,则显示脚view且状态不变
				else if(!isLastPage() && canRemove ==true)
				{
					v_more.setVisibility(View.VISIBLE);
					canRemove = true;

				}
			}else{		//可编辑状态时
				// In edit mode the footer is removed so that paging cannot start while mails are
				// selected.
				if( canRemove == true )
				{
					lv_inBoxList.removeFooterView(v_more);
					canRemove = false;
				}
			}
			// Example: with 20 mails plus the footer, getCount is 21, so stopping with position 20
			// visible shows the loading footer and calls getNext.
			if(scrollState==SCROLL_STATE_IDLE&&(view.getLastVisiblePosition()==(view.getCount()-1)) && getEditState() == 0)
			{
				changeFooterView(false);
				getNext();
			}
		}
		
	}
	
	private View changeFooterView(boolean isError) {
		if (isError) {
			// On error the scroll listener is installed again, and the footer shows the error text
			// with no spinner.
			lv_inBoxList.setOnScrollListener(new onScoller());
			tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
			ivMoreLoading.setVisibility(View.INVISIBLE);
		} else {
			tvMoreLoadingText.setText(getResources().getString(R.string.msg_loadWord));
			tvMoreLoadingText.setVisibility(View.VISIBLE);
			ivMoreLoading.setVisibility(View.VISIBLE);
			// The animation is stopped first so that start() replays it from the first frame.
			if(mMoreLoadingAnim.isRunning()) {
				mMoreLoadingAnim.stop();
			}
			mMoreLoadingAnim.start();
		}
		return v_more;
	}
	/**
	 * 邮件列表回调
	 *
	 * @param adapter
	 */
	public void mailList_callback(EmailListAdapter adapter) {
		//这里将隐藏“加载中”布局
		ll_pageInnerLoading.setVisibility(View.GONE);
		//当程序刚打开时获取列表调用本方法（如果有数据）
		Logger.print("mailList_callback", "isLastPage = "+isLastPage());
		//显示出列表 
		Logger.print("mailList_callback", "canRemove = "+canRemove);
		 // The footer is added before setAdapter below and set to GONE, so it only appears once
		 // the scroll listener makes it visible.
		 if( canRemove==false && !isLastPage() ){//当没有加上底部加载更多的按钮时将他加上
			  lv_inBoxList = (ListView) findViewById(R.id.lv_inBoxList);
			  lv_inBoxList.addFooterView(v_more);
			  v_more.setVisibility(View.GONE);
			  canRemove = true;
		  }
		if (canRemove==true && isLastPage()){
		  lv_inBoxList.removeFooterView(v_more);
		  canRemove = false;
		}
		Logger.print("mailList_callback", " isShowOld = "+isShowOld);
		// After a refresh (isShowOld) the spinner is stopped only after the list is rebound; the
		// other branch stops it first and also enables the edit button.
		if( isShowOld ){//当刷新的时候把动画及标题栏变成刷新状态
			isShowOld = false;
			iv_flash.setBackgroundResource( R.drawable.email_list_reflash_button_selector );
			lv_inBoxList.setAdapter(adapter);
			lv_inBoxList.setOnItemClickListener(this);
			lv_inBoxList.setOnScrollListener( new onScoller() );
			lv_inBoxList.setCacheColorHint(Color.TRANSPARENT);
			lv_inBoxList.setDividerHeight(0);
			lv_inBoxList.setOnItemLongClickListener(this);
			switch( getCurEmailType() ){
				case 1:
					tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_inbox));
					break;
				case 2:
					tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_drafts));
					break;
				case 3:
					tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_send));
					break;
			default:
					break;
			}
			setEditState(0);
			stopLoad();
		}else{
			stopLoad();
			iv_flash.setBackgroundResource( R.drawable.email_list_reflash_button_selector );
			lv_inBoxList.setAdapter(adapter);
			lv_inBoxList.setOnItemClickListener(this);
			lv_inBoxList.setOnScrollListener( new onScoller() );
			lv_inBoxList.setCacheColorHint(Color.TRANSPARENT);
			lv_inBoxList.setDividerHeight(0);
			lv_inBoxList.setOnItemLongClickListener(this);
			b_edit.setEnabled(true);
			switch( getCurEmailType() ){
				case 1:
					tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_inbox));
					break;
				case 2:
					tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_drafts));
					break;
				case 3:
					tv_mailfunc.setText(getResources().getString(R.string.str_tv_email_send));
					break;
			default:
					break;
			}
			setEditState(0);
		}
	}
	public void delMail_callback() {
		// After the delete, the list is refreshed, the footer is reset to loading, and setting
		// editState to 1 before toEdit makes sure the screen leaves edit mode.
		notifyList();
		stopLoad();
		changeFooterView(false);
		setEditState(1);
		toEdit();
		// A full refresh follows, using the same path as the refresh button.
		onClick(iv_flash);
	}
	public void getReflash_callback() {
		startLoad();
		getReflash();
	}
	public void remarkReadMail_callback() {
		notifyList();
		stopLoad(); 
		Toast.makeText(this, "已成功标记为已读", Toast.LENGTH_SHORT).show();
		// Same edit-mode exit as after a delete, but without a refresh.
		setEditState(1);
		toEdit();
	}
	public void getNext_callback() {
		// A new page can mean more pages remain, so the footer is added again if it is missing.
		if (canRemove == false && !isLastPage()) {
			lv_inBoxList = (ListView) findViewById(R.id.lv_inBoxList);
			lv_inBoxList.addFooterView(v_more);
			canRemove = true;
		}
		stopLoad();
		iv_flash.setBackgroundResource( R.drawable.email_list_reflash_button_selector );
		setEditState(0);
	}
	public void error_callback(EmailListAdapter emailListAdapter)
	{
		// Edit stays disabled when the error comes before the list is shown.
		if( null!=lv_inBoxList && !lv_inBoxList.isShown() ){
			b_edit.setEnabled(false);
		}
		//错误提示
		tv_noDataOrErr_text.setText( getResources().getString(R.string.str_tv_get_data_err_clickrefresh_text) );
	    tv_noDataOrErr_text.setVisibility(View.VISIBLE);
		
		stopLoad();
		// If the list is visible with a footer attached, the footer also switches from loading to
		// the error text.
		if (lv_inBoxList.isShown() && lv_inBoxList.getFooterViewsCount()!=0) {
			tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
			ivMoreLoading.setVisibility(View.INVISIBLE);
		} 
	}
	/**
	 * 获取当前编辑状态
	 *
	 * @return 不可编辑时为0， 1 为可编辑
	 */
	public int getEditState() {
		return editState;
	}
	/**
	 * 设置当前编辑状态
	 *
	 * @param editState 不可编辑时为0， 1 为可编辑
	 */
	public void setEditState(int editState) {
		this.editState = editState;
	}
	/**
	 * 获取当前选择全选状态
	 *
	 * @return 非全选时为0， 1 为全选
	 */
	public int getSelectState() {
		return selectState;
	}
	/**
	 * 设置当前全选状态
	 *
	 * @param selectState 非全选时为0， 1 为全选 
	 */
	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}
	// 设置返回键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {// 返回键
			// backView runs first, then the key still goes to the default handling.
			backView();
		}
		return super.onKeyDown(keyCode, event);
		
	}
	/**
	 * 获取“全部”弹窗是否是显示状态
	 *
	 * @return true=显示状态，false=未显示状态
	 */
	public boolean getIsShowPop(){
		return isShowPop;
	}
	/**
	 * 设置“全部”弹窗是否是显示状态
	 *
	 * @param isShowPop true=显示状态，false=未显示状态
	 */
	public void setIsShowPop(boolean isShowPop){
		this.isShowPop = isShowPop;
	}
	/**
	 * 显示出列表
	 *
	 */
	public void showEmailList_callback(){
		if( null!=ll_pageInnerLoading && null!=lv_inBoxList ){
			ll_pageInnerLoading.setVisibility(View.GONE);
			lv_inBoxList.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 隐藏掉列表
	 *
	 */
	public void hideEmailList_callback(){
		if( null!=ll_pageInnerLoading && null!=lv_inBoxList ){
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			lv_inBoxList.setVisibility(View.GONE);
			tv_noDataOrErr_text.setVisibility(View.GONE);
		}
	}
	/**
	 * Only edit is disabled, because there is nothing to edit; the other controls stay enabled so
	 * a refresh is still possible.
	 */
	public void noEmailListData_callback(){
		//编辑按钮不可点击
		b_edit.setEnabled(false);
		b_cancel.setEnabled( true );
        iv_flash.setEnabled( true );
        iv_selectAll.setEnabled( true );
        iv_delete.setEnabled( true );
        iv_toRead.setEnabled( true );
        //隐藏掉列表
        lv_inBoxList.setVisibility(View.GONE);
        ll_pageInnerLoading.setVisibility(View.VISIBLE);
        //错误提示
        tv_noDataOrErr_text.setText( getResources().getString(R.string.str_tv_no_list_data_text) );
        tv_noDataOrErr_text.setVisibility(View.VISIBLE);
		stopLoad();
	}
	/**
	 *  设置删除按钮为不可点击状态
	 */
	public void iv_deleteStatusTrueCallback() {
		iv_delete.setTextColor(getResources().getColor(R.color.transparent_background));
		iv_delete.setEnabled(false);
	}
	/**
	 * 设置删除按钮可点击
	 */
	public void iv_deleteStatusFalseCallback() {
		iv_delete.setTextColor(getResources().getColor(R.color.color_email_list_footer_text_color));
		iv_delete.setEnabled(true);
		
	}
	protected void onDestroy()
	{
		super.onDestroy();
		// The receiver is unregistered in onPause; all exceptions here are ignored.
		try{
			// An UnreadCountTask is started when the screen closes; any exception it throws is
			// ignored.
			new  UnreadCountTask(this,this);
			Log.e("EmailListPage---Ondestroy", "退出时获取一次未读邮件数");
		}catch(Exception e){
		}
		// Views and helpers are released so that the destroyed screen no longer holds them through
		// these fields.
		lv_inBoxList = null;
		//安全控件
		b_back = null;//返回按钮
		b_edit = null;//编辑按钮
		b_cancel = null;//取消按钮
	    iv_flash = null;//刷新图标  
	    iv_sendMail = null;//发送新邮件按钮
	    iv_selectAll = null;//全选按钮
	    iv_delete = null;//删除按钮
	    iv_toRead = null;//标记已读按钮
	    tv_mailfunc = null;
	    iv_show = null;
	    iv_loading = null;//菊花
	    tv_loadingword = null;//正在刷新字样
	    tv_loadword = null;//更新时间字样
		ll_flashandsend = null;
		ll_selectallanddelete = null;
		rl_mailfunc = null;
		pw_emailFunc = null;
		noticeDialog = null;
		m_LoadingAnim = null;
		//错误提示布局
	    ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		tv_noDataOrErr_text = null;
		v_more = null;
	}
	/**
	 * 滚动条到指定位置
	 *
	 */
	protected void setListViewPos(int pos){
		// smoothScrollToPosition needs API level 8; older systems jump straight to the position.
		if (Build.VERSION.SDK_INT >= 8) {
			lv_inBoxList.smoothScrollToPosition(pos);
		} else {
			lv_inBoxList.setSelection(pos);
		}
	}
}
