/*
 * Draws its picture through one shared Matrix. Each setImageBitmap call or size change resets the
 * matrix so the picture fits in the centre, and two-finger gestures then multiply scale into it
 * around the gesture focus. Single-finger touches go to the normal ImageView handling.
 */
package com.belsario.business.mh.schoolscenery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 风景大图: an ImageView that fits its picture in the centre, zooms with two fingers, and goes back
 * to the fitted size on resetImageMatrix.
 */
public class HomePageTouchImageViewTemp extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;

	public HomePageTouchImageViewTemp(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// postScale builds on the current matrix, so zoom adds up across gestures until
				// the next reset, with nothing limiting the factor.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** Fits the picture in the view, centred. */
	public void resetImageMatrix() {
		Drawable d = getDrawable();
		matrix.reset();
		// Before layout the width and height are zero, so the matrix stays at identity;
		// onSizeChanged runs the fit again later.
		if (d != null && getWidth() > 0 && getHeight() > 0) {
			// CENTER keeps the aspect ratio: a 400×200 picture in a 300×300 view scales by 0.75 to
			// 300×150 and moves 75 down.
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Without this reset, a new picture would keep the previous one's zoom.
		resetImageMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetImageMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			// Stops scrolling parents from taking over the pinch partway through.
			getParent().requestDisallowInterceptTouchEvent(true);
			return scaleDetector.onTouchEvent(event);
		}
		// Claims ACTION_DOWN even when the ImageView does not, so the rest of the gesture,
		// including the second finger, keeps arriving here.
		return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}
}
