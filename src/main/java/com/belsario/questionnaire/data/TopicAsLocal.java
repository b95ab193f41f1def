/*
 * Parcelable holder of one question's server fields and its answer state, so both can be passed
 * between components in a Bundle or Intent. The question fields have no setters and are filled
 * here only by the parcel constructor. The answer fields (selectItem, selectArray, compSrt, star)
 * each have a setter.
 */
package com.belsario.questionnaire.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One question of an issued questionnaire as the server sends it, plus the answer being given.
 * type: "0" single choice, "1" multiple choice, "2" text, "3" rating; items: the options joined
 * by "\r\n"; maxItem: the most options a multiple choice takes ("" for no limit).
 */
public class TopicAsLocal implements Parcelable {
	private String questionid;
	private String type;
	private String title;
	private String items;
	private String maxItem;

	/**
	 * Stays -1 until setSelectItem is called.
	 */
	private int selectItem = -1;
	/**
	 * Created empty so that readStringList in the parcel constructor has a list to fill, and
	 * getSelectArray is not null before any setter runs.
	 */
	private ArrayList<String> selectArray = new ArrayList<String>();
	private String compSrt;
	private int star;

	public TopicAsLocal() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
	 * the other shifts every later value.
	 */
	protected TopicAsLocal(Parcel in) {
		questionid = in.readString();
		type = in.readString();
		title = in.readString();
		items = in.readString();
		maxItem = in.readString();
		selectItem = in.readInt();
		in.readStringList(selectArray);
		compSrt = in.readString();
		star = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(questionid);
		dest.writeString(type);
		dest.writeString(title);
		dest.writeString(items);
		dest.writeString(maxItem);
		dest.writeInt(selectItem);
		dest.writeStringList(selectArray);
		dest.writeString(compSrt);
		dest.writeInt(star);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TopicAsLocal> CREATOR = new Creator<TopicAsLocal>() {
		@Override
		public TopicAsLocal createFromParcel(Parcel in) {
			return new TopicAsLocal(in);
		}

		@Override
		public TopicAsLocal[] newArray(int size) {
			return new TopicAsLocal[size];
		}
	};

	public String getQuestionid() {
		return questionid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getItems() {
		return items;
	}

	public String getMaxItem() {
		return maxItem;
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public ArrayList<String> getSelectArray() {
		return selectArray;
	}

	/**
	 * Keeps the caller's list reference itself rather than a copy, so later changes to that list
	 * show here.
	 */
	public void setSelectArray(ArrayList<String> selectArray) {
		this.selectArray = selectArray;
	}

	public String getCompSrt() {
		return compSrt;
	}

	public void setCompSrt(String compSrt) {
		this.compSrt = compSrt;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
