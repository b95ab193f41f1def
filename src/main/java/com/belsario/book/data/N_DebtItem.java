/*
 * Turns a JSON reply that has a "key" object and a "value" array into one list per row. Each list
 * holds an N_Item for every column in "key", built from the row's value and the column's mapped
 * name.
 */
package com.belsario.book.data;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类名称：N_DebtItem
 * 类描述：个人欠费信息解析
 */
public class N_DebtItem {
	
	public static ArrayList<ArrayList<N_Item>> DebtParser(JSONObject obj) throws JSONException {
		if (obj ==null) {
			return null;
		}
		ArrayList<ArrayList<N_Item>> dataList = new ArrayList<ArrayList<N_Item>>();
		JSONObject jkey = obj.optJSONObject("key");
		JSONArray jvalue = obj.optJSONArray("value");
		// A null object, or a missing or empty array, yields null rather than an empty list.
		if(jvalue == null || jvalue.length() == 0){
			return null;
		}
		if (jvalue.length() > 0 && jvalue != null) {
			for (int i = 0; i < jvalue.length(); i++) {			
				JSONObject item = jvalue.getJSONObject(i);
				Iterator<?> it = jkey.keys();
				ArrayList<N_Item> sublist = new ArrayList<N_Item>();
				while (it.hasNext()) {
					String N_key = (String) it.next();
					String key = jkey.optString(N_key);
					String value = item.optString(N_key);
					sublist.add(new N_Item(value, key));
				}
				dataList.add(sublist);
			}
		}
		return dataList;
	}

	
}
