/*
 * Calls View's frame-synchronised posting methods through reflection, looking each one up once
 * when the class loads. The three lookups share one try block, so if one fails the error is
 * logged, and that field and any later ones stay null. Each reflective wrapper rethrows any
 * failure of its call as an unchecked RuntimeException.
 */
package jp.welvimex.android.chogazo.viewer.support;

import android.view.View;

import java.lang.reflect.Method;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;

public class ViewCompatJB {
    private static Method postInvalidateOnAnimationMethod;
    private static Method postOnAnimationMethod;
    private static Method postOnAnimationDelayedMethod;

    static {
        try {
            postInvalidateOnAnimationMethod =
                View.class.getDeclaredMethod("postInvalidateOnAnimation");
            postOnAnimationMethod =
                View.class.getDeclaredMethod("postOnAnimation", Runnable.class);
            postOnAnimationDelayedMethod =
                View.class.getDeclaredMethod("postOnAnimationDelayed", Runnable.class, long.class);
        } catch (Exception e) {
            LogUtil.e("ViewCompatJB", e);
        }
    }

    public static void postInvalidateOnAnimation(View v) {
        try {
            postInvalidateOnAnimationMethod.invoke(v);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    public static void postInvalidateOnAnimation(View v, int left, int top,
                                                 int right, int bottom) {
        // The rectangle form does not use reflection; it posts an ordinary invalidation of that
        // area.
        v.postInvalidate(left, top, right, bottom);
    }

    public static void postOnAnimation(View v, Runnable runnable) {
        try {
            postOnAnimationMethod.invoke(v, runnable);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void postOnAnimationDelayed(View v, Runnable runnable,
                                              long delayMillis) {
        try {
            // delayMillis is boxed to match the long parameter of the looked-up method.
            postOnAnimationDelayedMethod.invoke(v, runnable, delayMillis);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
