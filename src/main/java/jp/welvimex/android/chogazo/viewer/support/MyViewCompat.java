/*
 * Routes animation-timed view posting through one implementation, chosen once by SDK level in the
 * static initializer. Jelly Bean and later delegate to ViewCompatJB. Older levels use BaseImpl,
 * which approximates the next frame with a fixed 10 ms delay. The Gingerbread, Honeycomb, Ice
 * Cream Sandwich and Jelly Bean MR1 classes add nothing, so they behave exactly like their
 * superclasses.
 */
package jp.welvimex.android.chogazo.viewer.support;

import android.os.Build;
import android.view.View;

public class MyViewCompat {
    /**
     * Set only by the static block below; every public method forwards to it.
     */
    private static BaseImpl IMPL;
    static {
        final int version = Build.VERSION.SDK_INT;
        // Checks run from newest to oldest, so the first level the device meets decides the
        // implementation.
        if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            IMPL = new JellyBeanMr1Impl();
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new JellyBeanImpl();
        } else if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new IceCreamSandwichImpl();
        } else if (version >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new HoneycombImpl();
        } else if (version >= Build.VERSION_CODES.GINGERBREAD) {
            IMPL = new GingerbreadImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static void postInvalidateOnAnimation(View v) {
        IMPL.postInvalidateOnAnimation(v);
    }
    public static void postInvalidateOnAnimation(View v, int left, int top, int right, int bottom) {
        IMPL.postInvalidateOnAnimation(v, left, top, right, bottom);
    }
    public static void postOnAnimation(View v, Runnable r) {
        IMPL.postOnAnimation(v, r);
    }
    public static void postOnAnimationDelayed(View v, Runnable r, long delayMillis) {
        IMPL.postOnAnimationDelayed(v, r, delayMillis);
    }


    static final class JellyBeanMr1Impl extends JellyBeanImpl{
    }
    static class JellyBeanImpl extends IceCreamSandwichImpl {
        /**
         * Declared final, so JellyBeanMr1Impl cannot change the Jelly Bean behaviour.
         */
        @Override
        final public void postInvalidateOnAnimation(View v) {
            ViewCompatJB.postInvalidateOnAnimation(v);
        }
        @Override
        final public void postInvalidateOnAnimation(View v, int left, int top, int right, int bottom) {
            ViewCompatJB.postInvalidateOnAnimation(v, left, top, right, bottom);
        }
        @Override
        final public void postOnAnimation(View v, Runnable r) {
            ViewCompatJB.postOnAnimation(v, r);
        }
        @Override
        final public void postOnAnimationDelayed(View v, Runnable r, long delayMillis) {
            ViewCompatJB.postOnAnimationDelayed(v, r, delayMillis);
        }
    }

    static class IceCreamSandwichImpl extends HoneycombImpl {
    }

    static class HoneycombImpl extends GingerbreadImpl {
    }

    static class GingerbreadImpl extends BaseImpl {
    }

    // Fallback that approximates animation-frame timing with a fixed delay.
    static class BaseImpl {
        public void postInvalidateOnAnimation(View v) {
            // Redraws after a fixed 10 ms instead of waiting for the next frame.
            v.postInvalidateDelayed(10);
        }
        public void postInvalidateOnAnimation(View v, int left, int top, int right, int bottom) {
            v.postInvalidateDelayed(10, left, top, right, bottom);
        }

        public void postOnAnimation(View v, Runnable r) {
            v.postDelayed(r, 10);
        }

        public void postOnAnimationDelayed(View v, Runnable r, long delayMillis) {
            // The fixed 10 ms is added to the caller's delay, so a 100 ms request runs after 110
            // ms.
            v.postDelayed(r, 10 + delayMillis);
        }
    }
}
