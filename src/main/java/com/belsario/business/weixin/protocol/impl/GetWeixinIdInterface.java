/*
 * Callback contract for the QR-code list request: one method receives the parsed entries, the
 * other a failure message.
 */
package com.belsario.business.weixin.protocol.impl;

import com.belsario.business.weixin.data.Weixin;

import java.util.ArrayList;

public interface GetWeixinIdInterface {
    /**
     * 接收到请求结果
     *
     * @param alWeixin
     */
    public void getWeixinIdSucess(ArrayList<Weixin> alWeixin);


    /**
     * 接口请求失败
     *
     * @param sMessage 失败消息
     */
    public void getWeixinIdErr(String sMessage);
}
