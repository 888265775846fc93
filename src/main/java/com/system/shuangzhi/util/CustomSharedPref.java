package com.system.shuangzhi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Keeps lists across screens and restarts: a list is stored Java-serialized, in Base64, under its
 * key, so its elements come back with their classes.
 */
public class CustomSharedPref {
	private static final String NAME = "CustomSharedPref";

	public static void setData(Context context, String key, List list) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// Every element must be Serializable; otherwise the exception is printed and nothing
			// is stored.
			oos.writeObject(list);
			oos.close();
			// commit writes before returning, so a getData right after sees the value.
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
					.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Returns the stored object, or defValue when no readable non-null object is stored under the key. */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String data = sp.getString(key, null);
		if (data == null) {
			return defValue;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			// Data of a changed class or corrupt text throws here and yields defValue.
			Object obj = ois.readObject();
			ois.close();
			return obj != null ? obj : defValue;
		} catch (Exception e) {
			e.printStackTrace();
			return defValue;
		}
	}
}
