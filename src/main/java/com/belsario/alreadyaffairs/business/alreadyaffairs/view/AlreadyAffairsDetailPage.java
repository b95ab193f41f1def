/*
 * Shows the detail of a handled workflow item: label/value rows plus downloadable attachments,
 * with an inline loading panel that turns into a tap-to-retry error message. init wires the views
 * and asks the inherited logic to fetch the details. The results come back through the overridden
 * callbacks, which swap the loading panel for the scroll view and build rows from all but the last
 * item, treating that last item as the attachment list. Tapping an attachment opens a reusable
 * confirmation dialog whose tag carries the attachment index on to the download step.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.view;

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

import com.umeng.analytics.MobclickAgent;
import com.belsario.alreadyaffairs.R;
import com.belsario.alreadyaffairs.business.alreadyaffairs.controller.AlreadyAffairDetailFun;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairInfoItem;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 已办事宜详情
 * 
 */
public class AlreadyAffairsDetailPage extends AlreadyAffairDetailFun implements
		View.OnClickListener, MyAlertDialog.MyAlertDialogOnClickListener,
		MyAlertDialog.MyAlertDialogOnKeyDownListener {

	private TextView tv_affairs_detail_title;// 页面标题

	/**
	 * Page name reported to the analytics page start and end calls in onResume and onPause.
	 */
	private final String mPageName = "AlreadyAffairsDetailPage";

	private ImageView btAffairsDetailBack = null;// 返回按钮

	private LinearLayout llAffairsDetail = null;// 动态添加成员属性View容器
	private LinearLayout llPageInnerLoading = null;// 页面内联1-加载
	private ImageView ivPageInnerLoading = null;// 页面内联1-图片
	private AnimationDrawable mInnerLoadingAnim = null;// 页面内联-动画
	private TextView tvNoDataOrErrText = null;// 页面内联1-文本
	private ScrollView svAffairsDetail = null;// 滚动view（事宜主view）
	private TextView tvAffairDetailTitle = null;// 标题
	private Button btAffairsFlow = null;// 逻辑流程按钮
	private MyAlertDialog mAttachmentDownLoadAlertDialog = null;// 附件下载警告窗口

	// 常量
	private static final int COLUMN_VALUE_MAX_LENGTH = 20;// 成员属性值最大显示长度
	/**
	 * Applied through LinearLayout margins, so this is in pixels on every side of an attachment
	 * item.
	 */
	private static final int ITEM_VIEW_MARGIN = 5;// ItemView边距

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_alreadyaffairs_detail);
		init();

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.mPageName);
		// 统计用户使用情况时，以 Activity 为单位：
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.mPageName);
		// 统计用户使用情况时，以 Activity 为单位:
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化页面
	 */
	private void init() {

		btAffairsFlow = (Button) findViewById(R.id.bt_affairs_flow);
		btAffairsFlow.setOnClickListener(this);
		btAffairsDetailBack =(ImageView)findViewById(R.id.bt_affairs_detail_back);
		btAffairsDetailBack.setOnClickListener(this);

		tv_affairs_detail_title = (TextView) findViewById(R.id.tv_affairs_detail_title);
		llAffairsDetail = (LinearLayout) findViewById(R.id.ll_affairs_detail_list);
		svAffairsDetail = (ScrollView) findViewById(R.id.sv_affairs_detail);
		tvAffairDetailTitle = (TextView) findViewById(R.id.tv_affair_detail_title);
		
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		llPageInnerLoading.setId(R.id.ll_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// Measures the spinner image with unspecified constraints so the error text below can be
		// given the same height, keeping the panel from changing size when the image is swapped
		// for text.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();
		// Fetches the details through the inherited logic; results and errors come back through
		// the callback overrides further down.
		getAffairDetailList();
		// Type "1" and "2" pick the page title; any other value keeps whatever title the layout
		// defines.
		if (mAffairstype.equals("1")) {
			tv_affairs_detail_title.setText("已办事宜");
		} else if (mAffairstype.equals("2")) {
			tv_affairs_detail_title.setText("办结事宜");
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.bt_affairs_detail_back) {
			back();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// A tap only retries when the spinner is hidden, which happens after
			// getAffairDetailErr_CallBack has turned the panel into an error message; taps during
			// loading do nothing.
			if (!ivPageInnerLoading.isShown()) {
				againGetStudentInfo();
			}
		} else if (v.getId() == R.id.bt_affairs_flow) {
			changeAffairFlow();
		} else if (v.getId() == R.id.bt_affairs_back) {
			getDoBackBefore();
		}

	}

	/**
	 * Required by the inherited contract; this page has nothing to enable, so it is left empty.
	 */
	@Override
	public void getButtonEnable_CallBack(boolean isToNext) {
	}

	/**
	 * 显示详情
	 * 
	 * @param isShow
	 */
	private void showInfo(boolean isShow) {
		if (isShow) {
			svAffairsDetail.setVisibility(View.VISIBLE);
		} else {
			svAffairsDetail.setVisibility(View.GONE);
		}
	}

	@Override
	public void showPageInnerLoadingCallback() {

		// Also resets the panel from an earlier error state by showing the spinner again and
		// restoring the loading text; the animation itself is started in onWindowFocusChanged.
		if (llPageInnerLoading != null) {
			// 隐藏详情
			showInfo(false);
			// 显示页面内联加载
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));

		}
	}

	@Override
	public void dismissPageInnerLoadingCallback() {

		// 显示详情
		showInfo(true);
		// 隐藏页面内联加载
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();

	}

	@Override
	public void affairDetailCallback(AlreadyAffairs mAlreadyAffair) {
		try {
			// A null detail, a null list or an empty list all count as a failed load.
			if (mAlreadyAffair == null
					|| mAlreadyAffair.getAffairInfoItems() == null
					|| mAlreadyAffair.getAffairInfoItems().size() == 0) {
				getAffairDetailErr_CallBack();
			} else {

				tvAffairDetailTitle.setText(getAffairsTitle());

				List<AlreadyAffairInfoItem> affairInfoItemList = mAlreadyAffair
						.getAffairInfoItems();
				int columnCount = affairInfoItemList.size();

				// Rows are built from every item except the last. The row at index columnCount - 2
				// is the last visible row, so its divider is hidden. Example: 4 items make rows
				// for indices 0 to 2, index 2 without a divider, and index 3 is checked below as
				// an attachment item.
				for (int i = 0; i < columnCount - 1; i++) {

					AlreadyAffairInfoItem affairInfo = affairInfoItemList.get(i);
					boolean isline = false;
					if (i == columnCount - 2) {
						isline = true;
					}

					llAffairsDetail.addView(initColumnView(affairInfo, isline));

				}

				// The last item is never shown as a row; if it is not an attachment item it is not
				// displayed at all. With a single item, no rows are built.
				AlreadyAffairInfoItem affairInfo = affairInfoItemList
						.get(columnCount - 1);

				if (affairInfo != null && affairInfo.isAttachmentItem()) {
					addAffairAttachmentList(affairInfo);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建并填充一个成员属性View
	 * 
	 * @param affairInfo
	 * @param isLine
	 */
	private View initColumnView(AlreadyAffairInfoItem affairInfo, boolean isLine) {

		// 创建Item成员属性View
		View columnView = createColumnView(affairInfo);

		// 设置成员属性内容
		setColumnViewContent(affairInfo, columnView);

		// INVISIBLE rather than GONE, so the divider still takes its space and row heights stay
		// the same.
		if (isLine) {
			((View) columnView.findViewById(R.id.iv_affairs_detail_info_line))
					.setVisibility(View.INVISIBLE);
		}

		return columnView;
	}

	/**
	 * 创建ColumnView
	 * 
	 * @param affairInfo
	 * @return
	 */
	private View createColumnView(AlreadyAffairInfoItem affairInfo) {

		// 根据列值长度选择布局
		String value = affairInfo.getColumnValue();
		// A null value counts as length 0 and gets the horizontal layout. The length includes any
		// HTML markup, because the value is rendered as HTML. Example: a 25-character value gets
		// the vertical layout.
		int length = value != null ? value.length() : 0;
		View columnView = null;

		if (length >= COLUMN_VALUE_MAX_LENGTH) {
			// 列值较长，使用纵向布局
			columnView = LayoutInflater.from(AlreadyAffairsDetailPage.this)
					.inflate(R.layout.item_affairs_detail_info_vertical, null);
		} else {
			// 列值较短，使用横向布局
			columnView = LayoutInflater.from(AlreadyAffairsDetailPage.this)
					.inflate(R.layout.item_affairs_detail_info_horizontal,
							null);
		}

		return columnView;
	}

	/**
	 * 设置每个成员属性详情页内容
	 * 
	 * @param affairInfo
	 * @param columnView
	 */
	private void setColumnViewContent(AlreadyAffairInfoItem affairInfo,
			View columnView) {

		// 设置列名
		TextView columnName = (TextView) columnView
				.findViewById(R.id.tv_affairs_column_name);
		columnName.setText(affairInfo.getColumnName()
				+ getResources().getString(R.string.str_tv_student_colon));

		// 设置成员属性值
		WebView columnValue = (WebView) columnView
				.findViewById(R.id.wv_affairs_column_value);
		columnValue.getSettings().setDefaultTextEncodingName("utf-8");
		columnValue.setBackgroundColor(getResources().getColor(
				R.color.color_common_bg));

		WebSettings webSettings = columnValue.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// The value is rendered as HTML with an empty base URL, so tags inside it are interpreted,
		// not shown as text.
		columnValue.loadDataWithBaseURL("", affairInfo.getColumnValue(),
				"text/html", "UTF-8", "");
	}

	/**
	 * 添加事宜附件
	 * 
	 * @param AffairInfoItem
	 */
	@SuppressWarnings("unchecked")
	private void addAffairAttachmentList(AlreadyAffairInfoItem AffairInfoItem) {
		// A blank id list or a blank name list means there are no attachments, and nothing is
		// added.
		if (AffairInfoItem.getColumnName() == null
				|| "".equals(AffairInfoItem.getColumnName())
				|| AffairInfoItem.getColumnValue() == null
				|| "".equals(AffairInfoItem.getColumnValue())) {
			return;
		}
		// The attachment item packs comma-separated ids in its column name, comma-separated sizes
		// in attSize and pipe-separated names in its column value; these are paired by position.
		mAttachmentIdArray = AffairInfoItem.getColumnName().split(",");
		mAttachmentSizeArray = AffairInfoItem.getAttSize().split(",");

		String[] Tempattachmentnamearry = AffairInfoItem.getColumnValue()
				.trim().split("\\|");
		// 过滤空的附件名
		List tempattachmentnamearrylist = new ArrayList();
		// Blank names are dropped, which shifts later names down by one position. Example: names
		// "a.doc| |b.pdf" become [a.doc, b.pdf], so b.pdf pairs with the second id, not the third.
		for (int i = 0; i < Tempattachmentnamearry.length; i++) {
			if (!"".equals(Tempattachmentnamearry[i].trim()))
				tempattachmentnamearrylist.add(Tempattachmentnamearry[i]);
		}
		// 过滤结束
		mAttachmentNameArray = new String[tempattachmentnamearrylist.size()];
		for (int i = 0; i < tempattachmentnamearrylist.size(); i++) {
			mAttachmentNameArray[i] = (String) tempattachmentnamearrylist
					.get(i);
		}

		LinearLayout attachmentListView = (LinearLayout) findViewById(R.id.ll_affairs_att_list);
		LinearLayout attachmentZwListView = (LinearLayout) findViewById(R.id.ll_affairs_att_zw_list);
		String zwdoc = getString(R.string.str_tv_affairs_att_bodydoc);
		TextView tvAttTip = (TextView) findViewById(R.id.tv_affair_att_tip);
		TextView tvAttZwTip = (TextView) findViewById(R.id.tv_affair_att_zw_tip);

		if (mAttachmentIdArray != null && mAttachmentNameArray != null) {

			// Only as many items as the shorter of the id and name arrays are shown. Example: 3
			// ids and 2 names give 2 items.
			int mAttachmentIdArraylength = Math.min(mAttachmentIdArray.length,
					mAttachmentNameArray.length);
			for (int i = 0; i < mAttachmentIdArraylength; i++) {
				// 加载一个附件Item
				View view = getAttachmentItemView(i);
				// An item whose name equals the body-document string goes to the body container,
				// and all other items go to the general list. Each container and its tip are made
				// visible once it receives its first item.
				if(i < mAttachmentNameArray.length && zwdoc.equals(mAttachmentNameArray[i])){
					// 把附件Item添加至正文附件容器
					attachmentZwListView.addView(view);
					attachmentZwListView.setVisibility(View.VISIBLE);
					tvAttZwTip.setVisibility(View.VISIBLE);
															
				}else{
					// 把附件Item添加至附件容器
					attachmentListView.addView(view);
					attachmentListView.setVisibility(View.VISIBLE);
					tvAttTip.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 根据附件索引添加一个附件View
	 * 
	 * @param index
	 *            : 附件索引
	 * @return ： 附件View
	 */
	private View getAttachmentItemView(int index) {
		// 加载一个附件Item
		View view = LayoutInflater.from(AlreadyAffairsDetailPage.this).inflate(R.layout.item_email_att, null);
		TextView attName = (TextView) view.findViewById(R.id.tv_detail_fujian);
		ImageView attIcon = (ImageView) view.findViewById(R.id.iv_postfixIcon);
		// The index is stored as the tag so the shared click handler below can tell which
		// attachment was tapped.
		view.setTag(index);

		String name = mAttachmentNameArray[index];
		// The size is appended only when a non-blank size exists at the same position. Example:
		// name "a.doc" with size "12KB" is shown as "a.doc(12KB)", and that decorated name is also
		// what picks the icon.
		if (mAttachmentSizeArray != null && mAttachmentSizeArray.length > 0
				&& index < mAttachmentSizeArray.length) {
			String size = mAttachmentSizeArray[index];
			if (size != null && !"".equals(size.trim())) {
				name = name + "(" + size + ")";
			}
		}

		attName.setText(name);
		attIcon.setBackgroundResource(FileManager.getPostfixIcon(this, name));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取所点击的附件
				getAttachmentFile((Integer) v.getTag());
			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(ITEM_VIEW_MARGIN, ITEM_VIEW_MARGIN,
				ITEM_VIEW_MARGIN, ITEM_VIEW_MARGIN);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 显示附件下载警告窗口
	 * 
	 * @param index
	 */
	@Override
	public void showAttachmentDownLoadAlertDialogCallBack(int index) {

		// Created once and reused for every attachment; only the tag changes from one tap to the
		// next.
		if (mAttachmentDownLoadAlertDialog == null) {
			mAttachmentDownLoadAlertDialog = new MyAlertDialog(this);
			mAttachmentDownLoadAlertDialog
					.setMessageContent(R.string.msg_affairs_attachment_downlaod_alert_text);
			mAttachmentDownLoadAlertDialog
					.setMyAlertDialogOnClickListener(this);
			mAttachmentDownLoadAlertDialog
					.setMyAlertDialogOnKeyDownListener(this);

		}
		// The tag carries the attachment index to onMyAlertDialogOkClick.
		mAttachmentDownLoadAlertDialog.setTag(index);
		mAttachmentDownLoadAlertDialog.show();
	}

	/**
	 * 确定下载附件
	 */
	@Override
	public void onMyAlertDialogOkClick(View v) {
		int index = (Integer) (mAttachmentDownLoadAlertDialog.getTag());
		int type = 0;
		// Type 1 marks a body-document attachment and 0 any other attachment; both are passed with
		// the index to the download page.
		if (isZWAttachment(index)) {
			type = 1;
		}
		startFileDownLoadPage(index, type);

	}

	/**
	 * 取消下载
	 */
	@Override
	public void onMyAlertDialogCancelClick(View v) {
		mAttachmentDownLoadAlertDialog.cancel();
	}

	@Override
	public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		// Only the back key is consumed, and it closes the dialog; other keys return false so
		// default handling continues.
		boolean bResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mAttachmentDownLoadAlertDialog.cancel();
			bResult = true;
		}
		return bResult;
	}

	@Override
	public void getAffairDetailErr_CallBack() {
		// 加载中时改为显示错误提示
		if (llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The animation is started here rather than in init because the window now has focus. If
		// it is already running, it is stopped first so the start plays it again.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		// The event is still passed on after back(), so the default back-key handling also runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Drops the view and animation references once the activity is destroyed.
		btAffairsDetailBack = null;
		llAffairsDetail = null;

		svAffairsDetail = null;

		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		tvNoDataOrErrText = null;
		mInnerLoadingAnim = null;

	}

	@Override
	public void dismissPageInnerLoadingCallbacks() {
		// 显示详情
		showInfo(true);
		// 隐藏页面内联加载
		ivPageInnerLoading.setVisibility(View.GONE);
		llPageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}
}
