/*
 * Callback pair through which a caller receives either a loaded FileInfo or a failure, and both
 * methods may throw.
 */
package com.belsario.filedownload.business.filedownload.protocol;

import com.belsario.filedownload.business.filedownload.data.FileInfo;

/**
 * 获取文件model的回调接口
 */
public interface IGetFileModelInterface {
	
	public void getFileModelSucces(FileInfo fileInfo) throws Exception ;
	
	public void getFileModelErr() throws Exception ;
}
