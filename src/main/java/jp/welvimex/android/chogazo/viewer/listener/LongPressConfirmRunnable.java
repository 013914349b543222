/*
 * Reports the event held by the given LongPressDetector to that detector's listener, reading both
 * fields at the moment it runs.
 */
package jp.welvimex.android.chogazo.viewer.listener;

/**
 * 長押しの判定時間が経過したことをリスナーに通知する.
 */
final class LongPressConfirmRunnable implements Runnable {

    private final LongPressDetector detector;

    LongPressConfirmRunnable(LongPressDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.mListener.onLongPressConfirmed(detector.mMotionEvent);
    }
}
