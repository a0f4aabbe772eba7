/*
 * A pager that ignores swipes: both touch methods return false, so it neither takes a drag away
 * from its pages nor handles one itself.
 */
package com.welrevan.pangxie.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的 ViewPager，只由按钮翻页
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pages still receive their own touches; only setCurrentItem changes the page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
