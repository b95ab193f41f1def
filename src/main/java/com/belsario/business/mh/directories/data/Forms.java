/*
 * Pairs a drawable resource id with a label for one directory menu entry.
 */
package com.belsario.business.mh.directories.data;

public class Forms {
	public int resID;
	public String name;

	public Forms(int resID, String name) {
		super();
		this.resID = resID;
		this.name = name;
	}

}
