/*
 * Carries a department as three strings and can travel inside a Parcel. writeToParcel writes id,
 * sum and name in that order, and CREATOR must read them back in the same order, so a new field
 * has to be added to both in step.
 */
package com.belsario.business.mh.directories.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An office department: its id, member count (sum) and name.
 */
public class Department implements Parcelable {
	private String id;
	private String sum;
	private String name;

	public Department() {
	}

	public Department(String id, String sum, String name) {
		this.id = id;
		this.sum = sum;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(sum);
		dest.writeString(name);
	}

	public static final Creator<Department> CREATOR = new Creator<Department>() {
		@Override
		public Department createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the three reads fill id, sum and name,
			// matching the write order.
			return new Department(in.readString(), in.readString(), in.readString());
		}

		@Override
		public Department[] newArray(int size) {
			return new Department[size];
		}
	};
}
