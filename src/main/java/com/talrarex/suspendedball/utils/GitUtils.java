/*
 * Logs the app's label and a version line made from the BuildConfig version name, code version,
 * build time and build type joined with dots, framed by separator lines. A NameNotFoundException
 * only prints a stack trace.
 */
package com.talrarex.suspendedball.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talrarex.suspendedball.BuildConfig;

public class GitUtils {
    private static final String LOG = "ApkVersion";
    public static void showApkInfo(Context context) {
        PackageInfo packageInfo;
        PackageManager packageManager=context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            Log.i(LOG, "====================="+context.getResources().getString(packageInfo.applicationInfo.labelRes)+" APK version======================");
            Log.i(LOG, BuildConfig.versionName + "." + BuildConfig.codeVersion + "." + BuildConfig.buildTime + "." + BuildConfig.buildType);
            Log.i(LOG, "======================================================================");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
