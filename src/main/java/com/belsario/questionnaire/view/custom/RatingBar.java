/*
 * Builds five ImageViews in a row. A tap on the n-th sets the rating to n, redraws the marks and
 * tells the listener. setStar rounds its argument, shows one drawable on every mark whose index is
 * below the result, and shows the other drawable on the rest.
 */
package com.belsario.questionnaire.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsario.questionnaire.R;

/**
 * A row of five marks; tapping the n-th one rates n.
 */
public class RatingBar extends LinearLayout {

	private static final int COUNT = 5;
	private int index;
	private OnRatingChangeListener listener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < COUNT; i++) {
			final int rating = i + 1;
			ImageView star = new ImageView(context);
			star.setPadding(8, 8, 8, 8);
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setStar(rating);
					if (listener != null) listener.onRatingChange(rating);
				}
			});
			addView(star);
		}
		// Starts with every mark blank and index 0.
		setStar(0);
	}

	public void setStar(float star) {
		// Rounds to the nearest int: 2.5 becomes 3, which fills marks 0 to 2. Any value of 5 or
		// more fills all five.
		index = Math.round(star);
		for (int i = 0; i < COUNT; i++) {
			((ImageView) getChildAt(i)).setImageResource(i < index ? R.drawable.qnredyuan : R.drawable.qnblankyuan);
		}
	}

	public int getIndex() {
		return index;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener l) {
		listener = l;
	}

	public interface OnRatingChangeListener {
		void onRatingChange(int rating);
	}
}
