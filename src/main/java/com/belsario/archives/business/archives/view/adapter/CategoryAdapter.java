/*
 * Binds a list of CategoryInfo entries to RecyclerView rows, each showing the category name and a
 * round network image loaded through a Volley ImageLoader. The constructor builds the queue, cache
 * and loader once. onCreateViewHolder inflates a row and hands it the current click listener.
 * onBindViewHolder sizes the image from the given width, loads its URL and paints the row
 * background. Only the row at defItem is white and the rest get the category color; setDefSelect
 * moves that highlight.
 */
package com.belsario.archives.business.archives.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.belsario.archives.business.archives.R;
import com.belsario.archives.business.archives.data.CategoryInfo;
import com.belsario.core.data.LruImageCache;
import com.belsario.core.data.SingleRequestQueue;
import com.belsario.core.utils.MyURLEncodeUtil;
import com.belsario.core.view.CircleNetworkImage;

import java.util.ArrayList;

/**
 * 左边栏的适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<CategoryInfo> infolist;
    private IMyItemClickListener mItemClickListener;
    /**
     * w is the width passed in and is used only to size the image; defItem starts at 0, so the
     * first row is highlighted until setDefSelect is called.
     */
    private int w,defItem;
    private RequestQueue mQueue;
    private LruImageCache mCache;
    private ImageLoader mImageLoader;


    public CategoryAdapter(Context context, ArrayList<CategoryInfo> infolist,int width) {
        this.mContext = context;
        this.infolist= infolist;
        this.w=width;
        mQueue= SingleRequestQueue.getRequestQueue(mContext);
        mCache=LruImageCache.instance();
        // One loader per adapter, built on the queue and cache fetched just above, serves every
        // row's image request.
        mImageLoader=new ImageLoader(mQueue,mCache);

    }
//设置默认选中项
    public void setDefSelect(int position) {
        this.defItem = position;
        // Rebinding all rows is what clears the white background from the row highlighted before.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return infolist.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Side length mixes integer and double math: for w = 1080, 2160/7 gives 308, minus 205.2
        // gives 102.8, and the cast truncates that to 102 pixels.
        RelativeLayout.LayoutParams params=
                new RelativeLayout.LayoutParams((int) ((w*2)/7-(w*0.19)),(int) ((w*2)/7-(w*0.19))
            );
        params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        holder.imageView.setLayoutParams(params);
        holder.tv.setText(infolist.get(position).getClass_name());
        String URL = infolist.get(position).getClass_pic_url();

        URL = MyURLEncodeUtil.encodeURL(URL);
        if(URL.indexOf("http://")!=-1||URL.indexOf("https://")!=-1){
            holder.imageView.setImageUrl(URL, mImageLoader);
        }else{
            holder.imageView.setImageUrl("http://"+URL, mImageLoader);
        }

        if(defItem==position){
            holder.ll.setBackgroundColor(Color.WHITE);

        }else{
            holder.ll.setBackgroundColor(mContext.getResources().getColor(R.color.category_picture_color));
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read here, so a listener set with setOnItemClickListener reaches only
        // holders created after that call.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.personal_information_item, parent, false),mItemClickListener);
        return holder;
    }

    /**
    *事件回调接口
    * */
    public interface IMyItemClickListener {
        public void onItemClick(View view, int postion);
    }
    public void setOnItemClickListener(IMyItemClickListener listener) {
        mItemClickListener=listener;
    }
    /**
     * 子项ViewHolder
     * */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleNetworkImage imageView;
        private TextView tv;
        private LinearLayout ll;
        private IMyItemClickListener mListener;
        public MyViewHolder(View view,IMyItemClickListener listener) {
            super(view);
            imageView = (CircleNetworkImage) view.findViewById(R.id.in_item_imageview);
            tv = (TextView) view.findViewById(R.id.in_item_tv);
            ll = (LinearLayout)view.findViewById(R.id.a11111);
            mListener=listener;
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                mListener.onItemClick(v,getPosition());
            }
        }
    }
}
