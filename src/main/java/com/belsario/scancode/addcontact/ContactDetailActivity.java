/*
 * Shows one contact's details taken from the intent extras: name, phone and email. It draws a
 * round text avatar and fills key/value rows, hiding optional rows that have no value. Taps and
 * action-sheet choices are mapped to tag or item codes and forwarded to a Handler as message
 * codes. The phone number is spaced out for display and the spaces are stripped again before
 * dialing.
 */
package com.belsario.scancode.addcontact;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qr_codescan.R;
import com.belsario.core.view.ActionSheetDialog;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;
import com.belsario.business.mh.directories.controller.DirectoriesFun;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.data.db.OftensUtil;

/**
 * addContactLocal and callPhone are not declared here, so they come from DirectoriesFun or its
 * ancestors.
 */
public class ContactDetailActivity extends DirectoriesFun implements
		View.OnClickListener, ActionSheetDialog.OnSheetItemClickListener {

	private ImageView back;
	private TextView tvMore;
	private String contactName;
	private long contactPhotoID;

	private ColorGenerator generator;

	private String contactDepartment;

	/** 联系人邮箱 */
	private String contactEmail;

	/** 联系人手机号 */
	private String contactPhone;

	/** 联系人ID */
	private int contactID;
	
	private ImageView mdetailFollow;
	
	/** 联系人关注提示(添加关注、取消关注) */
	private String addFollow;

	/**
	 * Message codes sent to the handler. handleMessage acts only on ADDCONTACTLOCAL itself; every
	 * other code falls through to Handler's default handling.
	 */
	private final int CHECKFOLLOW = 90;
	private final int ADDFOLLOW = 91;
	private final int CANCLEFOLLOW = 92;
	private final int ADDCONTACTLOCAL = 93;
	private final int SHOWZXING = 94;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADDCONTACTLOCAL:
				// Passes the display-formatted phone, spaces included.
				addContactLocal(contactPhone, contactName, contactEmail);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	/**
	 * View tags stored with setTag as boxed Integers and unboxed again in onClick.
	 */
	private final int TAG_MORE = 11;
	private final int TAG_DEPARTMENT = 15;
	private final int TAG_CALL = 16;
	private final int TAG_BACK = 33;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addlayout_contactdetail);
		addFollow = getString(R.string.contact_add_follows);
		// The intent must carry extras with a non-null "phone", because its length is read below.
		Bundle b = getIntent().getExtras();

		back = (ImageView) findViewById(R.id.contactslocal_back);
		back.setTag(TAG_BACK);
		back.setOnClickListener(this);

		contactEmail = b.getString("email");
		contactName = b.getString("name");
		String phoneNumTemp = b.getString("phone");

		// 处理手机号格式，分段加空格
		if (phoneNumTemp.length() == 11) {
			// An 11-digit number splits 3-4-4, so "12345678901" becomes "123 4567 8901". A
			// 12-digit number splits 4-4-4, and any other length is kept unchanged.
			contactPhone = phoneNumTemp.substring(0, 3) + " "
					+ phoneNumTemp.substring(3, 7) + " "
					+ phoneNumTemp.substring(7, 11);
		} else if (phoneNumTemp.length() == 12) {
			 contactPhone = phoneNumTemp.substring(0,4) + " " + phoneNumTemp.substring(4,8)+ " " + phoneNumTemp.substring(8,12);
		} else {
			contactPhone = phoneNumTemp;
		}
		
		mdetailFollow = (ImageView) findViewById(R.id.mdetail_follow);
		tvMore = (TextView) findViewById(R.id.contactslocal_more);
		tvMore.setTag(TAG_MORE);
		tvMore.setOnClickListener(this);

		// These run after every field read from the extras is set, because each one reads those
		// fields.
		checkName();
		
		checkPhoto();

		checkPhoneNumber();

		checkDepartment();

		checkEmail();
	}

	/**
	 * 检查联系人邮箱
	 */
	private void checkEmail() {
		View emailView = findViewById(R.id.mc_email);
		// Hides the row when the email is null or "".
		if (TextUtils.isEmpty(contactEmail)) {
			emailView.setVisibility(View.GONE);
		} else {
			TextView emailViewKey = (TextView) emailView
					.findViewById(R.id.mcdetail_tv_key);

			TextView emailViewValue = (TextView) emailView
					.findViewById(R.id.mcdetail_tv_value);

			emailViewKey.setText(R.string.contact_youxiang);
			emailViewValue.setText(contactEmail);
		}

	}

	/**
	 * 检查联系人部门
	 */
	private void checkDepartment() {
		View depView = findViewById(R.id.mc_dep);
		if (TextUtils.isEmpty(contactDepartment)) {
			depView.setVisibility(View.GONE);
		} else {
			TextView depViewKey = (TextView) depView
					.findViewById(R.id.mcdetail_tv_key);
			TextView depViewValue = (TextView) depView
					.findViewById(R.id.mcdetail_tv_value);
			depViewKey.setText(R.string.contact_department);
			depViewValue.setText(contactDepartment);
			findViewById(R.id.mcdetail_iv)
					.setBackgroundResource(R.drawable.contact4_03);
			depView.setTag(TAG_DEPARTMENT);
			depView.setOnClickListener(this);
		}

	}

	/**
	 * 检查联系人姓名
	 */
	private void checkName() {
		TextView contactTv = (TextView) findViewById(R.id.mdetail_name);
		contactTv.setText(contactName);
		View nameView = findViewById(R.id.mc_name);
		TextView nameViewKey = (TextView) nameView
				.findViewById(R.id.mcdetail_tv_key);
		TextView nameViewValue = (TextView) nameView
				.findViewById(R.id.mcdetail_tv_value);
		// The name row shows no icon.
		nameView.findViewById(R.id.mcdetail_iv).setVisibility(View.GONE);
		nameViewKey.setText(R.string.contact_key_name);
		nameViewValue.setText(contactName);
	}

	/**
	 * 检查联系人头像
	 */
	private void checkPhoto() {
   		generator =  ColorGenerator.MATERIAL;
		ImageView contactIv = (ImageView) findViewById(R.id.mdetail_icon);
		String drawStr ;
		// The avatar uses the last two characters, so "Anna" gives "na". A one-character name uses
		// that character, and an empty name would make substring(0,1) throw.
		if(contactName.length() > 1){
			drawStr = contactName.substring(contactName.length() - 2);
		}else{
			drawStr = contactName.substring(0,1);
		}
		TextDrawable drawable = TextDrawable.builder().beginConfig().fontSize(40)
				.useFont(Typeface.DEFAULT).endConfig()
				.buildRound(drawStr, generator.getColor(contactName));
		contactIv.setImageDrawable(drawable);
	}

	/**
	 * 检查联系人手机号
	 */
	private void checkPhoneNumber() {
		View phoneView = findViewById(R.id.mc_phone);
		TextView phoneViewKey = (TextView) phoneView
				.findViewById(R.id.mcdetail_tv_key);
		TextView phoneViewValue = (TextView) phoneView
				.findViewById(R.id.mcdetail_tv_value);

		phoneViewKey.setText(R.string.contact_key_phone);
		phoneViewValue.setText(contactPhone);
		 // Asks for the follow state once the phone row is filled.
		 handler.sendEmptyMessage(CHECKFOLLOW);
	}

	
	@Override
	public void onClick(View v) {
		// Every view that has this listener is given an Integer tag in this class; an untagged
		// view would fail the unboxing.
		switch ((Integer) v.getTag()) {
		case TAG_MORE:
			handler.sendEmptyMessage(ADDCONTACTLOCAL);
			break;
		case TAG_BACK:
			finish();
			break;
		case TAG_CALL:
			// 加入常用联系人并拨打电话
			
			handler.post(addOftenRunnable);
			
			// post only queues addOftenRunnable, so the call starts first and the contact is saved
			// on a later pass of the main loop. Spaces are stripped before dialing, for example
			// "123 4567 8901" becomes "12345678901".
			callPhone(contactPhone.replaceAll(" ", ""));
			break;
		default:
			break;
		}
	}
	
	private Runnable addOftenRunnable = new Runnable() {
		public void run() {
			// The saved Person keeps the spaced display form of the phone.
			Person person = new Person(contactName,contactPhone);
			person.photoID= contactPhotoID;
			OftensUtil.getInstance(ContactDetailActivity.this).addOftens(person);
			
		};
	};

	@Override
	public void onClick(int which) {
        switch (which) {
		case 1:
			// The direction of the toggle is chosen by comparing the current label text with the
			// add and cancel strings.
			if (addFollow.equals(getString(R.string.contact_add_follows))) {
				handler.sendEmptyMessage(ADDFOLLOW);
			} else if (addFollow.equals(getString(R.string.contact_cancle_follows))) {
				handler.sendEmptyMessage(CANCLEFOLLOW);
			}
			// Checks the follow state again 500 ms after the toggle request.
			handler.sendEmptyMessageDelayed(CHECKFOLLOW, 500);
			break;
		case 2:
			handler.sendEmptyMessage(ADDCONTACTLOCAL);
			break;
		case 3:
			handler.sendEmptyMessageDelayed(SHOWZXING, 500);
			break;
		default:
			break;
		}
	}





}
