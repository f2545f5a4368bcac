/*
 * Synthetic touch helpers for the tests, sending MotionEvents straight into the app's windows as
 * found through BoardStart.windows(). The ring helpers turn an angle and radius around the menu
 * centre into window coordinates. The tap and press helpers idle the main looper afterwards so
 * posted work runs.
 */
package com.talrarex.suspendedball;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static com.talrarex.suspendedball.BoardStart.idle;
import static com.talrarex.suspendedball.BoardStart.windows;

/** A finger on the board's windows, in window coordinates (raw coordinates are the same). */
public class Touches {
    public static void touch(View window, int action, double x, double y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets a down time equal to its own event time, and it is recycled once
        // dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, (float) x, (float) y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View window, double x, double y) {
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_UP, x, y);
        // A second of idling lets the change between ball and menu finish.
        idle(java.time.Duration.ofSeconds(1));
    }

    /** Touches the menu ring at the given angle (degrees, upward positive) and radius. */
    public static void touchRing(int action, double angle, double radius) {
        View menu = window(com.talrarex.suspendedball.view.SecondLevelCircleView.class);
        // The menu centre is (156, 156), and y is subtracted because screen y grows downward. So
        // angle 0 at radius 108 is (264, 156), and 90° is (156, 48).
        touch(menu, action, 156 + radius * Math.cos(Math.toRadians(angle)), 156 - radius * Math.sin(Math.toRadians(angle)));
    }

    /** Presses and releases the menu ring. */
    public static void pressRing(double angle, double radius) {
        touchRing(MotionEvent.ACTION_DOWN, angle, radius);
        touchRing(MotionEvent.ACTION_UP, angle, radius);
        // Idling for zero time runs only work already due, so it does not replace the real-time
        // wait between counted presses.
        idle(java.time.Duration.ZERO);
    }

    public static <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        // Returns null when no window of that type is shown; otherwise the first match is
        // returned.
        return null;
    }
}
