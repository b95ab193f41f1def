/*
 * Entry screen for trouble logging in: on creation it asks the server which email and phone are
 * bound to the account, then lets the user choose recovery by either. Until
 * UserAndSafeInfoResponse stores the results, both values are null and each choice only shows a
 * "not bound" toast. Choosing the phone passes the bound number to PassWordFindBackPage.
 */
package com.belsario.business.mh.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.more.protocol.CheckBindPhoneAndEmailConn;
import com.belsario.business.mh.more.protocol.ICheckBindPhoneAndEmailConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

/**
 * 【登录】-【登录中遇到问题?】
 */

public class N_MHLoginProblemAty extends AppBaseActivity implements ICheckBindPhoneAndEmailConn ,View.OnClickListener {
	
	private TextView tv; //标题
	private LinearLayout ll_email, ll_phone; //邮箱、手机
	private String mEmail,mPhone;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_nloginproblem);
		tv = (TextView) findViewById(R.id.nlp_ctv);
		ll_email = (LinearLayout) findViewById(R.id.fb_email_ll);
		ll_phone = (LinearLayout) findViewById(R.id.fb_phone_ll);
		tv.setText("开始找回密码");
		ll_email.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		//向接口发送请求，用于检查手机号码和电子邮箱是否绑定
		String url = FileManager.getVersionIp(this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService";
		// Uses getVersionIp as the base address and sends the stored app token; the answer comes
		// back through the two callback methods below.
		new CheckBindPhoneAndEmailConn(this, this, url, PreferenceHelper.token_read(getApplicationContext()));
	}
	
	//保存查询到的绑定邮箱和手机
	@Override
	public void UserAndSafeInfoResponse(String errorCode, String email,
			String phone) {
		mEmail = email;
		mPhone = phone;
	}
	
	@Override
	public void getSafeStateErr() {
	}
	
	private void sendEmail(){
		
	}
	
	//由短信找回
	public void findPWbackClickByPhone(String phoneNumber){
		Intent intent = new Intent(this, PassWordFindBackPage.class);
		// The number travels in the "phone" extra; this activity finishes, so back does not return
		// here.
		intent.putExtra("phone", phoneNumber);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.fb_email_ll == v.getId()) {
			// Null and empty both count as unbound; a Toast duration of 0 is LENGTH_SHORT.
			if(mEmail==null || mEmail.equals("")) {
				Toast.makeText(this, "您没有绑定邮箱", 0).show();
			}
		}else if(R.id.fb_phone_ll == v.getId()) {
			if(mPhone==null || mPhone.equals("")) {
				Toast.makeText(this, "您没有绑定手机", 0).show();
			} else {
				findPWbackClickByPhone(mPhone);
			}
		}else if(R.id.nl_topbar_back == v.getId()) {
			backView();
		}
	}
	
	
	
	
}
