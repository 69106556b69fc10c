/*
 * Keeps one lazily created Gson and uses it to turn a JSON array string into an ArrayList of the
 * given class, one element at a time.
 */
package com.mirovio.app.nearyou.util;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonUtil {

	private static Gson mGson;

	public static Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}

		return mGson;
	}

	public static <T> ArrayList<T> asyArray(String jsonarray, Class<T> t) throws JSONException {
		Gson gson=getGson();
		ArrayList<T> ts = null;
		// Null or empty input returns null rather than a list, while "[]" returns an empty list.
		if (jsonarray != null && !jsonarray.equals("")) {
			JSONArray arry = new JSONArray(jsonarray);
			ts = new ArrayList<T>();
			for (int i = 0; i < arry.length(); i++) {
				// 元素不是对象时抛出JSONException
				arry.getJSONObject(i);
				T t1 = gson.fromJson(arry.getString(i), t);
				ts.add(t1);
			}
		}
		return ts;
	}


}
