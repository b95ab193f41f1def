/*
 * Lays out each row supplied by a LinearLayoutBaseAdapter as a direct child of this LinearLayout,
 * with no scrolling and no row recycling. setAdapter gives the adapter the changedIF callback and
 * then builds the rows. Each changed() call removes every child and rebuilds the rows from the
 * adapter's current data.
 */
package com.belsario.core.view.LLforLV;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MyLinearLayoutForListView extends LinearLayout {
	private LinearLayoutBaseAdapter adapter; // 数据适配器
	private OnItemClickListener onItemClickListener; // 每行的点击监听器
	
	public MyLinearLayoutForListView(Context context){
		super(context);
	}
	
	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdapter(LinearLayoutBaseAdapter adapter) {
		this.adapter = adapter;
		// The adapter must be non-null here, because this line uses it before bindView's null
		// check.
		this.adapter.setNotifyDataSetChangedIF(changedIF);
		bindView();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** 绑定适配器中的View */
	private void bindView() {
		if (adapter == null)
			return;
		
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i);	// 从适配器中取出View
			// The index and item are copied into finals so that each row's click handler reports
			// its own row.
			final int tmp = i;
			final Object obj = adapter.getItem(i);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setAdapter still
					// receives clicks.
					if(onItemClickListener!=null)
						onItemClickListener.onItemClicked(v, obj, tmp);
				}
			});
			addView(v); // 添加到LinearLayout中
		}
	}
	
	public MNotifyDataSetChangedIF changedIF = new MNotifyDataSetChangedIF() {
		/** 当数据改变时重新绑定View */
		@Override
		public void changed() {
			// Clearing first keeps the rebuild from adding the rows a second time.
			MyLinearLayoutForListView.this.removeAllViews();
			bindView();
		}
	};
	
	public static interface OnItemClickListener {
		/**
		 * 每行被点击
		 * @param view 被点击的View对象
		 * @param object 被点击View对应的数据
		 * @param position View在列表中的位置
		 */
		public void onItemClicked(View view,Object object,int position);
	}
	
	public interface MNotifyDataSetChangedIF {
		public void changed();
	}
}
