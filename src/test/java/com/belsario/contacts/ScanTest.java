/*
 * Tests scanning. DeviceCamera.placePicture sets the image that MipcaActivityCapture reads, and
 * scan builds the scanner with the given extras and returns the Intent it started. Each test then
 * builds the target page from that Intent. A URL code opens ScanResultActivity, a contact card
 * code opens the add-contact page, and with no picture the scanner shows its no-camera tip.
 */
package com.belsario.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.mh.directories.view.ZXingActivity;
import com.belsario.core.data.UserInfoData;
import com.belsario.scancode.MipcaActivityCapture;
import com.belsario.scancode.ScanResultActivity;
import com.belsario.scancode.addcontact.ContactDetailActivity;
import com.belsario.scancode.util.QRCodeUtil;

import devicecamera.DeviceCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 3: scanning a QR code with the (stand-in) camera. */
public class ScanTest extends AppTestBase {

	@Before
	public void logIn() {
		UserInfoData.getInstance(app).setAccount("zhangsan");
	}

	@After
	public void noCamera() {
		// Clearing the picture after each test keeps a code from one test from being seen by the
		// next.
		DeviceCamera.placePicture(null);
	}

	private Intent scan(Bundle extras) {
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class,
				new Intent(app, MipcaActivityCapture.class).putExtras(extras)).setup().get();
		return shadowOf(scanner).getNextStartedActivity();
	}

	@Test
	public void scannedPageOpensInTheResultPage() {
		String url = server.url() + "/meeting/sign?id=9";
		// The page URL is encoded into a 300 by 300 QR image for the scanner to read.
		DeviceCamera.placePicture(QRCodeUtil.createQRImage(url, 300, 300, null, ""));
		Bundle portal = new Bundle();
		// With flag "1", the web view loads the scanned URL unchanged.
		portal.putString("flag", "1");
		Intent result = scan(portal);
		assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
		ScanResultActivity page = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.scanresult)).getLastLoadedUrl());

		// from the app center (key 325) there is no flag, so the account goes along
		page = Robolectric.buildActivity(ScanResultActivity.class, scan(new Bundle())).setup().get();
		// The URL already has "?id=9", so the account is appended with "&", as in "…?id=9&yhm="
		// followed by the account.
		assertEquals(url + "&yhm=zhangsan", shadowOf((WebView) page.findViewById(R.id.scanresult)).getLastLoadedUrl());
	}

	@Test
	public void scannedContactCardCanBeAddedToThePhone() {
		FakeContactsProvider contacts = FakeContactsProvider.install();
		ZXingActivity card = Robolectric.buildActivity(ZXingActivity.class, new Intent(app, ZXingActivity.class)
				.putExtra("name", "李四").putExtra("phone", "13800001111")).setup().get();
		// The card that ZXingActivity draws from the name and phone extras is used as the scanned
		// picture, so the contact goes through encoding, scanning and the add page.
		Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.contact_zxing_iv)).getDrawable()).getBitmap();
		DeviceCamera.placePicture(code);
		Intent result = scan(new Bundle());
		assertEquals(ContactDetailActivity.class.getName(), result.getComponent().getClassName());
		ContactDetailActivity add = Robolectric.buildActivity(ContactDetailActivity.class, result).setup().get();
		assertEquals("李四", ((TextView) add.findViewById(R.id.mdetail_name)).getText().toString());

		add.findViewById(R.id.contactslocal_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已添加", ShadowToast.getTextOfLatestToast());
		// The inserted values hold the number grouped as "138 0000 1111", although the card was
		// made from the ungrouped eleven digits.
		assertTrue(contacts.inserts.toString(), contacts.inserts.toString().contains("138 0000 1111"));
	}

	@Test
	public void withoutACameraTheScannerSaysSo() {
		// No picture is placed, so the tip reads capture_no_camera.
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		assertEquals(app.getString(R.string.capture_no_camera),
				((TextView) scanner.findViewById(R.id.capture_tip)).getText().toString());
	}
}
