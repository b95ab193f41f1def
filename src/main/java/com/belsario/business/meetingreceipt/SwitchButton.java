/*
 * A Switch subclass that has only the constructor used when inflating from a layout.
 */
package com.belsario.business.meetingreceipt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 是否参加的开关.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
