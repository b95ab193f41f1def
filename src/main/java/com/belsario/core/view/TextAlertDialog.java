/*
 * Wraps AlertDialog so that a String title is shown in a plain padded TextView used as the custom
 * title.
 */
package com.belsario.core.view;

import android.content.Context;
import android.widget.TextView;

import com.belsario.core.R;

public class TextAlertDialog extends android.app.AlertDialog {

	private Context context = null;

	public TextAlertDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		this.context = context;
	}

	public TextAlertDialog(Context context, int theme) {
		this(context, theme, R.layout.alert_base_dialog);
	}

	/**
	 * Overloads setTitle for String only, so a title passed as another CharSequence type goes to
	 * AlertDialog's own setTitle. The padding values are in pixels.
	 */
	public void setTitle(String title) {
		TextView tv = new TextView(context);
		tv.setPadding(11, 3, 0, 6);
		tv.setText(title);
		setCustomTitle(tv);
	}

}
