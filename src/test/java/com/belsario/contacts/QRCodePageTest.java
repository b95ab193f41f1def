/*
 * Checks the QR page. The URL answered by getMobileAPKDOWNURL is drawn into an image view, and
 * ZXing decodes the bitmap to compare the encoded text. Without an answer, the loading text shows
 * the error string and the QR layout stays gone.
 */
package com.belsario.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.belsario.AppTestBase;
import com.belsario.R;
import com.belsario.business.qrcodepage.QRCodePage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Job 4: the app-download QR code. */
public class QRCodePageTest extends AppTestBase {

	@Test
	public void downloadUrlIsDrawnAsAQrCode() throws Exception {
		server.answer("getMobileAPKDOWNURL", "http://download.example/campus.apk");
		QRCodePage page = Robolectric.buildActivity(QRCodePage.class).setup().get();
		waitForCall("getMobileAPKDOWNURL");
		final ImageView iv = (ImageView) page.findViewById(R.id.ewm);
		// The image is set after the asynchronous answer, so the test polls until a drawable
		// exists.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return iv.getDrawable() != null;
			}
		}, 5000));
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_qrcode).getVisibility());
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// The pixels are copied out as ints for RGBLuminanceSource. HybridBinarizer and
		// QRCodeReader then recover the text, which must equal the answered URL.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		assertEquals("http://download.example/campus.apk", new QRCodeReader().decode(new BinaryBitmap(
				new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
	}

	@Test
	public void failedAnswerShowsTheErrorText() throws Exception {
		final QRCodePage page = Robolectric.buildActivity(QRCodePage.class).setup().get();
		// No answer is scripted here, so the request fails.
		waitForCall("getMobileAPKDOWNURL");
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return FakeContactsProvider.texts(page.findViewById(R.id.download_url_loading))
						.contains(page.getString(R.string.str_qrcode_err));
			}
		}, 5000));
		assertEquals(View.GONE, page.findViewById(R.id.rl_qrcode).getVisibility());
	}
}
