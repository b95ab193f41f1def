/*
 * Fills an adapter-backed list with one card per Vote: a label numbered from 1, title, department
 * and partner text, a network image, and a clickable strip. The image is loaded through Volley's
 * ImageLoader, backed by a shared request queue and an LRU image cache. The image and strip
 * heights are fractions of the height passed to the constructor. An optional color from setBGColor
 * tints the card, the strip and the translucent label backgrounds, and it forces a redraw. A click
 * on the strip calls the listener stored in the row's Holder with that row's position.
 */
package com.belsario.vote.business.vote.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belsario.core.data.LruImageCache;
import com.belsario.core.data.SingleRequestQueue;
import com.belsario.vote.business.R;
import com.belsario.vote.business.vote.data.Vote;

import java.util.ArrayList;

public class VoteListAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<Vote> datalist = null;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;
	private LruImageCache mImageCache;
	/**
	 * Expected as "#RRGGBB", because later code builds an alpha-prefixed color from the text after
	 * the '#'.
	 */
	private String BGcolor = null;
	private MyVoteClickListener mListener;
	/**
	 * Reference height in pixels that the image and strip sizes scale from.
	 */
	private int height;
	public VoteListAdapter(Context context, ArrayList<Vote> data,int height) {
		super();
		mContext = context;
		datalist = data;
		mQueue = SingleRequestQueue.getRequestQueue(mContext);
		mImageCache = LruImageCache.instance();
		mImageLoader = new ImageLoader(mQueue, mImageCache);
		this.height = height;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Vote getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Vote item = datalist.get(position);
		final Holder clickHolder;
		
		// A new row is inflated only when there is no view to recycle; otherwise its Holder comes
		// back from the view tag.
		if (convertView == null) {
			clickHolder = new Holder(mListener);
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_votelist, null);
			clickHolder.tv_name = (TextView) convertView.findViewById(R.id.item_votelist_tv_votename);
			clickHolder.tv_title = (TextView) convertView.findViewById(R.id.item_votelist_tv_title);
			clickHolder.tv_department = (TextView) convertView.findViewById(R.id.item_votelist_tv_department);
			clickHolder.tv_partner = (TextView) convertView.findViewById(R.id.item_votelist_tv_partner);
			clickHolder.niv = (NetworkImageView) convertView.findViewById(R.id.item_votelist_niv);
			clickHolder.iv_vote = (ImageView) convertView.findViewById(R.id.item_votelist_iv);
			clickHolder.ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
			clickHolder.crl = (LinearLayout) convertView.findViewById(R.id.item_votelist_crl);
			// The Holder keeps the listener current at inflation, so setOnVoteClickListener has to
			// be called before rows are first built.
			clickHolder.mVoteClickListener = mListener;
			convertView.setTag(clickHolder);
		}else{
			clickHolder = (Holder) convertView.getTag();
		}
		// The click listener is set again on every bind so that the captured position matches this
		// row, not the one the recycled view showed before.
		clickHolder.crl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickHolder.mVoteClickListener.OnVoteClick(v,position);
			}
		});
		clickHolder.tv_name.setText("节目"+(position+1));
		// A field whose trimmed text is the literal word "null" is shown as blank.
		clickHolder.tv_title.setText(! "null".equals(item.getVoteTitle().trim()) ? item.getVoteTitle():"");
		clickHolder.tv_department.setText(! "null".equals(item.getVoteDepartment().trim()) ? item.getVoteDepartment():"");
		clickHolder.tv_partner.setText(! "null".equals(item.getVotePartner().trim()) ? item.getVotePartner():"");
		ViewGroup.LayoutParams p = clickHolder.niv.getLayoutParams();
		// For example, a height of 1000 gives an image 335 px tall and, further down, a strip 56
		// px tall.
		p.height = (int) (height*0.335);
		clickHolder.niv.setLayoutParams(p);
		clickHolder.niv.setDefaultImageResId(R.drawable.pic_index_news);
		clickHolder.niv.setErrorImageResId(R.drawable.pic_index_news);
		String URL = item.getVoteImgUrl();
		clickHolder.niv.setImageUrl(URL, mImageLoader);
		
     
        ViewGroup.LayoutParams prams = clickHolder.crl.getLayoutParams();
		prams.height = (int) (height*0.056);
		clickHolder.crl.setLayoutParams(prams);
        
		String canClick = item.getTag();
		// mutate() gives this row its own drawable state, so changing the color does not recolor
		// other views that share the same background.
		GradientDrawable drawable1 = (GradientDrawable) clickHolder.crl.getBackground().mutate();
		// Any tag other than "0", including null, gets the active color; "0" gets gray.
		if(!"0".equals(canClick)){
				if(BGcolor != null){
					drawable1.setColor(Color.parseColor(BGcolor));
				}else{
					drawable1.setColor(Color.parseColor("#987654"));
				}
			}else{
				drawable1.setColor(Color.parseColor("#D9D9D9"));
			}
		if(BGcolor != null){
			clickHolder.ll.setBackgroundColor(Color.parseColor(BGcolor));
			// Adds alpha 0x50 in front of the six hex digits, so "#112233" becomes "#50112233", a
			// translucent version of the same color.
			clickHolder.tv_name.setBackgroundColor(Color.parseColor("#50"+BGcolor.substring(1)));
			clickHolder.tv_title.setBackgroundColor(Color.parseColor("#50"+BGcolor.substring(1)));
		}
		return convertView;
	}
	
	public void setBGColor(String BGColor){
		this.BGcolor = BGColor;
		notifyDataSetChanged();
	}
	public interface MyVoteClickListener{
		void OnVoteClick(View view, int postion);
	}
	
	public void setOnVoteClickListener(MyVoteClickListener myVoteClickListener) {
		this.mListener = myVoteClickListener;
	}
	
	class Holder{
		private TextView tv_name;
		private TextView tv_title;
		private TextView tv_department;
		private TextView tv_partner;
		private NetworkImageView niv;
		private ImageView iv_vote;
		private LinearLayout ll;
		private LinearLayout crl;
		private MyVoteClickListener mVoteClickListener;

		public Holder(MyVoteClickListener listener) {}
	}
}
