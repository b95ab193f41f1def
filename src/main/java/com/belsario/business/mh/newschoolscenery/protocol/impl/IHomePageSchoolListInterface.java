/*
 * Extends the school-list callback interface from the older schoolscenery package and declares two
 * callbacks: one for a received HomePageSchoolArray, which may throw, and one for an error
 * message.
 */
package com.belsario.business.mh.newschoolscenery.protocol.impl;

import com.belsario.business.mh.schoolscenery.data.HomePageSchoolArray;

public interface IHomePageSchoolListInterface extends com.belsario.business.mh.schoolscenery.protocol.IHomePageSchoolListInterface {
	  //获取得到列表时调用此函数
     public void homepageschoolListResponse(HomePageSchoolArray array) throws Exception;
    //获取数据失败时调用的接口函数
     public void homepageschoolListErr(String errStr);
}
