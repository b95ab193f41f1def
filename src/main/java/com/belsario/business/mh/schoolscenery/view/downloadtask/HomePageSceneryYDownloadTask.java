/*
 * Loads scenery photos on a background thread and, when the task type is 1, hands each one to a
 * HomePageSceneryDetailFun as a header bitmap scaled to 80 percent of the display width. The
 * downloader reports each photo through onPhotoDownloadListener, which publishes it to
 * onProgressUpdate on the UI thread. Other type values still download photos but show nothing.
 */
package com.belsario.business.mh.schoolscenery.view.downloadtask;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.belsario.business.mh.schoolscenery.controller.HomePageSceneryDetailFun;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.Photo;

import java.util.Vector;

public class HomePageSceneryYDownloadTask extends AsyncTask<Void, Photo, Void> implements Photo.PhotoDownloadListener{
	private HomePageSceneryDetailFun mSceneryDetail = null;
	private DownLoader downLoader = null;
	private Vector<Integer> nPos = null;
	private int mType = -1;
	
	public HomePageSceneryYDownloadTask(DownLoader downLoader,HomePageSceneryDetailFun schoolSceneryDetail,int type) {
		super();
		mSceneryDetail = schoolSceneryDetail;
		this.downLoader = downLoader;
		nPos = new Vector<Integer>();
		this.mType = type;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		Logger.print("doInBackground", "doInBackground");
		downLoader.downLoadImage(this);
		return null;
	}
	
	@Override
	public void onProgressUpdate(Photo... values) {
		Photo photo = null;
		for (int i = 0; i < values.length; i++) {
			photo = values[i];
			// The photo name must be a decimal integer. It is parsed here and again as the header
			// index, and a name that is not a number throws NumberFormatException.
			Logger.print("onProgressUpdate", "name = "+Integer.parseInt(photo.getName()));
			if(mType == 1){
				mSceneryDetail.initHeader(getFormatImage(photo),Integer.parseInt(photo.getName()));
			}
		}
	}

	private Bitmap getFormatImage(Photo mPhoto){
		Bitmap mBitmap = null; 
		
    	if (mPhoto.getBm() != null) {
    		// A 360 px bitmap on a 720 px display gives 2 × 0.80 = 1.6 and is enlarged to 576 px;
    		// setBitBitmapBig returns bitmaps at least as wide as the display unscaled.
    		double scale = ((double)ComData.getInstance().getDisplayWidth()/((double)mPhoto.getBm().getWidth()))*0.80;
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

	public void onPhotoDownloadListener(int pos, Photo photo) {
		Logger.print("onPhotoDownloadListener", "onPhotoDownloadListener");
		// Null photos, and photos reported after cancellation, are dropped.
		if (photo != null && !isCancelled()) {
			Logger.print("onPhotoDownloadListener", "pos = "+pos);
			nPos.add(pos);
			publishProgress(photo);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Dropping these references lets the downloader and the detail screen be garbage collected
		// once the task is cancelled.
		downLoader = null;
		nPos = null;
		mSceneryDetail = null;
	}
	
}
