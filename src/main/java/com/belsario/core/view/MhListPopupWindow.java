/*
 * Shows a drop-down list of strings under an anchor view, sized from the width of a background
 * bitmap, with one row optionally highlighted. Callers construct it, call createPop to inflate and
 * fill the list, then showPop, which reports onTypeListShow; row taps report the position, and
 * dismissal reports onTypeListDismiss. The popup does not mark the tapped row itself: the caller
 * passes the chosen position back through setAdapterSelect, which stores it in the adapter and
 * redraws the rows.
 */
package com.belsario.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.belsario.core.R;

import java.util.List;
import java.util.Vector;

public class MhListPopupWindow extends PopupWindow implements
		OnItemClickListener, OnDismissListener {

	private Context mContext = null;
	private MhTypeListOnItemClickListener mPopFuncListOnItemClickListener = null;
	private ListAdapter mListAdapter = null;
	private ListView list = null;

	public MhListPopupWindow(View popView, Context context,
			MhTypeListOnItemClickListener popFuncListOnItemClickListener) {
		// Zero-size, focusable initial window; createPop sets the real content and size.
		super(popView, 0, 0, true);

		this.mContext = context;
		this.mPopFuncListOnItemClickListener = popFuncListOnItemClickListener;
	}

	/**
	 * 创建功能列表
	 */
	public void createPop(List<String> listItem) {

		// A new layout is inflated on each call, replacing any earlier list.
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.mh_pop_list, null);

		list = (ListView) popView.findViewById(R.id.mh_lv_list);

		Bitmap bit = null;
		BitmapDrawable bd = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.dropmenu_new_list_bg);
		if (listItem.size() < 3) {
			bd = (BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.dropmenu_new_list_bg);
		}
		// The bitmap is read only for its width, which sets the popup width below.
		bit = ((BitmapDrawable) bd).getBitmap();

		mListAdapter = new ListAdapter();
		for (int i = 0; i < listItem.size(); i++) {
			mListAdapter.addItem(listItem.get(i));
		}

		list.setAdapter(mListAdapter);
		list.setOnItemClickListener(this);
		list.setCacheColorHint(0);
		list.setDividerHeight(0);
		setContentView(popView);
		// The width is the bitmap width minus 100 pixels, e.g. 600 gives 500; the height wraps the
		// rows.
		setWidth(bit.getWidth() - 100);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(this);
	}

	/**
	 * 显示功能列表
	 */
	public void showPop(View view) {
		// Dismissing an open popup first fires onTypeListDismiss, before onTypeListShow below.
		dismissPop();

		setFocusable(true);
		setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissPop();
					return true;
				}
				return false;
			}
		});

		Bitmap bit = null;
		BitmapDrawable bd = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.dropmenu_new_list_bg);
		bit = ((BitmapDrawable) bd).getBitmap();
		// The horizontal offset centers the bitmap's width on the anchor and then shifts right by
		// 60 pixels: an anchor 400 wide and a bitmap 600 wide give (400-600)/2+60 = -40; integer
		// division truncates toward zero.
		showAsDropDown(view, (view.getWidth() - bit.getWidth()) / 2 + 60, 0);
		mPopFuncListOnItemClickListener.onTypeListShow();
		
	}

	public void dismissPop() {
		if (isShowing()) {
			dismiss();
		}
	}

	public void setAdapterSelect(int pos) {

		// 记录你所点击的跟随到adapter里内部去
		mListAdapter.setCurSelectPos(pos);
		// Depends on createPop having created mListAdapter; notifyDataSetChanged makes the visible
		// rows re-run getView so the highlight moves.
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos,
			long id) {
		mPopFuncListOnItemClickListener.onTypeListOnItemClick(pos);
	}

	@Override
	public void onDismiss() {
		mPopFuncListOnItemClickListener.onTypeListDismiss();
	}

	class ListAdapter extends BaseAdapter {
		private Vector<String> mItemStr = null;
		private ViewHolder holder = null;
		/**
		 * -1 matches no position, so no row is highlighted until setAdapterSelect is called.
		 */
		private int curSelectPos = -1;

		public ListAdapter() {
			mItemStr = new Vector<String>();
		}

		public void addItem(String itemStr) {
			mItemStr.add(itemStr);
		}

		@Override
		public int getCount() {
			return mItemStr.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mh_popup_list_adapter, null);
				holder.tvListItem = (TextView) convertView
						.findViewById(R.id.tv_mh_listItem);
				holder.ivLine = (ImageView) convertView
						.findViewById(R.id.iv_mh_line);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvListItem.setText(mItemStr.get(position));

			// Both colors are assigned on every bind because a recycled row keeps whatever color
			// it was last given.
			if (curSelectPos == position) {
				holder.tvListItem.setTextColor(mContext.getResources().getColor(
						R.color.color_mh_select));
			} else {
				holder.tvListItem.setTextColor(mContext.getResources().getColor(
						R.color.color_white));
			}

			// Only the final row hides its separator, e.g. position 3 of 4 items; recycled rows
			// get the line back in the else branch.
			if (getCount() == position + 1) {
				holder.ivLine.setVisibility(View.INVISIBLE);
			} else {
				holder.ivLine.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public int getCurSelectPos() {
			return curSelectPos;
		}

		public void setCurSelectPos(int curSelectPos) {
			this.curSelectPos = curSelectPos;
		}

		public final class ViewHolder {
			private TextView tvListItem;
			private ImageView ivLine;
		}

	}

	public interface MhTypeListOnItemClickListener {
		public void onTypeListShow();

		public void onTypeListOnItemClick(int pos);

		public void onTypeListDismiss();
	}
}
