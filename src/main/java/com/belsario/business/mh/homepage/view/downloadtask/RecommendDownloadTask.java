/*
 * Sets the type on the downloader it is given, then runs that downloader's image fetch on a
 * background task with this object as the per-photo callback. It publishes each non-null photo
 * received while the task is not cancelled.
 */
package com.belsario.business.mh.homepage.view.downloadtask;

import android.os.AsyncTask;

import com.belsario.business.mh.homepage.controller.HomePageFun;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Photo;

public class RecommendDownloadTask extends AsyncTask<Void, Photo, Void>
		implements Photo.PhotoDownloadListener {

	private DownLoader downLoader;
	private HomePageFun homepage;


	public RecommendDownloadTask(DownLoader downLoader,HomePageFun homepage) {
		super();
		this.downLoader = downLoader;
		this.downLoader.setDownLoaderType(3);
		this.homepage = homepage;
	}

	/*
	 * (non Javadoc)
	 *
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		downLoader.downLoadImage(this);
		return null;
	}

	@Override
	public void onPhotoDownloadListener(int pos,Photo photo) {
		// Photos that arrive after cancel() are dropped instead of published.
		if (photo != null && !RecommendDownloadTask.this.isCancelled()) {

			publishProgress(photo);
		}
	}

	@Override
	public void onProgressUpdate(Photo... values) {
		for(Photo p:values){}
	}

}
