package jp.welvimex.android.chogazo.viewer.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

/**
 * 長押し状態になったことを検出するクラス。
 * 
 */
public class LongPressDetector {
    /**
     * デフォルトのスパン、長押し状態となったことを検出する際使用します。
     */
    public static final int DEFAULT_LONGPRESS_SPAN = 400;
    /**
     * ハンドラ
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 実行対象
     */
    protected final Runnable mRunnable = new LongPressConfirmRunnable(this);
    /**
     * 長押し状態と判断する際使用するスパン、単位ミリ秒。
     */
    protected int mLongPressSpan = DEFAULT_LONGPRESS_SPAN;
    /**
     * 最後のタッチ状態
     */
    protected MotionEvent mMotionEvent = null;
    /**
     * 状態通知用リスナー
     */
    protected OnLongPressListener mListener = null;

    /**
     * コンストラクタ
     * 
     * @param listener {@link OnLongPressListener}
     */
    public LongPressDetector(final OnLongPressListener listener) {
        mListener = listener;
    }

    /**
     * 長押し状態となったことを検出中の場合、キャンセルします。
     */
    public void cancel() {
        // Passing null removes every pending callback on this handler, including the confirm
        // runnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 長押し状態と判断する際使用するスパンを、指定時間(ミリ秒)に設定します。
     * 
     * @param millisec 指定時間
     */
    public final synchronized void serLongPressSpan(final int millisec) {
        // Zero or negative spans are rejected because the delay would fire at once.
        if (millisec <= 0) {
            throw new IllegalArgumentException("millisec=" + millisec);
        }
        // A pending detection is dropped so it cannot fire with the old span.
        cancel();
        mLongPressSpan = millisec;
    }

    /**
     * 長押し状態となったことを検出を開始します。
     * 
     * @param event タッチが開始された際のイベント
     */
    public void start(final MotionEvent event) {
        // Resets the timer, so a new touch restarts the full span from now.
        cancel();
        // The framework recycles the dispatched event, so a copy is kept for the confirm.
        mMotionEvent = MotionEvent.obtain(event);
        // Posted on the main looper, so the confirm runs on the UI thread.
        mHandler.postDelayed(mRunnable, mLongPressSpan);
    }
}
