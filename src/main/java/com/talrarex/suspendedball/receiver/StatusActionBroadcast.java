/*
 * Listens for five broadcast actions and turns each into a call on the ball view, which is the
 * Context passed to the constructor cast to IStatusView. A white-board-mode flag kept in SPrefUtil
 * is written by the white-board and annotation actions and read by the five-point action, so those
 * broadcasts affect each other through shared preferences. The constructor registers the receiver
 * at once, and destroyBroadCast must be called afterwards to unregister it.
 */
package com.talrarex.suspendedball.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.talrarex.suspendedball.common.GlobalConstant;
import com.talrarex.suspendedball.utils.SPrefUtil;
import com.talrarex.suspendedball.utils.SystemPropertiesUtil;
import com.talrarex.suspendedball.view.FirstLevelCircleView;
import com.talrarex.suspendedball.view.interfeces.IStatusView;

import static com.talrarex.suspendedball.common.Constant.DEFAULT_X;
import static com.talrarex.suspendedball.common.Constant.DEFAULT_Y;

public class StatusActionBroadcast {
    private static final String TAG = "StatusActionBroadcast";
    /**
     * Preference key for the flag. While it is true, five-point touches are ignored; the
     * white-board action clears it when showing the ball, and the annotation action sets it when
     * hiding the ball.
     */
    public static final String IS_WHITE_BOARD_MODE = "is_white_board_mode";
    private static final String FIVE_POINT_ACTION = "com.talrarex.fivePoint";
    private static final String WHITE_BOARD_ACTION = "com.talrarex.showBall";
    private static final String XBH_ANNOTATION_SHOW = "xbh.intent.action.ANNOTATION_SHOW";
    private static final String SHOW_BALL_WITH_DEFAULT_POS_ACTION = "com.talrarex.action.showWithDefaultPos";
    /**
     * Registered without a Handler, so it runs on the main thread of the registering Context. A
     * null intent, an empty action, or an action not in the switch does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            Log.d(TAG, "BallStatusAction: " + action);

            switch (action) {
                //非白板模式且不在动画中时，五点触摸在指定位置显示小球
                case FIVE_POINT_ACTION:// com.talrarex.fivePoint
                    if (SPrefUtil.getBoolean(mContext, IS_WHITE_BOARD_MODE, false) || FirstLevelCircleView.isAnimating) {
                        return;
                    }
                    // Missing extras fall back to DEFAULT_X and DEFAULT_Y.
                    int x = intent.getIntExtra("PosX", DEFAULT_X);
                    int y = intent.getIntExtra("PosY", DEFAULT_Y);
                    // When this system property reports 4K2K, the incoming coordinates are
                    // doubled; for example, (1550, 870) becomes (3100, 1740).
                    boolean is4k2k = SystemPropertiesUtil.getBoolean("persist.sys.display.4k2k", false);
                    if (is4k2k) {
                        x *= 2;
                        y *= 2;
                    }
                    mIStatusView.show(x, y);
                    mIStatusView.updateConfig();
                    break;
                case WHITE_BOARD_ACTION:// com.talrarex.showBall
                    // A missing "show" extra counts as false, so the ball is removed and
                    // white-board mode is set to true.
                    boolean show = intent.getBooleanExtra("show", false);
                    //小球只要不显示 就是在白板上
                    SPrefUtil.putBoolean(mContext, IS_WHITE_BOARD_MODE, !show);
                    if (show) {
                        mIStatusView.showLastPosition();
                    } else {
                        mIStatusView.remove();
                    }
                    break;
                case GlobalConstant.BALL_CONFIG_CHANGED_BROADCAST:// com.talrarex.ball.configChange
                    mIStatusView.updateConfig();
                    break;
                case SHOW_BALL_WITH_DEFAULT_POS_ACTION://com.talrarex.action.showWithDefaultPos
                    mIStatusView.showDefaultPosition();
                    break;
                case XBH_ANNOTATION_SHOW:// "xbh.intent.action.ANNOTATION_SHOW"
                    // This action has the opposite sense to the white-board action: annotation
                    // showing sets the flag and removes the ball. A missing extra counts as false,
                    // which clears the flag and shows the ball at its last position.
                    boolean annotationShow = intent.getBooleanExtra("show", false);
                    SPrefUtil.putBoolean(mContext, IS_WHITE_BOARD_MODE, annotationShow);
                    if (annotationShow) {
                        mIStatusView.remove();
                    } else {
                        mIStatusView.showLastPosition();
                    }
                    break;

            }
        }

    };
    private Context mContext;
    private IStatusView mIStatusView;

    /**
     * The context must implement IStatusView, or the cast throws ClassCastException. Registration
     * happens inside the constructor, so every instance is live as soon as it exists.
     */
    public StatusActionBroadcast(Context context) {
        this.mContext = context;
        mIStatusView = (IStatusView) mContext;
        startBroadcast();
    }

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FIVE_POINT_ACTION);
        filter.addAction(WHITE_BOARD_ACTION);
        filter.addAction(GlobalConstant.BALL_CONFIG_CHANGED_BROADCAST);
        filter.addAction(SHOW_BALL_WITH_DEFAULT_POS_ACTION);
        filter.addAction(XBH_ANNOTATION_SHOW);
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * Pairs with the registration done in the constructor; unregistering a receiver that is no
     * longer registered throws IllegalArgumentException.
     */
    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

}
