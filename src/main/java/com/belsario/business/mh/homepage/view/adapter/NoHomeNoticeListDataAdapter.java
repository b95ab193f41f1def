/*
 * Fills a list with one placeholder row of a set width and height that shows a message and, when
 * isShowLoading is true, a running frame animation. getView records the holder of the row it
 * returns in mLoadingViewHolder, and mLoadingHandler later reads that field to show and restart
 * the animation or hide it. A tap on the row switches to loading, restarts the animation and calls
 * the registered listener.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;

/**
 * 
 * 通知公告列表无数据时的加载视图适配器类 
 *
 */
public class NoHomeNoticeListDataAdapter extends BaseAdapter implements View.OnClickListener{	
	private Context mContext = null;
	private int mHight = 0;
	private int mWidth = 0;
	private boolean isShowLoading = false;
	private NoticeListViewHolder mLoadingViewHolder = null;
	private String mLoadingMsg = "";
	private NoticeListLoaidingViewOnClickListener mListener = null;
	
	
	public NoHomeNoticeListDataAdapter(Context context, int width, int hight,boolean isShowLoading,String loadingMsg){
		mContext = context;
		mWidth = width;
		mHight = hight;
		this.isShowLoading = isShowLoading;
		mLoadingMsg = loadingMsg;
	}

	public Context getNoticeContext() {
		return mContext;
	}

	public void setNoticeContext(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The placeholder is always the list's only row.
		return 1;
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
	public View getView(int position, View itemView, ViewGroup parent) {
		View view = null;
		// Whether the row is new or recycled, mLoadingViewHolder ends up pointing at the row being
		// returned, so the handler acts on the shown placeholder.
		mLoadingViewHolder = null;
		if(itemView == null){
			mLoadingViewHolder = new NoticeListViewHolder();
			view = initItemView(mLoadingViewHolder, position);
		}else{
			mLoadingViewHolder = (NoticeListViewHolder)itemView.getTag();
			view = itemView;
		}
		return view;
	}
	

	private View initItemView(NoticeListViewHolder holder, int position) {
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.page_inner_loading, null);
		itemView.setOnClickListener(this);
		// 设置该按钮的长和宽度
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.height = mHight;
		// measure(0, 0) measures with unspecified size, giving the image its natural height; the
		// text is then set to that height so message and image line up.
		itemView.measure(0, 0);
		layoutParams.width = mWidth;
		itemView.setLayoutParams(layoutParams);
		holder.ivLoadingImage = (ImageView)itemView.findViewById(R.id.iv_page_inner_loading);
		holder.ivLoadingImage.measure(0, 0); 
		int height = holder.ivLoadingImage.getMeasuredHeight();
		holder.tvLoadingText = (TextView)itemView.findViewById(R.id.tv_page_inner_loading_text);
		holder.tvLoadingText.setText(mLoadingMsg);
		holder.tvLoadingText.setHeight(height);
		// The image's background must be an AnimationDrawable, otherwise this cast throws.
		holder.mLoadingAnim = (AnimationDrawable)holder.ivLoadingImage.getBackground();
		itemView.setTag(holder);
		// Posting rather than calling directly runs the animation step later on the thread that
		// built the adapter, after the row has been returned.
		mLoadingHandler.sendEmptyMessage(0);
		return itemView;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mLoadingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mLoadingViewHolder != null) {
				if(isShowLoading){
					mLoadingViewHolder.ivLoadingImage.setVisibility(View.VISIBLE);
					// Stopping first makes start() restart from the first frame even if the
					// animation is already running.
					if (mLoadingViewHolder.mLoadingAnim.isRunning()) {
						mLoadingViewHolder.mLoadingAnim.stop();
					}
					mLoadingViewHolder.mLoadingAnim.start();
				}
				else{
					mLoadingViewHolder.ivLoadingImage.setVisibility(View.GONE);
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		isShowLoading = true;
		mLoadingHandler.sendEmptyMessage(0);
		// mListener must be set through setNoticeListLoaidingViewOnClickListener before any tap,
		// or this call throws NullPointerException.
		mListener.InnerLoadingViewOnClick();
	}
	
	public interface NoticeListLoaidingViewOnClickListener {

		/**
		 * 数据加载中点击事件
		 */
		void InnerLoadingViewOnClick();
	}
	
	public void setNoticeListLoaidingViewOnClickListener(NoticeListLoaidingViewOnClickListener l) {
		mListener = l;
	}
	
	static class NoticeListViewHolder{
		ImageView ivLoadingImage;
		TextView tvLoadingText;
		AnimationDrawable mLoadingAnim;
	}
}
