/*
 * Integer constants shared by the ball code: auto-hide delays in milliseconds, a -1 marker meaning
 * never hide, a message code, and fallback screen coordinates for five-point touches that carry no
 * position.
 */
package com.talrarex.suspendedball.common;

public class Constant {
    public static final int TIME_5S_VALUE = 5 * 1000;
    public static final int TIME_10S_VALUE = 10 * 1000;
    public static final int TIME_15S_VALUE = 15 * 1000;
    public static final int TIME_20S_VALUE = 20 * 1000;
    public static final int ALWAYS_SHOW_VALUE = -1;

    public static final int UPDATE_BALL_STATUS = 0;

    public static final int DEFAULT_X = 3100;
    public static final int DEFAULT_Y = 1740;
}
