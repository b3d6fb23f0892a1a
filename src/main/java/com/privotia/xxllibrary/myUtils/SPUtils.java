/*
 * Reads and writes one private preferences file, picking the typed accessor from the runtime class
 * of the value being stored or of the default passed in. put and get must agree on type: a key
 * written as Integer has to be read with an Integer default, because asking SharedPreferences for
 * a different type throws ClassCastException. The list helpers keep a size entry plus one string
 * entry per index in this same file, so clear also erases a saved list.
 */
package com.privotia.xxllibrary.myUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * SharedPreferences 工具：按默认值/存入值的类型读写
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Types other than Integer, Boolean, Float and Long, for example a Double or any other object,
     * are stored as their toString text and can be read back only as a String.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // null 值等于删除该键，之后读到的是默认值
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates memory at once and writes to disk in the background, so callers get no
        // success flag.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or String default lands here; a default of any other unlisted type fails this
        // cast with ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void clear(Context context) {
        getSp(context).edit().clear().apply();
    }

    /**
     * 保存字符串列表（键 Status_size、Status_0...）
     */
    public static boolean saveArray(Context context, List<String> list) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        // Entries past the new size are removed first: an old size of 5 and a new list of 3
        // removes indices 3 and 4, so no stale items remain.
        int oldSize = sp.getInt("Status_size", 0);
        for (int i = list.size(); i < oldSize; i++) {
            editor.remove("Status_" + i);
        }
        editor.putInt("Status_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString("Status_" + i, list.get(i));
        }
        // commit writes synchronously and reports success, unlike put and clear, which use apply.
        return editor.commit();
    }

    /**
     * 读出保存的列表，追加到 list 后返回
     */
    public static List<String> loadArray(Context context, List<String> list) {
        SharedPreferences sp = getSp(context);
        int size = sp.getInt("Status_size", 0);
        for (int i = 0; i < size; i++) {
            // An index with no entry adds null, and items are appended, so anything already in the
            // passed list stays ahead of them.
            list.add(sp.getString("Status_" + i, null));
        }
        return list;
    }
}
