/*
 * Lists news items with a thumbnail, title and date, keeping each field in its own Vector so that
 * position N in every Vector belongs to item N. addItem appends to all four at once, which keeps
 * them aligned, and getCount reads the title Vector. Thumbnails load through Volley's ImageLoader
 * over the shared request queue and an LRU image cache, with NetworkImageView fetching and showing
 * each URL.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belsario.R;
import com.belsario.core.data.LruImageCache;
import com.belsario.core.data.SingleRequestQueue;
import com.belsario.core.utils.MyURLEncodeUtil;
import com.belsario.core.utils.Photo;

import java.util.Hashtable;
import java.util.Vector;

public class ListAdapter extends BaseAdapter {

	private LruImageCache mCache;
	
	private ImageLoader mImageLoader;

	
	private RequestQueue mQueue;

	private Vector<String> mTitle = null;
	private Vector<String> mDate = null;
	private Vector<String> mUrl = null;
	private Vector<String> mContent = null;
	private Context mContext = null;
	private Hashtable<Object, Photo> photos;
	public ListAdapter(Context context) {
		mContext = context;
		photos = new Hashtable<Object, Photo>();
		this.mTitle = new Vector<String>();
		mDate = new Vector<String>();
		mContent = new Vector<String>();
		mUrl = new Vector<String>();
		
		mQueue = SingleRequestQueue.getRequestQueue(mContext);
		mCache = LruImageCache.instance();
		// The loader is built once per adapter and shared by every row's NetworkImageView.
		mImageLoader = new ImageLoader(mQueue,mCache);
	}

	public void addItem(String title, String date,String content,String logopath) {
		this.mTitle.add(title);
		this.mDate.add(date);
		this.mContent.add(content);
		this.mUrl.add(logopath);
	}

	public void addPhoto(int pos, Photo photo) {
		// Photos are keyed by the position written as a string, so position 3 is stored under "3".
		this.photos.put(pos + "", photo);
	}

	@Override
	public int getCount() {
		return mTitle.size();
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
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		NewsItemViewHolder itemViewHolder = null;
		if (null == convertView) {
			itemViewHolder = new NewsItemViewHolder();
			// A new row is inflated only when no recycled view is offered; the holder in the tag
			// saves repeated lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list,null);
			convertView.setBackgroundResource(R.drawable.list_item_selector);
			itemViewHolder.mNewsImage = (NetworkImageView)convertView.findViewById(R.id.iv_newsImage);
			itemViewHolder.mNewstitle = (TextView)convertView.findViewById(R.id.tv_title);
			itemViewHolder.mNewsDate= (TextView)convertView.findViewById(R.id.tv_date);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (NewsItemViewHolder)convertView.getTag();
		}
		
		// The default image shows while the thumbnail loads.
		itemViewHolder.mNewsImage.setDefaultImageResId(R.drawable.pic_index_news);
		String URL = mUrl.get(pos);
		URL = MyURLEncodeUtil.encodeURL(URL);
		if(URL.indexOf("http://") != -1 || URL.indexOf("https://") != -1){
			itemViewHolder.mNewsImage.setImageUrl(URL,mImageLoader);
		}else{
			itemViewHolder.mNewsImage.setImageUrl("http://"+URL,mImageLoader);
			System.out.println("不要用相对地址");
		}
		//全角左括号换成半角，去掉全角右括号
		itemViewHolder.mNewstitle.setText(mTitle.get(pos).replaceAll("（", "(").replaceAll("）", ""));
		itemViewHolder.mNewsDate.setText(mDate.get(pos));
		return convertView;
	}
	/**
	 * Empties all four Vectors and the photo table together so they stay aligned; it does not call
	 * notifyDataSetChanged.
	 */
	public void cleanList(){
		if(mTitle != null){
			mTitle.clear();
		}
		if(mDate != null){
			mDate.clear();
		}
		if(mContent != null){
			mContent.clear();
		}
		if(mUrl != null){
			mUrl.clear();
		}
		if(photos != null){
			photos.clear();
		}
	}
	/**
	 * 
	 * 类描述：列表项视图缓存
	 *
	 */
	static final class NewsItemViewHolder {
		NetworkImageView mNewsImage = null;
		TextView mNewstitle = null;
		TextView mNewsDate = null;
	}
}
