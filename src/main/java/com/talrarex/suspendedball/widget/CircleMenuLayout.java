/*
 * Arranges inflated menu items evenly on a circle around a center item inside a square container,
 * and turns touches on the ring into item selections. onMeasure fixes the square side and the
 * child sizes. onLayout places the ring items by angle starting from mStartAngle, centers the
 * center item and records its midpoint in mCenterX and mCenterY. onTouchEvent measures each press
 * against that midpoint: a press between the inner and outer radii is mapped by angle to one of
 * six sectors, which swaps the background to a pressed image and reports the child index to the
 * listener. Lifting the finger restores the normal background, so layout must run before touches
 * resolve correctly.
 */
package com.talrarex.suspendedball.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talrarex.suspendedball.R;

public class CircleMenuLayout extends ViewGroup {
    private int mRadius;// 容器的边长
    private int mCenterX, mCenterY;// 容器中心点坐标
    /**
     * Touch ring bounds: onTouchEvent ignores presses closer than the inner radius or farther than
     * the outer one; each is half of a dimension resource read when the view is constructed.
     */
    private int mInnerCircleRadius = (int) getResources().getDimension(R.dimen.x116) / 2;// 内圈圆的半径
    private int mOuterCircleRadius = (int) getResources().getDimension(R.dimen.x316) / 2;// 外圈圆形点击区域半径
    /**
     * Subtracted from the ring distance in onLayout, so a larger value pulls the ring items
     * inward.
     */
    private float mPaddingCenter = getResources().getDimension(R.dimen.x60);// 每个子元素距离容器中心的距离;
    private int mMenuItemLayoutId = R.layout.circle_menu_layout_item;//自定义menu item布局
    private int[] mItemImgs;// 所有item图标资源
    private  int mWidth,mHeight;
    private int mMenuItemCount;// 菜单的个数
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;
        // With neither side exact, each dimension comes from the suggested minimum, falling back
        // to the shorter screen side when that minimum is zero.
        if(widthMode!=MeasureSpec.EXACTLY && heightMode!=MeasureSpec.EXACTLY){
            width  = getSuggestedMinimumWidth();
            if (width == 0)
                width= getDefaultWidth();
            height = getSuggestedMinimumHeight();
            if (height == 0)
                height = getDefaultWidth();
        }else {
            // If either side is exact, the smaller size is used for both, e.g. 500 by 400 gives a
            // 400 square.
            width = Math.min(widthSize, heightSize);
            height = width;
        }
        mWidth = width;
        mHeight = height;
        setMeasuredDimension(width,height);
        // Holds the side length; all child sizes and positions are fractions of it, e.g. side 400
        // gives ring items of 100 and a center item of 133.
        mRadius = Math.max(getMeasuredWidth(), getMeasuredHeight());

        // menu item数量
        int count = getChildCount();
        // menu item尺寸
        int childSize = (int) (mRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        // menu item测量模式
        int childMode = MeasureSpec.EXACTLY;
        // 迭代测量
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // 计算menu item的尺寸；以及和设置好的模式，去对item进行测量
            int makeMeasureSpec;
            // The center item is measured at a third of the side and has its background reset on
            // every measure pass.
            if(child.getId() == R.id.id_circle_menu_item_center){
                child.setBackgroundResource(R.mipmap.bg_retract);
                makeMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mRadius * RADIO_DEFAULT_CENTER_ITEM_DIMENSION), childMode);
            }else{
                makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, childMode);
            }

            child.measure(makeMeasureSpec, makeMeasureSpec);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        this.mOnMenuItemClickListener = listener;
    }

    /**
     * 该容器内child item的默认尺寸
     */
    private static final float RADIO_DEFAULT_CHILD_DIMENSION = 1 / 4f;

    /**
     * 中心item的尺寸比例
     */
    private static final float RADIO_DEFAULT_CENTER_ITEM_DIMENSION = 4 / 12f;

    private double mStartAngle = 60;//开始角度
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutRadius = mRadius;

        // Laying out the child views  布局子元素
        final int childCount = getChildCount();
        int left, top;
        // menu item 的尺寸
        int cWidth = (int) (layoutRadius * RADIO_DEFAULT_CHILD_DIMENSION);

        // item的角度 去掉中心item
        int count = getChildCount() - 1;
        // Only the center item is present, so nothing is placed on the ring.
        if(count==0){
            return;
        }
        // Integer division drops the fraction, e.g. 6 ring items give 60 degrees, 7 give 51.
        float angleDelay =  360 / (count);

        // 布局圆周上的item
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getId() == R.id.id_circle_menu_item_center
                    || child.getVisibility() == GONE) {
                continue;
            }

            // mStartAngle persists across layout passes; the modulo keeps it below 360, and when
            // the steps sum to exactly 360 each pass starts again at 60.
            mStartAngle %= 360;
            // calculate the center of the child item.
            // distance:child中心点距离容器中心点的距离
            float distance = layoutRadius / 2f - cWidth / 2 - mPaddingCenter;
            int center = layoutRadius / 2;
            double halfWidth = cWidth * 0.5f;
            // 计算child中心点位置距离容器中心点的位置，加上容器中心点位置坐标，即得到元素的位置
            left = (int) Math.round(distance * Math.cos(Math.toRadians(mStartAngle)) - halfWidth) + center;
            top = center + (int) Math.round(distance * Math.sin(Math.toRadians(mStartAngle)) - halfWidth);

            child.layout(left, top, left + cWidth, top + cWidth);
            // 顺时针方向计算下一子元素的 中心位置距离垂直坐标轴的角度
            mStartAngle += angleDelay;

        }
        View centerHost = findViewById(R.id.id_circle_menu_item_center);

        if (centerHost != null) {
            // 获取中心item，为它设置click事件，实现容器的整体点击回调
            centerHost.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnMenuItemClickListener!=null){
                        mOnMenuItemClickListener.itemCenterClick(v);
                    }
                }
            });
            // Half the side minus half the item width, e.g. 200 - 66 = 134 for a 133 item in a 400
            // square.
            int host = (layoutRadius >> 1) - (centerHost.getMeasuredWidth() >> 1);
            int bottom = host + centerHost.getMeasuredWidth();

            centerHost.layout(host, host, bottom, bottom);
        }
        // The touch midpoint comes from the center item's laid-out bounds, not from the container
        // size.
        mCenterX = centerHost.getRight() - (centerHost.getWidth()/2);
        mCenterY = centerHost.getBottom() - (centerHost.getHeight()/2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Time of the last accepted ring press; further presses within 900 ms are dropped.
     */
    private long touTime = 0;
    /**
     * Returning true for every event keeps this view as the gesture target, so ACTION_UP arrives
     * and resets the background.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                double angle = getAngle(x,y);
                float distance = (float) Math.sqrt(Math.pow((x - mCenterX), 2) + Math.pow((y - mCenterY), 2));
                if(distance<mOuterCircleRadius && distance>mInnerCircleRadius){
                    if(mOnMenuItemClickListener!=null){
                        // The timestamp is set before the sector test, so a press exactly on a
                        // boundary such as 90 selects nothing but still starts the 900 ms window.
                        if(System.currentTimeMillis()-touTime<900){
                           return true;
                        }
                        touTime = System.currentTimeMillis();
                        // Sector i reports getChildAt(i); with six ring items at indices 0 to 5
                        // and a 60 degree step, item i sits at layout angle 60 + 60i, which
                        // getAngle reads negated, e.g. item 0 at 60 reads as -60, inside (-90,
                        // -30).
                        if (-90 < angle && angle < -30) { //标注
                            setBackgroundResource(R.mipmap.bg_annotation_press);
                            mOnMenuItemClickListener.itemClick(getChildAt(0),0);
                        }else if(-150 < angle && angle < -90){//操作
                            setBackgroundResource(R.mipmap.bg_ops_press);
                            mOnMenuItemClickListener.itemClick(getChildAt(1),1);
                        }else if(angle > 150 || angle < -150){
                            setBackgroundResource(R.mipmap.bg_whiteboard_press);//白板
                            mOnMenuItemClickListener.itemClick(getChildAt(2),2);
                        }else if(90 < angle && angle < 150){
                            setBackgroundResource(R.mipmap.bg_return_press);//返回
                            mOnMenuItemClickListener.itemClick(getChildAt(3),3);
                        }else if(30 < angle && angle < 90){
                            setBackgroundResource(R.mipmap.bg_home_press);//主页
                            mOnMenuItemClickListener.itemClick(getChildAt(4),4);
                        }else if(-30 < angle && angle < 30){
                            setBackgroundResource(R.mipmap.bg_multitask_press);//后台任务
                            mOnMenuItemClickListener.itemClick(getChildAt(5),5);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                resetSelectorStatus();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 描述：恢复未选中状态
     */
    public void resetSelectorStatus() {
        setBackgroundResource(R.mipmap.bg_normal);
    }

    /**
     * 返回触摸点相对于容器中心的角度
     */
    private double getAngle(float x, float y) {
        // Negating atan2 makes angles grow counterclockwise on screen: a point directly above
        // center gives 90, to the right 0, below -90.
        double radians = Math.atan2(y - mCenterY,x - mCenterX);
        return -radians*180/Math.PI;
    }

    /**
     * 描述：为整个菜单设置item图标
     *
     * @param imgs
     */
    public void setMenuItemIconsAndTexts(int[] imgs) {
        this.mItemImgs = imgs;
        // A null array is rejected, an empty one adds nothing, and each call appends new items
        // after any existing children.
        if (mItemImgs == null ) {
            throw new IllegalArgumentException("图片至少设置一个");
        }
        mMenuItemCount = imgs.length;
        addMenuItems();
    }

    /**
     * 描述：自定义 menu item布局
     *
     * @param menuItemId
     */
    public void setMenuItemLayoutId(int menuItemId) {
        // Only affects items added by later calls to setMenuItemIconsAndTexts.
        this.mMenuItemLayoutId = menuItemId;
    }

    /**
     * 描述：加入菜单item
     */
    private void addMenuItems() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());

        for (int i = 0; i < mMenuItemCount; i++) {
            // 加入menu item
            final View itemView = mInflater.inflate(mMenuItemLayoutId, this,
                    false);
            ImageView imgView = itemView.findViewById(R.id.id_circle_menu_item_image);
            // Layouts without the image id are still added, just without an icon; when present,
            // the icon is set but kept hidden.
            if(imgView!=null){
                imgView.setVisibility(ImageView.GONE);
                imgView.setImageResource(mItemImgs[i]);
            }

            addView(itemView);
        }
    }

    /**
     * 每个子元素距离容器中心的距离
     * @param paddingCenter
     */
    public void setPaddingCenter(float paddingCenter) {
        // Takes effect at the next layout pass and is in pixels, since it is subtracted from pixel
        // distances.
        this.mPaddingCenter = paddingCenter;
    }

    /**
     * itemClick receives the child for a touched sector and its index 0 to 5; itemCenterClick
     * receives the clicked center item.
     */
    public interface OnMenuItemClickListener{
        void itemClick(View view, int pos);
        void itemCenterClick(View view);
    }

    /**
     * Shorter screen side in pixels, so the default square fits in either orientation.
     */
    private int getDefaultWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * Side values from the latest onMeasure, 0 before the first measure.
     */
    public int getFinalWidth() {
        return mWidth;
    }

    public int getFinalHeight() {
        return mHeight;
    }
}
