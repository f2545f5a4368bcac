/*
 * Tests of the opened menu: each ring sector's action, the ring art while pressed, the rules for
 * which presses count, and folding or dragging the menu. Before each test the board is booted and
 * the ball tapped, so the menu sits centred on the default ball. Touches go through pressRing and
 * touchRing at radius RING. Injected keys are captured by the KeyRecorder shadow, and app starts
 * are read from the started-service queue. The real-clock Thread.sleep(950) calls wait out the 900
 * ms guard between counted presses.
 */
package com.talrarex.suspendedball;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.input.InputManagerGlobal;
import android.os.Bundle;
import android.provider.Settings;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talrarex.suspendedball.view.FirstLevelCircleView;
import com.talrarex.suspendedball.view.SecondLevelCircleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.talrarex.suspendedball.BoardStart.*;
import static com.talrarex.suspendedball.Touches.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MenuTest.KeyRecorder.class)
public class MenuTest {
    /**
     * The ring radius for presses that should count. The inner test uses 55 and the outer test
     * 165, neither of which counts.
     */
    private static final double RING = 108;

    /** Records the key codes that reach input injection. */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class KeyRecorder extends ShadowInputManagerGlobal {
        /**
         * Synchronized because the test thread polls the list while key events may be injected
         * from another thread.
         */
        static final List<Integer> keys = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            // Only key-down events are recorded, so each key press adds one code even when an up
            // event follows.
            if (event instanceof KeyEvent && ((KeyEvent) event).getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(((KeyEvent) event).getKeyCode());
            }
            // Returning true reports every injection as accepted without sending anything further.
            return true;
        }
    }

    @Before
    public void openMenu() {
        setUpBoard(true);
        boot();
        tap(window(FirstLevelCircleView.class), 76, 76);
        // Cleared after the tap, so only keys from the test's own presses are seen.
        KeyRecorder.keys.clear();
    }

    private static Bundle nextAppLockBundle() {
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(new ComponentName("com.talrarex.keyguard", "com.talrarex.keyguard.service.AppLockService"), intent.getComponent());
        return intent.getBundleExtra("param_bundle");
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static int nextKey() throws InterruptedException {
        // Polls for up to 100 × 50 ms = 5 s of real time. If nothing arrives, remove(0) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 100 && KeyRecorder.keys.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return KeyRecorder.keys.remove(0);
    }

    private static int ringArt() {
        View ring = window(SecondLevelCircleView.class).findViewById(R.id.home_circle_menu_layout);
        // Reads back which resource the ring background was made from, to tell the normal art from
        // the pressed art.
        return shadowOf(ring.getBackground()).getCreatedFromResId();
    }

    @Test
    public void annotateOpensAnnotationThroughAppLockOrDonviewForDfzy() throws InterruptedException {
        // -60° is the annotate sector. Its app-lock bundle carries the annotation package and the
        // location (706, 172).
        pressRing(-60, RING);
        Bundle bundle = nextAppLockBundle();
        assertEquals("com.talrarex.whiteboard.annotation", bundle.getString("param_package_name"));
        assertEquals(706, bundle.getInt("xLocation"));
        assertEquals(172, bundle.getInt("yLocation"));

        // With customer code DFZY and the alternative board package installed, the same sector
        // opens that package instead.
        ShadowSystemProperties.override("ro.product.customer.code", "DFZY");
        install("com.donview.board");
        Thread.sleep(950);
        pressRing(-60, RING);
        assertEquals("com.donview.board", nextAppLockBundle().getString("param_package_name"));
    }

    @Test
    public void opsSwitchesMiddlewareSource() {
        // -120° switches the middleware to source 14.
        pressRing(-120, RING);
        assertEquals(14, middleware.source);
    }

    @Test
    public void whiteboardToastsWhenMissingAndOpensWhenInstalled() throws InterruptedException {
        // 180° is the whiteboard sector. With its package missing, a toast shows and no service
        // starts.
        pressRing(180, RING);
        assertEquals("The app is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());

        install("com.talrarex.whiteboard");
        Thread.sleep(950);
        pressRing(180, RING);
        assertEquals("com.talrarex.whiteboard", nextAppLockBundle().getString("param_package_name"));
    }

    @Test
    public void backAndHomeInjectTheirKeys() throws InterruptedException {
        // 120° injects the back key and 60° injects the home key.
        pressRing(120, RING);
        assertEquals(KeyEvent.KEYCODE_BACK, nextKey());
        Thread.sleep(950);
        pressRing(60, RING);
        assertEquals(KeyEvent.KEYCODE_HOME, nextKey());
    }

    @Test
    public void recentTasksSwitchesAppsOrGoesBackFromRecentsAndShowsPressedArt() throws InterruptedException {
        // 0° is recent tasks: pressed art shows on down, normal art on up, and app switch is
        // injected on release.
        touchRing(MotionEvent.ACTION_DOWN, 0, RING);
        assertEquals(R.mipmap.bg_multitask_press, ringArt());
        touchRing(MotionEvent.ACTION_UP, 0, RING);
        assertEquals(R.mipmap.bg_normal, ringArt());
        assertEquals(KeyEvent.KEYCODE_APP_SWITCH, nextKey());

        ActivityManager.RecentTaskInfo recents = new ActivityManager.RecentTaskInfo();
        // When the recent task's base activity is the system recents screen, the same press sends
        // back instead.
        recents.baseActivity = new ComponentName("com.android.systemui", "com.android.systemui.recents.RecentsActivity");
        shadowOf(app().getSystemService(ActivityManager.class)).setRecentTasks(Collections.singletonList(recents));
        Thread.sleep(950);
        pressRing(0, RING);
        assertEquals(KeyEvent.KEYCODE_BACK, nextKey());
    }

    @Test
    public void ringPressCountsOnlyInsideRingSectorsAndOncePer900ms() throws InterruptedException {
        // Radius 55 is inside the ring's hole and 165 is beyond its edge, so neither press reaches
        // the whiteboard sector's toast.
        pressRing(180, 55);
        pressRing(160, 165);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The sector boundary lies between -28° and -32°: the first still shows recent-tasks art,
        // the second shows annotation art.
        touchRing(MotionEvent.ACTION_DOWN, -28, RING);
        assertEquals(R.mipmap.bg_multitask_press, ringArt());
        touchRing(MotionEvent.ACTION_UP, -28, RING);
        Thread.sleep(950);
        touchRing(MotionEvent.ACTION_DOWN, -32, RING);
        assertEquals(R.mipmap.bg_annotation_press, ringArt());
        touchRing(MotionEvent.ACTION_UP, -32, RING);

        Thread.sleep(950);
        pressRing(-120, RING);
        // The source is reset so the next press shows whether it counted. Within 900 ms it does
        // not; after 950 ms it does.
        middleware.source = -1;
        pressRing(-120, RING);
        assertEquals(-1, middleware.source);
        Thread.sleep(950);
        pressRing(-120, RING);
        assertEquals(14, middleware.source);
    }

    @Test
    public void centreFoldsMenuIntoBallOrRemovesItByHideType() {
        SecondLevelCircleView menu = window(SecondLevelCircleView.class);
        // (156, 156) is the menu centre, and a tap there folds the menu back into the ball at
        // (3100, 1740).
        tap(menu, 156, 156);
        assertNull(window(SecondLevelCircleView.class));
        FirstLevelCircleView ball = window(FirstLevelCircleView.class);
        assertEquals(3100, ball.params.x);
        assertEquals(1740, ball.params.y);

        tap(ball, 76, 76);
        // With TYPE_REMOVE the centre removes the menu and leaves no ball. The saved position is
        // still the ball centre: 3100 + 76 = 3176 and 1740 + 76 = 1816.
        Settings.System.putString(app().getContentResolver(), "xbh_ball_hide_type", "TYPE_REMOVE");
        tap(window(SecondLevelCircleView.class), 156, 156);
        assertTrue(windows().isEmpty());
        assertEquals(3176, app().getSharedPreferences("position", 0).getInt("X", 0));
        assertEquals(1816, app().getSharedPreferences("position", 0).getInt("Y", 0));
    }

    @Test
    public void dragMovesMenuSavesCentreAndRestartsAutoHide() {
        Settings.System.putString(app().getContentResolver(), "xbh_ball_hide_time", "TIME_5S");
        SecondLevelCircleView menu = window(SecondLevelCircleView.class);
        touch(menu, MotionEvent.ACTION_DOWN, 5, 5);
        // A drag of (100, 50) moves the menu from (3020, 1660) to (3120, 1710). The saved centre
        // is that corner plus 156, (3276, 1866).
        touch(menu, MotionEvent.ACTION_MOVE, 105, 55);
        touch(menu, MotionEvent.ACTION_UP, 105, 55);
        // The fold comes between 4.9 s and 5.9 s after the drag, so the drag restarted the
        // five-second timer.
        idle(Duration.ofMillis(4900));
        assertSame(menu, window(SecondLevelCircleView.class));
        assertEquals(3120, menu.params.x);
        assertEquals(1710, menu.params.y);
        assertEquals(3276, app().getSharedPreferences("position", 0).getInt("X", 0));
        assertEquals(1866, app().getSharedPreferences("position", 0).getInt("Y", 0));
        idle(Duration.ofSeconds(1));
        assertNull(window(SecondLevelCircleView.class));
        assertNotNull(window(FirstLevelCircleView.class));
    }
}
