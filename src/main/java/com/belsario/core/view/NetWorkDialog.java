/*
 * Shows a dialog with no title, built from the exit_dialog layout, with its positive button
 * relabelled as a network-settings button. Button clicks and key presses go to two listener
 * interfaces that the caller sets. showNetWorkDialog sets the message and displays the dialog, and
 * onClose dismisses it.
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
import com.belsario.core.utils.Logger;

public class NetWorkDialog extends Dialog implements View.OnClickListener{
	 Context mContext;

	 private TextView tvMsg = null;
  private NetWorkDialogOnClickListener mOnClickListener;
  private NetWorkDialogOnKeyDownListener mOnKeyDownListener;

  private Button btnSetting;
  private Button btnCancel;

  public NetWorkDialog(Context context, int theme) {
      super(context,theme);
      this.mContext = context;
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.exit_dialog);
      init();
 }


 /**
  * Runs from the constructor after setContentView, because findViewById needs the inflated layout.
  */
 private void init(){
  btnSetting = (Button)findViewById(R.id.bt_exit_dialog_ok);
  btnSetting.setText(mContext.getResources().getString(R.string.str_btn_setnetwork));
  btnCancel = (Button)findViewById(R.id.bt_exit_dialog_cancel);
  tvMsg = (TextView)findViewById(R.id.tv_exit_dialog_content);

  btnSetting.setOnClickListener(this);
  btnCancel.setOnClickListener(this);
 }

 /**
  * A click-listener must be set before the dialog is shown, because both buttons call it without
  * checking for null.
  */
 @Override
 public void onClick(View v) {
      if(v.getId() == R.id.bt_exit_dialog_ok){
       mOnClickListener.OnSettingClick();
      }
      else if(v.getId() == R.id.bt_exit_dialog_cancel){
       mOnClickListener.OnCancelClick();
      }
 }

 /**
  * Every key press goes first to the key listener, which must be set. If it returns true the key
  * is consumed; otherwise the default handling runs, so for example Back still closes the dialog.
  */
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  Logger.print("zhc","updateDialog~~~~~~~~~~~~~");
  if(mOnKeyDownListener.NetWorkDialogOnKeyDownClick(keyCode,event)){
   return true;
  }
  else{
   return super.onKeyDown(keyCode, event);
  }
 }



 /**
  *
  *功能描述：设置对话框上Button的字符串
  *
  */
 public void setSelectorText(String positiveStr, String NegativeStr) {
  // Replaces the network-settings label that init gave the positive button.
  btnSetting.setText(positiveStr);
  btnCancel.setText(NegativeStr);
 }

 /**
  *
  *功能描述：显示Dialog对话框
  *
  */
 public void showNetWorkDialog(String msg) {
     tvMsg.setText(msg);
     show();
}


  /**
   * Dismisses only while the dialog is showing.
   */
  public void onClose(){
      if(isShowing()){
       dismiss();
      }
 }

 public void setNetWorkDialogOnClickListener(NetWorkDialogOnClickListener listener){
  mOnClickListener = listener;
 }

 public void setNetWorkDialogOnKeyDownListener(NetWorkDialogOnKeyDownListener listener){
  mOnKeyDownListener = listener;
 }


 public interface NetWorkDialogOnClickListener{

  public void OnSettingClick();

  public void OnCancelClick();
 }

 public interface NetWorkDialogOnKeyDownListener{

  public boolean NetWorkDialogOnKeyDownClick(int keyCode, KeyEvent event);
 }
}
