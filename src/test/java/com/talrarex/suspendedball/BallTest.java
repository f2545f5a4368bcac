/*
 * Robolectric tests of the floating ball itself after boot: where it first appears, that it waits
 * for the setup wizard, that a drag moves it and its touch region, and that a tap swaps it for the
 * menu. Each test prepares the board with setUpBoard, boots the service, then reads window layout
 * params, the middleware's recorded touch regions and saved preferences.
 */
package com.talrarex.suspendedball;

import android.content.Intent;
import android.view.MotionEvent;

import com.talrarex.suspendedball.utils.SPrefUtil;
import com.talrarex.suspendedball.view.FirstLevelCircleView;
import com.talrarex.suspendedball.view.SecondLevelCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.talrarex.suspendedball.BoardStart.*;
import static com.talrarex.suspendedball.Touches.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BallTest {

    @Test
    public void bootShowsBallAtDefaultPointAndRegistersReceiver() {
        setUpBoard(true);
        // The flag is set before boot so the later assertion proves that boot clears it back to
        // false.
        SPrefUtil.putBoolean(app(), "is_white_board_mode", true);
        boot();
        FirstLevelCircleView ball = window(FirstLevelCircleView.class);
        assertEquals(1, windows().size());
        assertEquals(3100, ball.params.x);
        assertEquals(1740, ball.params.y);
        // Region 1 spans the ball window: 3100 + 152 = 3252 and 1740 + 152 = 1892.
        assertArrayEquals(new int[]{3100, 1740, 3252, 1892}, middleware.throughZones.get(1));
        assertFalse(SPrefUtil.getBoolean(app(), "is_white_board_mode", true));
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction("com.talrarex.fivePoint")));
    }

    @Test
    public void noBallUntilSetupWizardCompletesThenDefaultPosBroadcastShowsIt() {
        // With persist.setupwizard.complete false, boot adds no window; only the broadcast below
        // brings the ball up at its default place.
        setUpBoard(false);
        boot();
        assertTrue(windows().isEmpty());
        app().sendBroadcast(new Intent("com.talrarex.action.showWithDefaultPos"));
        idle(Duration.ofSeconds(2));
        FirstLevelCircleView ball = window(FirstLevelCircleView.class);
        assertEquals(3100, ball.params.x);
        assertEquals(1740, ball.params.y);
    }

    @Test
    public void dragMovesBallSavesCentreAndMovesTouchRegion() {
        setUpBoard(true);
        boot();
        FirstLevelCircleView ball = window(FirstLevelCircleView.class);
        touch(ball, MotionEvent.ACTION_DOWN, 76, 76);
        // A move of (100, 50) from the down point shifts the window from (3100, 1740) to (3200,
        // 1790).
        touch(ball, MotionEvent.ACTION_MOVE, 176, 126);
        touch(ball, MotionEvent.ACTION_UP, 176, 126);
        idle(Duration.ofSeconds(1));
        assertEquals(3200, ball.params.x);
        assertEquals(1790, ball.params.y);
        // The saved X and Y are the ball's centre, its corner plus 76: 3200 + 76 = 3276 and 1790 +
        // 76 = 1866.
        assertEquals(3276, app().getSharedPreferences("position", 0).getInt("X", 0));
        assertEquals(1866, app().getSharedPreferences("position", 0).getInt("Y", 0));
        assertArrayEquals(new int[]{3200, 1790, 3352, 1942}, middleware.throughZones.get(1));
        assertEquals(1, windows().size());
    }

    @Test
    public void tapFadesBallAndOpensMenuCentredOnIt() {
        setUpBoard(true);
        boot();
        // (76, 76) is the middle of the 152-pixel ball, and tap idles a second, so the fade has
        // finished before the asserts run.
        tap(window(FirstLevelCircleView.class), 76, 76);
        assertNull(window(FirstLevelCircleView.class));
        SecondLevelCircleView menu = window(SecondLevelCircleView.class);
        // The menu is centred on the ball centre (3176, 1816): 3176 − 156 = 3020 and 1816 − 156 =
        // 1660. Its touch region is 308 wide.
        assertEquals(3020, menu.params.x);
        assertEquals(1660, menu.params.y);
        assertArrayEquals(new int[]{3020, 1660, 3328, 1968}, middleware.throughZones.get(1));
    }
}
