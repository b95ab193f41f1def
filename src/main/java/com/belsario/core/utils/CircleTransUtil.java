package com.belsario.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide变换：裁成圆形
 */
public class CircleTransUtil extends BitmapTransformation {
	public CircleTransUtil(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (out == null) {
			out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(Bitmap.createBitmap(src, (src.getWidth() - size) / 2,
				(src.getHeight() - size) / 2, size, size), BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		float r = size / 2f;
		new Canvas(out).drawCircle(r, r, r, paint);
		return out;
	}

	@Override
	public String getId() {
		return getClass().getName();
	}
}
