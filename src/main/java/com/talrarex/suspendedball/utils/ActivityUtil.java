/*
 * Finds the package name of the foreground app. Before Lollipop it uses the running task list;
 * from Lollipop on it uses the running process list. It returns an empty string when nothing
 * matches or when any step after the version check throws.
 */
package com.talrarex.suspendedball.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

public class ActivityUtil {
    /**
     * 获取Top的进程名
     */
    public static String getTopAppName(Context context) {
        // Before Lollipop, the first entry of the running task list is taken as the top task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(Integer.MAX_VALUE);
            if (runningTaskInfos.size() == 0) {
                return "";
            }
            return runningTaskInfos.get(0).topActivity.getPackageName();
        }
        try {
            // processState is read by reflection. A process counts as top only if it is
            // foreground, has reason code 0 and has processState 2; the first package in its list
            // is then returned.
            Field processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : pids) {
                if (appProcess.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importanceReasonCode == 0
                        && processStateField.getInt(appProcess) == 2) {
                    return appProcess.pkgList[0];
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
