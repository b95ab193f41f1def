package com.belsario.email.business.email.protocol;

/**
 * 保存草稿操作,返回结果
 */
public interface ISaveToDraftInterface {
	
	/**
	 * 保存草稿，正确返回结果
	 */
	public void  saveToDraftSucces() throws Exception;
	/**
	 * 保存草稿，错误信息
	 */
	public void saveToDraftErr(String err);

}
