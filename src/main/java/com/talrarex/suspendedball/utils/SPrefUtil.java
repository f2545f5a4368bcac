/*
 * Wraps one private SharedPreferences file and stores string, boolean and int values and removes
 * keys. Every write uses commit(), which writes to disk synchronously and returns whether it
 * succeeded, so callers on the main thread wait for disk I/O. Each call looks the file up by name
 * again; nothing is cached in this class.
 */
package com.talrarex.suspendedball.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPrefUtil {

    //配置文件名
    private static final String PREFERENCE_NAME = "PREFERENCE_NAME";


    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * The boxed Boolean is unboxed, so a null value throws NullPointerException; the same holds
     * for putInt's value and for the defaults passed to getBoolean and getInt.
     */
    public static boolean putBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, Integer value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public static Integer getInt(Context context, String key, Integer defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static boolean removeKey(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        return editor.commit();
    }
}
