/*
 * A dialog with no title and a transparent window, showing a frame animation image above a white
 * message, both centred. The animation is started when the dialog window gains focus, because an
 * AnimationDrawable only runs once started.
 */
package com.belsario.minuts.bussiness.minuts.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading dialog: a frame animation (an animation-list resource) above a message.
 */
public class CustomProgressDialog extends Dialog {

	private ImageView animView;

	public CustomProgressDialog(Context context, String msg, int frameAnimRes) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent background leaves only the image and the text visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		animView = new ImageView(context);
		animView.setImageResource(frameAnimRes);
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setTextColor(0xffffffff);
		layout.addView(animView);
		layout.addView(tv);
		setContentView(layout);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Drawable d = animView.getDrawable();
		// Starting the animation here rather than in the constructor waits until the window is
		// shown. A resource that is not an animation-list is just shown as a still image.
		if (hasFocus && d instanceof AnimationDrawable) {
			((AnimationDrawable) d).start();
		}
	}
}
