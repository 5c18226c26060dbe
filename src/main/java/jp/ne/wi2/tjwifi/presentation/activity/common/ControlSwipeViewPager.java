/*
 * A ViewPager whose swiping can be switched off and whose page-change animation runs for a fixed
 * time. Both constructors use reflection to replace the pager's private mScroller field with an
 * OriginalScroller. That scroller ignores the duration the pager asks for and uses its own, 800 ms
 * unless set otherwise. setScrollDuration does the same swap with a new scroller holding the given
 * duration. The isAvailableSwipe flag gates both touch entry points, so while it is false the
 * pager neither intercepts nor handles touches.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * スワイプを無効化することができるViewPagerの実装。ControlSwipeViewPager#setIsAvailableSwipe にtrue/falseをセットすることで
 * スワイプの可不可が切り替えられる
 *
 */
public class ControlSwipeViewPager extends ViewPager {

    // スワイプの許可・不許可用フラグ
    private boolean isAvailableSwipe = true;

    public ControlSwipeViewPager(Context context) {
        super(context);
        setScroller();
    }

    public ControlSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    private void setScroller() {

        try {

            // The field is looked up on ViewPager itself, because getDeclaredField does not see
            // private fields of a superclass. If the field is absent or cannot be set, the stack
            // trace is printed and the pager keeps its default scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new OriginalScroller(getContext()));

        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        } catch (NoSuchFieldException noSuchFiledException) {
            noSuchFiledException.printStackTrace();
        }

    }

    public static class OriginalScroller extends Scroller {

        /**
         * Milliseconds used for every scroll this scroller starts, whatever duration the caller
         * passes.
         */
        private int mDuration = 800;

        public OriginalScroller(Context context) {
            super(context);
        }

        public OriginalScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public OriginalScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }



        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is dropped in favour of mDuration, so both startScroll
            // overloads animate for the same time.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        /**
         * Affects only scrolls started after the call; setScrollDuration sets it on a new scroller
         * before installing that scroller.
         */
        public void setDuration(int mDuration) {
            this.mDuration = mDuration;
        }

    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Returning false leaves the gesture to child views instead of letting the pager claim it
        // as a drag.
        if (isAvailableSwipe()) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAvailableSwipe()) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public boolean isAvailableSwipe() {
        return isAvailableSwipe;
    }

    public void setIsAvailableSwipe(boolean isAvailableSwipe) {
        this.isAvailableSwipe = isAvailableSwipe;
    }

    /**
     * Each call installs a new scroller in place of the current one. For example,
     * setScrollDuration(300) makes later page changes animate in 300 ms instead of 800.
     */
    public void setScrollDuration(int duration) {

        try {

            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            OriginalScroller temp;
            temp = new OriginalScroller(getContext());
            temp.setDuration(duration);

            scroller.set(this, temp);

        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        } catch (NoSuchFieldException noSuchFiledException) {
            noSuchFiledException.printStackTrace();
        }

    }


}
