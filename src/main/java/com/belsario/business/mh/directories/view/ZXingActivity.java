/*
 * Builds a QR code for a contact's electronic card. The contact id, photo id, name and phone come
 * from intent extras, and the phone is regrouped with spaces. Name and phone are then wrapped in a
 * ZXingBean, serialised to JSON with Gson, and encoded as a 500x500 black-and-white bitmap shown
 * in `contact_zxing_iv`.
 */
package com.belsario.business.mh.directories.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belsario.R;
import com.belsario.business.mh.directories.controller.ContactPhotoUtil;
import com.belsario.business.mh.directories.controller.DirectoriesFun;
import com.belsario.business.mh.directories.data.ZXingBean;

import java.util.Hashtable;

public class ZXingActivity extends DirectoriesFun{
	private int contactID; // 联系人编号
	private String contactPhone; // 联系人电话
	private long contactPhotoID; // 联系人头像编号
	private String contactName; // 联系人名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcontact_layout_zxing);
		
		//提供电子名片数据：姓名，号码，头像（其中，电话号码需要单独处理）
		Bundle b = getIntent().getExtras();
				
		// A missing contactId defaults to -1 and a missing photoID to 0; either value later
		// selects the no-photo branch.
		contactID = b.getInt("contactId", -1);
		contactPhotoID = b.getLong("photoID", 0);
		contactName = b.getString("name");
		String phoneNumTemp = b.getString("phone");
		// The "phone" extra must be present, because length() is called on it. An 11-digit number
		// is split 3-4-4, e.g. "13812345678" becomes "138 1234 5678", and a 12-character number is
		// split 4-4-4. Any other length is kept as given.
		if (phoneNumTemp.length() == 11) {
			contactPhone = phoneNumTemp.substring(0, 3) + " "
					+ phoneNumTemp.substring(3, 7) + " "
					+ phoneNumTemp.substring(7, 11);
		} else if (phoneNumTemp.length() == 12) { // 带区号的电话号码
			contactPhone = phoneNumTemp.substring(0, 4) + " "
					+ phoneNumTemp.substring(4, 8) + " "
					+ phoneNumTemp.substring(8, 12);
		} else {
			contactPhone = phoneNumTemp;
		}
				
		ZXingBean bean = new ZXingBean(contactName, contactPhone);
		String data = new Gson().toJson(bean);
				
		Bitmap result;
				
		// Both branches encode the same JSON, so the QR image does not depend on whether a photo
		// exists.
		if(0==contactPhotoID||contactID==-1){
			result = generateQRCodeImage(data);
		}else{
			// 设置联系人头像
			byte[] bytes = ContactPhotoUtil.newInstance().getRoundByte(ZXingActivity.this, contactID);
			Bytes2Bimap(bytes); // 暂时这里还没用
			// 获取二维码图片
			result = generateQRCodeImage(data);
		}
		ImageView iv = (ImageView) findViewById(R.id.contact_zxing_iv);
		iv.setImageBitmap(result);
	}

	/**
	 * The UTF-8 hint lets non-ASCII names encode correctly. On WriterException the method returns
	 * null, and the ImageView then receives a null bitmap.
	 */
	private Bitmap generateQRCodeImage(String bitmapString) {
		int WIDTH=500;
		int HEIGHT=500;
		QRCodeWriter writer = new QRCodeWriter();
		String text = bitmapString;
		Hashtable<EncodeHintType, String> mHashtable = new Hashtable<EncodeHintType, String>();
		mHashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix bitMatrix = null;
		try {
			bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, WIDTH,HEIGHT, mHashtable);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		// Pixels are stored row by row at index y*WIDTH+x. Set modules become opaque black and all
		// other pixels opaque white.
		int[] pixels = new int[WIDTH * HEIGHT];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				if (bitMatrix.get(x, y)) {
					pixels[y * WIDTH + x] = 0xff000000;
				} else {
					pixels[y * WIDTH + x] = 0xffffffff;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
		return bitmap;
	}
}
