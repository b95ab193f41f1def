/*
 * A Glide transformation that redraws a bitmap at its own size with rounded corners. The radius is
 * given in dp and converted to pixels once, in the constructor.
 */
package com.belsario.business.mh.microblog.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide圆角变换，radius单位dp
 */
public class GlideRoundTransform extends BitmapTransformation {

	private final float radius;

	public GlideRoundTransform(Context context, int radiusDp) {
		super(context);
		// Converts dp to pixels: on a density 2.0 screen, 5 dp gives a 10 px radius.
		radius = context.getResources().getDisplayMetrics().density * radiusDp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		// The area outside the rounded rectangle stays transparent, because the new ARGB bitmap
		// starts empty.
		new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// The pixel radius is part of the cache key, so different radii are cached apart. A 10 px
		// radius gives the class name followed by 10.
		return getClass().getName() + Math.round(radius);
	}
}
