package com.belsario.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可长按拖动换位的GridView：拖动中的条目以浮动图像跟随手指，经过其它条目时调用
 * 适配器的reorderItems交换位置，并用setHideItem隐藏被拖动条目的原位。
 */
public class DragGridView extends GridView {

	/** 拖拽GridView的Adapter接口 */
	public interface DragGridBaseAdapter {
		/** 交换items */
		void reorderItems(int oldPosition, int newPosition);

		/** 设置隐藏item */
		void setHideItem(int hidePosition);
	}

	private boolean canDrag = true;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float dragX, dragY;
	private int offsetX, offsetY;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!canDrag || !(getAdapter() instanceof DragGridBaseAdapter)) {
					return false;
				}
				startDrag(view, position);
				return true;
			}
		});
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
		if (!canDrag) {
			removeDragImage();
		}
	}

	private void startDrag(View view, int position) {
		dragPosition = position;
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache();
		dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		view.setDrawingCacheEnabled(false);
		offsetX = (int) dragX - view.getLeft();
		offsetY = (int) dragY - view.getTop();
		dragAdapter().setHideItem(position);
		invalidate();
	}

	/** 结束拖动，移除浮动图像并显示全部条目 */
	public void removeDragImage() {
		if (dragPosition != INVALID_POSITION && dragAdapter() != null) {
			dragAdapter().setHideItem(INVALID_POSITION);
		}
		dragPosition = INVALID_POSITION;
		dragBitmap = null;
		invalidate();
	}

	private DragGridBaseAdapter dragAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		dragX = ev.getX();
		dragY = ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (target != INVALID_POSITION && target != dragPosition) {
				dragAdapter().reorderItems(dragPosition, target);
				dragAdapter().setHideItem(target);
				dragPosition = target;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeDragImage();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, null);
		}
	}
}
