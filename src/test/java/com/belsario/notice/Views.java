package com.belsario.notice;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/** View lookups shared by the notice, meeting and mail tests. */
public final class Views {
	private Views() {
	}

	/** First view of this class under root, depth first; null if none. */
	public static <T extends View> T find(View root, Class<T> cls) {
		// The root itself is checked first, so a root of the class is returned even if it has
		// matching children.
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Whether a shown TextView under root has exactly this text. */
	public static boolean shows(View root, String text) {
		// A hidden view hides its whole subtree, so text under an invisible or gone parent does
		// not count.
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Text of the TextView with this id under v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Pulls a list down far enough for MyListView to refresh. */
	public static void pull(View list) {
		// Press at y 0 and release at y 400, a 400 px pull, with no pause between events.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 400, 0));
	}

	/** Lays the list out with its last row shown and reports the scroll as stopped, as a finger would. */
	public static void scrollTo(AbsListView list, int position) throws Exception {
		// The fixed 480x800 layout decides which rows are attached after setSelection.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// The list's scroll listener is held in a private field, read here by its name. If no
		// listener is set, the call below fails.
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
