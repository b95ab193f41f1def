/*
 * A dialog without a title that reuses the exit dialog layout, relabels its title and OK button
 * with save text, and shows a save message. Each button click is routed by view id to the matching
 * method of the listener set by setOnSaveDialogOnClickListener. The dialog never dismisses itself,
 * so the listener decides whether to close it.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsario.core.R;

public class EmailSaveDialog extends Dialog implements View.OnClickListener{
	private onSaveDialogOnClickListener mListener;
	Context context;
	private Button btn_save,btn_cancel;
	private TextView tv_title,tv_content;
	public EmailSaveDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_dialog);
		init();
	}
	
	private void init() {
		btn_save = (Button)findViewById(R.id.bt_exit_dialog_ok);
		btn_cancel = (Button)findViewById(R.id.bt_exit_dialog_cancel);
		tv_title = (TextView)findViewById(R.id.tv_exit_dialog_title);
		tv_content = (TextView)findViewById(R.id.tv_exit_dialog_content);
		Resources res = this.context.getResources();
		tv_title.setText(res.getString(R.string.str_btn_save));
		btn_save.setText(res.getString(R.string.str_btn_save));
		tv_content.setText(res.getString(R.string.msg_email_save));
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener has to be set before either button is pressed, since it is called without a
		// null check.
		if(v.getId()==R.id.bt_exit_dialog_ok){
			mListener.onSaveDialogOkClick();
		}else if(v.getId()==R.id.bt_exit_dialog_cancel){
			mListener.onSaveDialogCancleClick();
		}
	}
	
	public interface onSaveDialogOnClickListener{
		void onSaveDialogOkClick();
		void onSaveDialogCancleClick();
	}
	public void setOnSaveDialogOnClickListener(onSaveDialogOnClickListener listener){
		mListener = listener;
	}
}
