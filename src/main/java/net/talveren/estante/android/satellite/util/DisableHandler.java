/*
 * Keeps a disabled flag set for a span of milliseconds after each setDisabled call, then clears it
 * on this handler's looper and notifies the listener. Calling setDisabled while still disabled
 * removes the pending callback and restarts the span. The flag therefore clears only after the
 * span of the last call has passed.
 */
package net.talveren.estante.android.satellite.util;

import android.os.Handler;

/**
 * 一定時間、無効状態を保持するハンドラ
 */
public class DisableHandler extends Handler
{
    /**
     * In milliseconds, passed to postDelayed.
     */
    protected static final int DEFAULT_DISABLE_SPAN = 250;

    /**
     * 無効期間の終了を受け取るリスナ
     */
    public interface DisableListener
    {
        public void onDisableFinished();
    }

    /**
     * The implicit Handler constructor binds to the calling thread's looper, so the reset runnable
     * and the listener run on that thread.
     */
    public DisableHandler(DisableListener listener)
    {
        mListener = listener;
    }

    /**
     * Affects only later setDisabled calls. A callback already posted keeps its original delay.
     */
    public void setDisableSpan(int span)
    {
        synchronized(mLock) {
            mDisableSpan = span;
        }
    }

    public synchronized void setDisabled()
    {
        synchronized(mLock) {
            if(mDisabled)
            {
                cancel();
            }
            mDisabled = true;
            postDelayed(mRunnable, mDisableSpan);
        }
    }

    public synchronized boolean isDisabled()
    {
        synchronized(mLock) {
            return mDisabled;
        }
    }

    public void cancel()
    {
        // Removes every callback and message on this handler, not just mRunnable. Calling cancel
        // on its own leaves mDisabled true.
        removeCallbacksAndMessages(null);
    }

    protected boolean mDisabled;
    protected Object mLock = new Object();
    protected DisableListener mListener;
    protected int mDisableSpan = DEFAULT_DISABLE_SPAN;
    protected Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            synchronized(mLock)
            {
                mDisabled = false;
                // The listener is called while mLock is held.
                if(mListener != null) mListener.onDisableFinished();
            }
        }
    };

}
