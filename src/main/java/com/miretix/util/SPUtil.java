/*
 * Wraps a SharedPreferences file, either the app's default file or a named private one, and picks
 * the typed call from a value's runtime class. Writes go through setData, which puts one value or
 * every entry of a HashMap into a single editor and saves with apply. Reads of int, boolean, float
 * and long go through getData, which picks the type from the default value; string and string-set
 * reads call SharedPreferences directly.
 */
package com.miretix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Set;

public final class SPUtil {
    private final SharedPreferences sharedPreferences;

    private SPUtil(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static SPUtil get(Context mContext) {
        // Each call builds a new wrapper, and the synchronized methods lock that wrapper only, so
        // separate wrappers do not share a lock.
        return new SPUtil(PreferenceManager.getDefaultSharedPreferences(mContext));
    }

    public static SPUtil get(Context mContext, String name) {
        return new SPUtil(mContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * @param key   key
     * @param value 数据，支持基础类型和Set值
     */
    public void setSP(String key, Object value) {
        setData(key, value);
    }

    /**
     * @param data data
     */
    public void setSP(HashMap<String, Object> data) {
        // The key passed here is not used, because the HashMap branch takes its keys from the map.
        setData("", data);
    }

    /**
     * @param key   键值
     * @param value 数据，支持基础类型和Set值
     */
    private synchronized void setData(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (value instanceof HashMap) {
            HashMap<String, Object> map = (HashMap<String, Object>) value;
            for (String mapKey : map.keySet()) {
                Object o = map.get(mapKey);
                // A null map value throws NullPointerException here, before apply is reached, so
                // none of the map is saved.
                String dataType = o.getClass().getSimpleName();
                // 保存数据
                if ("String".equals(dataType)) {
                    editor.putString(mapKey, (String) o);
                } else if ("Integer".equals(dataType)) {
                    editor.putInt(mapKey, (Integer) o);
                } else if ("Boolean".equals(dataType)) {
                    editor.putBoolean(mapKey, (Boolean) o);
                } else if ("Float".equals(dataType)) {
                    editor.putFloat(mapKey, (Float) o);
                } else if ("Long".equals(dataType)) {
                    editor.putLong(mapKey, (Long) o);
                } else if (o instanceof Set) {
                    editor.putStringSet(mapKey, (Set<String>) o);
                }
            }
        } else {
            String type = value.getClass().getSimpleName();
            // 保存数据
            if ("String".equals(type)) {
                editor.putString(key, (String) value);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) value);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) value);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) value);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }

        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this call already sees the new value.
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        // The int is boxed to Integer, which selects the Integer branch of getData; if the key
        // holds a different type, SharedPreferences throws ClassCastException.
        return getData(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getData(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return getData(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getData(key, defaultValue);
    }

    public Set<String> getSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * @param key          key
     * @param defaultValue 默认值
     * @param <T>          泛型
     */
    @SuppressWarnings("unchecked")
    private synchronized <T> T getData(String key, T defaultValue) {
        // The type comes from the default value, so a null default throws NullPointerException; a
        // missing key returns the default, such as 3 for getInt("k", 3).
        String type = defaultValue.getClass().getSimpleName();
        T data = defaultValue;
        // 读取数据
        if ("String".equals(type)) {
            data = (T) sharedPreferences.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            data = (T) Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultValue));
        } else if ("Boolean".equals(type)) {
            data = (T) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultValue));
        } else if ("Float".equals(type)) {
            data = (T) Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultValue));
        } else if ("Long".equals(type)) {
            data = (T) Long.valueOf(sharedPreferences.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Set) {
            data = (T) sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
        }
        return data;
    }
}
