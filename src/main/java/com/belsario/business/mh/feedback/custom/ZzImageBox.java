/*
 * Shows a horizontal row of thumbnails backed by a list of file paths, with the add button always
 * placed last. addImage and removeImage change the list and then refresh rebuilds every child view
 * from it. Taps on a thumbnail, its delete badge or the add button only call the listener, so the
 * listener must call removeImage itself after onDeleteClick.
 */
package com.belsario.business.mh.feedback.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsario.R;

import java.util.ArrayList;
import java.util.List;

/** 图片选择框：已选图片的缩略图（各带删除按钮），末尾为添加按钮 */
public class ZzImageBox extends LinearLayout {

	public interface OnImageClickListener {
		void onImageClick(int position, String path, ImageView img_view);

		void onDeleteClick(int position, String path);

		void onAddClick();
	}

	private final List<String> mImages = new ArrayList<String>();
	private OnImageClickListener mListener;
	private final ImageView mAddView;
	private final int mSize;

	public ZzImageBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// This is 72 dp in pixels: at density 2.0 a cell is 144 px, the delete badge 48 px and the
		// gap between cells 18 px.
		mSize = (int) (72 * getResources().getDisplayMetrics().density);
		mAddView = new ImageView(context);
		mAddView.setImageResource(R.drawable.hub_image_add);
		mAddView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onAddClick();
				}
			}
		});
		addView(mAddView, new LayoutParams(mSize, mSize));
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		mListener = listener;
	}

	public void addImage(String path) {
		mImages.add(path);
		refresh();
	}

	public void removeImage(int position) {
		// An index outside the list makes List.remove throw IndexOutOfBoundsException.
		mImages.remove(position);
		refresh();
	}

	/**
	 * Returns the live list itself; changing it directly skips refresh, so the views no longer
	 * match the list.
	 */
	public List<String> getAllImages() {
		return mImages;
	}

	private void refresh() {
		// All children, the add button included, are removed and rebuilt, so the position captured
		// in each listener equals the current list index after every change.
		removeAllViews();
		for (int i = 0; i < mImages.size(); i++) {
			final int position = i;
			final String path = mImages.get(i);
			FrameLayout cell = new FrameLayout(getContext());
			final ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, one sixteenth of the pixels. A path
			// that fails to decode leaves that cell blank.
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(path, options));
			image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(position, path, image);
					}
				}
			});
			cell.addView(image, new FrameLayout.LayoutParams(mSize, mSize));
			ImageView delete = new ImageView(getContext());
			delete.setImageResource(R.drawable.hub_image_delete);
			delete.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onDeleteClick(position, path);
					}
				}
			});
			cell.addView(delete, new FrameLayout.LayoutParams(mSize / 3, mSize / 3, Gravity.TOP | Gravity.END));
			LayoutParams lp = new LayoutParams(mSize, mSize);
			lp.rightMargin = mSize / 8;
			addView(cell, lp);
		}
		addView(mAddView, new LayoutParams(mSize, mSize));
	}
}
