package com.belsario.core.data;

/**
 * WebServiceUtil的基类
 */
public abstract class WebserviceConf {
}
