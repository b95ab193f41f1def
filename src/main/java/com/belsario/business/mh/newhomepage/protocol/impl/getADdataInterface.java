/*
 * Callback pair for the carousel request: one method receives the parsed list, the other an error
 * message.
 */
package com.belsario.business.mh.newhomepage.protocol.impl;

import com.belsario.business.mh.newhomepage.data.ADinfo;

import java.util.ArrayList;

/**
 * HomePageADdataConn回调接口
 */
public interface getADdataInterface {

	void getADdataSucess(ArrayList<ADinfo> list);

	void getADdataErr(String err);
}
