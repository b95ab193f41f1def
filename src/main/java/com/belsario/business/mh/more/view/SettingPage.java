/*
 * Settings screen that copies stored notification preferences into three checkboxes and a
 * two-button radio group, then writes each change back through setters inherited from
 * SettingPageFun. onCreate inflates the layout and runs init. init looks up the views, hides the
 * email-push row for the "XS" role, attaches the listeners and loads the stored values through
 * initSettings. After that, each toggle goes through onCheckedChanged, which swaps the checkbox
 * icon and calls that box's setter, while the radio group stores a remind type of 0 or 1.
 */
package com.belsario.business.mh.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.more.controller.SettingPageFun;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

/**
 * 
 * 类描述：设置界面
 */
public class SettingPage extends SettingPageFun implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,  RadioGroup.OnCheckedChangeListener{

    /**
     * These view references are filled in by init and cleared in onDestroy, so every method below
     * assumes init has already run.
     */
    private CheckBox cbNewsPush = null;
    private CheckBox cbEmailPush = null;
    private CheckBox cbExitReceiveMsg = null;
    private RadioButton rbSound = null;
    private RadioButton rbShake = null;
    private RadioGroup rgRemind = null;
    
    private TextView title;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_setting);
        init();
    }
    

    /**
     * 初始化UI
     */
    private void init() {
        title = (TextView)findViewById(R.id.n_topbar_title);
        title.setText(R.string.str_btn_setting);
        cbNewsPush = (CheckBox) findViewById(R.id.cb_setting_news_push);
        cbNewsPush.setButtonDrawable(R.drawable.setting_checkbox_selector);
        cbEmailPush = (CheckBox) findViewById(R.id.cb_setting_allow_push);
        cbEmailPush.setButtonDrawable(R.drawable.setting_checkbox_selector);
        cbExitReceiveMsg =  (CheckBox) findViewById(R.id.cb_exit_after_receive_msg);
        cbExitReceiveMsg.setButtonDrawable(R.drawable.setting_checkbox_selector);
        
        rgRemind = (RadioGroup) findViewById(R.id.rg_setting_remind_group);
        rbSound = (RadioButton) findViewById(R.id.rb_setting_remind_sound);
        // These tag values match the remind-type codes stored through setRemindtype, but the
        // handlers below compare view ids, not tags.
        rbSound.setTag(0);      // 用于标识单选按钮的类型，0为铃声，1为震动
        rbShake = (RadioButton) findViewById(R.id.rb_setting_remind_shake);
        rbShake.setTag(1);
       

        
        cbNewsPush.setButtonDrawable(R.drawable.email_checkbox_selector);
        cbEmailPush.setButtonDrawable(R.drawable.email_checkbox_selector);
        cbExitReceiveMsg.setButtonDrawable(R.drawable.email_checkbox_selector);
        View emailpush = findViewById(R.id.rl_email_push);
		// Only the role string "XS" hides the email-push row, and getRole() must not return null
		// because equals is called on it.
		if (UserInfoData.getInstance().getRole().equals("XS")){
				emailpush.setVisibility(View.GONE);
		}
        // Listeners are attached before initSettings, so any stored value that differs from a
        // control's current state also fires the handlers below, which write that value back
        // through the setters.
        setEventHandler();
        initSettings();

    }

    private void setEventHandler() {
        cbNewsPush.setOnCheckedChangeListener(this);
        cbEmailPush.setOnCheckedChangeListener(this);
        cbExitReceiveMsg.setOnCheckedChangeListener(this);
        rgRemind.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化设置
     */
    public void initSettings() {
        // Each box takes its stored flag, and then its icon is chosen in code to match that state.
        cbNewsPush.setChecked(FileManager.getWhetherNewsPushFromFile(this));
        if (cbNewsPush.isChecked()) {
            cbNewsPush.setButtonDrawable(R.drawable.setting_ico01_sel);
        } else {
            cbNewsPush.setButtonDrawable(R.drawable.setting_ico01_normal);
        }
        cbEmailPush.setChecked(FileManager.getWhetherEmailPushFromFile(this));
        if (cbEmailPush.isChecked()) {
            cbEmailPush.setButtonDrawable(R.drawable.setting_ico01_sel);
        } else {
            cbEmailPush.setButtonDrawable(R.drawable.setting_ico01_normal);
        }
        cbExitReceiveMsg.setChecked(FileManager.getWhetherExitAfterPushFromFile(this));
        if (cbExitReceiveMsg.isChecked()) {
        	cbExitReceiveMsg.setButtonDrawable(R.drawable.setting_ico01_sel);
        } else {
        	cbExitReceiveMsg.setButtonDrawable(R.drawable.setting_ico01_normal);
        }
        
        // A stored remind type of 1 checks the shake button, and any other value, including 0,
        // selects sound.
        if(FileManager.getRemindTypeFromFile(this)==1){
        	rbShake.setChecked(true);
        }
        else{
        	rbSound.setChecked(true);
        }
        
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
     *      boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The icon is swapped for every box before the id dispatch, so any checkbox wired to this
        // listener gets the same icon behaviour.
        if (isChecked) {
            buttonView.setButtonDrawable(R.drawable.setting_ico01_sel);
        } else {
            buttonView.setButtonDrawable(R.drawable.setting_ico01_normal);
        }
        if (buttonView.getId() == R.id.cb_setting_news_push) {
            setWhetherNewsPush(isChecked);
        } else if (buttonView.getId() == R.id.cb_setting_allow_push) {
            setWhetherEmailPush(isChecked);
            cleanEmailUnReadCount(isChecked);
            setJPushAllowed(isChecked);
        }else if(buttonView.getId() == R.id.cb_exit_after_receive_msg){
        	setWhetherExitAfterPush(isChecked);
        }
    }

    
    @Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
    	// This reads the group's current checked id rather than checkedId. If the group is
    	// cleared, the id matches neither button and nothing is stored. Sound stores 0 and shake
    	// stores 1, the same codes that initSettings reads back.
    	if(group.getCheckedRadioButtonId() == R.id.rb_setting_remind_sound){
    		setRemindtype(0);
    	}
    	else if (group.getCheckedRadioButtonId() == R.id.rb_setting_remind_shake) {
			setRemindtype(1);
		}
	}
    
    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cbNewsPush = null;
        cbEmailPush = null;
        cbExitReceiveMsg = null;
        rbSound = null;
        rbShake = null;
    }



}
