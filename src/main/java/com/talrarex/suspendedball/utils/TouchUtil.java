package com.talrarex.suspendedball.utils;

import android.os.RemoteException;
import android.util.Log;

import com.talrarex.suspendedball.MyApplication;

/**
 * Static helpers that push the float ball's touch region and the source touch state to the
 * middleware interface. Every call catches NullPointerException and RemoteException and only logs
 * them, so callers never learn whether a call failed.
 */
public class TouchUtil {

    private static final String TAG = "TouchUtil";

    // full screen touch region
    private static final int FULL_SCREEN_TOUCH_REGION_ID = 0;
    // float ball touch region
    private static final int FLOAT_BALL_TOUCH_REGION_ID = 1;
    // left navigation touch region
    private static final int NAVI_LEFT_TOUCH_REGION_ID = 2;
    // right navigation touch region
    private static final int NAVI_RIGHT_TOUCH_REGION_ID = 3;
    // sub navigation touch region
    private static final int NAVI_SUB_TOUCH_REGION_ID = 4;

    /**
     * @param xmin the X coordinate of the left most of the zoom area
     * @param ymin the Y coordinate of the upper most of the zoom area
     * @param xmax the X coordinate of the right most of the zoom area
     * @param ymax the Y coordinate of the bottom most of the zoom area
     */
    public static void updateTouchRegion(int xmin, int ymin, int xmax, int ymax, String who) {
        // Width and height only appear in the log. The remote call gets the two corners, not a
        // size.
        int width = xmax - xmin;
        int height = ymax - ymin;
        Log.d(TAG, who + "setTZ: " + FLOAT_BALL_TOUCH_REGION_ID + " lX:" + xmin + " lY:" + ymin + " width:" + width + " height:" + height);

        try {
            // Always passes the float ball region id, whatever the caller. The ball and the menu
            // therefore share one region, and the last update replaces the earlier one.
            MyApplication.mMiddleWareAidlInterface.setThroughZoom(FLOAT_BALL_TOUCH_REGION_ID, xmin, ymin, xmax, ymax);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "updateTouchRegion: " + e.toString());
        }
    }

    /**
     * remove the float ball touch region
     */
    public static void removeTouchRegion() {
        Log.d(TAG, "removeTZ: " + FLOAT_BALL_TOUCH_REGION_ID);
        try {
            MyApplication.mMiddleWareAidlInterface.deleteThroughZoom(FLOAT_BALL_TOUCH_REGION_ID);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "updateTouchRegion: " + e.toString());
        }
    }

    /**
     * disable source touch
     */
    public static void disableSourceTouch() {
        Log.d(TAG, "updateTouchState: ");
        try {
            // Sends state 1 for the left navigation region id. restoreSourceTouch sends 0 for the
            // same id.
            MyApplication.mMiddleWareAidlInterface.updateTouchState(NAVI_LEFT_TOUCH_REGION_ID, 1);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "disableSourceTouch: " + e.toString());
        }
    }

    /**
     * restore source touch
     */
    public static void restoreSourceTouch() {
        Log.d(TAG, "updateTouchState: ");
        try {
            MyApplication.mMiddleWareAidlInterface.updateTouchState(NAVI_LEFT_TOUCH_REGION_ID, 0);
        } catch (NullPointerException | RemoteException e) {
            Log.e(TAG, "restoreSourceTouch: " + e.toString());
        }
    }
}
