/*
 * Asks an external lock service to open an app at a screen position instead of starting the app
 * directly. The public methods take a position code and map it to fixed coordinates. They then
 * pass it to private overloads that build an explicit service intent with a Bundle of x, y,
 * package and, for the class-name path, the class name. The package's installation is checked
 * first, with a Toast if it is missing; the annotation package is the exception and is always
 * forwarded without that check.
 */
package com.talrarex.suspendedball.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talrarex.suspendedball.R;

public class LockAppUtils {
    private static final String TAG = "LockAppUtils";
    private static final String COMPONENT_NAME_ANNOTATION = "com.talrarex.whiteboard.annotation";

    /**
     * Keys inside the Bundle read by the lock service; the Bundle itself travels under
     * PARAM_BUNDLE.
     */
    private static final String KEY_X_LOCATION = "xLocation";
    private static final String KEY_Y_LOCATION = "yLocation";
    private static final String PARAM_BUNDLE = "param_bundle";
    private static final String PARAM_PACKAGE_NAME = "param_package_name";
    private static final String PARAM_CLASS_NAME = "param_class_name";

    public static final int POS_CENTER = 0;
    public static final int POS_LEFT = 1;
    public static final int POS_RIGHT = 2;

    /**
     * Coordinates sent for POS_CENTER and POS_RIGHT; POS_LEFT has no coordinates and sends
     * nothing.
     */
    private static final int CENTER_X_LOCATION = 706;
    private static final int CENTER_Y_LOCATION = 172;

    private static final int RIGHT_X_LOCATION = 871;
    private static final int RIGHT_Y_LOCATION = 334;

    /**
     * 显示被上锁的APP
     */
    public static void startAppByPackageName(Context context, String strPkg, int position) {
        // POS_LEFT and unknown codes send nothing; for example, POS_RIGHT sends (871, 334).
        switch (position) {
            case POS_CENTER:
                startAppByPackageName(context, strPkg, CENTER_X_LOCATION, CENTER_Y_LOCATION);
                break;
            case POS_RIGHT:
                startAppByPackageName(context, strPkg, RIGHT_X_LOCATION, RIGHT_Y_LOCATION);
                break;
            case POS_LEFT:
            default:
                break;
        }
    }

    /**
     * 显示被上锁的APP
     */
    private static void startAppByPackageName(Context context, String pkg, int xLocation, int yLocation) {
        // The annotation package skips the install check and is always forwarded, so no Toast
        // appears for it.
        if (COMPONENT_NAME_ANNOTATION.equals(pkg)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.talrarex.keyguard", "com.talrarex.keyguard.service.AppLockService"));
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_X_LOCATION, xLocation);
            bundle.putInt(KEY_Y_LOCATION, yLocation);
            bundle.putString(PARAM_PACKAGE_NAME, pkg);
            intent.putExtra(PARAM_BUNDLE, bundle);
            context.startService(intent);
            return;
        }
        if (!isPkgInstalled(context, pkg)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talrarex.keyguard", "com.talrarex.keyguard.service.AppLockService"));
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_X_LOCATION, xLocation);
        bundle.putInt(KEY_Y_LOCATION, yLocation);
        bundle.putString(PARAM_PACKAGE_NAME, pkg);
        intent.putExtra(PARAM_BUNDLE, bundle);
        context.startService(intent);
    }

    /**
     * Only POS_CENTER sends anything; every other code returns silently.
     */
    public static void startAppByClassName(Context context, String pkg, String className, int position) {
        switch (position) {
            case POS_CENTER:
                Log.d(TAG, "startAppByClassName: " + pkg + "---" + className);
                startAppByClassName(context, pkg, className, CENTER_X_LOCATION, CENTER_Y_LOCATION);
                break;
            case POS_LEFT:
            case POS_RIGHT:
            default:
                break;
        }

    }

    private static void startAppByClassName(Context context, String pkg, String className, int xLocation, int yLocation) {
        if (!isPkgInstalled(context, pkg)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talrarex.keyguard", "com.talrarex.keyguard.service.AppLockService"));
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_X_LOCATION, xLocation);
        bundle.putInt(KEY_Y_LOCATION, yLocation);
        bundle.putString(PARAM_PACKAGE_NAME, pkg);
        // Unlike the package-name path, this Bundle also carries PARAM_CLASS_NAME.
        bundle.putString(PARAM_CLASS_NAME, className);
        intent.putExtra(PARAM_BUNDLE, bundle);
        context.startService(intent);
    }

    /**
     * Returns whether the package manager knows pkgName. When it does not, a short Toast is shown
     * on the given Context, so the call needs a thread with a Looper.
     */
    private static boolean isPkgInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;

        try {
            //判断包名程序是否安装
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            //如果没有安装会出现该提示信息
            Toast.makeText(context, R.string.app_no_Installed, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
