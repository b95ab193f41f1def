package com.belsario.business.mh.schoolscenery.protocol;

import com.belsario.business.mh.schoolscenery.data.HomePageSchoolArray;

/**
 * <p>Description:校园风景首页回调接口</p>
 *
 */
public interface IHomePageSchoolListInterface {
    /**
     * <p>Description: 正常回调</p>
     * @param scenerys
     * @throws Exception
     */
    public void homepageschoolListResponse(HomePageSchoolArray scenerys) throws Exception;
    
    /**
     * <p>Description: 错误回调</p>
     * @param result
     */
    public void homepageschoolListErr(String result);
}
