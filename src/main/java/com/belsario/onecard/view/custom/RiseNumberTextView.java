/*
 * Animates its text counting up from 0 to the value given to withNumber, over duration
 * milliseconds (1000 by default), once start is called. The int overload shows whole numbers and
 * the float overload shows two decimals. The end listener runs after the final value has been set.
 */
package com.belsario.onecard.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从 0 跳动增长到目标值的 TextView
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

	/**
	 * 动画结束的回调
	 */
	public interface EndListener {
		void onEndFinish();
	}

	private float number;
	private boolean isInt;
	private long duration = 1000;
	private EndListener mEndListener;

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void withNumber(float base) {
		number = base;
		isInt = false;
	}

	@Override
	public void withNumber(int base) {
		number = base;
		isInt = true;
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void setOnEndListener(EndListener callback) {
		mEndListener = callback;
	}

	@Override
	public void start() {
		// The pattern is chosen when start runs, so withNumber must be called before start for its
		// format to apply.
		final DecimalFormat format = new DecimalFormat(isInt ? "0" : "0.00");
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format.format(animation.getAnimatedValue()));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Sets the target once more at the end, so the final text is exactly number in the
				// chosen format.
				setText(format.format(number));
				if (mEndListener != null) {
					mEndListener.onEndFinish();
				}
			}
		});
		animator.start();
	}
}
