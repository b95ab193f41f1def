package com.belsario.core.view.avloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三个依次跳动的圆点；show显示，hide隐藏
 */
public class AVLoadingIndicatorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int step = 0;

	public AVLoadingIndicatorView(Context context) {
		super(context);
		paint.setColor(Color.GRAY);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.8f;
		for (int i = 0; i < 3; i++) {
			paint.setAlpha(i == step ? 255 : 110);
			canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, r, paint);
		}
		if (getVisibility() == VISIBLE) {
			step = (step + 1) % 3;
			postInvalidateDelayed(250);
		}
	}
}
