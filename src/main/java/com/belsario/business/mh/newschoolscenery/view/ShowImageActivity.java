/*
 * Shows the pictures in the shared InfoList singleton in a swipeable pager, starting at the index
 * passed in the "position" extra. Each page loads its image with Volley's NetworkImageView,
 * through an ImageLoader built on the shared request queue and LruImageCache. The pager reads its
 * page count and items from InfoList on demand, so that list must already be filled when the
 * activity starts.
 */
package com.belsario.business.mh.newschoolscenery.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.belsario.R;
import com.belsario.business.mh.newschoolscenery.data.ImageInfo;
import com.belsario.business.mh.newschoolscenery.data.InfoList;
import com.belsario.core.data.LruImageCache;
import com.belsario.core.data.SingleRequestQueue;

public class ShowImageActivity extends Activity {
	private ViewPager mViewPage;
	private MyAdapter madp;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.show_pic);
		Intent i=getIntent();
		Bundle b = i.getExtras(); 
		// Bundle.getInt returns 0 when the key is absent, so the pager then opens at the first
		// picture.
		final int position=b.getInt("position");
		mViewPage=(ViewPager) this.findViewById(R.id.msvp);
		madp=new MyAdapter(getApplicationContext());
		mViewPage.setAdapter(madp);
		// This runs before the listener below is attached, so the first page shown never raises a
		// toast.
		mViewPage.setCurrentItem(position);
		mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int arg0) {
				System.out.println(arg0+"**************"+InfoList.getinstance().size());
				// The toasts appear only when a page is swiped to. For example, with 10 pictures
				// they appear at index 0 and at index 9.
				if(arg0==0){
		     		 Toast.makeText(ShowImageActivity.this, "到第一页了",Toast.LENGTH_SHORT).show();
		        }
		        else if(arg0==InfoList.getinstance().size()-1){
		        	 Toast.makeText(ShowImageActivity.this, "到最后一页了",Toast.LENGTH_SHORT).show();
		        }
			}
		});
	}
	/**
	 * The info, view and widget fields hold only the most recently built page, because each
	 * instantiateItem call overwrites them.
	 */
	class MyAdapter extends PagerAdapter{
		Context mContext;
		ImageInfo info;
		NetworkImageView imageview;
		TextView textview;
		RequestQueue mQueue;
		LruImageCache mCache;
		ImageLoader mImageLoader;
		View view;
		MyAdapter(Context context)
		{
			this.mContext=context;
			mQueue=SingleRequestQueue.getRequestQueue(mContext);
			mCache=LruImageCache.instance();
			mImageLoader = new ImageLoader(mQueue, mCache);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View)object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
	    	   info=InfoList.getinstance().get(position);
	    	   // The view is inflated without a parent and added at index 0 below, and destroyItem
	    	   // later removes that same view.
	    	   view=LayoutInflater.from(mContext).inflate(R.layout.show_pic_detail, null);
	    	   imageview=(NetworkImageView) view.findViewById(R.id.imageshow);
	    	   textview=(TextView) view.findViewById(R.id.imageshow_text);
	    	   String str="";
	    	   // A caption that is null, empty or the literal text "null" is shown as empty.
	    	   if("null".equals(InfoList.getinstance().get(position).getImageText())||InfoList.getinstance().get(position).getImageText()==null||"".equals(InfoList.getinstance().get(position).getImageText())){
	    		   str="";
	    	   }else{
	    		   str=InfoList.getinstance().get(position).getImageText();
	    	   }
	    	   textview.setText(str);
	    	   String blogopath=info.getImageBlogoURL();
	    	   imageview.setDefaultImageResId(R.drawable.loading_pic);
	    	   imageview.setErrorImageResId(R.drawable.err_photo03);
	    	   // The view shows loading_pic until the request finishes and err_photo03 if it
	    	   // fails.
	    	   imageview.setImageUrl(blogopath,mImageLoader);
	    	   imageview.setPadding(0, 20, 0, 0);
	    	   container.addView(view,0);
	    	   // Tapping anywhere on a page closes the viewer.
	    	   view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ShowImageActivity.this.finish();
				}
	    	   });
	    	   return view;
		}
		@Override
		public int getCount() {
			return InfoList.getinstance().size();
		}
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view==obj;
		}
	} 
}
