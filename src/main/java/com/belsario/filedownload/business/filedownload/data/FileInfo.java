/*
 * Holds the settings for downloading one attachment: its name, attachment id and URL, plus a
 * download mode, network mode, buffer size and connection timeout that start with defaults. The
 * setters store any int without checking it against the constants, so callers must pass one of the
 * DOWNLOAD_MODE_ or NETWORK_MODE_ values themselves. FileModelParser fills only the name, id and
 * URL, so the other four keep these defaults unless a caller changes them.
 */
package com.belsario.filedownload.business.filedownload.data;

public class FileInfo {

	public static final int DOWNLOAD_MODE_LOCAL_FIRST = 0;// 本地优先
	public static final int DOWNLOAD_MODE_NETWORK_FIRST = 1;// 无论本地有无文件都重新下载
	public static final int NETWORK_MODE_WIFI = 0;	//只wifi情况下下载
	public static final int NETWORK_MODE_MOBILE = 1;	//2G  3G 或者 WIFI下下载
	public static final int NETWORK_MODE_ALL = 2;	   //不限制网络
	/**
	 * A new instance starts network-first and Wi-Fi-only, per the constants above, so it asks for
	 * a fresh download over Wi-Fi alone unless setDownLoadMode or setNetworkMode changes that.
	 */
	private int downloadmode =DOWNLOAD_MODE_NETWORK_FIRST;
	private String adjunctId;
	private String fileName;
	private String downLoadURL;
	private int networkmode =NETWORK_MODE_WIFI;
	private int downloadBufferSize = 8192; //下载缓存大小，网速较慢的可以设置小一些
	private int downloadConnTimeout = 30000;//下载超时时间
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getAdjunctId() {
		return adjunctId;
	}
	public void setAdjunctId(String adjunctId) {
		this.adjunctId = adjunctId;
	}
	public String getDownLoadURL() {
		return downLoadURL;
	}
	public void setDownLoadURL(String downLoadURL) {
		this.downLoadURL = downLoadURL;
	}
	/**
	 * 设置下载模式
	 * @param mode
	 */
	public void setDownLoadMode(int mode){
		this.downloadmode = mode;
	}
	
	/**
	 * 获取下载模式
	 * @return
	 */
	public int getDownLoadMode(){
		return downloadmode;
	}
	
	/**
	 * 设置 下载连接的时间
	 * @param timeout
	 */
	public void setDownloadConnTimeout(int timeout){
		this.downloadConnTimeout = timeout;
	}
	
	/**
	 * 获取连接时间
	 * @return
	 */
	public int getDownloadConnTimeout(){
		return downloadConnTimeout;
	}
	
	/**
	 * 设置网络模式
	 * @param mode
	 */
	public void setNetworkMode(int mode){
		this.networkmode  = mode;
	}
	/**
	 * 获取网络模式
	 * @return
	 */
	public int getNetworkMode(){
		return networkmode;
	}
	
	/**
	 * 设置下载缓存的大小
	 * @param size
	 */
	public void setBufferSize(int size){
		this.downloadBufferSize = size;
	}
	
	/**
	 * 获取下载缓存的大小
	 * @return
	 */
	public int getBufferSize(){
		return downloadBufferSize;
	}
}
