package com.belsario.minuts.bussiness.minuts.data;

import java.io.Serializable;

/**
 * A note label: its id, name and colour (six hex digits, no '#').
 */
public class LabelBean implements Serializable {
	public String memoCatalogId;
	public String memoCatalogName;
	/**
	 * Sent as is, comma-joined, when the add row submits new labels.
	 */
	public String catalogColor;
}
