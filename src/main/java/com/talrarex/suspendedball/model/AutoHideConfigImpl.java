/*
 * Reads the ball's auto-hide settings from Settings.System and turns them into values the rest of
 * the code can use. The delay lookup maps one of five stored names to a millisecond count. The
 * type lookup returns the stored name itself. Both lookups fall back to a default when the setting
 * is absent or empty, and neither caches anything, so each call reads the current setting.
 */
package com.talrarex.suspendedball.model;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.talrarex.suspendedball.common.Constant;

import static com.talrarex.suspendedball.common.Constant.ALWAYS_SHOW_VALUE;
import static com.talrarex.suspendedball.common.GlobalConstant.ALWAYS_SHOW;
import static com.talrarex.suspendedball.common.GlobalConstant.KEY_BALL_HIDE_TIME_CONFIG;
import static com.talrarex.suspendedball.common.GlobalConstant.KEY_BALL_HIDE_TYPE_CONFIG;
import static com.talrarex.suspendedball.common.GlobalConstant.TIME_10S;
import static com.talrarex.suspendedball.common.GlobalConstant.TIME_15S;
import static com.talrarex.suspendedball.common.GlobalConstant.TIME_20S;
import static com.talrarex.suspendedball.common.GlobalConstant.TIME_5S;
import static com.talrarex.suspendedball.common.GlobalConstant.TYPE_FOLD;

public class AutoHideConfigImpl {

    /**
     * Returns the hide delay in milliseconds, or -1 (ALWAYS_SHOW_VALUE) meaning never hide. For
     * example, a stored TIME_15S gives 15 * 1000 = 15000.
     */
    public static int getPostDelayTime(Context context) {
        ContentResolver cr = context.getContentResolver();
        String value = Settings.System.getString(cr, KEY_BALL_HIDE_TIME_CONFIG);
        // An absent or empty setting is treated as ALWAYS_SHOW, which also keeps null out of the
        // string switch, since switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(value)) {
            value = ALWAYS_SHOW;
        }
        // Any unrecognised name matches no case and leaves this -1, so it behaves like
        // ALWAYS_SHOW.
        int time = ALWAYS_SHOW_VALUE;
        switch (value) {
            case TIME_5S:
                time = Constant.TIME_5S_VALUE;
                break;
            case TIME_10S:
                time = Constant.TIME_10S_VALUE;
                break;
            case TIME_15S:
                time = Constant.TIME_15S_VALUE;
                break;
            case TIME_20S:
                time = Constant.TIME_20S_VALUE;
                break;
            case ALWAYS_SHOW:
                time = ALWAYS_SHOW_VALUE;
                break;
        }

        return time;
    }

    public static String getFloatType(Context context) {
        ContentResolver cr = context.getContentResolver();
        String value = Settings.System.getString(cr, KEY_BALL_HIDE_TYPE_CONFIG);
        // An absent or empty setting defaults to TYPE_FOLD; any other non-empty string is returned
        // as it is, without checking it against TYPE_FOLD or TYPE_REMOVE.
        if (TextUtils.isEmpty(value)) {
            value = TYPE_FOLD;
        }


        return value;
    }
}
