/*
 * Shows a full-width menu at the bottom of the activity window and forwards taps on two of its
 * three buttons to the caller's listener. The popup is built once in the constructor, and show can
 * be called again after a dismiss.
 */
package com.belsario.business.mh.accountsafety.view.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belsario.R;

/** 底部弹出菜单：更换手机号、解绑、取消 */
public class BottomMenu implements View.OnClickListener {
	private Activity mActivity;
	private View.OnClickListener mClickListener;
	private PopupWindow mPopupWindow;

	public BottomMenu(Activity activity, View.OnClickListener clickListener) {
		mActivity = activity;
		mClickListener = clickListener;
		View view = LayoutInflater.from(activity).inflate(R.layout.hub_bottom_menu, null);
		view.findViewById(R.id.change_number_tv).setOnClickListener(this);
		view.findViewById(R.id.unbind_tv).setOnClickListener(this);
		view.findViewById(R.id.cancel_tv).setOnClickListener(this);
		// The last argument makes the popup focusable, and together with outside-touchable this
		// lets a tap outside the menu or the back key close it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
	}

	public void show() {
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		mPopupWindow.dismiss();
		// Each tap closes the menu first. Cancel stops there, while change_number_tv and unbind_tv
		// reach mClickListener, which tells them apart by v.getId().
		if (v.getId() != R.id.cancel_tv) {
			mClickListener.onClick(v);
		}
	}
}
