/*
 * Base activity for the directory screens that gathers contact helpers and network requests. It
 * builds the home menu entries, converts images to bitmaps, tints translucent system bars on API
 * 19 and up, dials numbers, and searches or inserts device contacts through the contacts provider.
 * Three web service requests (departments, department members, phone and email) post to the same
 * endpoint built from FileManager.getIp and report back through empty protected hooks that
 * subclasses override. getDepartment chains into getMemberList for the user's own department.
 */
package com.belsario.business.mh.directories.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.SystemStatusManager;
import com.belsario.business.mh.directories.data.Department;
import com.belsario.business.mh.directories.data.Forms;
import com.belsario.business.mh.directories.data.Person;
import com.belsario.business.mh.directories.portocol.DepMemberListener;
import com.belsario.business.mh.directories.portocol.FirstLevelDepListener;
import com.belsario.business.mh.directories.portocol.GetDepMemberConn;
import com.belsario.business.mh.directories.portocol.GetFirstDepInfoConn;
import com.belsario.business.mh.directories.portocol.GetPhoneConn;
import com.belsario.business.mh.directories.view.ContactDetailActivity;
import com.belsario.business.mh.directories.view.DepListActivity;
import com.belsario.business.performance.protocol.ConnResultInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DirectoriesFun extends AppBaseActivity {
	/**
	 * CONTACT_ID is written as an int for device contacts but as a String for directory staff in
	 * itemChangeView, so a reader must use the getter that matches the case.
	 */
	public final static String KEY_IS = "is";
	public final static String CONTACT_NAME = "name";
	public final static String CONTACT_ID = "contactId";
	public final String KEY_DEP = "dep";
	public final String KEY_CONN = "conn";
	public final String CONTACT_PHOTOID = "photoID";
	public final String CONTACT_PHONENUMBER = "phone";
	public final String CONTACT_DEPARTMENT = "department";
	public final String CONTACT_EMAIL = "email";

	/**
	 * Builds a new list on each call, with the five directory entries in a fixed display order,
	 * each pairing an icon with its label.
	 */
	public ArrayList<Forms> initForms() {
		ArrayList<Forms> list = new ArrayList<Forms>();
		list.add(new Forms(R.drawable.ico_bgtxl, "办公通讯录"));
		list.add(new Forms(R.drawable.ico_sjtxl, "手机通讯录"));
		list.add(new Forms(R.drawable.ico_hy, "黄页通讯录"));
		list.add(new Forms(R.drawable.ico_cylxr, "常用联系人"));
		list.add(new Forms(R.drawable.ico_tbgz, "特别关注"));
		return list;
	}

	// 字节数组转位图，空数组返回null
	public Bitmap Bytes2Bimap(byte[] b) {
		// A null array throws a NullPointerException here instead of returning null, and bytes
		// that do not decode also make BitmapFactory return null.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}

	}

	/**
	 * Drawables with no intrinsic size report -1, which createBitmap rejects with an exception.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// A drawable that may have transparent pixels needs the alpha channel of ARGB_8888, while
		// an opaque one fits RGB_565 at half the memory: a 100 by 100 icon takes 40,000 bytes
		// versus 20,000.
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints only inside its bounds, so they must be set to the full bitmap before
		// draw.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;

	}

	
	/**
	 * setTheme only affects views inflated after it, so this must run before the content view is
	 * set; below API 19 it does nothing.
	 */
	@TargetApi(19)
	public void setStatusBarTint() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemStatusManager tintManager = new SystemStatusManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.homepagetopbar);
			// enable navigation bar tint
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setNavigationBarTintResource(R.color.color_black);
			// Translucent bars let the layout start beneath them; fitting system windows pads the
			// decor view so content stays between the bars.
			getWindow().getDecorView().setFitsSystemWindows(true);
		}
	}

	/**
	 * ACTION_CALL starts the call with no dialer step and needs the CALL_PHONE permission; a
	 * missing permission raises an exception that is only logged, so the user sees nothing.
	 */
	public void callPhone(String contactPhone) {
		try {
			String phoneUrl = "tel:" + contactPhone;
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		} catch (Exception e) {
			Logger.print("ContactDetailActivity", e.toString());

		}
	}

	/**
	 * 查询联系人数据
	 */
	public void startQuery(ContactsLocalAsyncQueryHandler query) {
		// Phone rows give one row per number, so a contact with two numbers appears twice; token 0
		// and a null cookie are the same as in the keyword search, so the handler cannot tell the
		// two apart.
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		query.startQuery(0, null, uri, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED asc");
	}

	/**
	 * 通过关键字查找本地联系人
	 * 
	 * @param string
	 */
	public void searchQueryLocal(ContactsLocalAsyncQueryHandler query,
			String string) {

		// A null or empty keyword issues no query, so the handler gets no new results.
		if (TextUtils.isEmpty(string))
			return;
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		// The keyword is bound as an argument inside % signs for a substring match: "li" becomes
		// "%li%" and matches "Alice"; a % or _ the user types still acts as a wildcard.
		query.startQuery(
				0,
				null,
				uri,
				projection,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? ",
				new String[] { "%" + string + "%" },
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
						+ " COLLATE LOCALIZED asc");

	}

	/**
	 * 添加联系人
	 * 
	 * @param phone
	 * @param name
	 * @param email
	 */
	public void addContactLocal(String phone, String name, String email) {

		// PhoneLookup matches numbers by phone-number rules rather than exact text, so a
		// differently formatted copy of an existing number still counts as a duplicate.
		Cursor cursor = getContentResolver().query(
				Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phone),
				new String[] { PhoneLookup._ID, PhoneLookup.NUMBER,
						PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE,
						PhoneLookup.LABEL }, null, null, null);
		// Both exception types from the batch end in the same failure toast; other exceptions
		// propagate to the caller.
		if (cursor.getCount() == 0) {
			try {
				addContactToLocal(phone, name, email);

				Toast.makeText(this, "已添加", 0).show();
			} catch (RemoteException e) {
				e.printStackTrace();
				Toast.makeText(this, "添加失败", 0).show();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
				Toast.makeText(this, "添加失败", 0).show();
			}
		} else if (cursor.getCount() > 0) {
			Toast.makeText(this, "该联系人已存在", 0).show();
		}
	}

	/**
	 * The raw contact insert must stay first, because each later row takes its RAW_CONTACT_ID by
	 * back reference to the result at index 0. A null account name ties the contact to no sync
	 * account, and with name, phone and email all empty only a bare raw contact is written.
	 */
	private void addContactToLocal(String phone, String name, String email)
			throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation operation = ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build();
		operations.add(operation);

		if (!TextUtils.isEmpty(name)) {
			operation = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							name).build();
			operations.add(operation);
		}

		if (!TextUtils.isEmpty(phone)) {
			operation = ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							phone)
					.withValue(
							ContactsContract.CommonDataKinds.Phone.TYPE, "2")
					.build();
			operations.add(operation);
		}
		if(!TextUtils.isEmpty(email)){
			operation = ContentProviderOperation.newInsert(
					ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA,
							email)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, "2")
					.build();
			operations.add(operation);
		}
		
		getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
	}
	//AppBaseActivity 后的重写关闭方法
	@Override
	public void finish() {
		// overridePendingTransition has to follow finish directly to replace the default exit
		// animation with the right-side slide.
		super.finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	
	
	/**
	 * The requests below call these hooks; a subclass overrides only the ones it needs, and the
	 * rest drop their results.
	 */
	protected void OnConnPhoneCallback(Person data){}
	protected void OnConnDepartmentCallback(ArrayList<Department> data){}
	protected void OnConnErrCallback(String msg){}
	protected void OnConnMemberCallback(Department dep,	ArrayList<Person> list1, ArrayList<Department> list2){}
	protected void myDepDataEmptyCallback(){}
	/*
	 * 获取首层正部门数据
	 */
	public void getDepartment() {
		GetFirstDepInfoConn getFirstDepInfoConn = new GetFirstDepInfoConn(
				DirectoriesFun.this, FileManager.getIp(DirectoriesFun.this)
						+ "/zftal-mobile/webservice/oa/EmailInformationXMLService", new FirstLevelDepListener() {

					@Override
					public void onConnResult(ArrayList<Department> list,
							Department myDep) {
						OnConnDepartmentCallback(list);					
						// With an id, the user's own department is loaded at once, so a subclass
						// gets OnConnMemberCallback after OnConnDepartmentCallback; without one,
						// myDepDataEmptyCallback reports there is nothing to load.
						if (myDep.getId() != null) {
							getMemberList(myDep);
						} else {
							myDepDataEmptyCallback();
						}
					}
					@Override
					public void onConnErr(String msg) {
						OnConnErrCallback(msg);
					}
				});
	}
	/*
	 * 获取部门成员通讯录列表
	 */
	public void getMemberList(Department dep) {
		// The final copy lets the listener hand back the department that was asked for, so
		// OnConnMemberCallback can match the members to it.
		final Department department = dep;
		GetDepMemberConn depMemberConn = new GetDepMemberConn(
				DirectoriesFun.this, department.getId(), department.getName(),
				department.getSum(), FileManager.getIp(DirectoriesFun.this)
						+ "/zftal-mobile/webservice/oa/EmailInformationXMLService", new DepMemberListener() {

					@Override
					public void onDepMemberResult(ArrayList<Person> list1,
							ArrayList<Department> list2) {
						OnConnMemberCallback(department,list1,list2);
					}

					@Override
					public void onDepMemberErr(String msg) {
						OnConnErrCallback(msg);
					}
				});
	}
	
	/**
	 * A department alone opens DepListActivity with an empty bundle, a person without an id is a
	 * device contact from a search, and a person with an id is directory staff; with both
	 * arguments null or both set, nothing opens.
	 */
	public void itemChangeView(Department dep, Person per){
		Bundle bundle = new Bundle();
		if (dep != null && per == null) {       //部门点击
			showActivity(DirectoriesFun.this,
					DepListActivity.class, bundle);
		} else if(dep==null && per!=null && per.getId()==null){       //手机联系人(搜索结果)
			if (per.contactId != -1) bundle.putInt(CONTACT_ID, per.contactId);
			if (per.photoID != null) bundle.putLong(CONTACT_PHOTOID, per.photoID);
			bundle.putString(CONTACT_NAME, per.name);
			bundle.putString(CONTACT_PHONENUMBER, per.phone);
			showActivity(DirectoriesFun.this,ContactDetailActivity.class, bundle);
		} else if(dep==null && per!=null){       //人员点击
			// KEY_IS is set only in this branch, marking a directory person, and CONTACT_ID holds
			// a String id here.
			bundle.putBoolean(KEY_IS, true);
			bundle.putString(CONTACT_ID, per.getId());
			bundle.putString(CONTACT_NAME, per.name);
			showActivity(DirectoriesFun.this,ContactDetailActivity.class, bundle);
		}
	}
	
	/*
	 * 获取联系方式和邮箱
	 */
	public void getPhoneAndEmail(String yhid) {

		// yhid is passed to the request unchanged; the returned Person goes to OnConnPhoneCallback
		// and any error goes to OnConnErrCallback.
		GetPhoneConn getPhoneConn = new GetPhoneConn(DirectoriesFun.this, yhid,
				FileManager.getIp(DirectoriesFun.this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",
				new  ConnResultInterface<Person>() {

					@Override
					public void OnConnResult(Person data) {
						OnConnPhoneCallback(data);
					}

					@Override
					public void OnConnErr(String msg) {
						OnConnErrCallback(msg);
					}
				});
	}
}
