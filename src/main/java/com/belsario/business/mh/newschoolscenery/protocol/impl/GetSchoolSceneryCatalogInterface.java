/*
 * Callbacks that report the result of fetching picture categories: a type on success, a message on
 * error.
 */
package com.belsario.business.mh.newschoolscenery.protocol.impl;

public interface GetSchoolSceneryCatalogInterface {
	//对于获取图片分类信息的结果处理
      public void GetCatalogSuccess(String type);
	  public void GetCatalogErr(String errStr);
}
