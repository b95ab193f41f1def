package com.belsario.archives.business.archives.protocol;

import java.util.ArrayList;

/**
 * A group with no items still arrives as an empty inner list, so group positions are kept.
 */
public interface GetInformationDataInterface {
	/**
	 * Each inner list holds the InformationInfo rows of one group.
	 */
	void getInformationDataSucess(ArrayList<ArrayList> list);

	void getInformationDataErr(String msg);
}
