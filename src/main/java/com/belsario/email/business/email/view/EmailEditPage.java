/*
 * Runs the email compose screen: it finds and wires the views for subject, body, receiver and copy
 * chip rows, a two-column attachment grid and an in-page loading panel, then calls
 * getIntentContentData. Clicks and the Back key go to actions in EmailEditFun, and that base class
 * calls back the *_callback methods here to fill the title, body, chip rows and loading states.
 * Attachments arrive through onActivityResult (request 11 from a gallery Uri, 12 from a camera
 * file, 13 and others handed on) and through getFileList from the picker dialog. Each attachment
 * must pass IsFileSizeQualified before it reaches the inherited adapter, and the adapter is capped
 * at four items.
 */
package com.belsario.email.business.email.view;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.utils.Logger;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.view.EmailSaveDialog;
import com.belsario.core.view.FullyGridLayoutManager;
import com.belsario.core.view.RecipientsViewGroup;
import com.belsario.email.R;
import com.belsario.email.business.email.controller.EmailEditFun;
import com.belsario.email.business.email.view.adapter.DisplayAdapter;

import java.io.File;
import java.util.List;
import java.util.Vector;

/** 
 * 类描述：邮件编辑 
 */

public class EmailEditPage extends EmailEditFun
		implements View.OnClickListener, EmailSaveDialog.onSaveDialogOnClickListener, EmailDailogFragment.GetFileListListener {
	
	/**
	 * Attachment picker fragment, built with this page in its constructor; its curtime value names
	 * the camera photo that onActivityResult reads back for request 12.
	 */
	private EmailDailogFragment dialog;
	private RecyclerView recyclerView;
	private TextView tv_title = null; // 标题
	private TextView tv_ReceiverText = null; // 收件人
	private TextView tv_CcText = null; // 抄送人
	private TextView btn_cancel = null; // 取消按钮
	private TextView btn_send = null; // 发送按钮
	private Button btn_recipientsAdd = null; // 收件人添加按钮
	private Button btn_copytoAdd = null; // 抄送人添加按钮
	private Button btn_addFile = null; // 添加附件按钮
	private EditText et_theme = null; // 邮件主题
	private EditText et_content = null; // 邮件内容
	private LinearLayout ll_inner_recipients = null; // 收件人
	private LinearLayout ll_copyto = null; // 抄送人
	/**
	 * Chip row that holds the fixed label tv_ReceiverText followed by one TextView per receiver;
	 * addReceiverToViewGroup rebuilds it whole.
	 */
	private RecipientsViewGroup rvg_recipients = null; // 收件人
	private RecipientsViewGroup rvg_copyto = null; // 抄送人
	private EmailSaveDialog saveDialog = null;
	private LinearLayout ll_pageInnerLoading = null; // 内部页面正在加载
	private ImageView iv_pageInnerLoading = null; // 加载图片
	/**
	 * Frame animation taken from the loading image's background; it is started and stopped
	 * together with the loading panel.
	 */
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null; // 没有数据，出错或正在加载_显示文字
	//内容是html的处理方式
	private WebView wvContent = null;
	
	//内容是纯文本的处理方式
	private  TextView tvContent = null;

	/**
	 * Timestamp copied from the dialog when the camera returns; it forms the photo name
	 * DCIM/P<curtime>.jpg.
	 */
	public String curtime = "";

	/**
	 * The layout must be set before init, because init looks up every view with findViewById.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.page_email_edit);
		// 能够帮助开发者发现代码的BUG，比如一些IO操作，网络请求
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// penaltyDeath makes any leaked SQLite object or unclosed stream end the process, so every
		// query helper below closes its cursor before returning.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		// The dialog must exist before the first attachment click and before a camera result
		// arrives, since both read it.
		dialog = new EmailDailogFragment(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Attachment grid in two columns; the adapter's item count drives both the send branch and
		// the four-file limit.
		recyclerView = (RecyclerView) findViewById(R.id.file_recycler);
		recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));
		adapter = new DisplayAdapter(this);
		recyclerView.setAdapter(adapter);
		// item变化不影响RecyclerView的大小
		recyclerView.setHasFixedSize(true);
		// 禁用嵌套滑动
		recyclerView.setNestedScrollingEnabled(false);
		
		tv_title = (TextView) findViewById(R.id.tv_emailedittitle);
		btn_cancel = (TextView) findViewById(R.id.b_emaileditcancel);
		btn_send = (TextView) findViewById(R.id.b_emaileditsend);
		btn_copytoAdd = (Button) findViewById(R.id.b_emailcopytoadd);
		btn_addFile = (Button) findViewById(R.id.b_email_addfile);
		et_theme = (EditText) findViewById(R.id.et_emailtitle);
		et_theme.requestFocus();
		et_content = (EditText) findViewById(R.id.et_emailcontent);
		//内容中带有图片的展现
		wvContent = (WebView) findViewById(R.id.wv_edit_content);
		tvContent = (TextView) findViewById(R.id.tv_edit_detail_content);
		
		ll_inner_recipients = (LinearLayout) findViewById(R.id.ll_emailedit_inner_recipients);
		btn_recipientsAdd = (Button) findViewById(R.id.b_emailrecipientsadd);
		// The chip groups are built in code and added to their layout holders. Both share one
		// params object, so the top margin of 10 and bottom margin of 5 pixels apply to both.
		rvg_recipients = new RecipientsViewGroup(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 5);
		rvg_recipients.setLayoutParams(params);
		ll_inner_recipients.addView(rvg_recipients);
		ll_copyto = (LinearLayout) findViewById(R.id.ll_emailedit_copyto);
		rvg_copyto = new RecipientsViewGroup(this);
		rvg_copyto.setLayoutParams(params);
		ll_copyto.addView(rvg_copyto);
		btn_cancel.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_recipientsAdd.setOnClickListener(this);
		btn_copytoAdd.setOnClickListener(this);
		btn_addFile.setOnClickListener(this);

		// 收件人
		tv_ReceiverText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.item_email_recipients_text, null);
		// The label is the first child of the row; addReceiverToViewGroup re-adds it after
		// clearing so it stays first.
		tv_ReceiverText.setText(R.string.str_tv_email_inner_recipients);
		rvg_recipients.addView(tv_ReceiverText);

		// 抄送人
		tv_CcText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.item_email_recipients_text, null);
		tv_CcText.setText(R.string.str_tv_email_copyto);
		rvg_copyto.addView(tv_CcText);
		
		// 页面内部正在加载
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		// Tapping the panel retries only after an error, as onClick checks that the spinner is
		// hidden.
		ll_pageInnerLoading.setOnClickListener(this);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);

		// measure(0, 0) uses an UNSPECIFIED spec, giving the image's natural height before layout;
		// the message text gets the same height so the two line up.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);

		// The cast needs the image background to be an AnimationDrawable. getIntentContentData
		// runs after this, once every view and the animation exist, since it may fire the
		// callbacks below.
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
				.getBackground();
		// 获取从Intent传递过来的数据
		getIntentContentData();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.b_emailrecipientsadd) {
			addReceiver();
		} else if (v.getId() == R.id.b_emailcopytoadd) {
			addCc();
		} else if (v.getId() == R.id.b_emaileditsend) {
			// With at least one attachment, send goes through checkemail; with none, sendMail is
			// called directly.
			if(adapter.getItemCount() > 0){
				checkemail();
			}else {
				sendMail();
			}
		} else if (v.getId() == R.id.b_emaileditcancel) {
			saveCheck();
		} else if (v.getId() == R.id.ll_page_inner_loading) {
			// The spinner image is GONE only after getDrafEmailDetailErr_callback, so taps during
			// a running load do nothing.
			if (!iv_pageInnerLoading.isShown()) {
				againGetDraftEmail();// 重新获取草稿邮件信息
			}
		} else if (v.getId() == R.id.b_email_addfile) {
			showMyDialog();
		}
	}
    /**
     * 弹出弹框，选择文件
     */
	private void showMyDialog(){
		// Caps attachments at four. The remaining allowance, for example 4 - 1 = 3 with one file
		// attached, is stored under "maxsize" with commit, which writes synchronously, so the
		// stored value is in place when the dialog opens.
		int size = adapter.getItemCount();
		if(size >= 4){
			Toast.makeText(this, "您最多只能选择4个文件哦！", Toast.LENGTH_SHORT).show();
		}else{
			 SharedPreferences sp=getSharedPreferences("maxsize",Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor=sp.edit();
			 editor.putInt("maxsize", 4-size);
			 editor.commit();
			dialog.show(getSupportFragmentManager(), "myuploaddailog");
		}
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs saveCheck first and then still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveCheck();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 选择文件或者照片完毕之后的回调，可以在这里获取到所选中的文件的完整路径名
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.print("emailedit", "onActivityResult data =" + data);
		// Request 12 is sent to the else branch even when it carries an Intent, because the camera
		// result is read from the file and not from the data.
		if (data != null && requestCode != 12) {
			switch (requestCode) {
			// Request 11 resolves a gallery Uri to a file path through MediaStore. An unresolved
			// path is treated as a file that does not qualify.
			case 11:
				Uri uri = data.getData();
				// 根据uri获取文件的绝对路径
				if (uri != null) {
					String path = getRealPathFromURI(uri);
					// 取到了文件
					if (path != null && IsFileSizeQualified(new File(path))) {
						adapter.insertData(path);
					} else {
						// 询问尺寸不够，是否要选择其他文件
						FileNotQualified();
					}
				}
				break;
			// Request 13 goes to handFileSelect; any other code with data goes to handlerResult
			// together with its result code.
			case 13:
				handFileSelect(data);// 选择文件进行回调
				break;
			default:
				handlerResult(requestCode, resultCode, data);
				break;
			}
		} else {
			// Camera capture (request 12) is handled here whether or not it returns an Intent; the
			// photo is found by the timestamp the dialog used to name it under DCIM. If that file was never written,
			// nothing is added.
			if (requestCode == 12) {
				// The dialog stored the timestamp when it launched the camera. With curtime "123"
				// the path is <external storage>/DCIM/P123.jpg.
				this.curtime = dialog.curtime;
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/DCIM/P" + this.curtime + ".jpg");
				// 避免程序报错
		    	if(temp.exists()){
		    		// 取到了文件
		    		if (IsFileSizeQualified(temp)) {
		    			adapter.insertData(temp.getAbsolutePath());
		    		} else {
		    			// 询问尺寸不够，是否要选择其他文件
		    			FileNotQualified();
		    		}
		    	}
			}
		}
	}

	/**
	 * Looks up a MediaStore image by file name alone. For "/a/b/c.jpg" the text after the last
	 * slash, "c.jpg", is matched against DISPLAY_NAME, and the first row's _ID is appended to the
	 * external images Uri. With no match the result is null.
	 */
	public static Uri getMediaUriFromPath(Context context, String path) {
		Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(mediaUri, null,
				MediaStore.Images.Media.DISPLAY_NAME + "= ?",
				new String[] { path.substring(path.lastIndexOf("/") + 1) },
				null);

		Uri uri = null;
		if (cursor.moveToFirst()) {
			uri = ContentUris.withAppendedId(mediaUri,
					cursor.getLong(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID)));
		}
		cursor.close();
		
		return uri;
	}
	
	/**
	 * Reads the DATA column of the first row for the content Uri. It returns null when the
	 * resolver gives no cursor or no row, and case 11 treats that null as a file that does not
	 * qualify.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String res = null;
	    String[] proj = {MediaStore.Images.Media.DATA};
	    Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
	    if (cursor == null) {
	        return null;
	    }

	    if(cursor.moveToFirst()){;
	       int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        res = cursor.getString(column_index);
	    }
	    cursor.close();
	    return res;
	}
	
	public String getRealFilePath(Uri data ){
	    String filename = "";  
	    if (data.getScheme().toString().compareTo("content") == 0){       
	        Cursor cursor = getContentResolver().query(data, new String[] { "_data" },  
	                null, null, null);
	        if (cursor.moveToFirst()){  
	            filename = cursor.getString(0); // 取出文件路径  
	        }  
	        cursor.close();
	    }else if (data.getScheme().toString().compareTo("file") == 0){
	        filename = data.toString();  
	        filename = data.toString().replace("file://", "");
	         if(!filename.startsWith("/mnt")){
	             // 加上"/mnt"头  
	            filename = "/mnt" + filename;   
	         }
	    }
		return filename;
	}

	/**
	 * 设置收件人为内容
	 */
	@Override
	public void receiverList_callback() {
		// Rebuilds the receiver chip row from the base class's current name list.
		addReceiverToViewGroup(rvg_recipients, getReceiverName());
	}

	/**
	 * 设置抄送人为内容
	 */
	@Override
	public void ccList_callback() {
		addReceiverToViewGroup(rvg_copyto, getCcName());
	}

	/**
	 * 收件人、抄送人转换成TextView添加到ViewGroup
	 * 
	 * @param rvg
	 *            ViewGroup对象
	 * @param name
	 *            名称
	 */
	public void addReceiverToViewGroup(final RecipientsViewGroup rvg, Vector<String> name) {
		// Clears the row, re-adds its fixed label, then adds one chip per name with "  X"
		// appended. Each chip's tag is the id at the same index, so the name and id lists must
		// stay index-aligned.
		if (rvg == null || name == null)
			return;

		rvg.removeAllViews();
		if (rvg == rvg_recipients) {
			rvg_recipients.addView(tv_ReceiverText);
		} else if (rvg == rvg_copyto) {
			rvg_copyto.addView(tv_CcText);
		}
		final int size = name.size();
		for (int i = 0; i < size; i++) {
			TextView item = (TextView) LayoutInflater.from(this).inflate(
					R.layout.item_email_recipientsclass, null);
			item.setText(name.elementAt(i) + "  X");
			if (rvg == rvg_recipients) {
				item.setTag(getReceiverId(i));
			} else if (rvg == rvg_copyto) {
				item.setTag(getCcId(i));
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener captures rvg, so each chip removes itself from the row that
					// created it.
					removeFromViewGroup(rvg,v);
				}
			});
			rvg.addView(item);
		}
	}
	/**
	 * Removes the chip view and passes its tag, the id, to removeReceiver or removeCc. A row that
	 * matches neither field is ignored.
	 */
	public  void removeFromViewGroup(RecipientsViewGroup rvg,View v){
		if (rvg != null) {
			if (rvg == rvg_recipients) {
				rvg.removeView(v);
				removeReceiver(v.getTag().toString());
			} else if (rvg == rvg_copyto) {
				rvg.removeView(v);
				removeCc(v.getTag().toString());
			}
		}
	}

	/**
	 * 获取主题
	 */
	@Override
	public String getTitle_callback() {
		return et_theme.getText().toString();
	}

	/**
	 * 获取内容
	 */
	@Override
	public String getContent_callback() {
		// Only the editable field is read; the WebView and TextView that display loaded content
		// are never read back.
		return et_content.getText().toString();
	}

	/**
	 * 要求显示保存对话框
	 */
	@Override
	public void showSaveDialog_callback() {
		showSaveDialog();
	}

	/**
	 * 显示保存对话框
	 */
	public void showSaveDialog() {
		// Created once and reused; its listener is set only at creation.
		if (saveDialog == null) {
			saveDialog = new EmailSaveDialog(this, R.style.MyDialog);
			saveDialog.setOnSaveDialogOnClickListener(this);
		}

		saveDialog.show();
	}

	/**
	 * 对话框保存按钮
	 */
	@Override
	public void onSaveDialogOkClick() {
		// Dismisses the dialog before saving; cancel below dismisses it and then calls back
		// instead of saveMail.
		saveDialog.dismiss();
		saveMail();
	}

	/**
	 * 对话框取消按钮
	 */
	@Override
	public void onSaveDialogCancleClick() {
		saveDialog.dismiss();
		back();
	}

	/**
	 * 更新邮件
	 */
	@Override
	public void updateMail_callback(String title, String content, boolean isEditText, boolean isWebView) {
		// Picks one of three displays: isEditText wins if both flags are set; otherwise isWebView
		// renders HTML; otherwise the content is plain text with "<br/>" turned into newlines, so
		// "a<br/>b" shows on two lines.
		et_theme.setText(title);
		
		if (isEditText) {
			et_content.setText(formatEmailContentToHtml(content));
		} else if (isWebView) {
			wvContent.getSettings().setDefaultTextEncodingName("utf-8"); // 避免中文乱码
			wvContent.setBackgroundColor(getResources().getColor(R.color.color_common_bg));
			
			WebSettings settings = wvContent.getSettings();
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			
			settings.setLoadWithOverviewMode(true);
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			
			wvContent.setWebChromeClient(new WebChromeClient());
			// 加载需要显示的网页
			wvContent.loadDataWithBaseURL("", content,  "text/html", "UTF-8", "");
			wvContent.setVisibility(View.VISIBLE);
		} else {
			String new_content = content.replace("<br/>", "\n");
			tvContent.setText(new_content);
			tvContent.setVisibility(View.VISIBLE);
		}
		
		
	}

	/**
	 * 更新标题
	 */
	@Override
	public void updateTitle_callback(String title) {
		tv_title.setText(title);
	}

	/**
	 * 返回界面
	 */
	@Override
	public void backView_callback() {
		backView();
	}

	/**
	 * 隐藏添加收件人、抄送人按钮
	 */
	@Override
	public void hideReceiverAddButton_callback() {
		// Both add buttons are hidden, so the chip rows can no longer be extended from this
		// screen.
		btn_recipientsAdd.setVisibility(View.GONE);
		btn_copytoAdd.setVisibility(View.GONE);
	}

	/**
	 * 如果是回复邮件，初始化所有的收件人或抄送人列表
	 */
	@Override
	public void updateAllReplyReceiver_callback() {
		// Appends the joined receiver names after the label's own text and colors only the
		// appended part black; the span runs from the label's length to the end of the string. The
		// label turns multi-line so long lists wrap. The copy label below is changed the same way.
		String receiverText = tv_ReceiverText.getText().toString();
		String receiver = receiverText + VariableUtil.vectorToString(getReceiverName());
		SpannableStringBuilder span = new SpannableStringBuilder(receiver);
		span.setSpan(new ForegroundColorSpan(Color.BLACK), receiverText.length(), receiver.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_ReceiverText.setText(span);
		tv_ReceiverText.setSingleLine(false);

		String ccText = tv_CcText.getText().toString();
		String cc = ccText + VariableUtil.vectorToString(getCcName());
		SpannableStringBuilder ccSpan = new SpannableStringBuilder(cc);
		ccSpan.setSpan(new ForegroundColorSpan(Color.BLACK), ccText.length(), cc.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_CcText.setText(ccSpan);
		tv_CcText.setSingleLine(false);
	}

	/**
	 * 显示页面内部正在加载
	 */
	@Override
	public void showPageInnerLoading_callback() {
		// Guards against a call before init has found the panel. It hides the body editor, shows
		// the spinner, resets the message and starts the animation.
		if (ll_pageInnerLoading == null) {
			return;
		}

		et_content.setVisibility(View.GONE);
		ll_pageInnerLoading.setVisibility(View.VISIBLE);
		iv_pageInnerLoading.setVisibility(View.VISIBLE);
		tv_noDataOrErr_text.setText(getResources().getString(
				R.string.str_tv_loading_text));
		mInnerLoadingAnim.start();
	}

	/**
	 * 隐藏页面内部正在加载
	 */
	@Override
	public void dismissPageInnerLoading_callback() {
		// et_content is null after onDestroy, so a late callback returns here.
		if (et_content == null || ll_pageInnerLoading == null) {
			return;
		}
		et_content.setVisibility(View.VISIBLE);
		ll_pageInnerLoading.setVisibility(View.GONE);
		mInnerLoadingAnim.stop();
	}

	/**
	 * 获取草邮件详情错误
	 */
	@Override
	public void getDrafEmailDetailErr_callback() {
		// Acts only while the panel is on screen. Hiding the spinner shows the error text and
		// enables tap-to-retry in onClick.
		if (ll_pageInnerLoading == null || !ll_pageInnerLoading.isShown()) {
			return;
		}

		iv_pageInnerLoading.setVisibility(View.GONE);
		tv_noDataOrErr_text.setText(getResources().getString(
				R.string.str_tv_get_data_err_text));
	}

	/**
	 * 这里来处理草稿箱获取草稿邮件详情动画的处理
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A frame animation may not run if it is started before the window has focus, so it is
		// restarted here, but only while the panel shows and getMailType is "4".
		if (hasFocus) {
	         //如果出于内部页面正在加载状态，而且是从草稿箱页面跳进的，这时要处理加载的动画
			if(ll_pageInnerLoading.isShown() && getMailType().equals(String.valueOf(4))){
				if(mInnerLoadingAnim.isRunning()){
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				}else{
					mInnerLoadingAnim.start();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the view references after super; ll_pageInnerLoading and the animation are kept.
		super.onDestroy();
		tv_title = null;
		tv_ReceiverText = null; 
		tv_CcText = null;
		btn_cancel = null;
		btn_send = null; 
		btn_recipientsAdd = null;
		btn_copytoAdd = null;
		et_theme = null;
		et_content = null; 
		ll_inner_recipients = null;
		ll_copyto = null; 
		rvg_recipients = null; 
		rvg_copyto = null;
		saveDialog = null;
		dialog = null;
	}
	
	/**
	 * 获取最终的文件path
	 */
	@Override
	public void getFileList(List<String> list) {
		// A null or empty list leaves the current attachments unchanged.
		if( list == null  || list.size() < 1){
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i));
			if(!IsFileSizeQualified(file)){
				// The caller's list is changed in place. Stepping i back keeps the index on the
				// next element: with [a, b, c] and b rejected, c moves to index 1 and is checked
				// next. FileNotQualified is called once per rejected file.
				list.remove(i);
				i--;
				FileNotQualified();
			}
		}

		// The filtered list goes to the adapter through setData, unlike the single-file insertData
		// paths above.
		adapter.setData(list);
	}
}
