/*
 * Shows a dialog with no title, built from the exit_dialog layout, holding a notice text and OK
 * and cancel buttons that report to a listener. The views are looked up in onCreate, which runs on
 * the first show, so the text passed to the constructor is kept until then.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsario.core.R;

public class NoticeDialog extends Dialog implements View.OnClickListener{
	private OnNoticeDialogOnClickListener mListener;

	private Context context = null;
	 private Button btn_ok;
	 private Button btn_cancel;
	 private String noticeStr = "";
	 private TextView tv_notice = null;

	/**
	 * The button and text fields stay null until onCreate runs.
	 */
	public NoticeDialog(Context context, int theme, String str){
		super(context,theme);
		this.context = context;
		noticeStr = str;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        btn_ok = (Button)findViewById(R.id.bt_exit_dialog_ok);
        btn_cancel = (Button)findViewById(R.id.bt_exit_dialog_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        tv_notice = (TextView)findViewById(R.id.tv_exit_dialog_content);
        tv_notice.setText(noticeStr);

   }


   @Override
   public void dismiss() {
   	super.dismiss();
   }

   @Override
   public void show() {

   	super.show();
   }


   /**
    * A listener must be set before a click. OK only notifies the listener and leaves the dialog
    * open; cancel dismisses the dialog first and then notifies.
    */
   @Override
   public void onClick(View v) {
        if(v.getId() == R.id.bt_exit_dialog_ok){
        	mListener.OnNoticeDialogOkClick();
        }
        else if(v.getId() == R.id.bt_exit_dialog_cancel){
        	dismiss();
        	mListener.OnNoticeDialogCancelClick();
        }
   }


   /**
    * Replaces any earlier listener.
    */
   public void setOnNoticeDialogOnClickListener(OnNoticeDialogOnClickListener listener){
   	mListener = listener;
   }


    public interface OnNoticeDialogOnClickListener{

   	 public void OnNoticeDialogOkClick();

   	 public void OnNoticeDialogCancelClick();
    }
}
