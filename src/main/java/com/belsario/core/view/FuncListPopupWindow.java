/*
 * Shows a centered, focusable popup with a title and a list of strings, and reports row taps and
 * dismissal to a caller-supplied listener. The caller builds it with the three-argument
 * constructor, then calls createPop to inflate the real content and fill the adapter, optionally
 * setTitle, and finally showPop against any view in the target window. createPop replaces the
 * constructor's content view, so until it has run setTitle does nothing and there is no list. A
 * row tap passes only its position, which is the index of that string in the list given to
 * createPop.
 */
package com.belsario.core.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup is its own dismiss and item-click listener and forwards both events to
 * mFuncListOnItemClickListener.
 */
public class FuncListPopupWindow extends PopupWindow implements OnDismissListener, OnItemClickListener {

	private Context mContext = null;
	/**
	 * Set only by the three-argument constructor; it receives the row-position and dismiss
	 * callbacks.
	 */
	private FuncListOnItemClickListener mFuncListOnItemClickListener = null;
	private ListAdapter mListAdapter = null;
	private ListView list = null;
	/**
	 * Null until createPop runs, which is why setTitle checks it.
	 */
	private TextView tvTitle = null;

	public FuncListPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FuncListPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FuncListPopupWindow(View popView, Context context, FuncListOnItemClickListener mFuncListOnItemClickListener) {
		// Starts at zero size with focus enabled; createPop later supplies the real content view
		// and size.
		super(popView, 0, 0, true);
		mContext = context;
		this.mFuncListOnItemClickListener = mFuncListOnItemClickListener;
	}

	/**
	 * 创建功能列表
	 */
	public void createPop(List<String> listItem) {
		// A fresh layout is inflated on every call, so calling createPop again discards the
		// previous title and list.
		View popView = LayoutInflater.from(mContext).inflate(R.layout.func_list_popup, null);
		setContentView(popView);
		/** 获取屏幕的高和宽 */
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		setWidth(metrics.widthPixels);
		setHeight(metrics.heightPixels);
		// 自定义大小
		setWidth((int) (metrics.widthPixels * 0.7f));
		// The final size is 70% of the display in each direction, e.g. 1080x1920 pixels gives
		// 756x1344; the int casts drop any fraction.
		setHeight((int) (metrics.heightPixels * 0.7));
		tvTitle = (TextView) popView.findViewById(R.id.tv_title);
		// A transparent background, so only the inflated layout is drawn.
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(this);

		list = (ListView) popView.findViewById(R.id.lv_func);
		mListAdapter = new ListAdapter();
		// Strings are copied in order, so row i shows listItem.get(i) and is reported as position
		// i.
		for (int i = 0; i < listItem.size(); i++) {
			mListAdapter.addItem(listItem.get(i));
		}
		list.setAdapter(mListAdapter);
		list.setOnItemClickListener(this);
		// Cache color hint 0 and zero divider height; rows are separated by each row's own line
		// image instead.
		list.setCacheColorHint(0);
		list.setDividerHeight(0);

	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	/**
	 * 显示功能列表
	 */
	public void showPop(View view) {
		// Dismissing first lets a repeat call hide and re-show the window; that dismissal also
		// fires onFuncListDismiss.
		dismissPop();

		setFocusable(true);
		setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the window dismisses it and is consumed; every other event
				// returns false so the popup handles it normally.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismissPop();
					return true;
				}
				return false;
			}
		});
		// Centered in the window that holds view, with zero offsets.
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void dismissPop() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onDismiss() {
		mFuncListOnItemClickListener.onFuncListDismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		mFuncListOnItemClickListener.onFuncListOnItemClick(pos);
	}

	public interface FuncListOnItemClickListener {
		public void onFuncListShow();

		public void onFuncListOnItemClick(int pos);

		public void onFuncListDismiss();
	}

	public class ListAdapter extends BaseAdapter {

		/**
		 * Row texts in insertion order; the row position indexes this list.
		 */
		private List<String> mFunc = null;
		public ViewHolder holder = null;

		public ListAdapter() {
			mFunc = new ArrayList<String>();
		}

		public void addItem(String func) {
			mFunc.add(func);
		}

		@Override
		public int getCount() {
			return mFunc.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the Integer position, not the string; getView reads the text from mFunc
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated and their child lookups cached in a ViewHolder kept in the
			// view's tag; recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.func_list_item, null);
				holder.tv_mailfunc = (TextView) convertView.findViewById(R.id.tv_func);
				holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_func_line);
				holder.rl_func = (RelativeLayout) convertView.findViewById(R.id.rl_func);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_mailfunc.setText(mFunc.get(position));
			// 最后一行不显示分割线
			if (position == getCount() - 1) {
				holder.iv_line.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public final class ViewHolder {
			public TextView tv_mailfunc;// 功能列表
			public ImageView iv_line;
			public RelativeLayout rl_func;
		}

	}
}
