package com.belsario.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * 页内加载提示：转动的图标加一行文字。动画转动期间视为请求进行中。
 */
public class PageInnerLoadingView extends LinearLayout {

	private ImageView ivLoading;
	private TextView tvText;
	private boolean animationRunning = false;

	public PageInnerLoadingView(Context context) {
		super(context);
		init(context);
	}

	public PageInnerLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setGravity(android.view.Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.page_inner_loading, this, true);
		ivLoading = (ImageView) findViewById(R.id.iv_page_inner_loading);
		tvText = (TextView) findViewById(R.id.tv_page_inner_loading);
	}

	/**
	 * @param text 提示文字
	 * @param vertical 图标在文字上方（否则在左侧）
	 * @param needAnimation 显示并转动加载图标
	 */
	public void showPage(String text, boolean vertical, boolean needAnimation) {
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		tvText.setText(text);
		tvText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		if (needAnimation) {
			ivLoading.setVisibility(View.VISIBLE);
			if (!animationRunning) {
				RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(1000);
				rotate.setRepeatCount(Animation.INFINITE);
				rotate.setInterpolator(new LinearInterpolator());
				ivLoading.startAnimation(rotate);
				animationRunning = true;
			}
		} else {
			stopLoadingAnimation();
			ivLoading.setVisibility(View.GONE);
		}
	}

	public void stopLoadingAnimation() {
		ivLoading.clearAnimation();
		animationRunning = false;
	}

	public boolean isAnimationRunning() {
		return animationRunning;
	}
}
