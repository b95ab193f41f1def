/*
 * Base activity that fetches a file described by Intent extras, caches it in an Attachment folder
 * and opens it in an external viewer. getDownLoadInfo either uses a given URL at once or first
 * requests the file's details from a web service on a worker thread; this activity implements the
 * success and error callbacks for that request. getFileModelSucces starts DownLoadAttachmentTask,
 * which streams the body into a temporary file and copies it over the cache file only on success.
 * Progress goes through progressHandler to the subclass's updateDownLoadProgressCallBack. back()
 * sets the shared cancel flag that stops the read loop, then finishes the activity.
 */
package com.belsario.filedownload.business.filedownload.contoller;

import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.filedownload.R;
import com.belsario.filedownload.business.filedownload.data.FileInfo;
import com.belsario.filedownload.business.filedownload.protocol.IGetFileModelInterface;
import com.belsario.filedownload.business.filedownload.protocol.impl.GetFileModelConn;
import com.belsario.tokenerr.AppTokenErrInterface;
import com.belsario.util.XCommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载功能抽象类
 */
public abstract class FileDownLoadFun extends AppBaseActivity implements
		IGetFileModelInterface, AppTokenErrInterface {

	private String url;//连接地址
	
	private String id;//id
	
	private String name;//名称
	
	private String type;//请求的类型
	
	/**
	 * Set by back() and polled by rwBuffer on the download thread before every read; once true,
	 * the loop stops and the download counts as failed.
	 */
	private boolean isCancelDownLoad = false;//是否取消下载
	
	/**
	 * Copied onto FileInfo in getFileModelSucces; with 0 an existing cached copy is reused, with 1
	 * the file is always fetched again and overwritten.
	 */
	private int downloadmode = 0;//下载方式  0 缓存下载   1重新下载
	
	/**
	 * Cleared in getDownLoadInfo and set by downLoadAttachmentThread, so the web-service request
	 * is sent only if none was started since the last getDownLoadInfo call.
	 */
	private boolean isDownLoad;
	
	/**
	 * Content-Length of the current response, stored by download(); it is -1 when the server gives
	 * none, and it is the total sent with every progress update.
	 */
	private int fileSize;//附件大小
	
	/**
	 * Reads url, id, name, type and downloadmode from the launching Intent, lets the subclass show
	 * the name and icon, and shows the progress dialog before choosing a path; without an Intent
	 * nothing happens.
	 */
	public void getDownLoadInfo() {
		
		Intent intent = getIntent();
		
		if (intent != null) {
			url = intent.getStringExtra("url");
			id = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			String typs = intent.getStringExtra("type");
			// A missing type falls back to "1", which selects the EmailInformationXMLService
			// endpoint in downLoadAttachmentThread.
			if (typs == null){
				type = "1";
			} else {
				type = typs;
			}
			
			downloadmode = intent.getIntExtra("downloadmode", 0);
			
			setFileIcoCallBack();
			setFileNameCallBack();
			
			showDialog();
			isDownLoad = false;
			// With a URL the file details are built locally and the download starts at once; any
			// exception is only printed.
			if (null != url && !"".equals(url)) {
				FileInfo fileInfo = new FileInfo();
				fileInfo.setAdjunctId(id);
				fileInfo.setDownLoadURL(url);
				fileInfo.setFileName(name);
				
				try {
					getFileModelSucces(fileInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a URL the details must be fetched by id, which needs a network; if there
				// is none, the dialog is closed and the error toast is shown.
				if(isNet(this)){
					new downLoadAttachmentThread(id).start();
				} else {
					stopDialog();
					showDownloadFileErrorMessage();
				}
			} 
		}
	}
	
	/**
	 * 文件下载线程
	 */
	private class downLoadAttachmentThread extends Thread{
		private String id;
		
		public downLoadAttachmentThread(String id){
			this.id = id;
		}
		
		@Override
		public void run() {
			// "1" and "2" map to two service paths under the stored server address, each sent with
			// the saved token; any other type sends no request.
			if (!isDownLoad) {
				isDownLoad = true;
				if (type.equals("1")) {
					new GetFileModelConn(FileDownLoadFun.this, id, name, type, FileManager.getIp(FileDownLoadFun.this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",
							PreferenceHelper.token_read(getApplicationContext()),FileDownLoadFun.this);
				} else if (type.equals("2")) {
					new GetFileModelConn(FileDownLoadFun.this, id, name, type, FileManager.getIp(FileDownLoadFun.this) + "/zftal-mobile/webservice/jw/EducationalPortXMLService",
							PreferenceHelper.token_read(getApplicationContext()),FileDownLoadFun.this);
				}
				
			}
		}
	}
	
	/**
	 * Runs after getDownLoadInfo when a URL is given, or as the file-details callback; it closes
	 * the dialog, applies the requested mode and moves the download off the UI thread.
	 */
	@Override
	public void getFileModelSucces(FileInfo fileInfo) throws Exception{
		stopDialog();
		fileInfo.setDownLoadMode(downloadmode);
		new DownLoadAttachmentTask().execute(fileInfo);
	}

	/**
	 * When the file details cannot be obtained, the same toast is shown as for a failed download.
	 */
	@Override
	public void getFileModelErr() throws Exception{
		stopDialog();
		showDownloadFileErrorMessage();
	}
	
	/**
	 * 下载出错提示
	 * 
	 */
	private void showDownloadFileErrorMessage(){
		contextUtil.gotoBottomToast(this,
				"文件大小为0，不能打开!");
	}
	
	private void showDownloadNoDateMessage(){
		contextUtil.gotoBottomToast(this,
				"文件大小为0!");
	}
	
	/**
	 * 下载文件并且打开
	 */
	private class DownLoadAttachmentTask extends AsyncTask<FileInfo, Integer, String> {
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(FileInfo... params) {
			return downLoadAttachmentFile(params[0]);
		}
		
		/**
		 * Runs on the UI thread for each publishProgress call and pairs the scaled byte count with
		 * the Content-Length stored by download().
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);			
			sendDownLoadProgressMessage(values[0], getTotalSize());
		}
		
		/**
		 * null means there is no usable file: the download failed with no cached copy, or the name
		 * resolved outside the Attachment folder. A non-empty path is opened.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null == result) {
				showDownloadFileErrorMessage();
			} else {
				if (!"".equals(result)) {
					openFile(result);
				} else {
					showDownloadNoDateMessage();
				}
			}
		}
		/**
		 * Returns the cache path when a cached or newly downloaded copy exists, else null.
		 * Example: adjunct id "42" and name "a.pdf" give Attachment/42_-a.pdf.
		 */
		private String downLoadAttachmentFile(FileInfo fileInfo) {
			String downLoadDir;
			if (FileManager.sdcardIsExist()) {
				downLoadDir = FileManager.getCacheFileRootPath(FileDownLoadFun.this)+"Attachment/";
			} else {
				downLoadDir = getCacheDir() + "/Attachment/";
			}
			
			String filename = fileInfo.getFileName();
			if (!fileInfo.getAdjunctId().equals("")) {
				filename = fileInfo.getAdjunctId() + "_-" + filename;

			}
			String filepath = downLoadDir + filename;
			File cachefile = new File(filepath);
			// A name whose canonical path leaves the Attachment folder, such as one containing
			// "../", is rejected before anything is written.
			if (!isInsideDir(downLoadDir, cachefile)) {
				return null;
			}
			int downloadmode = fileInfo.getDownLoadMode();
			// In mode 0, an existing file skips the network and its path is returned as it is.
			if (!cachefile.exists() || downloadmode == 1) {
				// The body goes into a uniquely named .tmp file first, so a failed or cancelled
				// download never truncates the existing cached copy.
				File tmpfile = createCacheFile(downLoadDir);
				if (tmpfile != null) {
					boolean downloadsuccess = download(fileInfo, tmpfile);
					if (downloadsuccess) {
						// The cache file is emptied or created and then filled from the temporary
						// copy only after a full download.
						if (cachefile.exists()) {
							XCommonUtils.emptyFile(cachefile);
						} else {
							cachefile = XCommonUtils.createFile(downLoadDir,
									filename);
						}
						XCommonUtils.fileCopy(tmpfile, cachefile,
								fileInfo.getBufferSize());
					} else {
						// A failed refresh still returns the older cached copy if one exists.
						if (!cachefile.exists())
							filepath = null;
					}
					// The temporary file is removed on both success and failure.
					tmpfile.delete();
				} else {
					if (!cachefile.exists())
						filepath = null;
				}
			}
			return filepath;
		}
		
		/**
		 * 下载
		 * 
		 * @param fileinfo
		 * @param dest
		 * @return
		 */
		private boolean download(FileInfo fileinfo, File dest) {
			boolean success = false;
			HttpURLConnection conn = openHttpConnection(fileinfo);
			if (conn != null) {
				int downloadsize = 0;
				int filesize = conn.getContentLength();
				setTotalSize(filesize);
				// This call comes from the background thread; the Handler passes the zero-progress
				// message to its own thread.
				sendDownLoadProgressMessage(0, filesize);
				InputStream input;
				try {
					input = conn.getInputStream();
				} catch (IOException e) {
					conn.disconnect();
					return success;
				}
				OutputStream output;
				try {
					output = new FileOutputStream(dest);
				} catch (FileNotFoundException e) {
					try {
						conn.disconnect();
						input.close();
					} catch (IOException e2) {
					}
					return success;
				}

				downloadsize = rwBuffer(fileinfo, output, input);
				// 任一流关闭失败都视为下载失败
				boolean closed = true;
				// Nested finally blocks make sure closing the input, flushing and closing the
				// output, and disconnecting each run even when an earlier step throws.
				try {
					input.close();
				} catch (IOException e) {
					closed = false;
				} finally {
					try {
						output.flush();
					} catch (IOException e) {
						closed = false;
					} finally {
						try {
							output.close();
						} catch (IOException e) {
							closed = false;
						} finally {
							conn.disconnect();
						}
					}
				}
				if (!closed) {
					return success;
				}
				// Success needs at least one byte, and the byte count must equal Content-Length
				// when the server sent one. A length of -1 (unknown) accepts any non-empty body
				// that was read to its end; rwBuffer gives -1 for a cancelled or broken read.
				if (downloadsize > 0
						&& (filesize <= 0 || downloadsize == filesize)) {
					success = true;
				}
			}
			return success;
		}

		/**
		 * Adding the separator keeps a sibling such as Attachment2/ from matching the Attachment/
		 * prefix; any IOException counts as outside.
		 */
		private boolean isInsideDir(String dir, File file) {
			try {
				String base = new File(dir).getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}

		/**
		 * 创建缓存文件
		 * 
		 * @param rootpath
		 * @return
		 */
		private File createCacheFile(String rootpath) {
			// A random UUID name keeps two downloads into the same folder from sharing one
			// temporary file.
			String uuid = XCommonUtils.generateUUID();
			String filename = uuid + ".tmp";
			return XCommonUtils.createFile(rootpath, filename);
		}

		/**
		 * 打开Http连接
		 * 
		 * @param fileinfo
		 * @return
		 */
		private HttpURLConnection openHttpConnection(FileInfo fileinfo) {
			// This system property is process-wide, so keep-alive is turned off for every later
			// HttpURLConnection, not just this one.
			System.setProperty("http.keepAlive", "false");
			HttpURLConnection conn = null;
			URL url;
			try {
				url = new URL(fileinfo.getDownLoadURL());
			} catch (MalformedURLException e) {
				return conn;
			}
			try {
				// On Wi-Fi the connection is direct; otherwise the device's default HTTP proxy is
				// used when one is set.
				if (isWifi(getApplicationContext())) {
					conn = (HttpURLConnection) url.openConnection();
				} else {
					String proxy = Proxy.getDefaultHost();
					if (proxy != null) {
						java.net.Proxy p = new java.net.Proxy(
								java.net.Proxy.Type.HTTP,
								new InetSocketAddress(
										Proxy.getDefaultHost(),
										Proxy.getDefaultPort()));
						conn = (HttpURLConnection) url.openConnection(p);
					} else {
						conn = (HttpURLConnection) url.openConnection();
					}
				}
				if (conn == null) {
					conn = null;
				} else {
					// The timeout is set before the response code is read, which is what sends
					// the request.
					int timeout = fileinfo.getDownloadConnTimeout();
					conn.setConnectTimeout(timeout);
					// Any status other than 200 disconnects and yields null, which download()
					// treats as failure.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						conn = null;
					}
				}
			} catch (IOException e) {
				// Connection and response errors also yield null.
				conn = null;
			}
			return conn;
		}

		/**
		 * 获取输入流和输出流进行文件写入
		 * 
		 * @param fileinfo
		 * @param output
		 * @param input
		 * @return
		 */
		private int rwBuffer(FileInfo fileinfo, OutputStream output,
				InputStream input) {
			// The buffer size comes from FileInfo; a read may fill fewer bytes, so only length
			// bytes are written.
			int buffersize = fileinfo.getBufferSize();
			byte[] buffer = new byte[buffersize];
			int downloadsize = 0;
			// The cancel flag is checked before each read, so cancelling takes effect after at
			// most one more blocking read.
			while (!isCancelDownLoad()) {
				try {
					int length = input.read(buffer);
					if (length != -1) {
						downloadsize += length;
						output.write(buffer, 0, length);
						// Example: after 10,000 bytes the reported progress is 8,400; the factor
						// applies to the byte count, not to a percentage.
						int progress = (int) (downloadsize * 0.84f); // 进度按已下载字节数的0.84倍上报
						publishProgress(progress);
					} else {
						return downloadsize;
					}
				} catch (IOException e) {
					break;
				}
			}
			// Cancelled, or the read failed, before the end of the stream.
			return -1;
		}
	}
	
	/**
	 * 下载完文件后打开
	 */
	public void openFile(String path) {
			File file = new File(path);
			Intent intent = FileManager.getOpenFileIntent(this,file);
			try {
				startActivity(intent);
				back();
			} catch (Exception e) {
				intent.setDataAndType(Uri.fromFile(file), "*/*");
				Logger.print("打开文件", "打开任意类型文件！");
				startActivity(intent);
				back();
			}
	}

	/**
	 * 下载文件进度
	 * 
	 * @param progress
	 * @param totalSize
	 */
	private void sendDownLoadProgressMessage(int progress, int totalSize) {
		// The message id lets removeAllprogressUpdateMessage drop pending progress updates.
		Bundle data = new Bundle();
		data.putInt("progress", progress);
		data.putInt("totalSize", totalSize);
		Message msg = progressHandler.obtainMessage();
		msg.what = R.id.pb_tv_file_download_progress;
		msg.setData(data);
		progressHandler.sendMessage(msg);
		Logger.print("", "sendDownLoadProgressMessage");
	}

	/**
	 * 刷新进度条和文字
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler was built without a Looper argument, so messages are handled on the
			// thread that created the activity, and updateDownLoadProgressCallBack runs there.
			Bundle data = msg.getData();
			if (data != null) {
				int progress = data.getInt("progress");
				int totalSize = data.getInt("totalSize");
				updateDownLoadProgressCallBack(progress, totalSize);
			}
		}
	};

	/**
	 * 移除所有更新进度界面的消息
	 */
	public void removeAllprogressUpdateMessage() {
		// Only queued messages with the progress id are removed; a message already being handled
		// still runs.
		if (progressHandler != null) {
			progressHandler.removeMessages(R.id.pb_tv_file_download_progress);
		}
	}

	public String getFileId() {
		return id;
	}

	public void setFileId(String id) {
		this.id = id;
	}

	public String getFileName() {
		return name;
	}

	public void setFileName(String name) {
		this.name = name;
	}

	
	public int getTotalSize() {
		return fileSize;
	}

	public void setTotalSize(int totalSize) {
		this.fileSize = totalSize;
	}

	public void setIsCancelDownLaod(boolean isCancel) {
		this.isCancelDownLoad = isCancel;
	}

	public boolean isCancelDownLoad() {
		return isCancelDownLoad;
	}

	public abstract void setFileNameCallBack();

	public abstract void setFileIcoCallBack();

	public abstract void updateDownLoadProgressCallBack(int progress,
			int totalSize);
	
	/**
	 * The cancel flag is set before finishing, so a running rwBuffer loop stops instead of writing
	 * on after the activity is gone.
	 */
	public void back(){
		setIsCancelDownLaod(true);
		FileDownLoadFun.this.finish();
	}

	@Override
	protected void onDestroy() {
		// Only the file id and name are cleared; other fields, the cancel flag among them, keep
		// their values.
		id = null;
		name = null;
		super.onDestroy();
	}
}
