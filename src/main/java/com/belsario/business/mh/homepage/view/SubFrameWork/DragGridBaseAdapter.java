package com.belsario.business.mh.homepage.view.SubFrameWork;

/**
 * 拖拽GridView的Adapter接口
 */
public interface DragGridBaseAdapter extends com.belsario.core.view.DragGridView.DragGridBaseAdapter {
	/**
	 * 交换items
	 * @param oldPosition 移动前位置
	 * @param newPosition 移动后位置
	 */
	public void reorderItems(int oldPosition, int newPosition);
	/**
	 * 设置隐藏item
	 * @param hidePosition 位置
	 */
	public void setHideItem(int hidePosition);
}
