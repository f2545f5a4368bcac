/*
 * Runs as a started service that puts the floating circle view on screen and applies the stored
 * auto-hide settings to it. onCreate creates the status broadcast object. If the setup wizard
 * reports complete, it shows the circle at the default position, and it always resets the
 * white-board flag in preferences. updateConfig clears pending callbacks on mHandler, applies the
 * configured float type at once, and then schedules autoHide after the configured delay unless
 * that delay equals the always-show value. autoHide and doFloatTypeAction read the same float type
 * but react to opposite visibility of the second view. onDestroy unregisters the broadcast,
 * cancels callbacks and removes the view and touch region.
 */
package com.talrarex.suspendedball;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.talrarex.suspendedball.model.AutoHideConfigImpl;
import com.talrarex.suspendedball.receiver.StatusActionBroadcast;
import com.talrarex.suspendedball.utils.SPrefUtil;
import com.talrarex.suspendedball.utils.SetUpWizardUtil;
import com.talrarex.suspendedball.utils.TouchUtil;
import com.talrarex.suspendedball.view.FirstLevelCircleView;
import com.talrarex.suspendedball.view.interfeces.IStatusView;

import static com.talrarex.suspendedball.common.Constant.ALWAYS_SHOW_VALUE;
import static com.talrarex.suspendedball.common.Constant.DEFAULT_X;
import static com.talrarex.suspendedball.common.Constant.DEFAULT_Y;
import static com.talrarex.suspendedball.common.GlobalConstant.TYPE_FOLD;
import static com.talrarex.suspendedball.common.GlobalConstant.TYPE_REMOVE;

public class FloatService extends Service implements IStatusView {
    private static final String TAG = FloatService.class.getSimpleName();
    /**
     * Created only in showDefaultPosition, so it is null until that runs; onDestroy checks for
     * null before removing it.
     */
    private FirstLevelCircleView mFirstLevelCircleView;
    private StatusActionBroadcast mStatusActionBroadcast;// 状态广播类

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed, with a null
        // intent; nothing here reads the intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mStatusActionBroadcast = new StatusActionBroadcast(this);
        //开机向导未完成时不显示浮动罗盘
        if (SetUpWizardUtil.isSetUpWizardComplete()) {
            showDefaultPosition();
        } else {
            Log.d(TAG, "onCreate: setupWizard is running ");
        }
        // Writes false on every creation, so a white-board value stored before a restart does not
        // carry over.
        SPrefUtil.putBoolean(this, StatusActionBroadcast.IS_WHITE_BOARD_MODE, false);
    }

    @Override
    public void showDefaultPosition() {
        try {
            // Blocks the calling thread for six seconds before the view is built; an interruption
            // is only logged and the view is still shown.
            Thread.sleep(6000);
        } catch (Exception e) {
            Log.d(TAG, "Thread.sleep: " + e.getMessage());
        }
        mFirstLevelCircleView = new FirstLevelCircleView(MyApplication.instance, this);
        mFirstLevelCircleView.showFirst(DEFAULT_X, DEFAULT_Y);
        // Applies the stored float type and delay right after the first show.
        updateConfig();
    }

    @Override
    public void show(int x, int y) {
        mFirstLevelCircleView.showMenuCircleView(x, y);
    }

    @Override
    public void showLastPosition() {
        mFirstLevelCircleView.showTopCircleView();
    }

    @Override
    public void remove() {
        mFirstLevelCircleView.remove(true);
        // The touch region is cleared together with the view.
        TouchUtil.removeTouchRegion();
    }

    @Override
    public void updateConfig() {
        // Cancelling first means repeated calls leave at most one pending autoHide.
        removeAction();
        doFloatTypeAction();
        doFloatTimeAction();
    }

    public void doFloatTimeAction() {
        // With a delay of 5000, autoHide runs about 5 s later; ALWAYS_SHOW_VALUE skips scheduling.
        int postDelayTime = AutoHideConfigImpl.getPostDelayTime(this);
        if (postDelayTime != ALWAYS_SHOW_VALUE) {
            mHandler.postDelayed(autoHide, postDelayTime);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            autoHide.run();
        }
    };
    private Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            // Does nothing unless the view's isNeedHide flag is set.
            if (mFirstLevelCircleView.isNeedHide) {
                boolean isSecondVisiblity = mFirstLevelCircleView.isSecondViewShow();
                // TYPE_FOLD collapses to the top circle and TYPE_REMOVE removes the view and touch
                // region, both only while the second view is shown; other types are ignored.
                switch (AutoHideConfigImpl.getFloatType(FloatService.this)) {
                    case TYPE_FOLD:
                        if (isSecondVisiblity)
                            mFirstLevelCircleView.showTopCircleView();
                        break;
                    case TYPE_REMOVE:
                        if (isSecondVisiblity)
                            remove();
                        break;
                    default:
                        break;
                }

            }
        }
    };

    private void doFloatTypeAction() {
        // Unlike autoHide, this acts only when the second view is not shown.
        boolean isSecondVisiblity = mFirstLevelCircleView.isSecondViewShow();
        switch (AutoHideConfigImpl.getFloatType(FloatService.this)) {
            case TYPE_FOLD:
                if (!isSecondVisiblity)
                    mFirstLevelCircleView.showTopCircleView();
                break;
            case TYPE_REMOVE:
                if (!isSecondVisiblity)
                    remove();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStatusActionBroadcast.destroyBroadCast();  // 注销广播
        removeAction();
        if (mFirstLevelCircleView != null) {
            mFirstLevelCircleView.remove(true);
        }
        TouchUtil.removeTouchRegion();
    }

    public void removeAction() {
        mHandler.removeCallbacks(autoHide);
        // A null token clears every pending runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
