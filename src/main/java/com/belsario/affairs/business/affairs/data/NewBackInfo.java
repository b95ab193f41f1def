/*
 * Holds one earlier step an affair can be sent back to, with fields that are fixed at
 * construction. It is Parcelable so it can travel inside an Intent or a Bundle. writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.belsario.affairs.business.affairs.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An earlier step an affair can be sent back to: node id, the sfsfh flag, handler, handling time
 * and step name.
 */
public class NewBackInfo implements Parcelable {
	private String nodeId;
	private String sfsfh;
	private String blr;
	private String clsj;
	private String hjmc;

	public NewBackInfo(String nodeId, String sfsfh, String blr, String clsj, String hjmc) {
		this.nodeId = nodeId;
		this.sfsfh = sfsfh;
		this.blr = blr;
		this.clsj = clsj;
		this.hjmc = hjmc;
	}
	public String getNodeId() {
		return nodeId;
	}
	public String getSfsfh() {
		return sfsfh;
	}
	public String getBlr() {
		return blr;
	}
	public String getClsj() {
		return clsj;
	}
	public String getHjmc() {
		return hjmc;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written in constructor order: nodeId, sfsfh, blr, clsj, hjmc. Reordering
		// these writes without changing the reads would swap values on arrival.
		dest.writeString(nodeId);
		dest.writeString(sfsfh);
		dest.writeString(blr);
		dest.writeString(clsj);
		dest.writeString(hjmc);
	}
	public static final Parcelable.Creator<NewBackInfo> CREATOR = new Parcelable.Creator<NewBackInfo>() {
		@Override
		public NewBackInfo createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the five reads fill the constructor
			// parameters in the order they were written.
			return new NewBackInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
		}
		@Override
		public NewBackInfo[] newArray(int size) {
			return new NewBackInfo[size];
		}
	};
}
