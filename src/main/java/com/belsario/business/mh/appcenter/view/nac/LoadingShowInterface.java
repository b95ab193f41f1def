/*
 * Callback a host screen implements so child views can hide its loading indicator.
 */
package com.belsario.business.mh.appcenter.view.nac;

/**
 * 说明：隐藏loading接口
 */

public interface LoadingShowInterface {

    public void dismissLoading();
}
