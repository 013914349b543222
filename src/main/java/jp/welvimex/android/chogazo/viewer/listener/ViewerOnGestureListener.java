/*
 * Turns gestures on an EbookView into view calls or ViewerListener callbacks, and ignores taps,
 * flings and scrolls while a page animation runs. Subclasses reuse getFlingDirection and
 * isTouchEventDisable to add their own handling.
 */
package jp.welvimex.android.chogazo.viewer.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import jp.welvimex.android.chogazo.viewer.view.EbookMode;
import jp.welvimex.android.chogazo.viewer.view.EbookView;

/**
 * EbookViewのジェスチャー処理.
 * タップ: リンクがあれば開き、画面の左右1/3はタップ操作の設定に従ってページをめくり、中央はメニューを求める.
 * フリック: ページをめくる. スクロール: 拡大したページを動かす.
 */
public class ViewerOnGestureListener extends GestureDetector.SimpleOnGestureListener {

    protected EbookView.ViewerListener mViewerListener;
    protected EbookView mEbookView;

    /**
     * @param viewerListener {@link EbookView.ViewerListener}
     * @param ebookView {@link EbookView}
     */
    public ViewerOnGestureListener(final EbookView.ViewerListener viewerListener, final EbookView ebookView) {
        mViewerListener = viewerListener;
        mEbookView = ebookView;
    }

    /**
     * @return ページが動いている間はtrue（タッチを受け付けない）
     */
    public boolean isTouchEventDisable() {
        return mEbookView.isScrolling();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // trueを返さないと続くイベントが届かない
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A tap that hits a link is used by clickLink and turns no page.
        if (isTouchEventDisable() || mEbookView.clickLink(e.getX(), e.getY())) {
            return true;
        }
        float width = mEbookView.getWidth();
        // For a width of 1080, x below 360 is the left third and x above 720 is the right third.
        if (e.getX() < width / 3) {
            turnPageByTap(true);
        } else if (e.getX() > width * 2 / 3) {
            turnPageByTap(false);
        } else {
            mViewerListener.onMenuRequested();
        }
        return true;
    }

    private void turnPageByTap(boolean left) {
        EbookMode.TapAction action = mEbookView.getEbookMode().getTapAction();
        if (action == EbookMode.TapAction.NONE) {
            return;
        }
        // A left tap goes forward only under LEFT_NEXT, and a right tap only under RIGHT_NEXT. For
        // example, RIGHT_NEXT with a right tap gives false == false, so the next page is shown.
        if (left == (action == EbookMode.TapAction.LEFT_NEXT)) {
            mEbookView.nextPageScroll();
        } else {
            mEbookView.prevPageScroll();
        }
    }

    /**
     * フリックの向き.
     * @return 1:次のページへ -1:前のページへ 0:ページを送る向きではない
     */
    protected int getFlingDirection(float velocityX, float velocityY) {
        if (mEbookView.getEbookMode().isVerticalScroll()) {
            // Equal speeds on both axes count as no direction.
            if (Math.abs(velocityY) <= Math.abs(velocityX)) {
                return 0;
            }
            // A negative vertical velocity is an upward swipe, which goes forward.
            return velocityY < 0 ? 1 : -1;
        }
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return 0;
        }
        // 右開きは指を右へ払うと次のページ
        return (velocityX > 0) == mEbookView.isRightToLeft() ? 1 : -1;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // While the page is zoomed, a fling is consumed without turning the page, which leaves
        // onScroll to move the enlarged page.
        if (isTouchEventDisable() || mEbookView.isZoomed()) {
            return true;
        }
        int direction = getFlingDirection(velocityX, velocityY);
        if (direction > 0) {
            mEbookView.nextPageScroll();
        } else if (direction < 0) {
            mEbookView.prevPageScroll();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!isTouchEventDisable()) {
            // distanceX and distanceY are the finger's travel since the last onScroll call, and
            // are passed on unchanged.
            mEbookView.scrollPage(distanceX, distanceY);
        }
        return true;
    }
}
