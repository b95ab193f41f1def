/*
 * Parses the same "key"/"value" JSON layout as the other book records into one N_PergArrival per
 * row. Title, barcode, arrival date, keep-end date and image URL are filled from whichever columns
 * "key" maps to those names.
 */
package com.belsario.book.data;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：N_PergArrival
 * 类描述：预约到书信息
 */
public class N_PergArrival {
	public String title; // 书名
	public String barcode; // 条码
	public String arrivalDate; // 到馆时间
	public String keepEndDate; // 保留截止时间
	public String imageURL; // 图片路径（不一定有）

	public static ArrayList<N_PergArrival> parser(JSONObject obj) throws JSONException {
		if (obj == null) {
			return null;
		}
		ArrayList<N_PergArrival> dataList = new ArrayList<N_PergArrival>();
		JSONObject jkey = obj.optJSONObject("key");
		JSONArray jvalue = obj.optJSONArray("value");
		// A null object, or a missing or empty array, gives null, which the request class reports
		// as no data.
		if (jvalue == null || jvalue.length() == 0) {
			return null;
		}
		if (jvalue.length() > 0 && jvalue != null) {
			for (int i = 0; i < jvalue.length(); i++) {
				N_PergArrival nCirs = new N_PergArrival();
				JSONObject itemObj = jvalue.getJSONObject(i);
				Iterator<?> it = jkey.keys();
				while (it.hasNext()) {
					String N_key = (String) it.next();
					// For key {"a":"barcode"}, the row's "a" value goes into barcode. A column
					// missing from the row gives an empty string, and fields that no column maps
					// to stay null.
					String backKey = jkey.optString(N_key);
					if (backKey.equals("title")) {
						nCirs.title = itemObj.optString(N_key);
					} else if (backKey.equals("barcode")) {
						nCirs.barcode = itemObj.optString(N_key);
					} else if (backKey.equals("arrivalDate")) {
						nCirs.arrivalDate = itemObj.optString(N_key);
					} else if (backKey.equals("keepEndDate")) {
						nCirs.keepEndDate = itemObj.optString(N_key);
					} else if (backKey.equals("imageURL")) {
						nCirs.imageURL = itemObj.optString(N_key);
					}
				}
				dataList.add(nCirs);
			}
		}
		return dataList;
	}
}
