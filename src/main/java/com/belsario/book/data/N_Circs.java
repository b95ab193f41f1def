/*
 * Turns a JSON reply that has a "key" object and a "value" array into one N_Circs per array
 * element. "key" maps each row's column names to field names. Field names the parser does not know
 * are ignored, and fields that no column maps to stay null.
 */
package com.belsario.book.data;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：N_Circs
 * 类描述：个人借阅信息
 */
public class N_Circs {
	public String bookName; //书名
	public String author;   //作者
	public String startTime; //借阅时间
	public String endTime;   //到期时间
	public String imageURL;  //图片路径（不一定有）

	public static ArrayList<N_Circs> parser(JSONObject obj) throws JSONException {
		if (obj == null) {
			return null;
		}
		ArrayList<N_Circs> dataList = new ArrayList<N_Circs>();
		JSONObject jkey = obj.optJSONObject("key");
		JSONArray jvalue = obj.optJSONArray("value");
		// Returns null, not an empty list, for a null object or for a missing or empty "value"
		// array.
		if(jvalue == null || jvalue.length() == 0){
			return null;
		}
		if(jvalue.length() > 0&&jvalue!=null){
			for(int i = 0;i<jvalue.length();i++){
				N_Circs nCirs = new N_Circs();
				JSONObject itemObj = jvalue.getJSONObject(i);
				Iterator<?> it = jkey.keys();  
				while(it.hasNext()){  
					String N_key = (String)it.next();  
					String backKey = jkey.optString(N_key);
					// For key {"c1":"title"} and row {"c1":"X"}, bookName becomes "X". If the
					// column is absent from the row, the field gets an empty string.
					if(backKey.equals("title")){
						nCirs.bookName = itemObj.optString(N_key);
					}else if(backKey.equals("author")){
						nCirs.author = itemObj.optString(N_key);
					}else if(backKey.equals("lendDate")){
						nCirs.startTime = itemObj.optString(N_key);
					}else if(backKey.equals("dueDay")){
						nCirs.endTime = itemObj.optString(N_key);
					}else if(backKey.equals("imageURL")){
						nCirs.imageURL = itemObj.optString(N_key);
					}
				}  
				dataList.add(nCirs);
			}
		}
		return dataList;
	}

}
