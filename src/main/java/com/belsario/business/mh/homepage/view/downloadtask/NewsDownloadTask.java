/*
 * Runs the downloader's image fetch on a background task with this object as the per-photo
 * callback. Each non-null photo that arrives before cancellation is handed to the list adapter on
 * the UI thread, at the position the downloader reported for it.
 */
package com.belsario.business.mh.homepage.view.downloadtask;

import android.os.AsyncTask;

import com.belsario.business.mh.homepage.view.adapter.ListAdapter;
import com.belsario.core.utils.DownLoader;
import com.belsario.core.utils.Photo;

import java.util.Vector;

public class NewsDownloadTask extends AsyncTask<Void, Photo, Void> implements Photo.PhotoDownloadListener{

	private DownLoader downLoader;
	private ListAdapter recommendAdapter;
	/**
	 * A queue of positions, filled by the download callback and drained in onProgressUpdate on the
	 * UI thread. Vector's methods are synchronized.
	 */
	private Vector<Integer> nPos;

	public NewsDownloadTask(DownLoader downLoader,
			ListAdapter recommendAdapter) {
		super();
		this.recommendAdapter = recommendAdapter;
		this.downLoader = downLoader;
		nPos = new Vector<Integer>();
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
		// The position is queued before publishing, so the UI-thread step always finds a matching
		// entry.
		if(photo != null && !NewsDownloadTask.this.isCancelled()){
			nPos.add(pos);
			publishProgress(photo);
		}
	}

	@Override
	public void onProgressUpdate(Photo... values) {
		for (Photo p : values) {
			// Each publish sends one photo after adding one position, so taking the head of the
			// queue pairs them in arrival order.
			recommendAdapter.addPhoto(nPos.elementAt(0), p);
			nPos.remove(0);
		}

		recommendAdapter.notifyDataSetChanged();
	}

}
