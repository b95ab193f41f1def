/*
 * A dialog without a title that shows a message and OK/Cancel buttons, closes itself on either
 * button, and then tells a listener which one was pressed. A separate key listener sees key-down
 * events first and can consume them. setTag lets the caller attach an object to tell dialogs
 * apart. Callers set both listeners before the dialog is shown, since clicks and key-downs go
 * straight to them.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsario.core.R;

public class MyAlertDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context = null;

	private TextView mMessageContent = null;
	private Button mBtnOk;
	private Button mBtnCancel;
	private MyAlertDialogOnClickListener mListener;
	private MyAlertDialogOnKeyDownListener mOnKeyDownListener;
	private Object mTag;

	public MyAlertDialog(Context context) {
		// Uses R.style.MyDialog as the default theme.
		this(context, R.style.MyDialog);

	}

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}

	private void init() {
		// Must run before setContentView; Android rejects window-feature requests once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_dialog);

		mMessageContent = (TextView) findViewById(R.id.tv_exit_dialog_content);
		mBtnOk = (Button) findViewById(R.id.bt_exit_dialog_ok);
		mBtnCancel = (Button) findViewById(R.id.bt_exit_dialog_cancel);

		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		
	}

	public void setMessageContent(int resId) {
		mMessageContent.setText(resId);
	}

	public void setMessageContent(String msg) {
		mMessageContent.setText(msg);
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_exit_dialog_ok) {
			// The dialog is cancelled before the listener runs; cancel also triggers any cancel
			// and dismiss listeners registered on the dialog.
			cancel();
			mListener.onMyAlertDialogOkClick(v);

		} else if (v.getId() == R.id.bt_exit_dialog_cancel) {
			cancel();
			mListener.onMyAlertDialogCancelClick(v);
		}

	}

	public void setMyAlertDialogOnClickListener(MyAlertDialogOnClickListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true return from the key listener consumes the key; otherwise the default handling
		// applies, such as Back cancelling the dialog.
		if(mOnKeyDownListener.MyAlertDialogOnKeyDownClick(keyCode, event))
			return true;
		
		return super.onKeyDown(keyCode, event);
	}
	
	

	public void setMyAlertDialogOnKeyDownListener(MyAlertDialogOnKeyDownListener listener) {
		mOnKeyDownListener = listener;
	}

	public interface MyAlertDialogOnClickListener {
		public void onMyAlertDialogOkClick(View view);

		public void onMyAlertDialogCancelClick(View view);
	}
	
	public interface MyAlertDialogOnKeyDownListener{
		public boolean MyAlertDialogOnKeyDownClick(int keyCode, KeyEvent event);
	}
}
