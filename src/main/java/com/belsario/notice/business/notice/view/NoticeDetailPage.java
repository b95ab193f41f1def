/*
 * Activity screen that shows one notice and renders what the callbacks overridden from
 * NoticeDetailFun deliver: the counter, title, source, date, previous/next button states, HTML
 * body and attachment rows. onCreate must bind the views in init before the inherited
 * initNoticeDetail runs, because those callbacks write straight into the fields. A loading overlay
 * hides the content while data is fetched; on error the animation is replaced by an error text,
 * and tapping the overlay in that state calls againGetNoticeDetail. Attachment rows go into a
 * popup list, and the download path goes through a confirmation dialog that carries the row index
 * as its tag into startFileDownLoadPage.
 */
package com.belsario.notice.business.notice.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.core.view.MyAlertDialog;
import com.belsario.core.view.MyAlertDialog.MyAlertDialogOnClickListener;
import com.belsario.core.view.MyAlertDialog.MyAlertDialogOnKeyDownListener;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.controller.NoticeDetailFun;

/**
 * 
 * 通知公告详情页
 * 
 */

@SuppressLint("NewApi")
public class NoticeDetailPage extends NoticeDetailFun implements
		OnClickListener, MyAlertDialogOnClickListener,
		MyAlertDialogOnKeyDownListener {

	/** 统计页面名称 */
	private final String mPageName = "NoticeDetailPage";

	/** 返回按钮 */
	private Button btnBack = null;

	/** 通知公告计数值 */
	private TextView tvCount = null;

	/** 上一条按钮 */
	private ImageButton btnUpward = null;

	/** 下一条按钮 */
	private ImageButton btnNext = null;

	/** 通知公告标题 */
	private TextView tvNoticeTitle = null;

	/** 通知公告来自 */
	private TextView tvNoticeFrom = null;

	/** 通知公告日期 */
	private TextView tvNoticeTiem = null;

	/** ImageView 对象备用 */
	private ImageView ivNoticePic = null;

	/** 显示通知公告内容的浏览器容器 */
	private WebView wvNoticeContent = null;

	/** wvNoticeContent的父容器 */
	private LinearLayout llWvNotice = null;

	/** 页面加载动画容器 */
	private LinearLayout llPageInnerLoading = null;

	/** 页面加载动画底板 */
	private ImageView ivPageInnerLoading = null;

	/** 页面加载动画 */
	private AnimationDrawable mInnerLoadingAnim = null;

	/** 页面加载错误、无数据提示文字 */
	private TextView tvNoDataOrErrText = null;

	/** 通知公告详细页回滚至顶的组件 */
	private RelativeLayout rlNoticeBacktop = null;

	/** 新闻附件下载提示对话框 */
	private MyAlertDialog mAttachmentDownLoadAlertDialog = null;

	/** 附件信息显示框 */
	private PopupWindow mAttachmentsPopWindow = null;

	/** 附件信息显示框 界面 */
	private View mVAttachmentPopWindow = null;

	/** 显示附件信息容器 */
	private LinearLayout mAttachmentsPopWindowLinearLayout = null;

	/** "附件" 文字显示容器 */
	private TextView mTvAttachments = null;

	/** 分割线 */
	private ImageView mIvDivider = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set after super.onCreate but before setContentView, so the layout inflated
		// on the next line picks it up.
		setTheme(android.R.style.Theme_Black_NoTitleBar);

		// This must come before init, whose findViewById calls look up views in this layout.
		setContentView(R.layout.page_notice_detail);

		// 初始化界面
		init();

		// 初始化通知公告详
		initNoticeDetail();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计页面的访问
		MobclickAgent.onPageStart(mPageName);
		// onPageStart/onPageEnd use mPageName to record this screen, and onResume/onPause record
		// the activity session; onPause ends both.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计页面的访问
		MobclickAgent.onPageEnd(mPageName);
		// Paired with the onPageStart and onResume calls in onResume, using the same page name.
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * 方法功能描述：初始化通知公告详情界面
	 * 
	 * @return void
	 */
	private void init() {

		// Each lookup is cast to the widget type the later code calls on, so the ids in
		// page_notice_detail must have matching view types.
		rlNoticeBacktop = (RelativeLayout) findViewById(R.id.rl_notice_backtop);

		btnBack = (Button) findViewById(R.id.bt_notice_back);
		tvCount = (TextView) findViewById(R.id.tv_notice_count_text);
		btnUpward = (ImageButton) findViewById(R.id.bt_notice_detail_upward);
		btnNext = (ImageButton) findViewById(R.id.bt_notice_detail_next);

		tvNoticeTitle = (TextView) findViewById(R.id.tv_notice_detial_title);
		tvNoticeFrom = (TextView) findViewById(R.id.tv_notice_detail_from);
		tvNoticeTiem = (TextView) findViewById(R.id.tv_notice_detail_time);
		// 查看附件
		mTvAttachments = (TextView) findViewById(R.id.tv_notice_check_attachments);
		mIvDivider = (ImageView) findViewById(R.id.iv_notice_head_top_line);

		llWvNotice = (LinearLayout) findViewById(R.id.ll_wv_notice);

		// 页面加载动画容器初始化
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		// The overlay is clickable so that, once it shows the error text, a tap can trigger a
		// reload (see onClick).
		llPageInnerLoading.setOnClickListener(this);

		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// 在初始化时为加载动画做初始化测量，提示文字与动画同高

		ivPageInnerLoading.measure(0, 0);
		// measure(0, 0) passes an UNSPECIFIED spec, so this is the image's natural height before
		// any layout pass; the status text is then given the same height.
		int height = ivPageInnerLoading.getMeasuredHeight();

		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);

		// The image's background must be an AnimationDrawable or this cast throws; the loading,
		// dismiss and focus callbacks start and stop it.
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();

		// 控件的监听事件
		setEventListener();
		// 初始化附件信息显示框
		initAttachmentsPopWindow();
	}

	/**
	 * 
	 * 方法功能描述： 初始化附件显示框
	 * 
	 * @return void
	 */
	private void initAttachmentsPopWindow() {
		// The popup view is inflated once with no parent; attachment callbacks later append rows
		// to its list, and the clean callback empties it. The PopupWindow is created focusable.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		mVAttachmentPopWindow = inflater.inflate(
				R.layout.page_notice_detail_attach_pop_window, null);
		// 初始化附件显示的容器
		mAttachmentsPopWindowLinearLayout = (LinearLayout) mVAttachmentPopWindow
				.findViewById(R.id.ll_notice_atts1);
		// 创建PopWindow对象
		mAttachmentsPopWindow = new PopupWindow(mVAttachmentPopWindow,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// 需要设置一下此参数，点击外边可消失
		mAttachmentsPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.color_white));
	}

	/**
	 * 
	 * 方法功能描述：显示附件信息
	 * 
	 * @param v
	 * @return void
	 */
	private void showAttachmentsPopWindow(View v) {
		// Width is read from the decor view at click time, e.g. 1080 px gives 1080 * 0.87 = 939.6,
		// truncated to 939.
		int WINDOW_WIDTH = getWindow().getDecorView().getWidth();
		// 设置弹窗的宽度
		int popWidth = (int) (WINDOW_WIDTH * 0.87f);
		mAttachmentsPopWindow.setWidth(popWidth);
		// Shown just below the anchor, shifted 5 px right and 0 px down.
		mAttachmentsPopWindow.showAsDropDown(v, 5, 0);
	}

	/**
	 * 
	 * 方法功能描述：设置是否显示及时消息的附件信息
	 * 
	 * @param visibility
	 * @return void
	 */
	private void hideAttachments(int visibility) {
		// visibility 只能传入 GONE 和 VISIBLE 两个值，不能传入 INVISIBLE，因为传入 INVISIBLE
		// 代表设置该组件不可见但是仍然占位
		mTvAttachments.setVisibility(visibility);
		// The divider always follows the attachments entry's visibility.
		mIvDivider.setVisibility(visibility);
	}

	/**
	 * 
	 * 方法功能描述： 设置一些控件的监听事件等
	 * 
	 * @return void
	 */
	private void setEventListener() {
		// Every listener here is this activity, so all taps are dispatched by view id in onClick.
		rlNoticeBacktop.setOnClickListener(this);

		btnBack.setOnClickListener(this);
		btnUpward.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		llPageInnerLoading.setOnClickListener(this);
		// 查看附件
		mTvAttachments.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_notice_back) {
			back();

		} else if (v.getId() == R.id.bt_notice_detail_upward) {
			getUpWardNotice();

		} else if (v.getId() == R.id.bt_notice_detail_next) {
			getNextNotice();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// 只有在页面加载动画处于加载状态的时候点击才有响应
			// 当加载动画时不可见的时候，根据isShown()的功能说明：当该view或者父view中任何一个不可见的时候返回false
			// 所以在这里当该view不可见的时候，就是点击了刷新数据
			if (!ivPageInnerLoading.isShown()) {
				// While loading, the animation image is visible and taps are ignored; the error
				// callback hides it, so a tap then re-requests the notice.
				againGetNoticeDetail();
			}
			// 查看附件
		} else if (v.getId() == R.id.tv_notice_check_attachments) {
			// The popup is anchored to the attachments text that was tapped.
			showAttachmentsPopWindow(v);
		}
	}

	/**
	 * 
	 * 方法功能描述：刷新当前页面前的回调函数（do noting）
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#againInitCallback()
	 */
	@Override
	public void againInitCallback() {

	}

	/**
	 * 
	 * 方法功能描述：恢复当前界面后更新计数值的回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#updateNoticeCountCallback()
	 */
	@Override
	public void updateNoticeCountCallback() {

		// The counter text is the string returned by getNoticeCount.
		tvCount.setText(getNoticeCount());
	}

	/**
	 * 
	 * 方法功能描述：获取到通知公告标题后的回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#updateNoticeTitleCallback()
	 */
	@Override
	public void updateNoticeTitleCallback() {

		// The title text comes from the inherited getNoticeTitle.
		tvNoticeTitle.setText(getNoticeTitle());
	}

	/**
	 * 
	 * 方法功能描述：获取到来自与日期后的回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#updateNoticeFromAndDateCallback()
	 */
	@Override
	public void updateNoticeFromAndDateCallback() {

		tvNoticeFrom.setText(getNoticeFrom());
		// Source and date are set together in one callback.
		tvNoticeTiem.setText(getNoticeDate());
	}

	/**
	 * 
	 * 方法功能描述：跟新通知公告内容的回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#updateNoticeContentCallback()
	 */
	@Override
	public void updateNoticeContentCallback() {
		// 每次更新内容的时候都新建一个浏览器容器

		// 新建一个浏览器容器、并且移除所有原有的子View
		addNewWebview();

		// 浏览器加载通知公告内容的代码
		String content = getNoticeContent();

		// Entity decoding runs in a fixed order with "&amp;" last. Decoding it first would turn a
		// literal "&amp;lt;" into "&lt;" and then into "<", decoding the text twice.
		content = content.replaceAll("&apos;", "'");
		// None of these patterns holds a regex metacharacter, so replaceAll matches them
		// literally.
		content = content.replaceAll("&lt;", "<");
		content = content.replaceAll("&gt;", ">");
		content = content.replaceAll("&quot;", "\"");
		content = content.replaceAll("&#47;", "/");
		content = content.replaceAll("&amp;", "&");

		// The body is loaded as UTF-8 text/html with an empty base URL and history URL.
		wvNoticeContent.loadDataWithBaseURL("", content, "text/html", "UTF-8",
				"");
	}

	/**
	 * 
	 * 方法功能描述：添加显示通知公告内容的webview容器
	 * 
	 * @return void
	 */
	private void addNewWebview() {
		// 初始化浏览器之前将所有原有的浏览器容器移除，然后再重新添加
		llWvNotice.removeAllViews();

		// A fresh WebView replaces the one just removed, so no page state carries over between
		// notices; each one gets the fixed id 1.
		wvNoticeContent = new WebView(this);
		wvNoticeContent.setId(1);
		wvNoticeContent.getSettings().setDefaultTextEncodingName("utf-8");
		wvNoticeContent
				.setBackgroundColor(getResources().getColor(R.color.color_common_bg));

		WebSettings settings = wvNoticeContent.getSettings();
		// 设置为普通布局
		settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		// 设置高优先级加载
		settings.setRenderPriority(RenderPriority.HIGH);
		// 设置无缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setUseWideViewPort(true);

		// With the wide viewport on, overview mode zooms out so the page width fits the screen.
		settings.setLoadWithOverviewMode(true);

		settings.setTextSize(TextSize.NORMAL);
		// Default font size is 22, alongside TextSize.NORMAL set above.
		settings.setDefaultFontSize(22);
		// Zoom stays supported (see setSupportZoom below), but the built-in zoom buttons are not
		// shown.
		settings.setBuiltInZoomControls(false);

		// 支持缩放
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		wvNoticeContent.setWebChromeClient(new WebChromeClient());

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The new WebView fills the container.
		llWvNotice.addView(wvNoticeContent, lp);
	}

	/**
	 * 
	 * 方法功能描述：根据附件信息动态初始化附件信息列表
	 * 
	 * @param index
	 *            下标
	 * @param attachmentId
	 *            附件id
	 * @param name
	 *            附件名称
	 * @param icoResId
	 *            图标id(间接用于标记附件类型)
	 * @param attachSize
	 *            附件大小
	 * @return void
	 */
	@Override
	public void updateNoticeAttachmentCallBack(final int index,
			String attachmentId, String name, int icoResId,
			final String attachSize) {
		// A row is added only when both id and name are non-null; otherwise the call does nothing,
		// and the entry's visibility is left as it was.
		if (null != attachmentId && null != name) {
			// 加载附件列表项布局
			View rowView = LayoutInflater.from(this).inflate(
					R.layout.item_notice_atts, null);
			// 获取列表项中的显示附件名称控件
			TextView attname = (TextView) rowView
					.findViewById(R.id.tv_detail_fujian);
			// 获取列表项中的附件类型图标
			ImageView attPostfixIcon = (ImageView) rowView
					.findViewById(R.id.iv_postfixIcon);

			// The index is boxed to an Integer as the tag, and the row's click listener unboxes it
			// to pick the file.
			rowView.setTag(index);
			attPostfixIcon.setBackgroundResource(icoResId);
			mAttachmentsPopWindowLinearLayout.addView(rowView);
			rowView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getFileModel((Integer) v.getTag());

				}

			});
			attname.setText(name);
			// The size is appended with no separator, e.g. name "a.pdf" and size "(12KB)" give
			// "a.pdf(12KB)"; a null size appends the text "null".
			attname.setText(attname.getText() + attachSize);
			// 根据附件入口当前的显示状态进行控制，而不是根据附件的个数进行控制
			if (mTvAttachments.getVisibility() != View.VISIBLE) {
				// Showing the entry on the first added row is enough; later rows find it already
				// visible.
				hideAttachments(View.VISIBLE);
			}
		}
	}

	/**
	 * 
	 * 方法功能描述：根据附件信息动态初始化附件信息列表
	 * 
	 * @param index
	 *            下标
	 * @param attachmentId
	 *            附件id
	 * @param name
	 *            附件名称
	 * @param icoResId
	 *            图标id(间接用于标记附件类型)
	 * @param attachSize
	 *            附件大小
	 * @return void
	 */
	@Override
	public void updateJWNoticeAttachmentCallBack(final int index,
			String attachmentId, String name, int icoResId,
			final String attachSize) {

		// Same as updateNoticeAttachmentCallBack, except that tapping a row calls getJWFileModel.
		if (null != attachmentId && null != name) {
			// 加载附件列表项布局
			View rowView = LayoutInflater.from(this).inflate(
					R.layout.item_notice_atts, null);
			// 获取列表项中的显示附件名称控件
			TextView attname = (TextView) rowView
					.findViewById(R.id.tv_detail_fujian);
			// 获取列表项中的附件类型图标
			ImageView attPostfixIcon = (ImageView) rowView
					.findViewById(R.id.iv_postfixIcon);

			rowView.setTag(index);
			attPostfixIcon.setBackgroundResource(icoResId);
			mAttachmentsPopWindowLinearLayout.addView(rowView);
			rowView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getJWFileModel((Integer) v.getTag());

				}

			});
			attname.setText(name);
			attname.setText(attname.getText() + attachSize);
			// 根据附件入口当前的显示状态进行控制，而不是根据附件的个数进行控制
			if (mTvAttachments.getVisibility() != View.VISIBLE) {
				hideAttachments(View.VISIBLE);
			}
		}
	}

	/**
	 * 
	 * 方法功能描述: 清空附件信息列表
	 * 
	 * @return void
	 */
	@Override
	public void claeanNoticeAttachmentListCallBack() {
		// Rows added after this start from an empty list, and the entry stays hidden until an
		// attachment callback adds a row.
		mAttachmentsPopWindowLinearLayout.removeAllViews();
		hideAttachments(View.GONE);
	}

	/**
	 * 
	 * 方法功能描述：更新按钮背景的回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#updateUpWardAndNextBtnCallback()
	 */
	@Override
	public void updateUpWardAndNextBtnCallback() {

		// Only the background changes to the 02 image at the first or last notice; the button
		// still sends clicks to getUpWardNotice or getNextNotice.
		if (isFirstNotice()) {
			btnUpward
					.setBackgroundResource(R.drawable.mail_ico_upward02);
		} else {
			btnUpward.setBackgroundResource(R.drawable.mail_ico_upward);
		}

		if (isLastNotice()) {
			btnNext.setBackgroundResource(R.drawable.mail_ico_next02);
		} else {
			btnNext.setBackgroundResource(R.drawable.mail_ico_next);
		}
	}

	/**
	 * 
	 * 方法功能描述：显示页面级加载动画的回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#showPageInnerLoadingCallback()
	 */
	@Override
	public void showPageInnerLoadingCallback() {

		// After onDestroy these fields are null, so the guard turns a late call into a no-op.
		if (null != llPageInnerLoading) {
			// 在请求回来数据的时候应该设置内容的显示容器为GONE
			llWvNotice.setVisibility(View.GONE);

			llPageInnerLoading.setVisibility(View.VISIBLE);
			// The image is made visible again because getNoticeDetailErrCallback may have hidden
			// it, and the text goes back to the loading string.
			ivPageInnerLoading.setVisibility(View.VISIBLE);

			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));

			mInnerLoadingAnim.start();
		}
	}

	/**
	 * 
	 * 方法功能描述：页面级加载动画不显示的回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#dismissPageInnerLoadingCallback()
	 */
	@Override
	public void dismissPageInnerLoadingCallback() {

		// Both containers are checked because onDestroy nulls them; the animation is stopped along
		// with hiding the overlay.
		if (null != llWvNotice && null != llPageInnerLoading) {
			llWvNotice.setVisibility(View.VISIBLE);
			llPageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	/**
	 * 
	 * 方法功能描述：请求服务器获取通知公告详情错误回调函数
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#getNoticeDetailErrCallback()
	 */
	@Override
	public void getNoticeDetailErrCallback() {

		// isShown is true only if the overlay and all its ancestors are visible; hiding the image
		// here is what lets a later tap reach againGetNoticeDetail.
		if (llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
		// 初始化附件区域
		if (mTvAttachments.getVisibility() == View.VISIBLE) {
			// The attachments entry and divider are hidden on error.
			hideAttachments(View.GONE);
		}
	}

	/**
	 * 
	 * 方法功能描述：附件下载提示对话框
	 * 
	 * @see com.belsario.notice.business.notice.controller.NoticeDetailFun#showAttachmentDownLoadAlertDialogCallBack(int)
	 */
	@Override
	public void showAttachmentDownLoadAlertDialogCallBack(int index) {

		// The dialog is built once and reused; only its tag is updated on each call.
		if (null == mAttachmentDownLoadAlertDialog) {
			mAttachmentDownLoadAlertDialog = new MyAlertDialog(this);
			mAttachmentDownLoadAlertDialog
					.setMessageContent(R.string.msg_notice_attachment_downlaod_alert_text);
			mAttachmentDownLoadAlertDialog
					.setMyAlertDialogOnClickListener(this);
			mAttachmentDownLoadAlertDialog
					.setMyAlertDialogOnKeyDownListener(this);
		}
		// The tag holds the index from the latest call, which onMyAlertDialogOkClick reads back.
		mAttachmentDownLoadAlertDialog.setTag(index);
		mAttachmentDownLoadAlertDialog.show();
	}

	/**
	 * 
	 * 方法功能描述：附件下载提示框的确定按钮
	 * 
	 * @see com.belsario.core.view.MyAlertDialog.MyAlertDialogOnClickListener#onMyAlertDialogOkClick(android.view.View)
	 */
	@Override
	public void onMyAlertDialogOkClick(View v) {

		// The tag is unboxed from the Integer set in showAttachmentDownLoadAlertDialogCallBack.
		int index = (Integer) mAttachmentDownLoadAlertDialog.getTag();
		startFileDownLoadPage(index);
	}

	/**
	 * 
	 * 方法功能描述：附件下载提示框的取消按钮
	 * 
	 * @see com.belsario.core.view.MyAlertDialog.MyAlertDialogOnClickListener#onMyAlertDialogCancelClick(android.view.View)
	 */
	@Override
	public void onMyAlertDialogCancelClick(View v) {

		// Cancel closes the dialog without starting a download.
		mAttachmentDownLoadAlertDialog.cancel();
	}

	/**
	 * 
	 * 方法功能描述：附件下载提示框的keyDown监听器
	 * 
	 * @see com.belsario.core.view.MyAlertDialog.MyAlertDialogOnKeyDownListener#MyAlertDialogOnKeyDownClick(int,
	 *      android.view.KeyEvent)
	 */
	@Override
	public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event) {

		// Back closes the dialog and returns true to report the key as handled; any other key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mAttachmentDownLoadAlertDialog.cancel();
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 方法功能描述：系统keydown监听器
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// back() runs first, and then super.onKeyDown still receives the key, so the default Back
		// handling also runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * 方法功能描述：系统失去焦点监听器
	 * 
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// When the window regains focus while the overlay is on screen, the animation is started
		// again; if it is already running, stop then start restarts it.
		if (hasFocus && llPageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// View references are released after super.onDestroy; only the show and dismiss loading
		// callbacks check for null.
		btnBack = null;
		tvCount = null;
		btnUpward = null;
		btnNext = null;
		tvNoticeTitle = null;
		tvNoticeFrom = null;
		tvNoticeTiem = null;
		ivNoticePic = null;
		wvNoticeContent = null;
		llWvNotice = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		tvNoDataOrErrText = null;
		rlNoticeBacktop = null;

		// 销毁内存
		mTvAttachments = null;
		mIvDivider = null;
	}

	/**
	 * Empty implementation: nothing in this class scrolls the content when this is called.
	 */
	@Override
	public void scrollToTop() {
		
	}

}
