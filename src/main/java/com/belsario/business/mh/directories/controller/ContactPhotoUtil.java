/*
 * Loads the photo the contacts provider stores for a contact id, crops it to a circle and encodes
 * the result as PNG bytes. Any exception along the way also yields an empty array.
 */
package com.belsario.business.mh.directories.controller;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a phone contact's photo and crops it to a circle, as PNG bytes.
 */
public class ContactPhotoUtil {

	public static ContactPhotoUtil newInstance() {
		return new ContactPhotoUtil();
	}

	/**
	 * Returns an empty array when the contact has no readable photo.
	 */
	public byte[] getRoundByte(Context context, int contactId) {
		try {
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
			// openContactPhotoInputStream gives null when the contact has no photo, so the decode
			// is skipped in that case.
			Bitmap photo = in == null ? null : BitmapFactory.decodeStream(in);
			if (in != null) {
				in.close();
			}
			if (photo == null) {
				return new byte[0];
			}
			// The side of the square is the shorter edge, and the clamped shader starts at the
			// photo's top-left corner. A 200x300 photo therefore becomes a 200x200 image showing
			// its top 200 rows inside a circle centred at (100,100).
			int size = Math.min(photo.getWidth(), photo.getHeight());
			// ARGB_8888 keeps the corners outside the circle transparent, and PNG preserves that.
			// The quality value 100 has no effect for PNG.
			Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			round.compress(Bitmap.CompressFormat.PNG, 100, out);
			return out.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
