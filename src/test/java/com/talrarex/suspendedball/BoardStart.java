/*
 * Helpers that bring up the app under Robolectric the way the board does, plus one test that only
 * prints the result. setUpBoard must run before boot: it sets the system property the app reads
 * and answers the app's pending middleware bind. boot then delivers BOOT_COMPLETED and starts the
 * service the app asked for. The shared static middleware records source switches, touch regions
 * and touch states, which the other tests read back alongside windows().
 */
package com.talrarex.suspendedball;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import xbh.platform.middleware.MiddleWareService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the board does, on the Robolectric host: mvn -q test -Dtest=BoardStart
 */
@RunWith(RobolectricTestRunner.class)
public class BoardStart {
    /** One middleware for every boot: the SDK client and MyApplication keep its proxy statically. */
    public static MiddleWareService middleware;
    public static final ComponentName MIDDLEWARE = new ComponentName("xbh.platform.middleware", "xbh.platform.middleware.MiddleWareService");

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The board's system: the device state, and the middleware answering the app's bind. */
    public static void setUpBoard(boolean setupWizardComplete) {
        // Logs written before this point, such as those from application start, are printed once.
        // After that, the stream sends each new log straight to standard output.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        ShadowSystemProperties.override("persist.setupwizard.complete", String.valueOf(setupWizardComplete));
        // A fresh board: the middleware holds nothing yet.
        middleware().source = -1;
        middleware.throughZones.clear();
        middleware.touchStates.clear();
        // Only connections already requested are answered. A bind made later needs another call,
        // or an answer registered on the shadow.
        connectMiddleware(middleware.onBind(null));
    }

    public static MiddleWareService middleware() {
        // Built lazily on first use, then kept for every later test in the same run.
        if (middleware == null) {
            middleware = Robolectric.buildService(MiddleWareService.class).create().get();
        }
        return middleware;
    }

    /** Answers the app's bindService calls with the given middleware binder, as the system does. */
    public static void connectMiddleware(IBinder binder) {
        // The list is copied, so binds made from inside onServiceConnected don't alter the list
        // being looped over.
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app()).getBoundServiceConnections())) {
            connection.onServiceConnected(MIDDLEWARE, binder);
        }
    }

    /** Sends BOOT_COMPLETED and starts the service that the app asked for, as the system would. */
    public static FloatService boot() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling for zero time runs the boot receiver, which is what queues the service start.
        idle(Duration.ZERO);
        Intent intent;
        // Started services whose intent names no component are skipped, and the first explicit
        // intent is used to build FloatService.
        do {
            intent = shadowOf(app()).getNextStartedService();
        } while (intent != null && intent.getComponent() == null);
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1, as on a first
        // start.
        FloatService service = Robolectric.buildService(FloatService.class, intent).create().startCommand(0, 1).get();
        // Two seconds let delayed work posted at start, such as showing the ball, run before
        // callers inspect the windows.
        idle(Duration.ofSeconds(2));
        return service;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static List<View> windows() {
        // The shadow window manager lists every view the app added and has not yet removed.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    @Test
    public void start() {
        setUpBoard(true);
        boot();
        for (View window : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            System.out.println("window " + window.getClass().getSimpleName() + " at " + params.x + "," + params.y);
        }
        for (Map.Entry<Integer, int[]> zone : middleware.throughZones.entrySet()) {
            System.out.println("touch region " + zone.getKey() + " " + Arrays.toString(zone.getValue()));
        }
    }
}
