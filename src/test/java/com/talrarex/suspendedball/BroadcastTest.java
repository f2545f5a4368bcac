/*
 * Tests of the broadcasts the running service reacts to: the five-point gesture, showBall,
 * annotation show and hide, the hide-config change, and teardown on destroy. Every test starts
 * from a booted board with the ball at its default place. Intents go through send, which idles a
 * second so receivers and posted work finish before the asserts. Positions are checked on window
 * layout params, whiteboard mode on the shared preference, and touch regions on the middleware's
 * record.
 */
package com.talrarex.suspendedball;

import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;

import com.talrarex.suspendedball.utils.SPrefUtil;
import com.talrarex.suspendedball.view.FirstLevelCircleView;
import com.talrarex.suspendedball.view.SecondLevelCircleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

import static com.talrarex.suspendedball.BoardStart.*;
import static com.talrarex.suspendedball.Touches.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private FloatService service;

    @Before
    public void bootBoard() {
        setUpBoard(true);
        // The service is kept so the teardown test can call onDestroy on it directly.
        service = boot();
    }

    private static void send(Intent intent) {
        app().sendBroadcast(intent);
        idle(Duration.ofSeconds(1));
    }

    private static void fivePoint(int x, int y) {
        send(new Intent("com.talrarex.fivePoint").putExtra("PosX", x).putExtra("PosY", y));
    }

    private static boolean whiteboardMode() {
        return SPrefUtil.getBoolean(app(), "is_white_board_mode", false);
    }

    private static void assertBallAt(int x, int y) {
        FirstLevelCircleView ball = window(FirstLevelCircleView.class);
        assertEquals(x, ball.params.x);
        assertEquals(y, ball.params.y);
    }

    private static void assertMenuAt(int x, int y) {
        SecondLevelCircleView menu = window(SecondLevelCircleView.class);
        assertEquals(x, menu.params.x);
        assertEquals(y, menu.params.y);
    }

    @Test
    public void fivePointOpensMenuThereDoubledOn4k2k() {
        // The menu is centred on the gesture point (1000 − 156 = 844, 500 − 156 = 344), and the
        // ball window is gone, leaving one window.
        fivePoint(1000, 500);
        assertEquals(1, windows().size());
        assertMenuAt(844, 344);

        // With the 4k2k property true the point is doubled first: 2000 − 156 = 1844 and 1000 − 156
        // = 844. The new menu replaces the old one.
        ShadowSystemProperties.override("persist.sys.display.4k2k", "true");
        fivePoint(1000, 500);
        assertEquals(1, windows().size());
        assertMenuAt(1844, 844);
    }

    @Test
    public void fivePointIsIgnoredInWhiteboardModeAndDuringAnimation() {
        // showBall false turns whiteboard mode on, and in that mode the gesture adds no window.
        send(new Intent("com.talrarex.showBall").putExtra("show", false));
        fivePoint(1000, 500);
        assertTrue(windows().isEmpty());

        send(new Intent("com.talrarex.showBall").putExtra("show", true));
        // Frames wait for the clock, so the broadcast lands while the ball fades out.
        ShadowChoreographer.setPaused(true);
        FirstLevelCircleView ball = window(FirstLevelCircleView.class);
        touch(ball, MotionEvent.ACTION_DOWN, 76, 76);
        // A tap on the ball centre starts the change from ball to menu.
        touch(ball, MotionEvent.ACTION_UP, 76, 76);
        idle(Duration.ZERO);
        // The broadcast is sent directly rather than through send, so no second of idling lets the
        // animation finish first.
        app().sendBroadcast(new Intent("com.talrarex.fivePoint").putExtra("PosX", 1000).putExtra("PosY", 500));
        idle(Duration.ofMillis(50));
        // The menu is where the tap put it, centred on the default ball rather than at (844, 344),
        // so the gesture was dropped.
        assertMenuAt(3020, 1660);
    }

    @Test
    public void showBallFalseRemovesAllAndTrueShowsLastPosition() {
        send(new Intent("com.talrarex.showBall").putExtra("show", false));
        // Hiding removes every window and deletes touch region 1.
        assertTrue(windows().isEmpty());
        assertTrue(whiteboardMode());
        assertNull(middleware.throughZones.get(1));

        send(new Intent("com.talrarex.showBall").putExtra("show", true));
        assertFalse(whiteboardMode());
        // Showing again clears whiteboard mode and puts the ball back at (3100, 1740).
        assertBallAt(3100, 1740);
    }

    @Test
    public void annotationShowRemovesAllAndHideBringsBallBack() {
        fivePoint(1000, 500);
        // The menu opened by the gesture is removed along with everything else.
        send(new Intent("xbh.intent.action.ANNOTATION_SHOW").putExtra("show", true));
        assertTrue(windows().isEmpty());
        assertTrue(whiteboardMode());

        send(new Intent("xbh.intent.action.ANNOTATION_SHOW").putExtra("show", false));
        assertFalse(whiteboardMode());
        assertEquals(1, windows().size());
        // The ball returns centred where the menu was: the centre (1000, 500) minus 76 gives (924,
        // 424).
        assertBallAt(924, 424);
    }

    @Test
    public void configChangeFoldsOpenMenuAfterDelayAndRemovesClosedBallAtOnce() {
        fivePoint(1000, 500);
        // With TIME_10S read on configChange, the menu folds about ten seconds later. It is still
        // open after 1 + 8 s and gone after 11 s.
        Settings.System.putString(app().getContentResolver(), "xbh_ball_hide_time", "TIME_10S");
        send(new Intent("com.talrarex.ball.configChange"));
        idle(Duration.ofSeconds(8));
        assertNotNull(window(SecondLevelCircleView.class));
        idle(Duration.ofSeconds(2));
        assertNull(window(SecondLevelCircleView.class));
        assertBallAt(924, 424);

        // TYPE_REMOVE, with the menu already folded, removes the ball at once without waiting for
        // the delay.
        Settings.System.putString(app().getContentResolver(), "xbh_ball_hide_type", "TYPE_REMOVE");
        send(new Intent("com.talrarex.ball.configChange"));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void serviceStopUnregistersRemovesWindowsAndDeletesTouchRegion() {
        Settings.System.putString(app().getContentResolver(), "xbh_ball_hide_time", "TIME_5S");
        fivePoint(1000, 500);
        // Calling onDestroy directly deletes region 1 and unregisters the receiver at once. The
        // windows are checked only after six seconds, past the TIME_5S delay set above.
        service.onDestroy();
        assertNull(middleware.throughZones.get(1));
        assertFalse(shadowOf(app()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction("com.talrarex.fivePoint")));
        idle(Duration.ofSeconds(6));
        assertTrue(windows().isEmpty());
    }
}
