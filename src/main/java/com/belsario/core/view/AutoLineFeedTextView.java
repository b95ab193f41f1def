package com.belsario.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Splits its text into lines that fit the view's own width and draws each line with the font's
 * line height.
 */
public class AutoLineFeedTextView extends TextView{

	private String mContentText;
	private Paint mPaint;
	private float mTextSize;
	private int mLineCount;
	private int mOffset;
	private final String mNamespace = "http://schemas.android.com/apk/res/android";
	
	public AutoLineFeedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mOffset = 5;
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		mContentText = attrs.getAttributeValue(mNamespace, "text");
		mTextSize = this.getTextSize();
		int mTextColor = this.getCurrentTextColor();

		mPaint.setAntiAlias(true);
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(mTextSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    Paint.FontMetrics fm = mPaint.getFontMetrics();
		// 计算每行高度
		float fontHeight = fm.descent - fm.ascent;
		float x = this.getPaddingLeft();
		float y = fontHeight;
		mContentText = this.getText().toString();
		String[] lines = autoSplit(mContentText, mPaint, this.getWidth()
				- this.getPaddingLeft() - this.getPaddingRight() - mOffset);

		// A single line is pushed down by half the offset. The integer division makes that 2px
		// when the offset is 5.
		if (mLineCount == 1) {
			y = y + mOffset / 2;
			canvas.drawText(lines[0], x, y, mPaint);
		} else {
			for(String str : lines) {
				if (str != null && ! "".equals(str)) {
					// 一行接一行地绘制
					canvas.drawText(str, x, y, mPaint);
					// 绘制下一行时换行
					y += fontHeight + (fm.leading * 1);
				} else {
					// Blank entries are skipped and taken off the line count that feeds the height
					// below.
					mLineCount = mLineCount - 1;
				}
			}
		}
		
		// The height uses the same line height as the drawing. For example, 2 lines at a 35px
		// line height give 3 * 35 - 5 = 100.
		this.setHeight(  (mLineCount + 1) *(int)Math.ceil(fontHeight + fm.leading) - mOffset);
	}
	
	/**
	 * 把长文本自动分割为多长行短文本
	 */
	private String[] autoSplit(String content, Paint p, float width) {
		int lengthCount = 0;
		String[] lineText = null;
		if (content != null) {
			int length = content.length();
			float measureText = p.measureText(content);
			// Text that fits in one line is returned whole and sets the count to 1.
			if (measureText <= width) {
				mLineCount = 1;
				lineText = new String[]{ content };
			} else {
				int startPos = 0;
				int endPos = 1;
				// The count is a rough estimate. The array allows one line per character, since the
				// per-character breaks below can need more slots, and unused slots stay null.
				mLineCount = (int) Math.ceil(measureText / width);
				lineText = new String[length];
				for (int index = 0; endPos <= length; endPos++) {
					float currentWidth = p.measureText(content, startPos, endPos);
					// Once the span from startPos to endPos is wider than the limit, that span
					// without its last character becomes a line.
					if (currentWidth > width && endPos - 1 > startPos) {
						lineText[index++] = (String) content.subSequence(startPos, endPos - 1);
						startPos = endPos - 1;
					}
					if (endPos == length) {
						lineText[index] = (String) content.subSequence(startPos, endPos);
						break;
					}
				}
			}

			ArrayList<String> result = new ArrayList<String>();
			lengthCount = lineText.length;
			for (int i = 0; i < lengthCount; i++) {
				String currentText = lineText[i];
				if (currentText != null && ! "".equals(currentText)) {
					result.add(currentText);
				}
			}

			// Nulls and empty strings are dropped, so mLineCount matches the returned array.
			mLineCount = result.size();
			lineText = (String[]) result.toArray(new String[]{});
			return lineText;
		} else {
			// Null content gives one empty line.
			mLineCount = 1;
			return new String[]{ "" };
		}
	}
	
	public float getRawSize(int unit, float size) {
		Context c = getContext();
		Resources r;
		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}
		// Converts a size in the given TypedValue unit to pixels. The system resources are used
		// when there is no context.
		return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
	}
}
