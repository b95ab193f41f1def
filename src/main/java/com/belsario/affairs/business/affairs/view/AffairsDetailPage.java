/*
 * Shows one affair's details as name/value rows followed by attachment links, and offers submit,
 * send-back and flow actions handled by the inherited controller. init wires the views and calls
 * getAffairDetailList. The controller then answers through the callbacks, which switch between the
 * loading panel and the detail scroll view, build rows in affairDetailCallback, and enable the
 * action buttons in getButtonEnable_CallBack. Every item except the last becomes a row, and the
 * last one is drawn as an attachment list only if it is flagged as one. Attachment ids, sizes and
 * names are held in inherited fields. Tapping an attachment passes its index to getAttachmentFile,
 * and the download dialog's OK handler opens the download page for the index stored in the
 * dialog's tag.
 */
package com.belsario.affairs.business.affairs.view;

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

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairDetailFun;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairInfoItem;
import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务详细信息页
 */
public class AffairsDetailPage extends AffairDetailFun implements
		View.OnClickListener, MyAlertDialog.MyAlertDialogOnClickListener,
		MyAlertDialog.MyAlertDialogOnKeyDownListener {

	/**
	 * 详细信息字段最大长度 如果value超过这个最大值就自动换行显示
	 */
	private static final int COLUMN_VALUE_MAX_LENGTH = 20;
	/**
	 * Margin in pixels applied to all four sides of each attachment item.
	 */
	private static final int ITEM_VIEW_MARGIN = 5;

	/**
	 * 返回按钮
	 */
	private ImageView btAffairsDetailBack = null;
	/**
	 * 详细信息列表
	 */
	private LinearLayout llAffairsDetail = null;
	/**
	 * 审批意见
	 */
	private TextView btAffairsSuggestion = null;
	/**
	 * 页面LOADING框
	 */
	private LinearLayout llPageInnerLoading = null;
	/**
	 * loading图标
	 */
	private ImageView ivPageInnerLoading = null;
	/**
	 * LOADING图标动画
	 */
	private AnimationDrawable mInnerLoadingAnim = null;
	/**
	 * LOADING文字
	 */
	private TextView tvNoDataOrErrText = null;

	/**
	 * 详细信息滚动框
	 */
	private ScrollView svAffairsDetail = null;
	/**
	 * 详细信息标题
	 */
	private TextView tvAffairDetailTitle = null;

	/**
	 * Flow button; onClick routes it to changeAffairFlow.
	 */
	private Button btAffairsFlow = null;

	/**
	 * 附件下载对话框
	 */
	private MyAlertDialog mAttachmentDownLoadAlertDialog = null;
	
	/**
	 * Send-back button; onClick routes it to getDoBackBefore, and getButtonEnable_CallBack sets it
	 * together with the submit view.
	 */
	private Button btAffairsBack = null;
	
    /**
     * Found by the same id as btAffairsSuggestion, so both fields refer to one view.
     */
    private Button btAffairsSubmit = null;

	/**
	 * 创建页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_detail);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		btAffairsFlow = (Button) findViewById(R.id.bt_affairs_flow);
		btAffairsFlow.setOnClickListener(this);
		btAffairsDetailBack = (ImageView) findViewById(R.id.bt_affairs_detail_back);
		btAffairsDetailBack.setOnClickListener(this);
		llAffairsDetail = (LinearLayout) findViewById(R.id.ll_affairs_detail_list);
		svAffairsDetail = (ScrollView) findViewById(R.id.sv_affairs_detail);

		// Looks up the same view id as btAffairsSubmit below, and starts disabled until
		// getButtonEnable_CallBack enables it.
		btAffairsSuggestion = (TextView) findViewById(R.id.bt_affairs_submit);
		btAffairsSuggestion.setOnClickListener(this);
		btAffairsSuggestion.setEnabled(false);

		tvAffairDetailTitle = (TextView) findViewById(R.id.tv_affair_detail_title);
		
		btAffairsBack = (Button) findViewById(R.id.bt_affairs_back);
		btAffairsBack.setOnClickListener(this);
		// Enabled here, but getButtonEnable_CallBack can disable it later.
		btAffairsBack.setEnabled(true);
		
		btAffairsSubmit = (Button) findViewById(R.id.bt_affairs_submit);
		btAffairsSubmit.setOnClickListener(this);
		btAffairsSubmit.setEnabled(false);
		
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		ivPageInnerLoading.measure(0, 0);
		int ivPageInnerLoadingHeight = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(ivPageInnerLoadingHeight);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();
		// 获取待办事务详细信息
		getAffairDetailList();
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.bt_affairs_detail_back) {
			back();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			if (!ivPageInnerLoading.isShown()) {
				// Retries only when the spinner is hidden, which means the panel is showing the
				// error text.
				againGetStudentInfo();
			}
		} else if (v.getId() == R.id.bt_affairs_submit) {
			changeSuggestion(1);
		} else if (v.getId() == R.id.bt_affairs_flow) {
			changeAffairFlow();
		} else if (v.getId() == R.id.bt_affairs_back) {
			getDoBackBefore();
		}
	}

	/**
	 * 判断是否获取审批信息成功从而设置审批按钮是否可用
	 */
	@Override
	public void getButtonEnable_CallBack(boolean type) {
		// The submit view and the send-back button both follow this flag.
		btAffairsSuggestion.setEnabled(type);
		btAffairsBack.setEnabled(type);

	}

	/**
	 * 显示信息和loading页面切换
	 * 
	 * @param isShowInfo
	 */
	private void showInfo(boolean isShowInfo) {
		if (isShowInfo) {
			svAffairsDetail.setVisibility(View.VISIBLE);
		} else {
			svAffairsDetail.setVisibility(View.GONE);
		}
	}

	/**
	 * 窗口加载成功后自动加载loading动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only while the loading panel is on screen; a running animation is stopped first so
		// that start() restarts it.
		if (hasFocus && llPageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	/**
	 * 显示页面loading
	 */
	@Override
	public void showPageInnerLoadingCallback() {
		if (llPageInnerLoading != null) {
			// Hides the detail scroll view so that only the loading panel shows.
			showInfo(false);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));
		}
	}

	/**
	 * 消失页面loading
	 */
	@Override
	public void dismissPageInnerLoadingCallback() {
		showInfo(true);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}

	/**
	 * 从controlller获得初始数据
	 */
	@Override
	public void affairDetailCallback(mhAffairs affair) {
		try {
			// A missing affair or an empty item list is handled as a load error, which shows the
			// error text if the loading panel is still visible.
			if (affair == null || affair.getAffairInfoItems() == null
					|| affair.getAffairInfoItems().size() == 0) {
				this.getAffairDetailErr_CallBack();
				return;
			}
			tvAffairDetailTitle.setText(getAffairsTitle());
			List<AlreadyAffairInfoItem> affairInfoItemList = affair
					.getAffairInfoItems();
			View columnView = null;
			int columnCount = affairInfoItemList.size();
			// 依次显示列表中的item，到最后一列附件列表时特殊处理
			for (int i = 0; i < columnCount - 1; i++) {
				AlreadyAffairInfoItem affairInfo = affairInfoItemList.get(i);
				boolean isline = false;
				if (i == columnCount - 2)
					isline = true;
				columnView = initColumnView(affairInfo, isline);
				llAffairsDetail.addView(columnView);
			}
			// The last item is drawn only when it is flagged as an attachment item; otherwise it
			// is not shown.
			AlreadyAffairInfoItem affairInfo = affairInfoItemList.get(columnCount - 1);
			if (affairInfo != null && affairInfo.isAttachmentItem()) {
				addAffairAttachmentList(affairInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化每列数据
	 * 
	 * @param columnInfo
	 * @param isLine
	 * @return
	 */
	private View initColumnView(AlreadyAffairInfoItem columnInfo, boolean isLine) {
		View columnView = createColumnView(columnInfo);
		setColumnViewContent(columnInfo, columnView);
		// The divider is made INVISIBLE rather than GONE, so the last row keeps its space in the
		// layout.
		if (isLine) {
			View lineView = columnView
					.findViewById(R.id.iv_affairs_detail_info_line);
			lineView.setVisibility(View.INVISIBLE);
		}
		return columnView;
	}

	/**
	 * 获取每一列的视图
	 * 
	 * @param columnInfo
	 * @return
	 */
	private View createColumnView(AlreadyAffairInfoItem columnInfo) {
		View columnView = null;
		String value = columnInfo.getColumnValue();
		int valueLength = 0;
		if (value != null)
			valueLength = value.length();
		// A value of 20 or more characters uses the vertical layout, and a shorter or null value
		// uses the horizontal one; 19 characters stay horizontal and 20 switch.
		if (valueLength >= COLUMN_VALUE_MAX_LENGTH) {
			// Because the item is inflated with a null parent, the layout params of its XML root
			// are not applied.
			columnView = LayoutInflater.from(this).inflate(
					R.layout.item_affairs_detail_info_vertical, null);// 竖向铺开（换行显示）
		} else {
			columnView = LayoutInflater.from(this).inflate(
					R.layout.item_affairs_detail_info_horizontal, null);// 横向铺开
		}
		return columnView;
	}

	/**
	 * 设置每一列的内容
	 * 
	 * @param columnInfo
	 * @param columnView
	 */
	private void setColumnViewContent(AlreadyAffairInfoItem columnInfo, View columnView) {
		// 信息名称
		TextView columnName = (TextView) columnView
				.findViewById(R.id.tv_affairs_column_name);
		// The column name is shown with the colon string resource appended.
		columnName.setText(columnInfo.getColumnName()
				+ getResources().getString(R.string.str_tv_student_colon));

		// 信息值
		WebView columnValue = (WebView) columnView
				.findViewById(R.id.wv_affairs_column_value);
		columnValue.getSettings().setDefaultTextEncodingName("utf-8");
		columnValue.setBackgroundColor(getResources().getColor(
				R.color.color_common_bg)); // 设置背景颜色，公用一个数值即可
		WebSettings webSettings = columnValue.getSettings();
		// 以下代码是便WebView在加载网页内容时可以自动适应到任何尺寸的屏幕，而不会出现“太大”或“太小”的不适应的现象
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Uses a cached copy whenever one exists, even a stale one, before going to the network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// The value is unescaped in this order with &amp; last. So "&amp;lt;" becomes "&lt;" and
		// is not decoded a second time. CRLF line breaks become <br>.
		String content = columnInfo.getColumnValue();
		// 字段值为空时按空内容显示
		if (content == null)
			content = "";
		// 还原HTML转义字符
		content = content.replaceAll("&apos;", "'").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">").replaceAll("&quot;", "\"")
				.replaceAll("&#47;", "/").replaceAll("&amp;", "&")
				.replace("\r\n", "<br>");
		// Empty base URL and history URL; the content is loaded as HTML in UTF-8.
		columnValue.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
	}

	/**
	 * 加载附件列表
	 * 
	 * @param item
	 */
	private void addAffairAttachmentList(AlreadyAffairInfoItem item) {
		// Nothing is shown unless both the id string (the column name) and the name string are
		// non-empty.
		if (item.getColumnName() == null || "".equals(item.getColumnName())
				|| item.getColumnValue() == null
				|| "".equals(item.getColumnValue())) {
			return;
		}
		// 使用英文逗号分隔多个附件
		mAttachmentIdArray = item.getColumnName().split(",");
		// 附件大小列表
		mAttachmentSizeArray = item.getAttSize().split(",");

		// 由于使用'|'分隔符,而字符'|'为转义字符,所以对字符'|'要进行转义
		String[] attachmentName = item.getColumnValue().trim().split("\\|");

		// 剔除无效附件名称
		List<String> attachmentNameList = new ArrayList<String>();
		// Blank names are dropped, but non-blank names keep their spaces: " a.doc| |b.pdf" is
		// trimmed and split into "a.doc", " " and "b.pdf", and the list keeps "a.doc" and "b.pdf".
		for (int i = 0; i < attachmentName.length; i++) {
			if (!"".equals(attachmentName[i].trim()))
				attachmentNameList.add(attachmentName[i]);
		}

		// 有效附件名称集合转数组
		mAttachmentNameArray = new String[attachmentNameList.size()];
		for (int i = 0; i < attachmentNameList.size(); i++) {
			mAttachmentNameArray[i] = attachmentNameList.get(i);
		}

		LinearLayout attachmentListView = (LinearLayout) findViewById(R.id.ll_affairs_att_list);
		LinearLayout attachmentZwListView = (LinearLayout) findViewById(R.id.ll_affairs_att_zw_list);
		// 正文文档名称
		String zwdoc = this.getString(R.string.str_tv_affairs_att_bodydoc);

		TextView tvAttTip = (TextView) findViewById(R.id.tv_affair_att_tip);
		TextView tvAttZwTip = (TextView) findViewById(R.id.tv_affair_att_zw_tip);

		if (mAttachmentIdArray != null && mAttachmentNameArray != null) {
			// With 3 ids and 2 names, count is 2, so only indexes 0 and 1 are built.
			int count = Math.min(mAttachmentIdArray.length, mAttachmentNameArray.length);
			View view = null;
			// Loops over the ids. A name is read at each index, so only ids that have a name are
			// shown.
			for (int i = 0; i < count; i++) {
				view = getAttachmentItemView(i);
				// 正文附件单独显示
				if (i < mAttachmentNameArray.length
						&& zwdoc.equals(mAttachmentNameArray[i])) {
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
	 * 获取每一个附件item并绑定数据
	 * 
	 * @param index
	 * @return View
	 */
	private View getAttachmentItemView(int index) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.item_email_att, null);
		TextView attName = (TextView) view.findViewById(R.id.tv_detail_fujian);
		ImageView attIcon = (ImageView) view.findViewById(R.id.iv_postfixIcon);
		// The index is stored as the tag so that the click listener can tell which attachment was
		// tapped.
		view.setTag(index);

		// Size text at the same position is appended in brackets when it is present and not blank:
		// name "a.doc" with size "12K" shows "a.doc(12K)".
		String name = mAttachmentNameArray[index];
		// 校验附件大小
		if (mAttachmentSizeArray != null && mAttachmentSizeArray.length > 0
				&& index < mAttachmentSizeArray.length) {
			String size = mAttachmentSizeArray[index];
			if (size != null && !"".equals(size.trim())) {
				name += "(" + size + ")";
			}
		}
		attName.setText(name);
		// The icon is chosen from the displayed name, which may already carry the size suffix.
		attIcon.setBackgroundResource(FileManager.getPostfixIcon(this, name));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				int index = (Integer) view.getTag();
				getAttachmentFile(index);
			}
		});

		// Wrap-content params with equal margins are set here because the item was inflated
		// without a parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(ITEM_VIEW_MARGIN, ITEM_VIEW_MARGIN, ITEM_VIEW_MARGIN,
				ITEM_VIEW_MARGIN);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 返回键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		}
		// The key event still goes to the superclass after back() runs.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 销毁页面
	 */
	protected void onDestroy() {
		super.onDestroy();
		btAffairsDetailBack = null;
		llAffairsDetail = null;
		svAffairsDetail = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;
	}

	/**
	 * 获取详细信息失败
	 */
	@Override
	public void getAffairDetailErr_CallBack() {
		// Acts only while the panel is visible: the spinner is hidden and the error text is shown,
		// which makes a tap on the panel retry.
		if (llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * 附件阅读确定
	 */
	@Override
	public void onMyAlertDialogOkClick(View view) {
		// The dialog's tag holds the index set in showAttachmentDownLoadAlertDialogCallBack; type
		// is 1 when isZWAttachment is true for that index, otherwise 0.
		int index = (Integer) mAttachmentDownLoadAlertDialog.getTag();
		int type = 0;
		if (isZWAttachment(index))
			type = 1;
		startFileDownLoadPage(index, type);
	}

	/**
	 * 附件取消
	 */
	@Override
	public void onMyAlertDialogCancelClick(View view) {
		mAttachmentDownLoadAlertDialog.cancel();
	}

	/**
	 * MyAlertDialog 返回事件监听
	 */
	@Override
	public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		// Returns true only for Back, which cancels the dialog, so any other key is left to
		// default handling.
		boolean isProcess = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			isProcess = true;
			mAttachmentDownLoadAlertDialog.cancel();
		}
			break;
		}
		return isProcess;
	}

	/**
	 * 显示附件下载AlertDialog
	 */
	@Override
	public void showAttachmentDownLoadAlertDialogCallBack(int index) {
		// The dialog is built once and then reused; only its tag changes on each call, so it
		// always carries the latest index.
		if (mAttachmentDownLoadAlertDialog == null) {
			mAttachmentDownLoadAlertDialog = new MyAlertDialog(this);
			mAttachmentDownLoadAlertDialog
					.setMessageContent(R.string.msg_affairs_attachment_downlaod_alert_text);
			mAttachmentDownLoadAlertDialog
					.setMyAlertDialogOnClickListener(this);
			mAttachmentDownLoadAlertDialog
					.setMyAlertDialogOnKeyDownListener(this);
		}
		mAttachmentDownLoadAlertDialog.setTag(index);
		mAttachmentDownLoadAlertDialog.show();
	}

	/**
	 * 隐藏页面loading
	 */
	@Override
	public void dismissPageInnerLoadingCallbacks() {
		// Unlike dismissPageInnerLoadingCallback, this also hides the spinner image before hiding
		// the panel.
		showInfo(true);
        ivPageInnerLoading.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();

	}
}
