/*
 * Draws a dot that jumps once for each play call. A 600 ms animator drives fraction from 0 to 1,
 * each update triggers a redraw, and onDraw lifts the dot along a sine arc. When the animation
 * ends, the dot is reset to rest and the listener, if one is set, is told the jump is over.
 */
package com.belsario.business.mh.homepage_m.view.custom.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 刷新头部的跳跃动画：一个圆点跳起落下，结束时通知JumpOverListener
 */
public class FishJumpView extends View {

	public interface JumpOverListener {
		void onJumpOver();
	}

	private JumpOverListener jumpOverListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float fraction;

	public FishJumpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#FF6347"));
	}

	public boolean isListenerEmpty() {
		return jumpOverListener == null;
	}

	public void setJumpOverListener(JumpOverListener listener) {
		jumpOverListener = listener;
	}

	/** 跳一次 */
	public void play() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(600);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Stores the animated value for onDraw to read on the next frame.
				fraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Resets to rest before notifying, so the dot is already drawn at the bottom when
				// the listener runs.
				fraction = 0f;
				invalidate();
				if (jumpOverListener != null) {
					jumpOverListener.onJumpOver();
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a sixth of the shorter side.
		float r = Math.min(getWidth(), getHeight()) / 6f;
		// The lift is zero at both ends and full at fraction 0.5. For a 60×60 view, r = 10 and the
		// peak lift is 40, so the centre moves from y 50 up to y 10 and the dot stays inside the
		// view.
		float lift = (float) Math.sin(Math.PI * fraction) * (getHeight() - 2 * r);
		canvas.drawCircle(getWidth() / 2f, getHeight() - r - lift, r, paint);
	}
}
