/*
 * Loads scenery photos on a background thread and feeds them into a HomePageSceneryImageAdapter on
 * the UI thread, pairing each photo with the position it was reported for.
 */
package com.belsario.business.mh.schoolscenery.view.downloadtask;

import android.os.AsyncTask;

import com.belsario.business.mh.schoolscenery.view.adapter.HomePageSceneryImageAdapter;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Photo;

import java.util.Vector;

public class HomePageScenerySDownloadTask extends AsyncTask<Void, Photo, Void> implements Photo.PhotoDownloadListener{
	private HomePageSceneryImageAdapter mSceneryImageAdapter = null;
	private DownLoader downLoader = null;
	/**
	 * Positions queued by the download callback and taken off in the same order by
	 * onProgressUpdate, one per photo; Vector keeps the add and remove across threads
	 * synchronized.
	 */
	private Vector<Integer> nPos = null;
	
	public HomePageScenerySDownloadTask(DownLoader downLoader,HomePageSceneryImageAdapter adapter) {
		super();
		mSceneryImageAdapter = adapter;
		this.downLoader = downLoader;
		nPos = new Vector<Integer>();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		downLoader.downLoadImage(this);
		return null;
	}
	
	@Override
	public void onProgressUpdate(Photo... values) {
		for (Photo photo: values) {
			mSceneryImageAdapter.addPhoto(nPos.elementAt(0),photo);
			nPos.remove(0);
		}
		mSceneryImageAdapter.notifyDataSetChanged();
	}

	public void onPhotoDownloadListener(int pos, Photo photo) {
		if (photo != null && !isCancelled()) {
			nPos.add(pos);
			publishProgress(photo);
		}
	}
	
}
