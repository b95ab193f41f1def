/*
 * On each resume it opens the device camera, takes one frame, shows it in the preview and tries to
 * read a QR code from it. The decoded text is parsed as JSON. An object with both name and phone
 * opens the contact page with spaces removed from the phone number. Any other text goes to the
 * scan result page as its url, along with the caller's flag. Starting either page finishes this
 * activity. A missing camera or a frame with no code only changes the tip text.
 */
package com.belsario.scancode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.business.mh.directories.data.ZXingBean;
import com.belsario.scancode.addcontact.ContactDetailActivity;
import com.example.qr_codescan.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.HashMap;
import java.util.Map;

import devicecamera.DeviceCamera;

/**
 * 扫一扫: takes a frame from the camera and decodes the QR code in it. A contact card (the
 * {"name","phone"} JSON that ZXingActivity draws) opens the add-contact page; any other text opens
 * ScanResultActivity as its url, with the caller's "flag".
 */
public class MipcaActivityCapture extends Activity {
	private TextView tvTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		tvTip = (TextView) findViewById(R.id.capture_tip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this activity scans again.
		DeviceCamera camera = DeviceCamera.open();
		if (camera == null) {
			tvTip.setText(R.string.capture_no_camera);
			return;
		}
		Bitmap frame = camera.takeFrame();
		((ImageView) findViewById(R.id.capture_preview)).setImageBitmap(frame);
		String text = decode(frame);
		if (text == null) {
			tvTip.setText(R.string.capture_no_code);
		} else {
			handleDecode(text);
		}
	}

	private String decode(Bitmap frame) {
		int w = frame.getWidth();
		int h = frame.getHeight();
		// Copies the frame into one ARGB int per pixel, row by row, as RGBLuminanceSource takes
		// it.
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		// TRY_HARDER spends more time searching the frame for a code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleDecode(String text) {
		ZXingBean card = null;
		try {
			card = new Gson().fromJson(text, ZXingBean.class);
		} catch (JsonParseException e) {
			// not a contact card
		}
		Intent intent;
		// All three checks are needed: empty text parses to null, and a JSON object without these
		// fields still gives a card whose fields are null.
		if (card != null && card.name != null && card.phone != null) {
			intent = new Intent(this, ContactDetailActivity.class);
			intent.putExtra("name", card.name);
			// Removes spaces so that, for example, "12 34 56" reaches the contact page as
			// "123456".
			intent.putExtra("phone", card.phone.replace(" ", ""));
		} else {
			intent = new Intent(this, ScanResultActivity.class);
			intent.putExtra("url", text);
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
		}
		startActivity(intent);
		finish();
	}
}
