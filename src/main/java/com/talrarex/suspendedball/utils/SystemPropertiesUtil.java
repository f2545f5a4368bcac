/*
 * Reads Android system properties by reflection on each call, so the app still builds without
 * access to the hidden class; both getters log a failure under TAG rather than throw it.
 */
package com.talrarex.suspendedball.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties class. A failed read
 * gives "" or the given default.
 */
public class SystemPropertiesUtil {
    private static final String TAG = "SystemPropertiesUtil";

    public static String get(String key) {
        try {
            // The class and method are looked up again on every call, and any reflection failure,
            // including the class being absent, lands in the catch.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Log.e(TAG, "get " + key + ": " + e);
            return "";
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            Method getBoolean = Class.forName("android.os.SystemProperties").getMethod("getBoolean", String.class, boolean.class);
            // def is passed through, so the platform returns it for a missing key; the reflective
            // Boolean result is then unboxed.
            return (Boolean) getBoolean.invoke(null, key, def);
        } catch (Exception e) {
            Log.e(TAG, "getBoolean " + key + ": " + e);
            return def;
        }
    }
}
