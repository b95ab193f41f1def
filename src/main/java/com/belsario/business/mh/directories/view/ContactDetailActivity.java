/*
 * Shows one contact's details and lets the user call them, follow them, save them locally or open
 * a QR screen. onCreate reads the launching Bundle. When the "is" flag is false, initLocal loads
 * every field from the extras and each check method fills or hides its row at once. When it is
 * true, only the name and photo are drawn, and the other rows wait for OnConnPhoneCallback. The
 * call icons and the more button share mOnceClickListener, which branches on the view's tag, while
 * the action-sheet choices reach onClick and are carried out by handler messages.
 */
package com.belsario.business.mh.directories.view;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belsario.R;
import com.belsario.business.mh.directories.controller.ContactPhotoUtil;
import com.belsario.business.mh.directories.controller.DirectoriesFun;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.data.db.FollowsUtil;
import com.belsario.business.mh.directories.data.db.OftensUtil;
import com.belsario.core.utils.OnceClickListener;
import com.belsario.core.view.ActionSheetDialog;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;

public class ContactDetailActivity extends DirectoriesFun implements ActionSheetDialog.OnSheetItemClickListener {

	private ImageView mdetailFollow;
	/**
	 * Label of the first action-sheet item; onClick compares it with the two follow strings to
	 * decide whether to add or remove the follow, and CHECKFOLLOW keeps it in step with the
	 * database.
	 */
	private String addFollow;

	/**
	 * Together with contactPhotoID, -1 and 0 mean no stored photo; only initLocal replaces them,
	 * so checkPhoto can load a real photo only on the local path.
	 */
	private int contactID = -1;
	private long contactPhotoID = 0;
	/**
	 * Kept without spaces by initLocal and OnConnPhoneCallback; it is the key for follow lookups
	 * and the number dialed on TAG_CALL.
	 */
	private String contactPhone;// 电话号码
	private String contactName;
	private String contactDepartment;
	private String contactEmail;
	private String contactCornet;
	private String unitaddress;
	private String unittel;
	private TextView tvMore;

	/**
	 * Chooses between the remote lookup path and the local extras path in onCreate, and is read
	 * nowhere else.
	 */
	private boolean is;

	private ColorGenerator generator;

	private OnceClickListener mOnceClickListener = new OnceClickListener(){
		@Override
		public void onOnceClick(View v){
			switch ((int) v.getTag()){
				case TAG_CALL:
					// 拨打电话
					handler.post(addOftenRunnable);
					String phone = contactPhone.replaceAll(" ", "");
					callPhone(phone);
					break;
				case TAG_CORNET_CALL:
					// 拨打电话
					callPhone(contactCornet);
					break;
				case TAG_OFFICE_CALL:
					// 拨打电话
					String office  = unittel.replaceAll(" ", "");
					callPhone(office);
					break;
				case TAG_DEPARTMENT:
					break;
				case TAG_MORE:
					// The action sheet is offered only when a phone number exists, because
					// following, saving locally and the QR screen all use contactPhone.
					if (TextUtils.isEmpty(contactPhone)) {
						Toast.makeText(ContactDetailActivity.this, "对不起 未获取到电话号码",
								Toast.LENGTH_SHORT).show();
					} else {
						showActionSheetDialog(addFollow, getString(R.string.contact_addtolocal), getString(R.string.contact_personalzxing));
					}
					break;
			}
		}
	};

	/**
	 * Message codes for handler; they are separate from the TAG_ values, which are stored in view
	 * tags instead.
	 */
	private final int CHECKFOLLOW = 90;
	private final int ADDFOLLOW = 91;
	private final int CANCLEFOLLOW = 92;
	private final int ADDCONTACTLOCAL = 93;
	private final int SHOWZXING = 94;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CHECKFOLLOW:
					FollowsUtil dbUtil = FollowsUtil.getInstance(ContactDetailActivity.this);
					// Follow state is looked up by contactPhone, so the follow icon reflects the
					// number currently held.
					if (dbUtil.isFollow(contactPhone)) {
						mdetailFollow.setVisibility(View.VISIBLE);
						addFollow = getString(R.string.contact_cancle_follows);
					} else {
						mdetailFollow.setVisibility(View.GONE);
						addFollow = getString(R.string.contact_add_follows);
					}
					break;
				case ADDFOLLOW:
					FollowsUtil.getInstance(ContactDetailActivity.this).addFollow(contactName, contactPhone, contactPhotoID);
					break;
				case CANCLEFOLLOW:
					FollowsUtil.getInstance(ContactDetailActivity.this).delateFollow(contactPhone);
					break;
				case ADDCONTACTLOCAL:
					addContactLocal(contactPhone, contactName, contactEmail);
					break;
				case SHOWZXING:
					// Passes the same keys that initLocal reads; on the remote path contactId and
					// photoID carry their -1 and 0 defaults.
					Bundle bundle = new Bundle();
					bundle.putString("name", contactName);
					bundle.putString("phone", contactPhone);
					bundle.putInt("contactId", contactID);
					bundle.putLong("photoID", contactPhotoID);
					showActivity(ContactDetailActivity.this, ZXingActivity.class, bundle);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		};
	};
	
	private static final int TAG_MORE = 11;
	private static final int TAG_DEPARTMENT = 15;
	private static final int TAG_CALL = 16;
	private static final int TAG_OFFICE_CALL = 17;
	private static final int TAG_CORNET_CALL = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mlayout_contactdetail);
		setStatusBarTint();
		addFollow = getString(R.string.contact_add_follows);
		mdetailFollow = (ImageView) findViewById(R.id.mdetail_follow);
		tvMore = (TextView) this.findViewById(R.id.contactslocal_more);
		tvMore.setTag(TAG_MORE);
		tvMore.setOnClickListener(mOnceClickListener);
		// The extras must be non-null, since getBoolean is called on them directly.
		Bundle b = getIntent().getExtras();
		is = b.getBoolean("is",false);
		if(is){
			contactName = b.getString("name");
			String yhid = b.getString("contactId");
			// Looks the person up by this id; phone, email, department and the other rows stay
			// unset until OnConnPhoneCallback fills them, and contactPhotoID stays 0 so checkPhoto
			// draws initials.
			getPhoneAndEmail(yhid);
			checkName();
			checkPhoto();
		}else{
			initLocal(b);
			checkName();
			checkPhoto();
			checkPhoneNumber();
			checkDepartment();
			checkOfficePhone();
			checkEmail();
			checkCornet();
			checkUnitAddress();
		}
	}

	/**
	 * 获取到联系人信息后刷新显示
	 */
	@Override
	protected void OnConnPhoneCallback(Person person) {
		super.OnConnPhoneCallback(person);
		// Keeps only the last comma-separated part of the department: "A,B,C" gives "C", and a
		// value without commas is used whole.
		String[] departments = person.department.trim().split(",");
		contactDepartment = departments[departments.length-1];
		// Department, email and phone are dereferenced without a null check, while cornet, address
		// and office number may be null and then keep their previous values.
		contactEmail=person.email.trim();
		contactPhone = person.phone.trim().replaceAll(" ", "");
		if(person.cornet!=null){
			contactCornet = person.cornet.trim().replaceAll(" ", "");
		}
		if(person.unitaddress!=null){
			unitaddress = person.unitaddress.trim();
		}
		if(person.unittel!=null){
			unittel = person.unittel.trim();
		}
		// These rows are drawn here because on the remote path onCreate did not draw them.
		checkCornet();
		checkUnitAddress();
		checkPhoneNumber();
		checkOfficePhone();
		checkDepartment();
		checkEmail();
	}

	private void initLocal(Bundle b){
		contactID = b.getInt("contactId", -1);
		contactPhotoID = b.getLong("photoID", 0);
		contactName = b.getString("name");
		contactDepartment = b.getString("department");
		contactEmail = b.getString("email");

		// The phone extra must be present, since its length is read; 11 digits are grouped 3-4-4
		// and 12 digits 4-4-4, and the final replaceAll then removes every space, so contactPhone
		// always ends up with no spaces.
		String phoneNumTemp = b.getString("phone");
		if(phoneNumTemp.length() == 11){
			contactPhone = new StringBuilder(phoneNumTemp.substring(0, 3))
					.append(" ").append(phoneNumTemp.substring(3, 7)).append(" ")
					.append(phoneNumTemp.substring(7, 11)).toString();
		}else if(phoneNumTemp.length() == 12){
			contactPhone = new StringBuilder(phoneNumTemp.substring(0, 4))
					.append(" ").append(phoneNumTemp.substring(4, 8)).append(" ")
					.append(phoneNumTemp.substring(8, 12)).toString();
		}else{
			contactPhone = phoneNumTemp;
		}
		contactPhone = contactPhone.replaceAll(" ", "");
	}

	private void checkEmail(){
		View emailView = findViewById(R.id.mc_email);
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
			findViewById(R.id.mcdetail_iv).setBackgroundResource(R.drawable.contact4_03);
			depView.setTag(TAG_DEPARTMENT);
			depView.setOnClickListener(mOnceClickListener);
		}
	}

	private void checkName() {
		TextView contactTv = (TextView) findViewById(R.id.mdetail_name);
		contactTv.setText(contactName);
		View nameView = findViewById(R.id.mc_name);
		TextView nameViewKey = (TextView) nameView
				.findViewById(R.id.mcdetail_tv_key);
		TextView nameViewValue = (TextView) nameView
				.findViewById(R.id.mcdetail_tv_value);
		// The name row has no action, so its icon is hidden.
		nameView.findViewById(R.id.mcdetail_iv).setVisibility(View.GONE);
		nameViewKey.setText(R.string.contact_key_name);
		nameViewValue.setText(contactName);
	}

	private void checkOfficePhone(){
		View officeView = findViewById(R.id.mc_office_phone);
		// An empty office number hides the row, but the key, the value and the call icon below are
		// still set, so the TAG_OFFICE_CALL listener is attached either way.
		if (TextUtils.isEmpty(unittel)) {
			officeView.setVisibility(View.GONE);
		}

		TextView phoneViewKey = (TextView) officeView
				.findViewById(R.id.mcdetail_tv_office_key);
		TextView phoneViewValue = (TextView) officeView
				.findViewById(R.id.mcdetail_tv_office_value);
		phoneViewKey.setText(R.string.contact_key_office_name);
		phoneViewValue.setText(unittel);

		ImageView phoneViewIv = (ImageView) officeView
				.findViewById(R.id.mcdetail_office_iv);
		phoneViewIv.setImageResource(R.drawable.icol_dire_call);
		phoneViewIv.setTag(TAG_OFFICE_CALL);
		phoneViewIv.setOnClickListener(mOnceClickListener);
	}

	@SuppressWarnings("deprecation")
	private void checkPhoto() {
		String drawStr;
		generator = ColorGenerator.MATERIAL;
		ImageView contactIv = (ImageView) findViewById(R.id.mdetail_icon);
		 // A stored photo is used only when both a photo id and a contact id came from the local
		 // extras.
		 if(0!=contactPhotoID && contactID != -1){
			byte[] bytes = ContactPhotoUtil.newInstance().getRoundByte(this, contactID);
			Glide.with(this).load(bytes).centerCrop().dontAnimate().
					into(contactIv);
		}else {
			// The initials are the last two characters when the name is longer than one character,
			// otherwise its only character, so "ABC" draws "BC"; the name must be non-null and
			// non-empty here.
			if(contactName.length()>1){
				drawStr = contactName.substring(contactName.length()-2);
			}else {
				drawStr = contactName.substring(0, 1);
			}
			TextDrawable drawable = TextDrawable.builder().beginConfig().fontSize(40).useFont(Typeface.DEFAULT).endConfig().buildRound(drawStr, generator.getColor(contactName));
			contactIv.setImageDrawable(drawable);
		}
	}

	private void checkPhoneNumber() {
		View phoneView = findViewById(R.id.mc_phone);
		// Contacts whose department equals this fixed value never get a mobile row, and no
		// CHECKFOLLOW is sent from here for them.
		if ("党委".equals(contactDepartment)) {
			phoneView.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(contactPhone)) {
				phoneView.setVisibility(View.GONE);
			} else {
				TextView phoneViewKey = (TextView) phoneView
						.findViewById(R.id.mcdetail_tv_key);
				TextView phoneViewValue = (TextView) phoneView
						.findViewById(R.id.mcdetail_tv_value);
				phoneViewKey.setText(R.string.contact_key_phone);
				phoneViewValue.setText(contactPhone);

				ImageView phoneViewIv = (ImageView) phoneView
						.findViewById(R.id.mcdetail_iv);
				phoneViewIv.setImageResource(R.drawable.icol_dire_call);
				phoneViewIv.setTag(TAG_CALL);
				phoneViewIv.setOnClickListener(mOnceClickListener);
				// Refreshes the follow icon and label now that a mobile row is shown.
				handler.sendEmptyMessage(CHECKFOLLOW);
			}
		}
	}

	private void checkCornet() {
		View phoneView = findViewById(R.id.mc_cornet);
		if (TextUtils.isEmpty(contactCornet)) {
			phoneView.setVisibility(View.GONE);
		} else {
			TextView phoneViewKey = (TextView) phoneView
					.findViewById(R.id.mcdetail_tv_key);
			TextView phoneViewValue = (TextView) phoneView
					.findViewById(R.id.mcdetail_tv_value);
			phoneViewKey.setText("集团短号");
			phoneViewValue.setText(contactCornet);

			ImageView phoneViewIv = (ImageView) phoneView
					.findViewById(R.id.mcdetail_iv);
			phoneViewIv.setImageResource(R.drawable.icol_dire_call);
			// The short number uses TAG_CORNET_CALL, so tapping it dials contactCornet.
			phoneViewIv.setTag(TAG_CORNET_CALL);
			phoneViewIv.setOnClickListener(mOnceClickListener);
			// Also sends CHECKFOLLOW, so when both rows show the check runs twice; the second run
			// rewrites the same icon and label.
			handler.sendEmptyMessage(CHECKFOLLOW);
		}
	}

	private void checkUnitAddress() {
		View phoneView = findViewById(R.id.mc_depaddress);
		if (TextUtils.isEmpty(unitaddress)) {
			phoneView.setVisibility(View.GONE);
		} else {
			TextView depViewKey = (TextView) phoneView.findViewById(R.id.mcdetail_tv_key);
			TextView depViewValue = (TextView) phoneView.findViewById(R.id.mcdetail_tv_value);
			depViewKey.setText("办公室");
			depViewValue.setText(unitaddress);
			findViewById(R.id.mcdetail_iv).setBackgroundResource(R.drawable.contact4_03);
			// The address row reuses TAG_DEPARTMENT, which the click listener takes without any
			// action.
			phoneView.setTag(TAG_DEPARTMENT);
			phoneView.setOnClickListener(mOnceClickListener);
		}
	}

	public void back(View view) {
		finish();
	}

	
	/**
	 * Items are added in follow, save, QR order, and onClick treats which values 1, 2 and 3 as
	 * those items in that order.
	 */
	public void showActionSheetDialog(String followItem,String addLocalItem,String zxringItem) {
		new ActionSheetDialog(this).builder().setCanceledOnTouchOutside(true)
				.setCancelable(true).addSheetItem(followItem,
						ActionSheetDialog.SheetItemColor.Blue, this)
				.addSheetItem(addLocalItem, ActionSheetDialog.SheetItemColor.Blue, this)
				.addSheetItem(zxringItem, ActionSheetDialog.SheetItemColor.Blue, this)
				.show();
	}

	@Override
	public void onClick(int which) {
		switch (which) {
			case 1:
				// The add text selects ADDFOLLOW and the cancel text selects CANCLEFOLLOW; any
				// other label sends neither, though the recheck still follows.
				if (addFollow.equals(getString(R.string.contact_add_follows))) {
					handler.sendEmptyMessage(ADDFOLLOW);
				} else if (addFollow.equals(getString(R.string.contact_cancle_follows))) {
					handler.sendEmptyMessage(CANCLEFOLLOW);
				}
				// Rereads the follow state 500 ms later, so the icon and the label match the
				// change.
				handler.sendEmptyMessageDelayed(CHECKFOLLOW, 500);
				break;
			case 2:
				handler.sendEmptyMessage(ADDCONTACTLOCAL);
				break;
			case 3:
				// The QR screen is opened through handler after a 500 ms delay.
				handler.sendEmptyMessageDelayed(SHOWZXING, 500);
				break;
			default:
				break;
		}
	}

	/**
	 * Saves name, phone and photo id as a frequent contact; it is posted before each mobile call.
	 */
	private Runnable addOftenRunnable = new Runnable() {
		public void run(){
			Person person = new Person(contactName,contactPhone);
			person.photoID = contactPhotoID;
			OftensUtil.getInstance(ContactDetailActivity.this).addOftens(person);
		}
	};

}
