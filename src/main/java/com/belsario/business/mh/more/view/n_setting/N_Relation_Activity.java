/*
 * Hosts the phone-binding and email-binding screens in one container, and picks the flow from the
 * "type" extra read in onCreate. Child fragments report taps through listener interfaces. The
 * activity then starts a request object with the entered value, the server address from
 * FileManager and the stored token, and the request reports back through the I...Conn callbacks
 * this class implements. Moving forward in the phone flow pushes the current fragment onto
 * fragmentStack, and backView or the back key pops it to restore the previous screen. The phone
 * and email last submitted are kept in fields so that later requests reuse them.
 */
package com.belsario.business.mh.more.view.n_setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.more.protocol.BindEmailConn;
import com.belsario.business.mh.more.protocol.BindPhoneConn;
import com.belsario.business.mh.more.protocol.CancelBindEmailConn;
import com.belsario.business.mh.more.protocol.CancelBindPhoneConn;
import com.belsario.business.mh.more.protocol.EmailBindingsYzmConn;
import com.belsario.business.mh.more.protocol.IBindEmailConn;
import com.belsario.business.mh.more.protocol.IBindPhoneConn;
import com.belsario.business.mh.more.protocol.ICancelBindEmailConn;
import com.belsario.business.mh.more.protocol.ICancelBindPhoneConn;
import com.belsario.business.mh.more.protocol.IEmailBindingsYzmConn;
import com.belsario.business.mh.more.protocol.IPhoneBindingsYzmConn;
import com.belsario.business.mh.more.protocol.IPhoneCancelBindingsYzmConn;
import com.belsario.business.mh.more.protocol.PhoneBindingsYzmConn;
import com.belsario.business.mh.more.protocol.PhoneCancelBindingsYzmConn;
import com.belsario.business.mh.more.view.N_EmailRelate_Fragment;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.ActionSheetDialog;

import java.util.Stack;

public class N_Relation_Activity extends Activity implements
		N_NoPhoneRelate_Fragment.OnRelateClickListener, N_Relating_Phone_Fragment.OnGetYZMClickListener, N_Phone_YZM_Fragment.OnPostBtnClickListener,
		N_Phone_YZM_Fragment.OnRegetYZMClickListener, N_EmailRelate_Fragment.OnEmailRelateClickListener,
		IPhoneBindingsYzmConn, IBindPhoneConn,N_NoPhoneRelate_Fragment.OnUnbundingClickListener,IPhoneCancelBindingsYzmConn,
		ICancelBindPhoneConn,N_EmailRelate_Fragment.onEmailUnbundingClicklintener,IEmailBindingsYzmConn,N_Email_YZM_Fragment.OnPostYzmClickListener,IBindEmailConn,ICancelBindEmailConn {
	private TextView tv_title, tv_next;
	/**
	 * Shared by every fragment swap; each swap begins a fresh transaction and stores it in the
	 * transaction field before committing.
	 */
	private FragmentManager manager = getFragmentManager();
	private FragmentTransaction transaction;
	private N_NoPhoneRelate_Fragment noPhoneRelate_Fragment;
	private N_Relating_Phone_Fragment relating_Phone_Fragment;
	private N_Phone_YZM_Fragment yzm_Fragment;
	private N_EmailRelate_Fragment eamil_Fragment;
	private N_Email_YZM_Fragment emaiYzm_Fragment;
	/**
	 * type 0 selects the phone flow and 1 the email flow; any other value leaves the container
	 * empty. It holds -1 until onCreate reads the extra.
	 */
	private int type = -1,screenWidth;
	/**
	 * Fragments left behind while moving forward, in order; the top one is the screen the next
	 * back action returns to.
	 */
	private Stack<Fragment> fragmentStack = new Stack<Fragment>();
	/**
	 * True when the "phoneBind" extra is non-zero; fragments read it through getBindState.
	 */
	private boolean isbinded = false;
	private boolean emailIsbinded = false;
	/**
	 * Starts from the extras and is replaced by the address or number last submitted for a code,
	 * so later bind and unbind requests send that value.
	 */
	private String email = null;
	private String phone = null;
	private boolean isUnbundingCommit = false;
	
	public boolean getIsUnbundingCommit() {
		return isUnbundingCommit;
	}

	public String getEmail(){
		return  email;
	}
	
	public String getPhone(){
		return phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call stays
		// ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_aty_relation);
		// getExtras() must be non-null; a missing int reads as 0. For example, phoneBind 1 gives
		// isbinded true, and 0 or absent gives false.
		type = getIntent().getExtras().getInt("type");
		isbinded = getIntent().getExtras().getInt("phoneBind") == 0 ? false
				: true;
		emailIsbinded = getIntent().getExtras().getInt("emailBind") == 0 ? false : true;
		email = getIntent().getExtras().getString("m_email");
		phone = getIntent().getExtras().getString("m_phone");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, handed to the phone fragments' constructors.
		screenWidth = dm.widthPixels;
		if (type == 0)
			showPhoneRelate();
		else if (type == 1) {
			showEmailRelate();
		}
	}

	public boolean getBindState() {
		return isbinded;
	}

	/**
	 * Sets the title and shows the "send" button, then places the email fragment with no stack
	 * entry, so back finishes the activity.
	 */
	private void showEmailRelate(){
		tv_title = (TextView) findViewById(R.id.n_topbar_title);
		tv_title.setText("修改邮箱地址");
		tv_next = (TextView) findViewById(R.id.n_topbar_next);
		tv_next.setText("发送");
		tv_next.setVisibility(View.VISIBLE);
		eamil_Fragment = new N_EmailRelate_Fragment(this,this);
		transaction = manager.beginTransaction();
		transaction.replace(R.id.n_userandsafe_contain, eamil_Fragment);
		transaction.commit();
	}
	
	/**
	 * Builds all three phone fragments up front, so later steps swap between these same instances.
	 * Only the no-phone screen is shown at first, and the stack is still empty.
	 */
	public void showPhoneRelate() {
		yzm_Fragment = new N_Phone_YZM_Fragment(screenWidth,this,this);
		relating_Phone_Fragment = new N_Relating_Phone_Fragment();
		relating_Phone_Fragment.setOnTvNextClickListener(this);
		noPhoneRelate_Fragment = new N_NoPhoneRelate_Fragment(screenWidth,this,this);
		transaction = manager.beginTransaction();
		transaction.replace(R.id.n_userandsafe_contain, noPhoneRelate_Fragment);
		transaction.commit();
	}

	/**
	 * Example: with a stack of [noPhone, relating] while the code screen is shown, back shows
	 * relating and leaves [noPhone]. A second back shows noPhone, and a third finds the stack
	 * empty and finishes.
	 */
	public void backView(View view) {
		if (fragmentStack.size() > 0) {
			transaction = manager.beginTransaction();
			transaction.replace(R.id.n_userandsafe_contain,
					fragmentStack.get(fragmentStack.size() - 1));
			fragmentStack.remove(fragmentStack.get(fragmentStack.size() - 1));
			transaction.commit();
		} else {
			finish();
		}
	}

	/**
	 * 取消绑定手机
	 * 
	 * @param view
	 */
	public void showMore(View view) {
		// Asks for confirmation in a sheet that cannot be cancelled and ignores taps outside it.
		new ActionSheetDialog(this).builder()
				.setTitle("解除绑定后,您将不能通过这个号码找回密码,确定要解除绑定？")
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("解除绑定", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
					}
		}).show();
	}

	/**
	 * 获取绑定手机的验证码
	 */
	@Override
	public void OnGetYZMClick(View v,String phonenumber) {
		// Constructing the request sends it; its outcome arrives in PhoneBindingsYzmResponse. The
		// number is stored so that OnPostYZMClick binds the same one.
		new PhoneBindingsYzmConn(phonenumber,this, this, FileManager.getIp(N_Relation_Activity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
		phone = phonenumber;
	}
	
	/**
	 * 进入输入手机号页面
	 */
	@Override
	public void onRelateClick(View v) {
		// Pushed before the swap so that back returns to this screen.
		fragmentStack.push(noPhoneRelate_Fragment);
		transaction = manager.beginTransaction();
		transaction.replace(R.id.n_userandsafe_contain,
				relating_Phone_Fragment);
		transaction.commit();
	}

	/**
	 * 提交验证码，解绑手机
	 */
	@Override
	public void OnRegetYZMClick(String yzm) {
		// Sends the phone field, which is the number from the extras or the last one a code was
		// requested for.
		new CancelBindPhoneConn(phone, yzm, this,
                this, FileManager.getIp(
		                N_Relation_Activity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService", PreferenceHelper.token_read(getApplicationContext()));
	}

	/**
	 * 提交验证码
	 */
	@Override
	public void OnPostYZMClick(String yzm) {
		// The outcome arrives in BindPhoneInfoResponse.
		new BindPhoneConn(phone, yzm, this,
                this, FileManager.getIp(
		                N_Relation_Activity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService", PreferenceHelper.token_read(getApplicationContext()));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so the default handling of any key press never runs in this
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragmentStack.size() > 0) {
				transaction = manager.beginTransaction();
				transaction.replace(R.id.n_userandsafe_contain,
						fragmentStack.get(fragmentStack.size() - 1));
				fragmentStack.remove(fragmentStack.get(fragmentStack.size() - 1));
				transaction.commit();
			} else {
				finish();
			}
		} 
		return true;
	}

	@Override
	public void onEmailRelateClick(String email, View v) {
		// The outcome arrives through EmailBindingsYzmResponse and EmailBindingsYzmMsg.
		new EmailBindingsYzmConn(email,this, this, FileManager.getIp(N_Relation_Activity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService",PreferenceHelper.token_read(getApplicationContext()));
		this.email = email;
	}

	public boolean getEmailIsbinded() {
		return emailIsbinded;
	}

	@Override
	public void EmailBindingsYzmResponse(String flag, String msg) {
		
	}
	/**
	 * 通过手机绑定的验证码获取接口
	 */
	@Override
	public void PhoneBindingsYzmResponse(boolean flag) {
		// The flow advances only on success. The number screen is pushed and the code screen
		// shown; on failure the user stays on the number screen with a toast.
		if (flag) {
			//已经成功取得手机绑定验证码
			fragmentStack.push(relating_Phone_Fragment);
			transaction = manager.beginTransaction();
			transaction.replace(R.id.n_userandsafe_contain,
					yzm_Fragment);
			transaction.commit();
		} else {
			//手机绑定验证码获取失败
			Toast.makeText(this, "获取手机验证码失败", 0).show();
		}
	}
	/**
	 * 手机绑定提交验证码接口
	 */
	@Override
	public void BindPhoneInfoResponse(boolean flag) {
		if(flag){
			//手机提交绑定验证码成功
			fragmentStack.removeAllElements();
			manager.popBackStack();
			finish();
		}else {
			//手机绑定失败
			Toast.makeText(this, "手机绑定验证码失败！", 0).show();
		}
	}

	@Override
	public void EmailBindingsYzmMsg(String newYzm) {

	}

	@Override
	public void CancelBindPhoneInfoMsg(String info) {
	}

	@Override
	public void CancelBindPhoneResponse(String flag, String msg) {
	}

	
	/**
	 * 解绑手机
	 */
	@Override
	public void OnUnbundingClick(View v) {
		// Requests an unbinding code for the stored phone; the reply comes through the
		// PhoneCancelBindingsYzm callbacks.
		new PhoneCancelBindingsYzmConn(phone,this, this, FileManager.getIp(N_Relation_Activity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService",PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void PhoneCancelBindingsYzmMsg(String newYzm) {
		
	}

	@Override
	public void PhoneCancelBindingsYzmResponse(String msg, String info) {
	}
	
	//解绑邮箱
	@Override
	public void onEmailUnbundingClick(String info, View v) {
		// The string from the email fragment is passed unchanged; the reply comes through the
		// CancelBindEmailInfo callbacks.
		new CancelBindEmailConn(info,this, this, FileManager.getIp(N_Relation_Activity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService",PreferenceHelper.token_read(getApplicationContext()));
	}


	@Override
	public void CancelBindEmailInfoMsg(String info) {
	}

	@Override
	public void CancelBindEmailInfoResponse(String msg, String info) {
	}
	//重绑邮箱提交
	@Override
	public void OnPostYzmClick(String yzm) {
		// Binds using the account from UserInfoData together with the entered code, not the email
		// field. The reply comes through the BindEmailConnInfo callbacks.
		new BindEmailConn(UserInfoData.getInstance(N_Relation_Activity.this).getAccount(), yzm,this, this, FileManager.getIp(N_Relation_Activity.this)
				+ "/zftal-mobile/webservice/mh/MobileManageXMLService",PreferenceHelper.token_read(getApplicationContext()));
	}

	@Override
	public void BindEmailConnInfoMsg(String msg) {
		
	}

	@Override
	public void BindEmailConnInfoResponse(String msg, String info) {
	}
}
