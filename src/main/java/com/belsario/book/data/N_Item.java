package com.belsario.book.data;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：N_Item
 * 类描述：一条"名称: 值"信息，如读者信息中的一项
 */
public class N_Item {
	public String value; // 值
	public String key;   // 名称

	/**
	 * The arguments are value first, then key.
	 */
	public N_Item(String value, String key) {
		this.value = value;
		this.key = key;
	}

	/**
	 * 与 N_Circs.parser 相同的 "key"/"value" 格式，取 "value" 的第一行，每个 key 项得到一个 N_Item。
	 * obj 为 null 或 "value" 为空时返回 null。
	 */
	public static ArrayList<N_Item> Parser(JSONObject obj) throws JSONException {
		if (obj == null) {
			return null;
		}
		// Only the first element of value is read, and any later rows are ignored. For example,
		// key {"a":"Name"} with value [{"a":"Lee"}] gives one N_Item, Name: Lee. A key missing
		// from that row gives "".
		JSONObject jkey = obj.optJSONObject("key");
		JSONArray jvalue = obj.optJSONArray("value");
		if (jvalue == null || jvalue.length() == 0) {
			return null;
		}
		ArrayList<N_Item> dataList = new ArrayList<N_Item>();
		JSONObject item = jvalue.getJSONObject(0);
		Iterator<?> it = jkey.keys();
		while (it.hasNext()) {
			String N_key = (String) it.next();
			dataList.add(new N_Item(item.optString(N_key), jkey.optString(N_key)));
		}
		return dataList;
	}
}
