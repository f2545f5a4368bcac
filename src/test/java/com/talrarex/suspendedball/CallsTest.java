/*
 * Tests that call the app's helpers one at a time instead of driving the UI: the middleware proxy
 * kept by MyApplication, top-app lookup, starting an app through the app-lock service, source
 * touch, root shell commands, shared preferences and the auto-hide settings. Most tests set their
 * inputs on Robolectric shadows or Settings.System and read the result straight back, so only the
 * touch test prepares the board, and none boots it.
 */
package com.talrarex.suspendedball;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.provider.Settings;

import com.talrarex.suspendedball.model.AutoHideConfigImpl;
import com.talrarex.suspendedball.utils.ActivityUtil;
import com.talrarex.suspendedball.utils.FloatUtils;
import com.talrarex.suspendedball.utils.LockAppUtils;
import com.talrarex.suspendedball.utils.SPrefUtil;
import com.talrarex.suspendedball.utils.TouchUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static com.talrarex.suspendedball.BoardStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void appStartLogsLabelAndKeepsProxyRebindingADeadOne() {
        // Only the application has started at this point, and its first ApkVersion log must carry
        // the label text.
        assertTrue(ShadowLog.getLogsForTag("ApkVersion").get(0).msg.contains("SuspendedBall APK version"));
        Intent bind = new Intent("xbh.platform.middleware.MiddleWareService").setPackage("xbh.platform.middleware");
        // Registering the bind answer first lets the app's own rebind reach the middleware binder.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, MIDDLEWARE, middleware().onBind(null));
        Binder dead = new Binder() {
            @Override
            public boolean isBinderAlive() {
                return false;
            }
        };
        // A binder that reports itself dead is accepted as the proxy at first. The next looper
        // idle makes the app bind again, and the shadow answers with the middleware binder.
        connectMiddleware(dead);
        assertSame(dead, MyApplication.mMiddleWareAidlInterface.asBinder());
        idle(Duration.ZERO);
        assertSame(middleware.onBind(null), MyApplication.mMiddleWareAidlInterface.asBinder());
    }

    @Test
    public void topAppNameIsFirstForegroundTopProcess() {
        ActivityManager activityManager = app().getSystemService(ActivityManager.class);
        // No running processes gives an empty name, not null.
        assertEquals("", ActivityUtil.getTopAppName(app()));
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("bg", 1, new String[]{"com.example.bg"});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        background.processState = 5;
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo("top", 2, new String[]{"com.example.top"});
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Both processes are foreground and the background one comes first, so only processState 2
        // makes top the pick.
        top.processState = 2;
        shadowOf(activityManager).setProcesses(Arrays.asList(background, top));
        assertEquals("com.example.top", ActivityUtil.getTopAppName(app()));
    }

    @Test
    public void startAppByClassNameSendsPackageAndClassForCentreOnly() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app()).clearStartedServices();
        // POS_LEFT starts no service at all; only the centre position goes through the app-lock
        // service.
        LockAppUtils.startAppByClassName(app(), "com.example.app", "com.example.app.Main", LockAppUtils.POS_LEFT);
        assertNull(shadowOf(app()).getNextStartedService());
        LockAppUtils.startAppByClassName(app(), "com.example.app", "com.example.app.Main", LockAppUtils.POS_CENTER);
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(new ComponentName("com.talrarex.keyguard", "com.talrarex.keyguard.service.AppLockService"), intent.getComponent());
        Bundle bundle = intent.getBundleExtra("param_bundle");
        assertEquals("com.example.app", bundle.getString("param_package_name"));
        assertEquals("com.example.app.Main", bundle.getString("param_class_name"));
        // The bundle also carries a fixed location, (706, 172), for the centre position.
        assertEquals(706, bundle.getInt("xLocation"));
        assertEquals(172, bundle.getInt("yLocation"));
    }

    @Test
    public void sourceTouchIsDisabledAndRestoredForRegion2() {
        setUpBoard(true);
        TouchUtil.disableSourceTouch();
        // Disabling writes touch state 1 for region 2, and restoring writes 0.
        assertEquals(Integer.valueOf(1), middleware.touchStates.get(2));
        TouchUtil.restoreSourceTouch();
        assertEquals(Integer.valueOf(0), middleware.touchStates.get(2));
    }

    @Test
    public void execAdbRunsShellCommandAsRootAndWaitsForIt() throws Exception {
        File marker = File.createTempFile("execAdb", ".txt");
        // The file is read right after the call returns, so execAdb must wait for the command. id
        // -u printing 0 shows that it ran as root.
        FloatUtils.execAdb("id -u > " + marker.getPath());
        assertEquals("0", new String(Files.readAllBytes(marker.toPath())).trim());
        assertTrue(marker.delete());
    }

    @Test
    public void sharedPreferencesKeepAndRemoveValues() {
        assertTrue(SPrefUtil.putString(app(), "name", "ball"));
        assertTrue(SPrefUtil.putInt(app(), "count", 3));
        assertTrue(SPrefUtil.putBoolean(app(), "on", true));
        assertEquals("ball", SPrefUtil.getString(app(), "name"));
        assertEquals(Integer.valueOf(3), SPrefUtil.getInt(app(), "count", 0));
        assertTrue(SPrefUtil.getBoolean(app(), "on", false));
        assertTrue(SPrefUtil.removeKey(app(), "name"));
        // A removed key reads as null through the one-argument getter and as the default through
        // the two-argument one.
        assertNull(SPrefUtil.getString(app(), "name"));
        assertEquals("fallback", SPrefUtil.getString(app(), "name", "fallback"));
        // The values live in the preferences file named PREFERENCE_NAME, which can be read
        // directly with MODE_PRIVATE.
        assertEquals(3, app().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).getInt("count", 0));
    }

    @Test
    public void hideDelayMapsEachLabelAndUnknownOrEmptyToAlwaysShow() {
        String[][] cases = {{"TIME_5S", "5000"}, {"TIME_10S", "10000"}, {"TIME_15S", "15000"}, {"TIME_20S", "20000"},
                {"ALWAYS_SHOW", "-1"}, {"", "-1"}, {"TIME_1S", "-1"}};
        for (String[] c : cases) {
            Settings.System.putString(app().getContentResolver(), "xbh_ball_hide_time", c[0]);
            // Each label maps to its delay in milliseconds. An empty or unknown label falls back
            // to -1, the same as ALWAYS_SHOW.
            assertEquals(c[0], Integer.parseInt(c[1]), AutoHideConfigImpl.getPostDelayTime(app()));
        }
    }

    @Test
    public void hideTypeDefaultsToFold() {
        // When the setting has never been written, the type reads as TYPE_FOLD.
        assertEquals("TYPE_FOLD", AutoHideConfigImpl.getFloatType(app()));
        Settings.System.putString(app().getContentResolver(), "xbh_ball_hide_type", "TYPE_REMOVE");
        assertEquals("TYPE_REMOVE", AutoHideConfigImpl.getFloatType(app()));
    }
}
