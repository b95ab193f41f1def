package com.belsario.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载指示：start后两段圆弧持续转动，stop后隐藏
 */
public class RotateLoading extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean isStart = false;
	private int angle = 0;

	public RotateLoading(Context context) {
		super(context);
		init();
	}

	public RotateLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	public void start() {
		isStart = true;
		setVisibility(VISIBLE);
		invalidate();
	}

	public void stop() {
		isStart = false;
		setVisibility(GONE);
	}

	public boolean isStart() {
		return isStart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStart) {
			return;
		}
		float inset = paint.getStrokeWidth();
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(rect, angle, 100, false, paint);
		canvas.drawArc(rect, angle + 180, 100, false, paint);
		angle = (angle + 10) % 360;
		postInvalidateDelayed(16);
	}
}
