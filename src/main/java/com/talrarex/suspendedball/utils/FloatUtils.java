/*
 * Groups system actions triggered from the ball: injecting key events, running a command through
 * su, switching the input source through the middleware interface held by MyApplication, launching
 * fixed apps through LockAppUtils, and saving the ball position. Key events are injected on a new
 * background thread each time, because Instrumentation's synchronous key methods may not be called
 * from the main thread. The CIRCLE_* constants are fixed int codes 0 to 5.
 */
package com.talrarex.suspendedball.utils;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.talrarex.suspendedball.MyApplication;

import java.io.OutputStream;
import java.util.List;

public class FloatUtils {
    private static final String TAG = "FloatUtils";

    public static final String KeyEvent_KEYCODE_APP_SWITCH = "input keyevent 187";

    /**
     * If a recent task is found whose base activity class name contains "RecentsActivity", Back is
     * sent; otherwise the app-switch key is sent.
     */
    public static void openRecentApp(Context context) {
        if (getRecentTask(context)) {
            sendKeyEvent(KeyEvent.KEYCODE_BACK);
        } else {
            sendKeyEvent(KeyEvent.KEYCODE_APP_SWITCH);
        }
    }

    /**
     * Runs the command in a root shell and waits for it. Failures are only logged, never rethrown.
     */
    public static void execAdb(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            OutputStream shell = process.getOutputStream();
            // The trailing exit ends the shell so waitFor can return; destroy in the finally block
            // then releases the process even after a failure.
            shell.write((command + "\n").getBytes());
            shell.write("exit\n".getBytes());
            shell.close();
            process.waitFor();
        } catch (Exception e) {
            Log.e(TAG, "execAdb " + e.toString());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static void pressBack() {
        sendKeyEvent(KeyEvent.KEYCODE_BACK);
    }

    public static void pressHome() {
        sendKeyEvent(KeyEvent.KEYCODE_HOME);
    }


    private static final int MAX_RECENT_TASKS = 64;

    /**
     * A null mMiddleWareAidlInterface surfaces as NullPointerException and is logged together with
     * remote failures; nothing is retried or rethrown.
     */
    public static void changeToOpsSource() {
        try {
            MyApplication.mMiddleWareAidlInterface.changeToSource(14);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "changeToOpsSource: " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Each of these launchers goes through LockAppUtils with POS_CENTER, so the request is sent to
     * the lock service rather than started directly.
     */
    public static void startAnnotation(Context context) {
        LockAppUtils.startAppByPackageName(context, "com.talrarex.whiteboard.annotation", LockAppUtils.POS_CENTER);
    }

    public static void startWhiteBoard(Context context) {
        LockAppUtils.startAppByPackageName(context, "com.talrarex.whiteboard", LockAppUtils.POS_CENTER);
    }

    public static void startDFZYWhiteBoard(Context context) {
        LockAppUtils.startAppByPackageName(context, "com.donview.board", LockAppUtils.POS_CENTER);
    }

    /**
     * Every call starts a new thread that sends a down and an up event for keyCode and waits for
     * them; failures are only logged.
     */
    private static void sendKeyEvent(int keyCode) {
        new Thread(() -> {
            try {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(keyCode);
            } catch (Exception e) {
                Log.d(TAG, "sendKeyEvent: " + keyCode + " " + e);
            }
        }).start();
    }

    /**
     * Returns true only if one of up to 64 recent tasks has a base activity whose class name
     * contains "RecentsActivity". Any exception, including a null baseActivity, yields false.
     */
    private static boolean getRecentTask(Context context) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> recentTasks = mActivityManager.getRecentTasks(MAX_RECENT_TASKS, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            boolean result = false;
            for (ActivityManager.RecentTaskInfo task : recentTasks) {
                if (task.baseActivity.getClassName().contains("RecentsActivity")) {
                    result = true;
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }

    }

    public static final int CIRCLE_ANNOTATE = 0;
    public static final int CIRCLE_PROJECTOR = 1;
    public static final int CIRCLE_WHITEBOARD = 2;
    public static final int CIRCLE_BACK = 3;
    public static final int CIRCLE_HOME = 4;
    public static final int CIRCLE_MULTITASKING = 5;

    /**
     * 保存悬浮球坐标到 SharedPreferences 中
     */
    public static void setXY(Context context , float x ,float y){
        // X and Y are truncated to int (for example, 120.9 becomes 120) and are written to the
        // "position" file in two separate apply() calls.
        context.getSharedPreferences("position", Context.MODE_PRIVATE).edit().putInt("X", (int) x).apply();
        context.getSharedPreferences("position",Context.MODE_PRIVATE).edit().putInt("Y",(int) y).apply();
    }
}
