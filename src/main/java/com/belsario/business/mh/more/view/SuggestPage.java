/*
 * Feedback screen where the user types a suggestion and the submit button passes the trimmed text
 * to the inherited submitSuggest while a progress dialog is shown. Tapping the surrounding layout
 * moves focus off the text box, and the focus listener uses that change to clear or restore the
 * hint. The back-bar callback, backView and onDetach all close the screen, and onDetach first
 * dismisses the dialog if it is showing.
 */
package com.belsario.business.mh.more.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.more.controller.SuggestPageFun;
import com.belsario.core.view.CommonTopBackBar;

public class SuggestPage extends SuggestPageFun implements CommonTopBackBar.OnBackClickListener, View.OnClickListener {

    private EditText suggest = null;
    private Button submit = null;
    private ProgressDialog progressDialog;
    private LinearLayout ll;
    private TextView n_topbar_title;

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_suggest);
        init();
    }

    /**
     * 初始化UI
     */
    private void init() {
    	ll = (LinearLayout) findViewById(R.id.ll_suggest);
    	// Giving the layout focus first keeps the text box unfocused at start, so its hint is
    	// visible.
    	ll.requestFocus();
    	ll.setOnClickListener(this);
    	n_topbar_title = (TextView) findViewById(R.id.n_topbar_title);
    	n_topbar_title.setText(R.string.str_tv_opinionfeedback);

        suggest = (EditText) findViewById(R.id.rl_suggest);
        submit = (Button) findViewById(R.id.btn_more_login);
        suggest.setOnClickListener(this);
        submit.setOnClickListener(this);

        suggest.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    suggest.setHint(null);
                } else {
                    suggest.setHint(R.string.msg_suggest);
                }
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中");
    }
    
	@Override
	public void onBackClick(View v) {
		finish();
	}
    /**
     * 返回上个页面
     * @param view
     */
    public void backView(View view) {
        finish();
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The text is read on every click, but only the submit button uses it, and whitespace-only
        // input trims to empty and shows a toast instead.
        String str = suggest.getText().toString().trim();
        if (v.getId() == R.id.btn_more_login) {
            if (str == null || "".equals(str)) {
                String msg = "请填写意见!";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                // In this class the dialog is dismissed only in onDetach.
                progressDialog.show();
                submitSuggest(str);
            }
        }
        if(v.getId()==R.id.ll_suggest){
        	// Refocusing the layout takes focus away from the text box, which restores its hint
        	// through the focus listener.
        	ll.requestFocus();
        }
    }

    @Override
    public void onDetach() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

}
