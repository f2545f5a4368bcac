/*
 * String keys and values shared with other components through a broadcast action and system
 * settings. One settings key holds the name of a hide delay, and the other holds the name of a
 * hide type.
 */
package com.talrarex.suspendedball.common;

public class GlobalConstant {
    public static final String BALL_CONFIG_CHANGED_BROADCAST = "com.talrarex.ball.configChange";

    /**
     * The value stored under this key is expected to be one of the five names below;
     * AutoHideConfigImpl maps each name to milliseconds.
     */
    public static final String KEY_BALL_HIDE_TIME_CONFIG = "xbh_ball_hide_time";
    public static final String TIME_5S= "TIME_5S";
    public static final String TIME_10S= "TIME_10S";
    public static final String TIME_15S= "TIME_15S";
    public static final String TIME_20S= "TIME_20S";
    public static final String ALWAYS_SHOW= "ALWAYS_SHOW";


    public static final String KEY_BALL_HIDE_TYPE_CONFIG = "xbh_ball_hide_type";
    public static final String TYPE_FOLD = "TYPE_FOLD";
    public static final String TYPE_REMOVE = "TYPE_REMOVE";

}
