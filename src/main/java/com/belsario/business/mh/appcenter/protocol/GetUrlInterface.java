/*
 * Callback pair that receives either the parsed URL string or an error text.
 */
package com.belsario.business.mh.appcenter.protocol;

/**
 * 水字工程接口  连接
 */
public interface GetUrlInterface {
    void GetUrSuccess(String Url);

    void GetUrlErr(String err);
}
