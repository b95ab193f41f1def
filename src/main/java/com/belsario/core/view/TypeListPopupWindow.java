/*
 * Shows a focusable drop-down PopupWindow that lists strings in a ListView and can highlight one
 * row. createPop must run before showPop or setAdapterSelect: it inflates the list layout, sizes
 * the window from a background bitmap and fills the adapter. showPop anchors the window below a
 * view, and row taps, showing and dismissal are all passed to the TypeListOnItemClickListener,
 * which must be non-null. A click does not move the highlight; callers change it through
 * setAdapterSelect, which recolors the rows.
 */
package com.belsario.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsario.core.R;

import java.util.List;
import java.util.Vector;

public class TypeListPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	private Context mContext = null;
	/** list点击事件监听, 显示监听，消失监听 */
	private TypeListOnItemClickListener mPopFuncListOnItemClickListener = null; 
	/** listAdapter */
	private ListAdapter mListAdapter = null; 
	/** list */
	private ListView list = null;
	
	/**
	 * 
	 * @param popView 填充好的popView
	 * @param context 
	 * @param popFuncListOnItemClickListener list点击事件监听
	 */
	public TypeListPopupWindow(View popView, Context context, TypeListOnItemClickListener popFuncListOnItemClickListener){
		// The window starts at size 0x0 and focusable; createPop later replaces this content view
		// and sets the real size.
		super(popView, 0, 0, true);
		this.mContext = context;
		this.mPopFuncListOnItemClickListener = popFuncListOnItemClickListener;
	}
	
	/**
	 * 创建弹出窗口
	 * @param listItem 文本
	 */
	public void createPop(List<String> listItem){
		View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
		BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.dropmenu_list_bg);
		// Fewer than 3 items selects the second background bitmap. Only its pixel size is used
		// here, to set the window's width and height.
		if(listItem.size()<3)
			bd = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.dropmenu_list2_bg);
		Bitmap bit = bd.getBitmap();

		setContentView(popView);
		setWidth(bit.getWidth());
		// The height is the bitmap height plus 20 pixels.
		setHeight(bit.getHeight()+20);//标记------修改位置以适应不同情况
		// Sets a fully transparent background (color 0).
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(this);
		
		list = (ListView) popView.findViewById(R.id.lv_list);
		mListAdapter = new ListAdapter();
		for(int i=0; i<listItem.size(); i++)
			mListAdapter.addItem(listItem.get(i));
	
		list.setAdapter(mListAdapter);
		list.setOnItemClickListener(this);
		
		// Dividers are turned off, so row separators come only from each row's iv_line image.
		list.setCacheColorHint(0);
		list.setDividerHeight(0);
	}
	
	/**
	 * 显示窗口
	 * @param view 窗口显示的位置
	 */
	public void showPop(View view){
		// If the window is already showing, this dismiss also fires onTypeListDismiss before the
		// new show and onTypeListShow.
		dismissPop();
		
		setFocusable(true);//设置菜单获得焦点
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup closes it and is consumed.
				if(event.getAction()==event.ACTION_OUTSIDE){
					dismissPop();
					return  true;
				}
				return false;
			}
		});

		BitmapDrawable bd = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.dropmenu_list2_bg);
		Bitmap bit = bd.getBitmap();
		// The x offset centers this bitmap's width under the anchor. For example, a 300 px anchor
		// and a 200 px bitmap give (300-200)/2 = 50.
		showAsDropDown(view, (view.getWidth()-bit.getWidth())/2, 0);
		mPopFuncListOnItemClickListener.onTypeListShow();
	}
	
	/**
	 * 窗口消失
	 */
	public void dismissPop(){
		if(isShowing())
			dismiss();
	}
	
	/**
	 * 设置list选中状态
	 * @param pos 列表位置
	 */
	public void setAdapterSelect(int pos)
	{
		// This only stores the index; notifyDataSetChanged makes getView recolor the rows.
		mListAdapter.setCurSelectPos(pos);
		mListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * list点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?>  parent, View view, int pos, long id) {
		mPopFuncListOnItemClickListener.onTypeListOnItemClick(pos);
	}
	
	/**
	 * list消失事件
	 */
	@Override
	public void onDismiss() {
		mPopFuncListOnItemClickListener.onTypeListDismiss();
	}
	
	/**
	 * ListAdapter
	 */
	class ListAdapter extends BaseAdapter{
		private Vector<String> mItemStr = null;
		/**
		 * One holder field is reused by each getView call and is reassigned before every use.
		 */
		private ViewHolder holder = null;
		private int curSelectPos = -1;//当前选中的文本
		
		public ListAdapter(){
			 mItemStr = new Vector<String>();
		}
		
		/**添加文本*/
		public void addItem(String itemStr){
			mItemStr.add(itemStr);
		}

		/**获取文本数量*/
		@Override
		public int getCount() {
			return mItemStr.size();
		}

		/**获取位置*/
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row's text.
			return position;
		}

		/**获取索引*/
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**list填充*/
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_list_adapter,null);
				holder.tvListItem = (TextView)convertView.findViewById(R.id.tv_listItem);
				holder.ivLine = (ImageView)convertView.findViewById(R.id.iv_line);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}

			holder.tvListItem.setText(mItemStr.get(position));
			// The selected row is drawn in color_bule and every other row in color_black; the
			// default of -1 matches no row.
			if(curSelectPos==position) {
				holder.tvListItem.setTextColor(mContext.getResources().getColor(R.color.color_bule));
			}
			else {
				holder.tvListItem.setTextColor(mContext.getResources().getColor(R.color.color_black));
			}
			
			// Only the last row hides its underline. With 4 items, position 3 gives 4 == 3+1.
			// INVISIBLE keeps the line's space, so row heights stay equal.
			if(this.getCount()==position+1)
				holder.ivLine.setVisibility(View.INVISIBLE);
			else
				holder.ivLine.setVisibility(View.VISIBLE);
			return convertView;
		}
		
		/**ViewHolder*/
		public final class ViewHolder{
			private TextView tvListItem; //文本
			private ImageView ivLine; //下划线
		}

		public int getCurSelectPos() {
			return curSelectPos;
		}

		public void setCurSelectPos(int curSelectPos) {
			this.curSelectPos = curSelectPos;
		}
	}
	
	/**
	 * 类名称: TypeListOnItemClickListener
	 * 功    能: list项接口
	 */
	public interface TypeListOnItemClickListener	{
		/** List点击事件 */
		public void onTypeListOnItemClick(int position);
		/** List显示事件 */
		public void onTypeListShow();
		/** List消失事件 */
		public void onTypeListDismiss();
	}
}
