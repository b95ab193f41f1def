/*
 * Turns a timeline JSON string into a list of statuses. The string is parsed, a top-level object
 * with a statuses key is required, and each element is mapped to IStatus with Gson.
 */
package com.belsario.business.mh.microblog.parser;

import com.belsario.business.mh.microblog.data.IStatus;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 解析微博时间线（JSON，statuses数组）；不是时间线时返回null
 */
public class StatuseParser {

	public static ArrayList<IStatus> getStatuses(String json) {
		try {
			JsonElement root = JsonParser.parseString(json);
			// A JSON array or primitive at the root, or an object without statuses, returns null
			// rather than an empty list.
			if (!root.isJsonObject() || !((JsonObject) root).has("statuses")) {
				return null;
			}
			JsonArray statuses = ((JsonObject) root).getAsJsonArray("statuses");
			Gson gson = new Gson();
			ArrayList<IStatus> list = new ArrayList<IStatus>();
			for (JsonElement e : statuses) {
				list.add(gson.fromJson(e, IStatus.class));
			}
			return list;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
