/*
 * Draggable floating ball in its own overlay window; tapping it opens the circular
 * SecondLevelCircleView menu at the same centre point. show and showFirst turn a centre point into
 * top-left window params, add the window, run an entry animation and report a touch region through
 * TouchUtil. hide animates the ball out, opens the menu at the ball's centre as the animation
 * starts, and removes the ball's window when it ends. Dragging moves the window by raw-coordinate
 * deltas, and release records the centre with FloatUtils.setXY and restarts FloatService's timed
 * action. The two views hold references to each other, so isShow() and remove(true) cover both
 * windows.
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
import android.widget.FrameLayout;

import com.talrarex.suspendedball.FloatService;
import com.talrarex.suspendedball.R;
import com.talrarex.suspendedball.utils.AnimatorUtils;
import com.talrarex.suspendedball.utils.FloatUtils;
import com.talrarex.suspendedball.utils.TouchUtil;

import static com.talrarex.suspendedball.common.Constant.DEFAULT_X;
import static com.talrarex.suspendedball.common.Constant.DEFAULT_Y;

public class FirstLevelCircleView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private FloatService mFloatService;

    public Context mContext;
    /**
     * False while a finger is down on the ball (or on the menu, which writes this field too) and
     * true again after release.
     */
    public boolean isNeedHide = true;
    /**
     * Static, so it is shared by every instance; it is true while any ball entry or exit animation
     * runs, and clicks are ignored during that time.
     */
    public static boolean isAnimating = false;
    private View mRootView;
    private View mCircleView;
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams params;
    /**
     * Set once a single move step exceeds 2 pixels on either axis, and cleared on the next down or
     * up.
     */
    private boolean isMoving = false;
    private boolean isShow;
    private int mLastX;
    private int mLastY;
    private SecondLevelCircleView mSecondLevelCircleView;
    /**
     * Centre point set by showMenuCircleView; -1 in both fields means showLastPosition falls back
     * to the stored "position" preferences.
     */
    private int mFivePointX = -1;
    private int mFivePointY = -1;

    /**
     * Only the inflated circle view gets the click and touch listeners, not this FrameLayout.
     */
    public FirstLevelCircleView(Context context, FloatService floatService) {
        super(context);
        this.mContext = context;
        this.mFloatService = floatService;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mRootView = LayoutInflater.from(context).inflate(R.layout.first_level_circle_view_layout, this);
        mCircleView = mRootView.findViewById(R.id.circle_view);
        mCircleView.setBackgroundResource(R.mipmap.bg_open);
        mCircleView.setOnClickListener(this);
        mCircleView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isMoving || isAnimating) {
            return;
        }
        switch (v.getId()) {
            case R.id.circle_view:
                hide();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each drag step is measured against the previous event's raw screen position, not against
        // the touch-down point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                isMoving = false;
                isNeedHide = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int nowX = (int) event.getRawX();
                int nowY = (int) event.getRawY();
                int movedX = nowX - mLastX;
                int movedY = nowY - mLastY;
                // Example: if the last raw X was 100 and the new one is 105, params.x grows by 5
                // and the window follows the finger 5 pixels to the right.
                params.x += movedX;
                params.y += movedY;
                //update float window
                mWindowManager.updateViewLayout(FirstLevelCircleView.this, params);
                mLastX = nowX;
                mLastY = nowY;
                if (!isMoving) {
                    // Once isMoving is true it stays true for the rest of the gesture, even if
                    // later steps are 2 pixels or less.
                    isMoving = Math.abs(movedX) > 2 || Math.abs(movedY) > 2;
                }
                isNeedHide = false;
                break;
            case MotionEvent.ACTION_UP:
                // The window has moved, so the touch region is reported again at the new position
                // before the centre is recorded.
                updateTouchRegionStatus("normal action up ");
                FloatUtils.setXY(mContext, params.x + mCircleView.getWidth() / 2, params.y + mCircleView.getHeight() / 2);
                isMoving = false;
                isNeedHide = true;
                updateStatus();
                break;
        }
        // Returning false leaves the event to the view's own handling, so onClick still fires on a
        // tap.
        return false;
    }

    /**
     * Each release restarts the service's timed action: removeAction is called first, then
     * doFloatTimeAction.
     */
    public void updateStatus() {
        mFloatService.removeAction();
        mFloatService.doFloatTimeAction();
    }

    /**
     * float ball show
     */
    public void show(int x, int y) {
        FloatUtils.setXY(mContext, x, y);
        if (!isShow) {
            isShow = true;
            params = new WindowManager.LayoutParams();
            // The caller passes a centre point, so half the circle's current width and height is
            // subtracted to get the window's top-left corner.
            params.x = x - mCircleView.getWidth() / 2;
            params.y = y - mCircleView.getHeight() / 2;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.START | Gravity.TOP;
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mWindowManager.addView(this, params);
            //设置显示悬浮球圆盘动画
            AnimatorUtils.setAnimatorInNoRotation(mCircleView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The touch region is reported both right after addView and again once the
                    // entry animation finishes.
                    updateTouchRegionStatus("normal show onAnimationEnd");
                    isAnimating = false;
                }
            });
            updateTouchRegionStatus("normal show ");
        }
        // Any call to show, even when the ball is already visible, clears the menu point, so later
        // calls to showLastPosition use the stored preferences.
        mFivePointX = -1;
        mFivePointY = -1;
    }

    /**
     * First appearance: the window is temporarily full height so the circle can bounce in from 130
     * pixels above its target inside it.
     */
    public void showFirst(int x, int y) {
        FloatUtils.setXY(mContext, x, y);
        if (!isShow) {
            isShow = true;
            params = new WindowManager.LayoutParams();
            params.x = x - mCircleView.getWidth() / 2;
            params.y = y - mCircleView.getHeight() / 2;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.START | Gravity.TOP;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mWindowManager.addView(this, params);
            mCircleView.setY(y - 130);
            AnimatorUtils.setBounceAnimatorIn(mCircleView, y, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the bounce ends, the window shrinks back to wrap its content;
                    // remove(false) then clears isShow so show() re-adds the window as a normal
                    // ball with its own animation.
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    try {
                        mWindowManager.updateViewLayout(FirstLevelCircleView.this, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The centre passed to show() is computed after remove(false), which also
                    // records that same centre.
                    remove(false);
                    show(params.x + mCircleView.getWidth() / 2, params.y + mCircleView.getHeight() / 2);
                    mCircleView.setY(0);
                    isAnimating = false;
                }
            });
        }
    }

    /**
     * Hides the menu (animated) if it is open, then shows the ball at its last known centre if the
     * ball is not already shown.
     */
    public void showTopCircleView() {
        if (mSecondLevelCircleView != null && mSecondLevelCircleView.isShow()) {
            mSecondLevelCircleView.hide();
        }

        if (!isShow) {
            showLastPosition();
        }
    }

    private void showLastPosition() {
        if (mFivePointX == -1 && mFivePointY == -1) {
            int x = mContext.getSharedPreferences("position", Context.MODE_PRIVATE).getInt("X", DEFAULT_X);
            int y = mContext.getSharedPreferences("position", Context.MODE_PRIVATE).getInt("Y", DEFAULT_Y);
            show(x, y);
        } else {
            show(mFivePointX, mFivePointY);
        }
    }

    /**
     * The menu is created and shown as the exit animation starts, so the ball shrinks while the
     * menu opens; the ball's window is removed only when the animation ends.
     */
    private void hide() {
        AnimatorUtils.setAnimatorOutNoRotation(mCircleView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                startMenuTool();
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                remove(false);
            }
        });
    }

    /**
     * Records the ball's centre, then removes the window only if it is still attached, because
     * removing a detached view throws.
     */
    public void remove(boolean isAllRemove) {
        FloatUtils.setXY(mContext, params.x + mCircleView.getWidth() / 2, params.y + mCircleView.getHeight() / 2);
        isShow = false;
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        if (isAttachedToWindow()) {
            mWindowManager.removeViewImmediate(this);
        }
        // With isAllRemove, the menu is removed too; the menu's remove(true) calls back here only
        // if isShow() is still true. Both isShow flags are already false by then, so the cascade
        // stops after one round.
        if (isAllRemove) {
            if (mSecondLevelCircleView != null && mSecondLevelCircleView.isShow()) {
                mSecondLevelCircleView.remove(true);
            }
        }
    }

    /**
     * True if either the ball or its menu is on screen.
     */
    public boolean isShow() {
        if (mSecondLevelCircleView != null) {
            return isShow || mSecondLevelCircleView.isShow();
        }
        return isShow;
    }

    public boolean isSecondViewShow() {
        if (mSecondLevelCircleView != null) {
            return mSecondLevelCircleView.isShow();
        }
        return false;
    }

    /**
     * The menu view is created once and reused, and it is only shown if it is not already on
     * screen.
     */
    private void startMenuTool() {
        if (mSecondLevelCircleView == null) {
            mSecondLevelCircleView = new SecondLevelCircleView(mContext, this);
        }
        if (!mSecondLevelCircleView.isShow()) {
            mSecondLevelCircleView.show(params.x + mCircleView.getWidth() / 2, params.y + mCircleView.getHeight() / 2);
        }
    }

    /**
     * Removes both windows, then opens a new menu at the given point; that point is kept in the
     * mFivePoint fields for showLastPosition until show() clears them.
     */
    public void showMenuCircleView(int x, int y) {
        if (isShow()) {
            remove(true);
        }

        mFivePointX = x;
        mFivePointY = y;
        FloatUtils.setXY(getContext(), x, y);
        // A new menu instance replaces any earlier one, so a later remove(true) or isShow() only
        // sees this one.
        mSecondLevelCircleView = new SecondLevelCircleView(mContext, this);
        mSecondLevelCircleView.show(x, y);
    }

    /**
     * Reports a fixed 152-pixel square starting at the window's top-left, with negative
     * coordinates clamped to 0. Example: params at (-10, 40) gives the region (0, 40) to (152,
     * 192).
     */
    private void updateTouchRegionStatus(String who) {
        int xmin = params.x < 0 ? 0 : params.x;
        int ymin = params.y < 0 ? 0 : params.y;
        int xmax = xmin + 152;
        int ymax = ymin + 152;
        TouchUtil.updateTouchRegion(xmin, ymin, xmax, ymax, who);
    }
}
