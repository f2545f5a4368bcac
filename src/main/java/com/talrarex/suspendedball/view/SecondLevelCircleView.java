/*
 * Circular menu that SecondLevelCircleView shows in its own overlay window. Item taps start
 * annotation, the whiteboard, a source switch or a system key action through FloatUtils, and a tap
 * on the centre folds the menu. The whole window can be dragged: onInterceptTouchEvent moves the
 * window while still letting the items get their touches, and on release it records the menu
 * centre and restarts the timer through the first-level view. hide decides from AutoHideConfigImpl
 * whether the ball comes back, and remove(true) cascades back to FirstLevelCircleView so that both
 * windows close.
 */
package com.talrarex.suspendedball.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrarex.suspendedball.R;
import com.talrarex.suspendedball.model.AutoHideConfigImpl;
import com.talrarex.suspendedball.utils.AnimatorUtils;
import com.talrarex.suspendedball.utils.FloatUtils;
import com.talrarex.suspendedball.utils.SystemPropertiesUtil;
import com.talrarex.suspendedball.utils.TouchUtil;
import com.talrarex.suspendedball.widget.CircleMenuLayout;

import static com.talrarex.suspendedball.common.GlobalConstant.TYPE_FOLD;
import static com.talrarex.suspendedball.common.GlobalConstant.TYPE_REMOVE;

public class SecondLevelCircleView extends LinearLayout {

    public Context mContext;
    private boolean isMoving = false;
    /**
     * Per instance, unlike the static flag in FirstLevelCircleView; it is true only during this
     * menu's own entry or exit animation.
     */
    private boolean isAnimating = false;
    private boolean isShow = false;
    private CircleMenuLayout mCircleMenuLayout;
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams params;
    private FirstLevelCircleView mFirstLevelCircleView;
    private String XBH_WHITEBOARD = "com.talrarex.whiteboard.activity.DrawBoardActivity";

    private int mLastX;
    private int mLastY;

    private int[] mItemImgs;

    {
        // An instance initializer runs before the constructor body, so this array is filled by the
        // time it is passed to setMenuItemIconsAndTexts.
        mItemImgs = new int[]{
                R.mipmap.icon_annotation_normal,
                R.mipmap.icon_ops_normal,
                R.mipmap.icon_whiteboard_normal,
                R.mipmap.icon_return_normal,
                R.mipmap.icon_home_normal,
                R.mipmap.icon_multitask_normal
        };
    }

    public SecondLevelCircleView(Context context, FirstLevelCircleView firstLevelCircleView) {
        super(context);
        this.mContext = context;
        this.mFirstLevelCircleView = firstLevelCircleView;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.second_level_circle_menu_layout, this);
        mCircleMenuLayout = linearLayout.findViewById(R.id.home_circle_menu_layout);
        mCircleMenuLayout.setBackgroundResource(R.mipmap.bg_normal);
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs);
        //设置菜单半径
        mCircleMenuLayout.setPaddingCenter(getResources().getDimension(R.dimen.x20));
        //设置菜单条目点击事件
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Item taps are dropped while the menu is being dragged or is animating.
                if (isMoving || isAnimating) {
                    return;
                }
                switch (pos) {
                    case FloatUtils.CIRCLE_ANNOTATE:
                        // When the system property ro.product.customer.code equals "DFZY", both
                        // the annotation item and the whiteboard item open the DFZY whiteboard.
                        if ("DFZY".equals(SystemPropertiesUtil.get("ro.product.customer.code"))) {
                            FloatUtils.startDFZYWhiteBoard(mContext);
                        } else {
                            FloatUtils.startAnnotation(mContext);
                        }
                        break;
                    case FloatUtils.CIRCLE_PROJECTOR:
                        FloatUtils.changeToOpsSource();
                        break;
                    case FloatUtils.CIRCLE_WHITEBOARD:
                        if ("DFZY".equals(SystemPropertiesUtil.get("ro.product.customer.code"))) {
                            FloatUtils.startDFZYWhiteBoard(mContext);
                        } else {
                            FloatUtils.startWhiteBoard(mContext);
                        }
                        break;
                    case FloatUtils.CIRCLE_BACK:
                        FloatUtils.pressBack();
                        break;
                    case FloatUtils.CIRCLE_HOME:
                        FloatUtils.pressHome();
                        break;
                    case FloatUtils.CIRCLE_MULTITASKING:
                        FloatUtils.openRecentApp(getContext());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void itemCenterClick(View view) {
                // The centre button folds the menu unless an animation is already running.
                if (isAnimating) {
                    return;
                }
                hide();
            }
        });
    }

    /**
     * Does nothing except record the point when the menu is already shown, so a second call does
     * not add the window twice.
     */
    public void show(int x, int y) {
        FloatUtils.setXY(mContext, x, y);
        if (!isShow) {
            isShow = true;
            params = new WindowManager.LayoutParams();
            // The menu is centred on (x, y) by subtracting half of the x312 dimension from each
            // coordinate to get the top-left corner.
            params.x = (int) (x - getResources().getDimension(R.dimen.x312) / 2);
            params.y = (int) (y - getResources().getDimension(R.dimen.x312) / 2);
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.START | Gravity.TOP;
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            setLayoutParams(params);
            mWindowManager.addView(this, params);
            // The touch region is reported as soon as the window is added and again when the entry
            // animation ends.
            updateTouchRegionStatus("menu show ");
            if (mCircleMenuLayout != null) {
                // Item selection state is reset before each entry animation.
                mCircleMenuLayout.resetSelectorStatus();
                AnimatorUtils.setAnimatorIn(mCircleMenuLayout, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                        updateTouchRegionStatus("menu show end");
                    }
                });
            }
        }
    }

    /**
     * Returns false in every case, so the menu items keep receiving touches while this method
     * follows the gesture to move the window.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) motionEvent.getRawX();
                mLastY = (int) motionEvent.getRawY();
                isMoving = false;
                mFirstLevelCircleView.isNeedHide = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) motionEvent.getRawX();
                int nowY = (int) motionEvent.getRawY();
                int movedX = nowX - mLastX;
                int movedY = nowY - mLastY;
                params.x += movedX;
                params.y += movedY;
                //update float window
                mWindowManager.updateViewLayout(this, params);
                mLastX = nowX;
                mLastY = nowY;
                // Unlike the ball, this test runs on every step, but the result is the same: once
                // set, isMoving stays true until the next down or up.
                if (Math.abs(movedX) > 2 || Math.abs(movedY) > 2) {
                    this.isMoving = true;
                }
                mFirstLevelCircleView.isNeedHide = false;
                return false;
            case MotionEvent.ACTION_UP:
                updateTouchRegionStatus("menu action up ");
                // Saves the menu centre, as the other paths do.
                FloatUtils.setXY(mContext, params.x + mCircleMenuLayout.getWidth() / 2, params.y + mCircleMenuLayout.getHeight() / 2);
                isMoving = false;
                // The first-level view's flag is released and its timer restarted here as well, so
                // a drag on the menu is treated the same as a drag on the ball.
                mFirstLevelCircleView.isNeedHide = true;
                mFirstLevelCircleView.updateStatus();
                return false;
            default:
                break;
        }
        return false;
    }

    public void hide() {
        AnimatorUtils.setAnimatorOut(mCircleMenuLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
                // The float type is read when the exit animation starts: TYPE_REMOVE only records
                // the menu centre, TYPE_FOLD shows the ball at that centre while the menu shrinks,
                // and any other value does neither.
                switch (AutoHideConfigImpl.getFloatType(mContext)) {
                    case TYPE_REMOVE:
                        FloatUtils.setXY(mContext, params.x + mCircleMenuLayout.getWidth() / 2, params.y + mCircleMenuLayout.getHeight() / 2);
                        break;
                    case TYPE_FOLD:
                        mFirstLevelCircleView.show(params.x + mCircleMenuLayout.getWidth() / 2, params.y + mCircleMenuLayout.getHeight() / 2);
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // Only the menu window is removed here; remove(false) leaves the ball alone.
                remove(false);
            }
        });
    }

    public void remove(boolean isAllRemove) {
        // isShow is cleared before the cascade, so when the ball's remove(true) checks this menu's
        // isShow() it gets false and does not call back again.
        isShow = false;
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        if (isAttachedToWindow()) {
            mWindowManager.removeViewImmediate(this);
        }
        // The cascade to the ball runs only if the ball or this menu still counts as shown,
        // through FirstLevelCircleView.isShow().
        if (isAllRemove && mFirstLevelCircleView.isShow()) {
            mFirstLevelCircleView.remove(true);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Reports a fixed 308-pixel square from the clamped top-left. Example: params at (-20, 500)
     * gives the region (0, 500) to (308, 808).
     */
    private void updateTouchRegionStatus(String who) {
        int xmin = params.x < 0 ? 0 : params.x;
        int ymin = params.y < 0 ? 0 : params.y;
        int xmax = xmin + 308;
        int ymax = ymin + 308;
        TouchUtil.updateTouchRegion(xmin, ymin, xmax, ymax, who);
    }
}
