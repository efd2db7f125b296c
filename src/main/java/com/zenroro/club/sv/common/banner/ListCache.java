/*
 * Stores lists as JSON strings in the UserState settings using Gson, and reads them back. ListType
 * gives Gson the runtime List type with its element class, which erasure would otherwise hide.
 */
package com.zenroro.club.sv.common.banner;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.zenroro.club.sv.common.account.UserState;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class ListCache {

	public static void saveList(String key, List<?> data) {
		// Null or empty lists are skipped, so an earlier saved list stays in place.
		if(null == data || data.size() == 0){
			return;
		}
		Gson gson = new Gson();
		String json = gson.toJson(data);
		UserState.getInstance().getSettings().put(key, json);
	}

	public static <T> List<T> loadList(String key, Class elementType) {
		String json = (String) UserState.getInstance().getSettings().get(key, "");
		List<T> data = new Gson().fromJson(json, new ListType(elementType));
		// A missing key reads as "", for which Gson returns null, so callers get an empty list
		// instead.
		if (null == data) {
			data = new ArrayList<>();
		}
		return data;
	}

	private static class ListType implements ParameterizedType {
		Class elementClass;

		public ListType(Class elementClass) {
			this.elementClass = elementClass;
		}

		@NonNull
		@Override
		public java.lang.reflect.Type[] getActualTypeArguments() {
			return new java.lang.reflect.Type[] { elementClass };
		}

		@NonNull
		@Override
		public java.lang.reflect.Type getRawType() {
			return List.class;
		}

		@Override
		public java.lang.reflect.Type getOwnerType() {
			return null;
		}
	}
}
