/*
 * A dialog without a title that has send and cancel buttons and two checkboxes, and reports button
 * clicks to a listener set through setOnSendDialogOnClickListener. Cancel dismisses the dialog
 * before notifying the listener, while send leaves it open, so closing after a send is up to the
 * listener.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.belsario.core.R;

public class EmailSendDialog extends Dialog implements View.OnClickListener{
	private OnSendDialogOnClickListener mListener;
	Context context;
	private Button btn_send,btn_cancel;
	private CheckBox cb_phonesms,cb_terracsms;
	public EmailSendDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_send_dialog);
		init();
	}
	
	private void init() {
		btn_send = (Button)findViewById(R.id.bt_email_send_dialog_send);
		btn_cancel = (Button)findViewById(R.id.bt_email_send_dialog_cancel);
		cb_phonesms = (CheckBox)findViewById(R.id.cb_email_send_dialog_phonesms);
		cb_terracsms = (CheckBox)findViewById(R.id.cb_email_send_dialog_terracsms);
		btn_send.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		cb_phonesms.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is called without a null check, so it has to be set before the dialog is
		// used.
		if(v.getId()==R.id.bt_email_send_dialog_send){
			mListener.OnSendClick();
		}else if(v.getId()==R.id.bt_email_send_dialog_cancel){
			// Because dismissing comes first, the dialog is already closing when OnCancelClick
			// runs.
			dismiss();
			mListener.OnCancelClick();
		}
	}
	
	public interface OnSendDialogOnClickListener{
		void OnSendClick();
		void OnCancelClick();
	}
	public void setOnSendDialogOnClickListener(OnSendDialogOnClickListener listener){
		mListener = listener;
	}
}
