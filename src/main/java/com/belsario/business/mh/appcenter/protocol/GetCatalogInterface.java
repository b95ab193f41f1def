/*
 * Callback pair that receives either the parsed catalog string or an error text.
 */
package com.belsario.business.mh.appcenter.protocol;

/**
 * 水字工程接口 栏目数
 */
public interface GetCatalogInterface {

    void GetCatalogSuccess(String message);

    void GetCatalogErr(String err);
}
