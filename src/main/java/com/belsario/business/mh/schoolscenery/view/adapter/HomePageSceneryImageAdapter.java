/*
 * Backs a list of scenery images. Positions registered with addItem set the row count, and
 * downloaded photos arrive through addPhoto, scaled to the display width before they are stored.
 * getView shows the stored bitmap for a row, or a scaled placeholder drawable until one arrives.
 * Bitmaps are looked up by the row position turned into a string, so the two collections are kept
 * apart, and cleanAdapterAllItemData empties both together.
 */
package com.belsario.business.mh.schoolscenery.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belsario.R;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.Photo;

import java.util.Hashtable;
import java.util.Vector;

public class HomePageSceneryImageAdapter extends BaseAdapter  {
	/**
	 * Keyed by the position as a string (3 becomes "3"), which is how both addPhoto and getView
	 * build the key.
	 */
	private Hashtable<Object, Bitmap> bitmaps = null;
	/**
	 * Only its size is used for the row count; getView reads an entry from it just for logging.
	 */
	private Vector<Integer> index = null;
	private Context mContext = null;
	private ViewHolder holder = null;
	
	public HomePageSceneryImageAdapter(Context context) {
		super();
		
		bitmaps = new Hashtable<Object,Bitmap>();
		index = new Vector<Integer>();
		
		mContext = context;
	}
	
	
	
	public void addPhoto(int pos, Photo photo) {
		// The photo must carry a bitmap, otherwise getFormatImage returns null and Hashtable.put
		// throws NullPointerException. A second photo for the same position replaces the first.
		bitmaps.put(pos+"", getFormatImage(photo));
	}

	private Bitmap getFormatImage(Photo mPhoto){
		Bitmap mBitmap = null; 
		
    	if (mPhoto.getBm() != null) {
    		// Display width over bitmap width, times the shared scenery scale. A 540 px bitmap on
    		// a 1080 px display with scenery scale 0.9 gives 2 × 0.9 = 1.8, so it ends up 972 px
    		// wide.
    		double scale = ((double)ComData.getInstance().getDisplayWidth()/((double)mPhoto.getBm().getWidth()))*ComData.getInstance().getSceneryScale();
    		mBitmap = setBitBitmapBig(mPhoto.getBm(), scale);
    	}
    	
		return mBitmap;
    }
	
	/**
     * 当图片宽度小于手机宽度时 按给定比例缩放图片宽和高
     * @param bmp
     * @param scale
     * @return Bitmap
	 */
    public Bitmap setBitBitmapBig(Bitmap bmp, double scale) {
		float scakeWidth = 1f;
		float scakeHeight = 1f;
		Matrix matrix;
		Bitmap resizeBmp = bmp;

		int bitmapWidth = bmp.getWidth();
		int bitmapHeight = bmp.getHeight();
		// Bitmaps at least as wide as the display come back unchanged, whatever the scale.
		if (bitmapWidth < ComData.getInstance().getDisplayWidth()) // 放大压缩
		{
			scakeWidth *= scale;
			scakeHeight *= scale;
			Logger.print("myError", "scakeWidth = " + scakeWidth + " scakeHeight = " + scakeHeight);
			matrix = new Matrix();
			matrix.postScale(scakeWidth, scakeHeight);
			resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bitmapWidth,bitmapHeight, matrix, true);
		}
		return resizeBmp;
	}
	
	
	public void addItem(int pos) {
		index.add(pos);
	}
	
	public int getCount() {
		return index.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made each call. With no view to reuse, the row is a bare ImageView
		// carrying the iv_sceneryImage id.
		if (convertView == null) {
			convertView = new ImageView(mContext);
			convertView.setId(R.id.iv_sceneryImage);
		}
		holder = new ViewHolder();
		holder.iv_sceneryImage = (ImageView) convertView.findViewById(R.id.iv_sceneryImage);
		
		convertView.setTag(holder);
		
		Logger.print("getView", "pos = "+String.valueOf(index.get(position))+"position = "+position);
		if(bitmaps.get("" + position) != null){
			holder.iv_sceneryImage.setImageBitmap(bitmaps.get("" + position));
		}else{
			Photo photo = new Photo(((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.pic_xyfj_03)).getBitmap(),"");

			holder.iv_sceneryImage.setImageBitmap(getFormatImage(photo));
		}
		
		return convertView;
	}
	
	public final class ViewHolder {
		public ImageView iv_sceneryImage;
	}
	
	public void cleanAdapterAllItemData(){
		if(bitmaps !=null && index!=null){
			bitmaps.clear();
			index.clear();
		}else{
			bitmaps = new Hashtable<Object, Bitmap>();
			index = new Vector<Integer>();
		}
	}

}
