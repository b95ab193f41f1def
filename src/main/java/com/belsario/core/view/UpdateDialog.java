/*
 * Shows a title-less dialog with an update message in a scrollable text view and two buttons,
 * update and cancel. The constructor inflates update_dialog and wires both buttons to onClick,
 * which routes each button by id to the OnUpdateteClickListener. showUpdateDialog sets the message
 * text and then shows the dialog. Key presses go first to the UpdateDialogOnKeyDownListener. Both
 * listeners are used without a null check, so they must be set before the user can press a button
 * or a key.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsario.core.R;
import com.belsario.core.utils.Logger;

/**
 * 类名称: UpdateDialog
 * 功    能: 更新弹出框
 */
public class UpdateDialog extends Dialog implements android.view.View.OnClickListener{

	private Context context;
	private OnUpdateteClickListener mOnClickListener;
	private UpdateDialogOnKeyDownListener mOnKeyDownListener;
	
	private TextView tvMsg = null;// 提示内容
	private Button btnUpdate;	// 确定按钮
	private Button btnCancel;	// 取消按钮
	
	public UpdateDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
		
		// The feature request must come before setContentView; the platform rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
		init();
	}
	
	private void init()
	{
		//获取控件
		tvMsg = (TextView)findViewById(R.id.tv_exit_dialog_content);
		tvMsg.setGravity(Gravity.FILL_HORIZONTAL);
		// The scrolling movement method lets a long message scroll inside the text view.
		tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		btnUpdate = (Button)findViewById(R.id.bt_exit_dialog_ok);
		// The layout's confirm button text is replaced with the update label.
		btnUpdate.setText(context.getResources().getString(R.string.str_btn_update));
		btnCancel = (Button)findViewById(R.id.bt_exit_dialog_cancel);
		
		btnUpdate.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	// 点击事件
	@Override
	public void onClick(View v) {
		// The check uses button ids, so any other view that is passed in is ignored.
		if(v.getId()==R.id.bt_exit_dialog_ok)
			mOnClickListener.onUpdateClick();
		else if(v.getId()==R.id.bt_exit_dialog_cancel)
			mOnClickListener.onCancelUpdateClick();
	}
	
	/**
	 * 显示对话框
	 * 
	 * @param msg
	 *            提示内容
	 */
	public void showUpdateDialog(String msg) {
		tvMsg.setText(msg);
		this.show();
	}
	
	/**
	 * 关闭对话框
	 */
	public void OnClose()
	{
		if (this.isShowing())
			this.dismiss();
	}
	
	/** 设置按钮的监听  */
	public void setOnUpdateteClickListener(OnUpdateteClickListener mListener) {
		this.mOnClickListener = mListener;
	}

	public interface OnUpdateteClickListener {
		public void onUpdateClick();
		public void onCancelUpdateClick();
	}
	
	/**UpdateDialog 监听返回键 */
	public void setUpdateDialogOnKeyDownListener(UpdateDialogOnKeyDownListener listener) {
		this.mOnKeyDownListener = listener;
	}
	public interface UpdateDialogOnKeyDownListener {
		public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.print("zhc", "updateDialog~~~~~~~~~~~~~");
		// When the listener returns true, the key is consumed. Otherwise Dialog's default handling
		// runs, where back cancels the dialog.
		if(mOnKeyDownListener.UpdateDialogOnKeyDownClick(keyCode,event))
			return true;
		else
			return super.onKeyDown(keyCode,event);
	}
}
