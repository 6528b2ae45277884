package com.zenrarix.app.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 搜索历史，最近的在前
 * 
 */
public class SearchRecordManager {
	private static final String PREF = "search_record";

	public static List<String> getSearchRecord(Context context) {
		List<String> list = new ArrayList<String>(read(context).values());
		Collections.reverse(list);
		return list;
	}

	public static void putSearchRecord(Context context, String key, String value) {
		LinkedHashMap<String, String> records = read(context);
		records.remove(key);
		records.put(key, value);
		prefs(context).edit().putString("records", Util.gson.toJson(records)).commit();
	}

	public static void clearRecords(Context context) {
		prefs(context).edit().clear().commit();
	}

	private static LinkedHashMap<String, String> read(Context context) {
		LinkedHashMap<String, String> records = Util.gson.fromJson(prefs(context).getString("records", "{}"),
				new TypeToken<LinkedHashMap<String, String>>() {
				}.getType());
		return records;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}
}
