package com.belsario.affairs.business.affairs.qxjz;

/**
 * The mail picker's check callback plus expanding or collapsing a department row.
 */
public interface IReceiverListInterface extends com.belsario.email.business.email.protocol.IReceiverListInterface {
	/**
	 * pos is an index into the ReceiverAdapter's getAllNodes() list.
	 */
	public void setCheckExpandOrCollapse(int pos);
}
