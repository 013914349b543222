/*
 * Builds on ViewerOnGestureListener. onFling claims only the edge-of-book case and otherwise
 * defers to the base page turn. onDoubleTap drives EbookView.toggleZoom at the tapped point.
 */
package jp.welvimex.android.chogazo.viewer.listener;

import android.view.MotionEvent;

import jp.welvimex.android.chogazo.viewer.view.EbookView;
import jp.welvimex.android.chogazo.viewer.view.FlickableEbookView;

/**
 * 固定レイアウト用のジェスチャー処理.
 * 最初・最後のページから外へのフリックは、フリックモードなら{@link FlickableEbookView.FlickListener}に渡す.
 * ダブルタップでページを拡大（拡大中は元に戻す）.
 */
public class FxlViewerOnGestureListener extends ViewerOnGestureListener {

    /**
     * @param viewerListener {@link EbookView.ViewerListener}
     * @param ebookView {@link EbookView}
     */
    public FxlViewerOnGestureListener(final EbookView.ViewerListener viewerListener, final EbookView ebookView) {
        super(viewerListener, ebookView);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int direction = getFlingDirection(velocityX, velocityY);
        // Qualifies only when no animation runs and the page is not zoomed. The fling must point
        // forward on the last page or backward on the first. The view must also be a
        // FlickableEbookView in flick mode.
        if (!isTouchEventDisable() && !mEbookView.isZoomed() && direction != 0
                && (direction > 0 ? mEbookView.isLastPage() : mEbookView.isFirstPage())
                && mEbookView instanceof FlickableEbookView
                && ((FlickableEbookView) mEbookView).getFlickableMode()) {
            FlickableEbookView.FlickListener listener = ((FlickableEbookView) mEbookView).getFlickListener();
            if (listener != null) {
                // The argument is true for a forward fling; the view's scroll axis picks which
                // callback receives it.
                if (mEbookView.getEbookMode().isVerticalScroll()) {
                    listener.onVerticalFlick(direction > 0);
                } else {
                    listener.onHorizontalFlick(direction > 0);
                }
            }
            // Consumed even when no listener is set, so the base handler never sees this fling.
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!isTouchEventDisable()) {
            mEbookView.toggleZoom(e.getX(), e.getY());
        }
        return true;
    }
}
