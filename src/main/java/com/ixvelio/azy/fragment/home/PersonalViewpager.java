/*
 * A ViewPager that takes the height of its tallest child and whose swiping can be switched off.
 * onMeasure measures each child with unbounded height and then sizes the pager to exactly the
 * largest result. resetHeight copies that stored height into the layout params, so it only gives a
 * useful height after a measure pass. setScrollble(false) makes both touch overrides block paging
 * by touch. setObjectForPosition stores views by page position.
 */
package com.ixvelio.azy.fragment.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PersonalViewpager extends ViewPager {
    /**
     * 当前界面的位置
     */
    private int current;
    /**
     * 每个界面对应的视图缓存
     */
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();
    /**
     * ViewPager的高度
     */
    private int height = 0;

    private boolean scrollble = true;//设置false滑动无效，true为正常viewpager，默认为true

    public PersonalViewpager(Context context) {
        super(context);
    }

    public PersonalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with unlimited height. The loop keeps the tallest child's height:
        // heights 300 then 500 give 500, and 500 then 300 give 500 too.
        height = 0;
        for (int i = 0; i < getChildCount(); i++) {//测量子View的高度
            View child = getChildAt(i);
            if (child != null) {
                // UNSPECIFIED lets each child report its full natural height instead of being
                // clipped to the pager's current height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
        }

        // With no children the height stays 0, so the pager is measured to zero height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    /**
     * Acts only when current is a valid child index: with 3 children, 0 to 2 apply and 3 does
     * nothing. The cast needs a parent that gives LinearLayoutCompat.LayoutParams, or it throws
     * ClassCastException.
     */
    public void resetHeight(int current) {
        this.current = current;
        if (getChildCount() > current) {
            LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 保存position与对于的View
     */
    public void setObjectForPosition(View child, int position) {
        mChildrenViews.put(position, child);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touch to the pages, so no drag starts here.
        if (!scrollble) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the touch so no swipe happens.
        if (!scrollble) return true;//Viewpager不再响应Touch事件
        return super.onTouchEvent(ev);
    }

    public boolean isScrollble() {
        return scrollble;
    }

    /**
     * Takes effect on the next touch event, since both touch overrides read this flag each time.
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
