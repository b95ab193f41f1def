/*
 * Callback pair that receives either the raw save response text or an error text.
 */
package com.belsario.business.mh.appcenter.protocol;

public interface ISaveAppInterface {
	    
    void SaveAppSucess(String result);
    
    void SaveAppErr(String err);
}
