/*
 * Shows one email. onCreate binds the views in init and then asks the EmailDetailFun base class
 * for the detail at index 0. The base class then drives the screen through the overridden hooks:
 * mailInfo_callback fills the header and body, updateButton_callback sets the previous/next icons,
 * and the loading and error callbacks swap the in-page loading layout. The five bottom action
 * buttons start disabled. They are switched together at each stage of a load or delete, so actions
 * cannot fire before data arrives or while a delete is pending. The expand/collapse state of the
 * header is read back from the toggle label's text. The focus handler restores the ScrollView
 * position after a dialog closes.
 */
package com.belsario.email.business.email.view;

import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyAlertDialog;
import com.belsario.core.view.NoticeDialog;
import com.belsario.email.R;
import com.belsario.email.business.email.controller.EmailDetailFun;

/**
 * @ClassName : EmailDetailPage
 * @Description : 邮件详细页面
 */
public class EmailDetailPage extends EmailDetailFun implements View.OnClickListener,
		NoticeDialog.OnNoticeDialogOnClickListener,MyAlertDialog.MyAlertDialogOnClickListener,MyAlertDialog.MyAlertDialogOnKeyDownListener{
	
	// 友盟统计页面标示 页面名称，可自定义
	private final String mPageName = "EmailDetailPage";
	// 提示对话框空对象
	private NoticeDialog noticeDialog = null;
	// 主体对象引用
	private LinearLayout ll_pageInnerLoading = null;
	/**
	 * Loading spinner. Whether it is visible tells onClick if the page is still loading or showing
	 * an error that can be retried.
	 */
	private ImageView iv_pageInnerLoading = null;
	/**
	 * Taken from the spinner's background. The loading callbacks start and stop it, and
	 * onWindowFocusChanged restarts it.
	 */
	private AnimationDrawable mInnerLoadingAnim = null;
	/**
	 * Text under the spinner: the loading message while loading, the error message after
	 * mailInfoErr_callback.
	 */
	private TextView tv_noDataOrErr_text = null;
	// 返回顶部
	private RelativeLayout rl_backtop = null;
	// 邮件内容
	private WebView wvContent = null;
	
	/**
	 * Header rows that start GONE and are shown only while the header is expanded.
	 */
	private LinearLayout ll_data = null, ll_receiver = null, ll_cc = null, ll_atts = null;
	
	/**
	 * Divider shown and hidden together with the expanded header rows.
	 */
	private ImageView im_line = null;
	
	/**
	 * Bottom actions. Their enabled flags are changed as a group at every stage of loading and
	 * deleting.
	 */
	private ImageButton btn_reply = null, btn_delete = null, btn_newEmail = null, btn_replyAll = null,btn_transpond = null;
	
	private Button btn_back = null;
	
	/**
	 * Previous/next buttons. Only their backgrounds change in updateButton_callback; their enabled
	 * state never does.
	 */
	private ImageButton btn_detail_last = null, btn_detail_next = null;
	
	/**
	 * Whether tv_receiver and tv_cc hold empty text decides if their rows appear when the header
	 * is expanded.
	 */
	private TextView tv_receiver = null, tv_sender = null, tv_cc = null, tv_receiverDate = null,
						tv_theme = null, tv_detail_title = null,tvDetailContent = null;
	
	private ImageView iv_showOrHideDetail = null;
	
	private TextView tv_showOrHideDetail = null;
	
	private LinearLayout ll_showOrHideDetail = null;
	
	/**
	 * Built lazily once and reused for every attachment; the chosen attachment index travels in
	 * its tag.
	 */
	private MyAlertDialog mAttachmentDownLoadAlertDialog = null;
	
	/**
	 * Scroll position recorded when the window regains focus, compared with pointNoFocus.
	 */
	private Point pointFocus = new Point();
	
	/**
	 * Scroll position saved when the window loses focus, for example when a dialog opens.
	 */
	private Point pointNoFocus = new Point();
	
	private ScrollView sv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before getEmailDetail, because the callbacks it triggers write into the
		// view fields that init assigns.
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_email_detail);
		
		init();
		// 初始化后获取数据
		getEmailDetail(0); // 详细内容
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/** 友盟自定义组件的页面统计方法 **/
		MobclickAgent.onPageStart(mPageName); // 统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
		// Paired with onPageEnd/onPause in onPause so the analytics page span and duration are
		// closed.
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		/** 友盟自定义组件的页面统计方法 **/
		MobclickAgent.onPageEnd(mPageName);
		// Closes the span opened in onResume.
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		rl_backtop = (RelativeLayout) this.findViewById(R.id.rl_backtop);
		rl_backtop.setOnClickListener(this);
		//标题
		tv_detail_title = (TextView) this.findViewById(R.id.tv_detail_title);
		// 邮件头信息
		tv_receiver = (TextView) this.findViewById(R.id.tv_detail_receiver);

		tv_sender = (TextView) this.findViewById(R.id.tv_detail_sender);

		tv_cc = (TextView) this.findViewById(R.id.tv_detail_cc);

		tv_receiverDate = (TextView) this.findViewById(R.id.tv_detail_receiver_date);

		tv_theme = (TextView) this.findViewById(R.id.tv_detail_theme);
		// 内容
		wvContent = (WebView) this.findViewById(R.id.wv_detail_content);
		// 内容(纯文字)
		tvDetailContent=(TextView) findViewById(R.id.tv_detail_content);
		// 显示或更多
		ll_receiver = (LinearLayout) this.findViewById(R.id.ll_reveicer);
		// Hidden until showHeadInfo, which shows it only if the receiver text is not empty.
		ll_receiver.setVisibility(View.GONE);

		ll_cc = (LinearLayout) this.findViewById(R.id.ll_cc);
		ll_cc.setVisibility(View.GONE);

		ll_data = (LinearLayout) this.findViewById(R.id.ll_data);
		ll_data.setVisibility(View.GONE);

		ll_atts = (LinearLayout) this.findViewById(R.id.ll_atts);
		ll_atts.setVisibility(View.GONE);

		im_line = (ImageView) this.findViewById(R.id.im_receiverandcc_line);
		im_line.setVisibility(View.GONE);
		
		btn_back = (Button) this.findViewById(R.id.b_back);
		btn_back.setOnClickListener(this);
		
		//回复
		btn_reply = (ImageButton) this.findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		//回复全部
		btn_replyAll=(ImageButton) this.findViewById(R.id.btn_replyAll);
		btn_replyAll.setOnClickListener(this);
		//转发
		btn_transpond=(ImageButton) this.findViewById(R.id.btn_forward);
		btn_transpond.setOnClickListener(this);
		//删除
		btn_delete = (ImageButton) this.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		
		//新建
		btn_newEmail = (ImageButton) this.findViewById(R.id.btn_newEmail);
		btn_newEmail.setOnClickListener(this);
		//上一封
		btn_detail_last = (ImageButton) this.findViewById(R.id.bt_email_detail_upward);
		btn_detail_last.setOnClickListener(this);
		//下一封
		btn_detail_next = (ImageButton) this.findViewById(R.id.bt_email_detail_next);
		btn_detail_next.setOnClickListener(this);
		//显示或隐藏详细信息
		ll_showOrHideDetail = (LinearLayout) this.findViewById(R.id.ll_showdetailorhide);
		ll_showOrHideDetail.setOnClickListener(this);
		//显示或隐藏详细信息Imageview
		iv_showOrHideDetail = (ImageView) this.findViewById(R.id.iv_showorhide);
		// The collapsed icon must match the collapsed label set below, because showOrHideMore
		// infers the state from the label.
		iv_showOrHideDetail.setBackgroundResource(R.drawable.ico_drop_for_more);
		
		tv_showOrHideDetail = (TextView) this.findViewById(R.id.tv_showorhide);
		// This label text acts as the collapsed/expanded flag that showOrHideMore compares
		// against.
		tv_showOrHideDetail.setText(this.getResources().getString(R.string.str_btn_showdetail));
		// 页面内加载布局
        ll_pageInnerLoading = (LinearLayout)this.findViewById(R.id.ll_page_inner_loading);
        ll_pageInnerLoading.setOnClickListener(this);
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) measures with unspecified specs, giving the spinner's natural height
		// before layout; the text below is then given the same height.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) this.findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);
        // The cast requires the spinner's background to be an AnimationDrawable, or a
        // ClassCastException is thrown.
        mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
        // scrollView
        sv = (ScrollView)this.findViewById(R.id.sv_email_detail);
        // Actions stay disabled until mailInfo_callback enables them according to the mail type.
        btn_reply.setEnabled(false);
        btn_replyAll.setEnabled(false);
        btn_delete.setEnabled(false);
        btn_transpond.setEnabled(false);
        btn_newEmail.setEnabled(false);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Plain pass-through with no extra handling.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and then still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The container, the label and the icon ids all route to the same toggle.
		if (v.getId() == R.id.ll_showdetailorhide) {//显示或隐藏详细信息
			showOrHideMore();
		} else if (v.getId() == R.id.tv_showorhide) {//显示或隐藏详细信息
			showOrHideMore();
		} else if (v.getId() == R.id.iv_showorhide) {//显示或隐藏详细信息
			showOrHideMore();
		} else if (v.getId() == R.id.btn_reply) {//回复邮件
			reply();
		} else if (v.getId() == R.id.btn_replyAll) {//回复全部
			replyAll();
		} else if (v.getId() == R.id.btn_forward) {//转发
			forward();
		} else if (v.getId() == R.id.btn_delete) {//删除
			// 变灰
			btn_reply.setEnabled(false);
	        btn_replyAll.setEnabled(false);
	        btn_delete.setEnabled(false);
	        btn_transpond.setEnabled(false);
	        btn_newEmail.setEnabled(false);
	        showDeleteDialog(getResources().getString(R.string.str_tv_mail_dialog_delete_content));//删除
			
		} else if (v.getId() == R.id.btn_newEmail) {//新建邮件
			// 新建
			newEmail();
		} else if (v.getId() == R.id.b_back) {//返回
			back();
		} else if (v.getId() == R.id.bt_email_detail_upward) {//上一封
			upwardMail();
		} else if (v.getId() == R.id.bt_email_detail_next) {//下一封
			nextMail();
		} else if (v.getId() == R.id.ll_page_inner_loading) {//网络错误页面
			// A hidden spinner inside the loading layout means mailInfoErr_callback showed an
			// error, so a tap retries. Taps while the spinner is visible are ignored.
			if(!iv_pageInnerLoading.isShown()){
				// 重新获取数据
				againGetEmailDetail();
			}
		} 
	}

	@Override
	public void againInitCallback() {
		// Re-runs the full binding: it reassigns every view field, re-registers the listeners and
		// disables the action buttons again.
		init();
	}
	
	@Override
	public void showOrHideHeadInfoCallBack() {
		//显示或隐藏详细信息Controller层call back方法
		if(isShowHeadInfo()){
			hideHeadInfo();
		}
	}
	//隐藏或显示详细信息
	private void showOrHideMore() {
		// If the label still reads the "show detail" string, the header is collapsed and gets
		// expanded. The base class flag is then synced to the new state.
		if (tv_showOrHideDetail.getText().toString().equals(this.getResources().getString(R.string.str_btn_showdetail))) {
			showHeadInfo();
			SetIsShowHeadInfo(true);
		} else {
			hideHeadInfo();
			SetIsShowHeadInfo(false);
		}
	}
	
	//显示详细信息
	private void showHeadInfo() {
		tv_showOrHideDetail.setText(this.getResources().getString(R.string.str_btn_hide));
		// Clears the old background before the new icon resource is set.
		iv_showOrHideDetail.setBackgroundDrawable(null);
		iv_showOrHideDetail.setBackgroundResource(R.drawable.ico_up_for_less);
		// Rows with empty text stay hidden; for example, a mail with no CC keeps ll_cc GONE while
		// the date row appears.
		if(!tv_receiver.getText().toString().equals("")){
			ll_receiver.setVisibility(View.VISIBLE);
		}
		if(!tv_cc.getText().toString().equals("")){
			ll_cc.setVisibility(View.VISIBLE);
		}
		// The date row and the divider appear whenever the header is expanded.
		ll_data.setVisibility(View.VISIBLE);
		im_line.setVisibility(View.VISIBLE);
	}	
	
	//隐藏详细信息
	private void hideHeadInfo() {
		tv_showOrHideDetail.setText(this.getResources().getString(R.string.str_btn_showdetail));
		iv_showOrHideDetail.setBackgroundDrawable(null);
		iv_showOrHideDetail.setBackgroundResource(R.drawable.ico_drop_for_more);
		// Collapsing hides every header row, whatever its content.
		ll_receiver.setVisibility(View.GONE);
		ll_cc.setVisibility(View.GONE);
		ll_data.setVisibility(View.GONE);
		im_line.setVisibility(View.GONE);
	}
	
	@Override
	public void mailInfo_callback() {
		//邮件的详细信息
		tv_receiver.setText(getReceiverName());
		tv_sender.setText(getSenderName());
		tv_cc.setText(getCcName());
		tv_receiverDate.setText(getReceiverDate());

		// 内容
		String content=getCurrMailContent();
		// Non-null content for which hasHtmlTag returns false is shown as plain text in the
		// TextView. Null or tagged content goes to the WebView.
		if(content!=null && hasHtmlTag(content)==false){
            wvContent.setVisibility(View.GONE);
            tvDetailContent.setVisibility(View.VISIBLE);
			tvDetailContent.setText(content);
		}else{
            tvDetailContent.setVisibility(View.GONE);
            wvContent.setVisibility(View.VISIBLE);
			// The WebView is told to decode the loaded data as UTF-8.
			wvContent.getSettings().setDefaultTextEncodingName("utf-8");
			wvContent.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
			WebSettings settings = wvContent.getSettings();
            //设置浏览器加载内容的适应模式
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            //提高渲染优先级
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            //设置浏览器的缓存模式
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //加载的比例设置为最适合放缩的比例
            settings.setLoadWithOverviewMode(true);
            //设置页面字体的大小
            settings.setTextSize(WebSettings.TextSize.NORMAL);
			// A default WebChromeClient is attached before the content is loaded.
			wvContent.setWebChromeClient(new WebChromeClient());
            // Loads the body as text/html in UTF-8, with an empty base URL and an empty history
            // URL.
            wvContent.loadDataWithBaseURL("", content, "text/html","UTF-8","");
		}
		//主题
		String theme = getEmailTheme();
		//标题
		tv_detail_title.setText(getMailTitle());
		// 有附件时在主题后追加附件图标并列出附件
		if(getStrAttNames() != null && getStrAttNames().length != 0 && !getStrAttNames()[0].equals("")){
			// The marker text is covered by an ImageSpan so it draws as the attachment icon. For
			// "Report", the text becomes "Report  [isAtts]": indexOf gives 8 and the length is 16,
			// so characters 8 to 15 render as the icon.
			theme += "  [isAtts]";
			SpannableStringBuilder span = new SpannableStringBuilder(theme);
		    Drawable drawable = getResources().getDrawable(R.drawable.mail_atts);
		    // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size.
		    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		    ImageSpan imgSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
		    span.setSpan(imgSpan, theme.indexOf("[isAtts]"), theme.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_theme.setText(span);
			ll_atts.setVisibility(View.VISIBLE);
			// Old rows are cleared so that showing another mail in the same page does not stack
			// attachment lists.
			ll_atts.removeAllViews();
			for(int i = 0; i<getStrAttNames().length; i++){
				// Empty names are skipped, but i keeps counting, so every row's tag still matches
				// its position in the name and size arrays.
				if(!getStrAttNames()[i].equals("")){
					View ll_subAtts = LayoutInflater.from(this).inflate(R.layout.item_email_att, null);
					
					TextView attname = (TextView) ll_subAtts.findViewById(R.id.tv_detail_fujian);
					
					ImageView attPostfixIcon = (ImageView) ll_subAtts.findViewById(R.id.iv_postfixIcon);
					// The tag holds array index i, which the click listener reads back and passes
					// to getFileModel.
					ll_subAtts.setTag(i);
					attPostfixIcon.setBackgroundResource(FileManager.getPostfixIcon(EmailDetailPage.this, getStrAttNames()[i]));
					LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.WRAP_CONTENT,
																LinearLayout.LayoutParams.WRAP_CONTENT);
					// Adds a 10-pixel top margin between attachment rows.
					lp_text.setMargins(0, 10, 0, 0);
					ll_subAtts.setLayoutParams(lp_text);
					ll_atts.addView(ll_subAtts);
					ll_subAtts.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getFileModel((Integer) v.getTag());
						}
					});
					// 附件名称
					String attName=getStrAttNames()[i];
					// 附件大小
					String sizeString="";
					String[] attSizes=getStrAttSizes();
					// A size is appended only if the sizes array has an entry at i. For example,
					// name "a.pdf" with size " 12KB " shows "a.pdf(12KB)", and a blank size shows
					// just "a.pdf".
					if(attSizes!=null&&i<attSizes.length){
						sizeString=attSizes[i].trim();
						if(sizeString!=null && !"".equals(sizeString)){
							sizeString="("+sizeString+")";
						}else{
							sizeString = "";
						}
					}
					attname.setText(attName+sizeString); 
				}
			}						
		}else {
			// With no attachments, the list is hidden and the theme is shown without the icon.
			ll_atts.setVisibility(View.GONE);
			tv_theme.setText(theme);
		}
		// Type "1" shows and enables all five actions. Type "3" hides reply and reply-all and
		// enables the other three. Any other type leaves the buttons as they were, which is
		// disabled on a first load.
		if(getMailType().equals("1")){
			btn_reply.setVisibility(View.VISIBLE);
			btn_replyAll.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);
            btn_transpond.setVisibility(View.VISIBLE);
			btn_newEmail.setVisibility(View.VISIBLE);
	        btn_reply.setEnabled(true);
	        btn_replyAll.setEnabled(true);
	        btn_delete.setEnabled(true);
	        btn_transpond.setEnabled(true);
	        btn_newEmail.setEnabled(true);
		} else if (getMailType().equals("3")) {
			btn_reply.setVisibility(View.GONE);
			btn_replyAll.setVisibility(View.GONE);
			btn_delete.setVisibility(View.VISIBLE);
            btn_transpond.setVisibility(View.VISIBLE);
			btn_newEmail.setVisibility(View.VISIBLE);
            btn_delete.setEnabled(true);
            btn_transpond.setEnabled(true);
            btn_newEmail.setEnabled(true);
		} 
		
	}

	@Override
	public void showAttachmentDownLoadAlertDialogCallBack(int index) {
		// The dialog and its two listeners are set up only on the first call.
		if(mAttachmentDownLoadAlertDialog==null){
			mAttachmentDownLoadAlertDialog = new MyAlertDialog(this);
			mAttachmentDownLoadAlertDialog.setMessageContent(R.string.msg_email_attachment_downlaod_alert_text);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnClickListener(this);
			mAttachmentDownLoadAlertDialog.setMyAlertDialogOnKeyDownListener(this);
		}
		// The dialog is reused for different attachments, so the selected index is stored in its
		// tag right before it is shown.
		mAttachmentDownLoadAlertDialog.setTag(index);
		mAttachmentDownLoadAlertDialog.show();
		
	}

	@Override
	public void onMyAlertDialogOkClick(View v) {
		// Unboxes the index stored by showAttachmentDownLoadAlertDialogCallBack.
		int index = (Integer) mAttachmentDownLoadAlertDialog.getTag();
		startFileDownLoadPage(index);
	}

	@Override
	public void onMyAlertDialogCancelClick(View v) {
		mAttachmentDownLoadAlertDialog.cancel();
	}

	@Override
	public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		// Only the back key is consumed; it cancels the dialog. Other keys return false.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			mAttachmentDownLoadAlertDialog.cancel();
			return true;
		}
		return false;
	}
	
	@Override
	//上一封 下一封 Button Call Back
	public void updateButton_callback() {
		// 上一封
		if (isFirstMail()) {
			// At the ends of the list, only the icon changes to the static image; the click still
			// reaches upwardMail/nextMail.
			btn_detail_last.setBackgroundResource(R.drawable.mail_ico_upward02);
		} else {
			btn_detail_last.setBackgroundResource(R.drawable.email_detail_upward_button_selector);
		}
		// 下一封
		if (isLastMail()) {
			btn_detail_next.setBackgroundResource(R.drawable.mail_ico_next02);
		} else {
			btn_detail_next.setBackgroundResource(R.drawable.email_detail_next_button_selector);
		}
	}
	
	@Override
	public void btnState_callback(boolean isEnable) {
		// Only delete follows this flag; the other actions are left alone.
		btn_delete.setEnabled(isEnable);
	}
	
	@Override
	public void updateTitle_callback() {
		//邮件删除时update title
		if(getMailIdList().isEmpty()){
			// Once the last mail in the list is deleted, the page leaves through backView;
			// otherwise the title is refreshed. In both cases the five actions are re-enabled.
			backView();
		}else{
			tv_detail_title.setText(this.getMailTitle());
		}
		btn_reply.setEnabled(true);
        btn_replyAll.setEnabled(true);
        btn_delete.setEnabled(true);
        btn_transpond.setEnabled(true);
        btn_newEmail.setEnabled(true);
	}
	
	
	@Override
	public void updateBottomButtonStatusCallBack(boolean isEnable) {
		// New-email is not affected, so it keeps its current state.
		btn_reply.setEnabled(isEnable);
        btn_replyAll.setEnabled(isEnable);
        btn_delete.setEnabled(isEnable);
        btn_transpond.setEnabled(isEnable);
	}
	
	//删除邮件对话框
	public void showDeleteDialog(String content){
		// Each delete request builds a new dialog, and the field always points to the latest one
		// for the click handlers.
		noticeDialog = new NoticeDialog(this, R.style.MyDialog, content);
		noticeDialog.setOnNoticeDialogOnClickListener(this);
		noticeDialog.show();
	}
	
	//删除对话框确定按钮被点击
	@Override
	public void OnNoticeDialogOkClick() {
		// 对话框隐藏
		if(noticeDialog.isShowing()){
			// The dialog closes first. delMail then runs with the actions still disabled, and they
			// stay that way until updateTitle_callback or delMailErr_callback.
			noticeDialog.dismiss();
		}
		// 删除邮件
		delMail();
	}
	
	@Override
	public void OnNoticeDialogCancelClick() {
		// Cancelling restores all five actions that were disabled when delete was clicked.
		btn_reply.setEnabled(true);
		btn_replyAll.setEnabled(true);
		btn_delete.setEnabled(true);
		btn_transpond.setEnabled(true);
		btn_newEmail.setEnabled(true);
		// 对话框隐藏
		if(noticeDialog.isShowing()){
			noticeDialog.dismiss();
		}
	}
	
	@Override
	public void mailInfoErr_callback() {
		// Acts only while the loading layout is on screen. It leaves only new-email usable and
		// hides the spinner, which is what makes a tap retry in onClick.
		if (ll_pageInnerLoading.isShown()) {
			btn_reply.setEnabled(false);
			btn_replyAll.setEnabled(false);
			btn_delete.setEnabled(false);
			btn_transpond.setEnabled(false);
			btn_newEmail.setEnabled(true);
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
	}
	
	@Override
	public void delMailErr_callback() {
		// A failed delete returns all five actions to enabled.
		btn_reply.setEnabled(true);
		btn_replyAll.setEnabled(true);
		btn_delete.setEnabled(true);
		btn_transpond.setEnabled(true);
		btn_newEmail.setEnabled(true);
	}
	
	@Override
	public void showPageInnerLoading_callback() {
		if (ll_pageInnerLoading != null) {
			// Only the WebView is hidden while loading; the plain-text view keeps its visibility.
			wvContent.setVisibility(View.GONE);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources()
					.getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
		// Logged on every call, whether or not the layout exists.
		Logger.print("showPageInnerLoading_callback()",
				"ll_pageInnerLoading != null");
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		if (wvContent != null && ll_pageInnerLoading != null) {
			// Makes the WebView visible, hides the loading layout and stops the animation.
			wvContent.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 弹出框取消时操作
		if (hasFocus && ll_pageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
		// 重新获得焦点时恢复失去焦点前的滚动位置
	    if (!hasFocus) {
	        // The position is saved on focus loss so it can be compared when focus returns.
	        pointNoFocus.set(sv.getScrollX(), sv.getScrollY());
	    } else {
	        pointFocus.set(sv.getScrollX(), sv.getScrollY());
	        // If the vertical position changed while focus was away, the view scrolls back to the
	        // saved y. The x position is always reset to 0.
	        if (pointNoFocus.y != pointFocus.y) {
	        	scrollTo(0, pointNoFocus.y);
	        }
	    }
	}
	
	private void scrollTo(final int x,final int y) {
			
		if (sv != null) {
			// The smooth scroll is posted to run 100 ms later through the ScrollView's message
			// queue.
			sv.postDelayed(new Runnable() {
				@Override
				public void run() {
					sv.smoothScrollTo(x, y);
				}
			}, 100);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 资源释放
		tv_sender = null;
		tv_receiver = null;
		tv_cc = null;
		tv_theme = null;
		tv_receiverDate = null;
		wvContent = null;
		ll_showOrHideDetail = null;
		iv_showOrHideDetail = null;
		tv_showOrHideDetail = null;
		ll_receiver = null;
		ll_cc = null;
		im_line = null;
		ll_data = null;
		ll_atts = null; 
		btn_reply = null;
		btn_replyAll = null;
		btn_transpond = null;
		btn_delete = null;
		btn_newEmail = null;
		btn_back = null;
		tv_detail_title = null;
		btn_detail_last = null;
		btn_detail_next = null;
		noticeDialog = null;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
		rl_backtop = null;
		tvDetailContent=null;
		pointFocus = null;
		pointNoFocus = null;
	}
}
