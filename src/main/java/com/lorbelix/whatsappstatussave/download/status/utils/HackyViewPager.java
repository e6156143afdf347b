/*
 * A ViewPager subclass that catches the IllegalArgumentException raised by the base class's touch
 * interception and reports the event as not intercepted, so it goes on to the page.
 */
package com.lorbelix.whatsappstatussave.download.status.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable pages. A multi-touch gesture that a page handles can leave the pager
 * with a pointer index it no longer has; that IllegalArgumentException is not passed on.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child, and the pager tries to intercept
            // again on the next event.
            return false;
        }
    }
}
