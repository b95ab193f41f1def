/*
 * Draws the view's text one character at a time and wraps to a new line whenever the next
 * character would not fit in a width that the constructor computes once from the screen width, the
 * paddings and the margin attributes. onDraw does this drawing in place of TextView's own. After
 * placing every character, it sets the view height from the number of lines it used.
 */
package com.belsario.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoBreakTextView extends TextView{

	private CharSequence mContentText;
	private float mMarginLeft;
	private float mMarginRight;
	private Paint mPaint;
	private float mPaddingLeft;
	private float mPaddingRight;
	private float mTextShowWidth;
	/**
	 * Extra pixels added to the height that onDraw computes at its end.
	 */
	private int mHightOffset = 5;
	private final String mNamespace = "http://schemas.android.com/apk/res/android";
	private float mTextSize;
	
	public AutoBreakTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContentText = attrs.getAttributeValue(mNamespace, "text");
		mMarginLeft = attrs.getAttributeIntValue(mNamespace, "marginLeft", 0);
		mMarginRight = attrs.getAttributeIntValue(mNamespace, "marginRight", 0);
		mPaddingLeft = this.getPaddingLeft();
		mPaddingRight = this.getPaddingRight();
		
		initPaint();
		// The usable width comes from the full display width, not the view's measured width, so
		// the context must be an Activity. For example, a display 1080 wide with 20 padding on
		// each side and no margins leaves 1040.
		mTextShowWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth() - mPaddingLeft - mPaddingRight - mMarginLeft - mMarginRight;
	}
	
	private void initPaint() {
		if (mPaint == null) {
			mPaint = new Paint();
		}
		mTextSize = this.getTextSize();
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(this.getCurrentTextColor());
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int line = 0;
		float curPosition = 0;
		mContentText = this.getText().toString();
		if (mContentText != null) {
			char[] tempChar = ((String) mContentText).toCharArray();
			for (int iLoop = 0; iLoop < tempChar.length; ++iLoop) {
				float tempLen = mPaint.measureText(tempChar, iLoop, 1);
				// A newline (code 10) only moves to the next line and resets x, and it is never
				// drawn.
				if (tempChar[iLoop] == (char)10) {
					++line;
					curPosition = 0;
					continue;
				} else {
					// Wrap when the room left is smaller than this character. With 1040 usable, x
					// at 1030 and a character 15 wide, 10 < 15, so the character starts the next
					// line at x 0.
					if (mTextShowWidth - curPosition < tempLen) {
						++line;					
						curPosition = 0;
					}
					canvas.drawText(tempChar, iLoop, 1, mPaddingLeft + curPosition, mTextSize * (line + 1), mPaint);
					curPosition += tempLen;
				}
			}
			// For example, a text size of 20 and three lines give 3*20+5 = 65 pixels.
			this.setHeight( (line + 1) *(int)mTextSize + mHightOffset);
		}
	}
}
