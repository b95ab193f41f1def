/*
 * Downloads an APK through the system DownloadManager and, when that download finishes, opens the
 * package installer on the saved file. onStartCommand reads the URL, file name and display name
 * from intent extras and registers a completion receiver. It then enqueues the request, and
 * startDownload keeps the download id in refernece. The receiver acts only on the broadcast
 * carrying that id, then stops the service, and onDestroy unregisters the receiver.
 */
package com.belsario.business.mh.appcenter.view;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belsario.core.data.UserInfoData;

import java.io.File;

public class APKDownloadService extends Service {

	private String _uri = null;
	private String _fileName = null;
	private String _apkName = null;
	
	/**
	 * Id returned by enqueue. Completion broadcasts carrying any other id are ignored.
	 */
	private long refernece;
	private BroadcastReceiver receiver;
	
	@Nullable
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// A sticky service restarted by the system can receive a null intent with no extras, so it
		// stops instead of downloading nothing.
		if (intent == null) {
			stopSelf();
			return Service.START_NOT_STICKY;
		}
		_uri = intent.getStringExtra("_uri");
		_fileName = intent.getStringExtra("_fileName");
		_apkName = intent.getStringExtra("_apkName");
		
		receiver = new BroadcastReceiver() {
			//在BroadcastReceiver中 得到消息，弹出下载完成，点击安装
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the extra yields -1, which does not match the id of an
				// enqueued download.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != refernece) {
					return;
				}
				Intent i = new Intent(Intent.ACTION_VIEW); 
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    // The path must match the destination chosen in startDownload. For example,
			    // "a.apk" saved under DIRECTORY_DOWNLOADS becomes external-storage-root +
			    // "/Download/a.apk".
			    i.setDataAndType( Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/Download/"+_fileName)), "application/vnd.android.package-archive"); 
			    i.putExtra("msg", UserInfoData.getInstance(APKDownloadService.this).getAccount()); 
			    startActivity(i);
			    // Stopping leads to onDestroy, which unregisters this receiver.
			    APKDownloadService.this.stopSelf();
			}
			
		};
		
		registerReceiver(receiver, new IntentFilter( DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		
		try {
			startDownload();
		} catch (Exception e) {
			
		}
		
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
    private void startDownload() {
        DownloadManager dManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(_uri);
        Request request = new Request(uri);
        // 设置下载路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, _fileName);
        request.setDescription(_apkName + "下载");
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        // 设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        // enqueue returns at once while the system performs the download. The id is stored before
        // any completion broadcast can be matched.
        refernece = dManager.enqueue(request);
	}
}
