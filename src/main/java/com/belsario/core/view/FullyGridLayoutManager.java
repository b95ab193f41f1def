package com.belsario.core.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局：高度随全部条目展开，放在ScrollView里时自身不滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
