/*
 * ViewPager whose paging can be switched off. While mIgnoreSwipe is set, both touch callbacks
 * return false, so the pager neither takes touches from its children nor scrolls on drags;
 * otherwise ViewPager behaves normally.
 */
package net.talveren.estante.android.satellite.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HoldableViewPager extends ViewPager {

    public HoldableViewPager(Context context) {
        super(context);
    }

    public HoldableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    protected boolean mIgnoreSwipe;
    public void setIgnoreSwipe(boolean ignoreSwipe) {
        mIgnoreSwipe = ignoreSwipe;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIgnoreSwipe ? false : super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIgnoreSwipe ? false : super.onTouchEvent(ev);
    }
}
