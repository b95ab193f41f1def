/*
 * Shows a dialog with no title and a transparent background, built from the loaddialog layout,
 * whose image plays a frame animation once the window gains focus.
 */
package com.belsario.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.belsario.core.R;
import com.belsario.core.utils.Logger;

public class ShowDialog extends Dialog {

	private ImageView m_DialogImage;

	private AnimationDrawable m_LoadingAnim = null;

	public ShowDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A ColorDrawable of 0 is fully transparent, so only the layout itself is visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(R.layout.loaddialog);
		init();
	}

	private void init(){
		m_DialogImage = (ImageView)findViewById(R.id.dialog_Image);
		initLoadingAnim();
	}

	private void initLoadingAnim(){
		// The dialog_Image background in the layout must be an AnimationDrawable, or this cast
		// throws.
		m_LoadingAnim = (AnimationDrawable)m_DialogImage.getBackground();
	}

	private void startLoadingAnim(){
		m_LoadingAnim.start();
	}

	/**
	 * Runs on every focus gain. start() does nothing while the animation is already running, so
	 * gaining focus again does not restart it.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);

		//窗口获得焦点后才启动加载动画
		if(hasFocus){
			startLoadingAnim();
			Logger.print("zhc","start showdialog anim............");
		}

	}
}
