package com.belsario.archives.business.archives.protocol;

import com.belsario.archives.business.archives.data.PersonelInfo;

import java.util.ArrayList;

/**
 * Both ints are taken from the answer, not from the request that was sent.
 */
public interface GetPersonelDataInterface {
	/**
	 * pageSize is the number of pages and start the page just delivered.
	 */
	void getPersonelDataSucess(ArrayList<PersonelInfo> list, int pageSize, int start);

	void getPersonelDataErr(String msg);
}
