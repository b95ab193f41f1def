/*
 * Callback reporting a TGC request's response text, or its failure.
 */
package com.belsario.tokenerr.tgc;

/**
 * 获取CA的TGC接口
 */
public interface GetCATGCInterface {
    public void getCATGC_Sucess(String response);
    public void getCATGC_Err();
}
