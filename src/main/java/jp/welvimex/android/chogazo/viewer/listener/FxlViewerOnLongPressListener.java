/*
 * Adds repeated page jumping on long press to the fixed-layout gesture listener. onDown arms a
 * LongPressDetector that is given this object as its OnLongPressListener; onLongPressConfirmed
 * then starts a LongPressTask that jumps pages while the finger stays down. The next scroll, fling
 * or tap cancels both. If a task was running, that gesture is consumed instead of reaching the
 * parent, and the 1-based start and end pages are reported through onLongTapped. The detector and
 * task are per-instance state, and cancelLongPress is the one place that tears them down.
 */
package jp.welvimex.android.chogazo.viewer.listener;

import android.view.MotionEvent;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;
import jp.welvimex.android.chogazo.viewer.view.EbookView;
import jp.welvimex.android.chogazo.viewer.view.FlickableEbookView;

/**
 * 長押し処理を行うViewerOnGestureListenerの実装クラス。
 *
 */
public class FxlViewerOnLongPressListener extends FxlViewerOnGestureListener implements
        OnLongPressListener {

    private final LongPressDetector longPressDetector = new LongPressDetector(this);
    private LongPressTask longPressTask = null;
    private boolean singleTapCanceled;

    /**
     * コンストラクタ
     * 
     * @param viewerListener {@link EbookView.ViewerListener}
     * @param epubView {@link EbookView}
     */
    public FxlViewerOnLongPressListener(final EbookView.ViewerListener viewerListener,
            final EbookView epubView) {
        super(viewerListener, epubView);
    }

    /**
     * 現在の長押し状態をキャンセルします。
     * 
     * @return キャンセルできたかどうか。true:キャンセルされた、false:キャンセルされなかった。
     */
    protected boolean cancelLongPress() {
        longPressDetector.cancel();
        if(longPressTask != null) {
            int startPage = longPressTask.getStartPage();	// キャンセル前のtaskからstartPageを保持（Taskのnullチェック後）
            longPressTask.cancel();
            // Clearing the field makes cancelLongPress return true only once per long press, so
            // only the first gesture afterwards is swallowed and onLongTapped fires once.
            longPressTask = null;
    
            // The end page is read after the timer stops, so it reflects where the repeated jumps
            // left off; for example, index 7 is reported as page 8.
            int endPage = mEbookView.getCurrentSinglePageIndex() + 1;	// ページ番号は 1 スタートであるため
            // Only listeners that implement the extended interface receive the page range; for
            // others the long press ends without notice.
            if(mViewerListener instanceof FlickableEbookView.ViewerListenerEx) {
            	((FlickableEbookView.ViewerListenerEx) mViewerListener).onLongTapped(startPage, endPage);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDoubleTap(final MotionEvent event) {
        // A long press that was running absorbs this event, so the release does not also trigger
        // the parent's double-tap handling.
        if (cancelLongPress()) {
            return true;
        }
        return super.onDoubleTap(event);
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent event) {
        if (cancelLongPress()) {
            return true;
        }
        return super.onDoubleTapEvent(event);
    }

    @Override
    public boolean onDown(final MotionEvent event) {
        // Stops any earlier detection or task before rearming, so at most one timer runs per touch
        // sequence.
        cancelLongPress();
        longPressDetector.start(event);
        return super.onDown(event);
    }

    @Override
    public boolean onFling(final MotionEvent event1, final MotionEvent event2,
            final float velocityX,
            final float velocityY) {
        if (cancelLongPress()) {
            return true;
        }
        return super.onFling(event1, event2, velocityX, velocityY);
    }

    @Override
    public void onLongPressConfirmed(final MotionEvent event) {
        LogUtil.d("onLongPressConfirmed Called");
        longPressTask = new LongPressTask(this, event);
        // Recorded at confirmation time as a 1-based number; for example, current index 4 becomes
        // page 5.
        int startPage = mEbookView.getCurrentSinglePageIndex() + 1;	// ページ番号は 1 スタートであるため
        longPressTask.setStartPage(startPage);
        // False selects jumpToPage moves rather than animated page scrolls.
        longPressTask.setPageScrollMode(false);
        // With the detector's default 400 ms span, the first jump comes about 600 ms after touch
        // down and then every 200 ms.
        longPressTask.scheduleAtFixedRate(LongPressTask.DEFAULT_INTERVAL,
                LongPressTask.DEFAULT_INTERVAL);
    }

    @Override
    public void onLongPressDetectionCanceled() {
        cancelLongPress();
    }

    @Override
    public boolean onScroll(final MotionEvent event1, final MotionEvent event2,
            final float distanceX, final float distanceY) {
        if (cancelLongPress()) {
            return true;
        }
        return super.onScroll(event1, event2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent event) {
        // The flag is set by onSingleTapUp when that release ended a long press. Because
        // cancelLongPress has already cleared the task, it would return false here, so the flag is
        // what consumes the confirmation. It is reset here for the next tap.
        if (singleTapCanceled || cancelLongPress()) {
            singleTapCanceled = false;
            return true;
        }
        return super.onSingleTapConfirmed(event);
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent event) {
        if (cancelLongPress()) {
            singleTapCanceled = true;
            return true;
        }
        return super.onSingleTapUp(event);
    }
}
