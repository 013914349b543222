/*
 * Draws the current page of a PageAccess and moves between pages by shifting that page with a
 * Scroller. An animated turn slides the current page by one view width or height while its
 * neighbour follows. When the animation ends, scrollTo(false, ...) makes the neighbour current
 * with zero shift, so the picture does not jump. Gestures reach the view through a
 * ViewerOnGestureListener subclass chosen by content type, which calls back into the turn, zoom,
 * scroll and link methods here. Each jump pushes the page it leaves onto a stack, and
 * mLastJumpPage keeps a run of jumps from one place as a single entry.
 */
package jp.welvimex.android.chogazo.viewer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

import jp.welvimex.android.chogazo.viewer.Config;
import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.content.ClickableMap;
import jp.welvimex.android.chogazo.viewer.content.Page;
import jp.welvimex.android.chogazo.viewer.content.PageAccess;
import jp.welvimex.android.chogazo.viewer.listener.FxlViewerOnLongPressListener;
import jp.welvimex.android.chogazo.viewer.listener.OmfViewerOnLongPressListener;
import jp.welvimex.android.chogazo.viewer.listener.OnLongPressListener;
import jp.welvimex.android.chogazo.viewer.listener.ViewerOnGestureListener;
import jp.welvimex.android.chogazo.viewer.support.MyViewCompat;
import jp.welvimex.android.chogazo.viewer.view.util.Shadow;

/**
 * 本のページを表示するビュー.
 * ページ（見開きは2枚で1ページ）を表示モードに従って並べ、タップ・フリックでめくり、リンクを開く.
 * ページの移動はジャンプ履歴に残り、{@link #jumpBack()}で戻れる.
 */
public class EbookView extends View {

    /**
     * ビューアへの通知.
     */
    public interface ViewerListener {
        /**
         * 画面中央がタップされ、メニューの表示（非表示）が求められた.
         */
        void onMenuRequested();
    }

    /**
     * ページが変わったときの通知.
     */
    public interface OnPageChangedListener {
        /**
         * @param pageIndex 新しいページ（見開きは1ページ）
         */
        void onPageChanged(int pageIndex);
    }

    /**
     * ジャンプ前に戻れるかどうかが変わったときの通知.
     */
    public interface JumpBackListener {
        void onJumpBackStateChanged(boolean enabled);
    }

    /**
     * 外部へのリンクがタップされたときの通知.
     */
    public interface ExternalLinkListener {
        void onExternalLinkClicked(Uri uri);
    }

    /** ページをめくるアニメーションの時間[msec] */
    private static final int PAGE_SCROLL_DURATION = 300;
    /** ダブルタップでの拡大率 */
    private static final float ZOOM_FACTOR = 2f;

    /**
     * Passed to the gesture listener, which reports taps on the middle third through it.
     */
    protected ViewerListener mViewerListener;
    protected EbookMode mEbookMode;
    PageAccess mPageAccess;

    /**
     * Drives only the page-turn animation; while it is unfinished, isScrolling is true and touches
     * are ignored.
     */
    private final Scroller mScroller;
    private final Shadow mShadow = new Shadow();
    private final ViewerOnGestureListener mGestureListener;
    private final GestureDetector mGestureDetector;
    private final Runnable mScrollRunnable = new ScrollRunnable();

    /** 現在のページの、本来の位置からのずれ（アニメーション中） */
    private int mShiftX;
    /**
     * Vertical counterpart of mShiftX, used when the mode scrolls vertically.
     */
    private int mShiftY;
    /** アニメーションが終わったときに進むページ数 */
    private int mScrollPageOffset;

    /** ジャンプ前のページ */
    private final Deque<Integer> mJumpHistory = new ArrayDeque<Integer>();
    /** 最後のジャンプ先. そこから動かずに続けたジャンプ（シークバーのドラッグなど）は履歴に積まない */
    private int mLastJumpPage = -1;

    private OnPageChangedListener mOnPageChangedListener;
    private JumpBackListener mJumpBackListener;
    private ExternalLinkListener mExternalLinkListener;

    /**
     * @param context コンテキスト
     * @param viewerListener ビューアへの通知先
     * @param pageAccess 本のページ
     * @param mode 表示モード
     * @param mainPageNo 最初に表示する単ページ
     */
    public EbookView(Context context, ViewerListener viewerListener, PageAccess pageAccess, EbookMode mode, int mainPageNo) {
        super(context);
        mViewerListener = viewerListener;
        mPageAccess = pageAccess;
        mEbookMode = mode;
        mScroller = new Scroller(context);
        // FXL content gets the fixed-layout listener and every other content mode gets the other
        // one; both are held as a ViewerOnGestureListener.
        if (mode.getContentMode() == EbookMode.ContentMode.FXL) {
            mGestureListener = new FxlViewerOnLongPressListener(viewerListener, this);
        } else {
            mGestureListener = new OmfViewerOnLongPressListener(viewerListener, this);
        }
        mGestureDetector = new GestureDetector(context, mGestureListener);
        // 長押しはリスナーのLongPressDetectorが判定する
        mGestureDetector.setIsLongpressEnabled(false);

        // The pages are created in the current layout before mainPageNo is mapped to a page index.
        // Loading then starts with this view as the load listener's target.
        mPageAccess.createPages(isSpreadLayout(), mode.isCoverSpread());
        mPageAccess.setCurrentPageIndex(mPageAccess.getPageIndex(mainPageNo));
        mPageAccess.startLoading(new ViewPageLoadListener(this));
    }

    public EbookMode getEbookMode() {
        return mEbookMode;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    public void setJumpBackListener(JumpBackListener listener) {
        mJumpBackListener = listener;
    }

    public void setExternalLinkListener(ExternalLinkListener listener) {
        mExternalLinkListener = listener;
    }

    public int getCurrentPageIndex() {
        return mPageAccess.getCurrentPageIndex();
    }

    /** 現在のページの（見開きは先の）単ページ */
    public int getCurrentSinglePageIndex() {
        return mPageAccess.getCurrentSinglePageIndex();
    }

    public int getPageCount() {
        return mPageAccess.getPageCount();
    }

    public boolean isFirstPage() {
        return getCurrentPageIndex() == 0;
    }

    public boolean isLastPage() {
        // Also true for an empty book, where index 0 is at least -1.
        return getCurrentPageIndex() >= getPageCount() - 1;
    }

    /** 拡大したページを、まだ下へ送れる */
    public boolean isScrollableForward() {
        return canScrollPage(1);
    }

    /** 拡大したページを、まだ上へ戻せる */
    public boolean isScrollableBackward() {
        return canScrollPage(-1);
    }

    /** ページが動いている（めくるアニメーション中） */
    public boolean isScrolling() {
        return !mScroller.isFinished();
    }

    public boolean isZoomed() {
        Page page = mPageAccess.getCurrentPage();
        // Having no current page counts as not zoomed.
        return page != null && page.isZoomed();
    }

    /** 次のページが左にある（右開き） */
    public boolean isRightToLeft() {
        switch (mEbookMode.getPageFlipDirection()) {
        case RTL:
            return true;
        case LTR:
            return false;
        default:
            // BOOK follows the book's own reading direction.
            return mPageAccess.getBook().isRtl();
        }
    }

    /**
     * ページへジャンプする. 元のページはジャンプ履歴に残る.
     * @param pageIndex ページ
     */
    public void jumpToPage(int pageIndex) {
        int current = getCurrentPageIndex();
        // The same page or an index out of range is ignored, which leaves the history untouched.
        if (pageIndex == current || pageIndex < 0 || pageIndex >= getPageCount()) {
            return;
        }
        // Example: on page 3, jumping to 10 pushes 3. Jumping on from 10 to 12 pushes nothing,
        // because current equals mLastJumpPage, so jumpBack returns to 3.
        if (current != mLastJumpPage) {
            mJumpHistory.push(current);
            notifyJumpBackState();
        }
        mLastJumpPage = pageIndex;
        // Jumps are never animated; the page changes at once with zero shift.
        scrollTo(false, 0, 0, pageIndex - current, 0, 0);
    }

    /**
     * 最後のジャンプの前のページへ戻る.
     */
    public void jumpBack() {
        if (mJumpHistory.isEmpty()) {
            return;
        }
        int pageIndex = mJumpHistory.pop();
        // Cleared so that the next jump from here is recorded again.
        mLastJumpPage = -1;
        // The offset is relative to the page shown now, because scrollTo works in offsets.
        scrollTo(false, 0, 0, pageIndex - getCurrentPageIndex(), 0, 0);
        notifyJumpBackState();
    }

    private void notifyJumpBackState() {
        if (mJumpBackListener != null) {
            mJumpBackListener.onJumpBackStateChanged(!mJumpHistory.isEmpty());
        }
    }

    /** 次のページへめくる */
    public void nextPageScroll() {
        turnPage(1);
    }

    /** 前のページへめくる */
    public void prevPageScroll() {
        turnPage(-1);
    }

    /** 拡大したページを下へ送り、送れなければ次のページへめくる */
    public void pageScrollOrNextPage() {
        if (isScrollableForward()) {
            scrollPage(0, getHeight());
        } else {
            nextPageScroll();
        }
    }

    /** 拡大したページを上へ戻し、戻せなければ前のページへめくる */
    public void pageScrollOrPrevPage() {
        if (isScrollableBackward()) {
            scrollPage(0, -getHeight());
        } else {
            prevPageScroll();
        }
    }

    private void turnPage(int offset) {
        int target = getCurrentPageIndex() + offset;
        // A turn requested during an animation, or past either end, is dropped rather than queued.
        if (isScrolling() || target < 0 || target >= getPageCount()) {
            return;
        }
        if (mEbookMode.isAnimation()) {
            // めくった先のページが今のページの位置に来るまで動かす
            if (mEbookMode.isVerticalScroll()) {
                // A forward vertical turn moves the current page up by one view height. This
                // brings the next page, drawn one height below, to y = 0.
                scrollTo(true, 0, -offset * getHeight(), offset, 0, PAGE_SCROLL_DURATION);
            } else {
                // Example at width 1080 with offset 1: right-to-left slides the current page to x
                // = 1080, and left-to-right slides it to x = -1080. onDraw places the next page at
                // mShiftX - 1080 or mShiftX + 1080, which reaches 0 as the animation ends.
                scrollTo(true, (isRightToLeft() ? offset : -offset) * getWidth(), 0, offset, 0, PAGE_SCROLL_DURATION);
            }
        } else {
            // Without animation the page changes at once.
            scrollTo(false, 0, 0, offset, 0, 0);
        }
    }

    /**
     * スクロール位置を指定.
     *
     * @param smooth true:(x, y)までアニメーションで動かし、終わったらoffset先のページを元の位置に置く.
     *               false:すぐにoffset先のページへ移り、(x, y)に置く.
     * @param x 現在のページの、本来の位置からの横のずれ
     * @param y 縦のずれ
     * @param offset 進むページ数（負は戻る）
     * @param velocity 0より大きければ、この速さ[px/s]より遅く動かない
     * @param duration アニメーションの時間[msec]
     */
    public void scrollTo(boolean smooth, int x, int y, int offset, int velocity, int duration) {
        // Any running turn is cut off and its pending page change is dropped; a new animation
        // starts from the shift reached so far.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
        if (smooth) {
            mScrollPageOffset = offset;
            if (velocity > 0) {
                // The larger axis distance sets the speed cap. For example, 540 px at 2000 px/s
                // gives 540 * 1000 / 2000 = 270 ms, which is used instead of a longer duration,
                // and the result is never below 1 ms.
                int distance = Math.max(Math.abs(x - mShiftX), Math.abs(y - mShiftY));
                duration = Math.max(1, Math.min(duration, distance * 1000 / velocity));
            }
            mScroller.startScroll(mShiftX, mShiftY, x - mShiftX, y - mShiftY, duration);
            // Frames are driven by reposting ScrollRunnable on each animation frame.
            MyViewCompat.postOnAnimation(this, mScrollRunnable);
        } else {
            mShiftX = x;
            mShiftY = y;
            // An offset of 0 only moves the page to (x, y) and notifies nobody.
            if (offset != 0) {
                Page previous = mPageAccess.getCurrentPage();
                // The offset is added to the current index without a range check here; turnPage
                // and jumpToPage check the range before calling.
                mPageAccess.setCurrentPageIndex(getCurrentPageIndex() + offset);
                if (previous != null && previous != mPageAccess.getCurrentPage()) {
                    // 離れたページは拡大を戻しておく
                    previous.setDefaultAlign();
                    previous.setDefaultPosition();
                }
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.onPageChanged(getCurrentPageIndex());
                }
            }
            invalidate();
        }
    }

    /**
     * めくるアニメーションを1コマ進める.
     */
    private final class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            // Returns false once the scroller has finished or was force-finished, which ends the
            // frame chain.
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            mShiftX = mScroller.getCurrX();
            mShiftY = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                // On the last frame the target page becomes current and the shift resets to zero,
                // which is where that page was already being drawn.
                scrollTo(false, 0, 0, mScrollPageOffset, 0, 0);
            } else {
                invalidate();
                MyViewCompat.postOnAnimation(EbookView.this, this);
            }
        }
    }

    /**
     * 拡大したページの表示範囲を動かす.
     * @return 動いたらtrue
     */
    public boolean scrollPage(float dx, float dy) {
        Page page = mPageAccess.getCurrentPage();
        // Nothing moves unless the page is zoomed and scrollBy reports that it moved.
        if (page == null || !page.isZoomed() || !page.scrollBy(dx, dy)) {
            return false;
        }
        invalidate();
        return true;
    }

    /** 拡大したページが縦にまだ動くか（1px動かして戻す） */
    private boolean canScrollPage(int dy) {
        // Probes by moving 1 px along y and then moving back, so the page ends where it started.
        Page page = mPageAccess.getCurrentPage();
        if (page == null || !page.isZoomed() || !page.scrollBy(0, dy)) {
            return false;
        }
        page.scrollBy(0, -dy);
        return true;
    }

    /**
     * 現在のページを、指した点を中心に拡大する. 拡大していれば元に戻す.
     */
    public void toggleZoom(float x, float y) {
        Page page = mPageAccess.getCurrentPage();
        // A page that is still loading cannot be zoomed.
        if (page == null || !page.isLoaded()) {
            return;
        }
        if (page.isZoomed()) {
            page.setDefaultAlign();
            page.setDefaultPosition();
        } else {
            page.zoom(ZOOM_FACTOR, x, y);
        }
        invalidate();
    }

    /**
     * 点にあるリンクを開く. 本の中へのリンクはジャンプ、外部へのリンクは{@link ExternalLinkListener}に渡す.
     * @return リンクがあればtrue
     */
    public boolean clickLink(float x, float y) {
        Page page = mPageAccess.getCurrentPage();
        ClickableMap.HitTestResult result = page == null ? null : page.hitTest(x, y);
        if (result == null) {
            return false;
        }
        // An external link is consumed even when no listener is set. An internal target that maps
        // to no page (a negative index) jumps nowhere. In both cases, returning true still stops
        // the tap from turning the page.
        if (result.getExternalLink() != null) {
            if (mExternalLinkListener != null) {
                mExternalLinkListener.onExternalLinkClicked(result.getExternalLink());
            }
        } else {
            // The link target is resolved to a single page, then to the page that contains it in
            // the current layout.
            int singlePage = mPageAccess.getBook().getSinglePageIndex(result.getJumpPageLocation());
            if (singlePage >= 0) {
                jumpToPage(mPageAccess.getPageIndex(singlePage));
            }
        }
        return true;
    }

    /**
     * 見開き設定を切り替える. 表示に反映するには{@link #pageListInit()}を呼ぶ.
     * @param save true:切り替えた値をビューア設定に保存する
     */
    public void spreadChange(boolean save) {
        mEbookMode.setSpread(!mEbookMode.isSpread());
        if (save) {
            // Stored under the same key that EbookMode.loadPreferences reads, so the next load
            // keeps the new value.
            getContext().getSharedPreferences(Config.VIEWER_SETTING_PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(getResources().getString(RWrap.string.pre_key_viewer_spread), mEbookMode.isSpread())
                    .apply();
        }
    }

    /**
     * 表示モードに合わせてページを作り直す. 表示中の単ページはそのまま. ジャンプ履歴は消える.
     */
    public void pageListInit() {
        // An animation in progress is stopped and its page change dropped, because its offset
        // belongs to the old page list.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
        mShiftX = 0;
        mShiftY = 0;
        mPageAccess.createPages(isSpreadLayout(), mEbookMode.isCoverSpread());
        // History indexes refer to the old layout, so they are discarded and the listener is told
        // that jumping back is off.
        mJumpHistory.clear();
        mLastJumpPage = -1;
        notifyJumpBackState();
        if (mOnPageChangedListener != null) {
            mOnPageChangedListener.onPageChanged(getCurrentPageIndex());
        }
        invalidate();
    }

    private boolean isSpreadLayout() {
        EbookMode.Mode mode = mEbookMode.getMode();
        return mode == EbookMode.Mode.PORTRAIT_SPREAD || mode == EbookMode.Mode.LANDSCAPE_SPREAD;
    }

    /**
     * 別スレッドから再描画を求める.
     */
    void drawPostInvalidate() {
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change, including the first layout, is forwarded to the page list.
        mPageAccess.setViewSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is cleared with a color chosen by content type.
        canvas.drawColor(mEbookMode.getContentMode() == EbookMode.ContentMode.FXL
                ? Config.BACK_COLOR_FXL : Config.BACK_COLOR_OMF);
        int width = getWidth();
        int height = getHeight();
        int current = getCurrentPageIndex();
        // 前後のページは、めくる途中で見えるときだけ描く
        for (int i = -1; i <= 1; i++) {
            Page page = mPageAccess.getPage(current + i);
            if (page == null || !page.isLoaded()) {
                continue;
            }
            float dx = 0;
            float dy = 0;
            if (mEbookMode.isVerticalScroll()) {
                dy = mShiftY + i * height;
            } else {
                // For right-to-left the next page (i = 1) sits one width to the left; for
                // left-to-right it sits one width to the right.
                dx = mShiftX + i * (isRightToLeft() ? -width : width);
            }
            // At rest the shift is 0, so the neighbours land exactly one width or height away and
            // are skipped; only a moving page brings them into view.
            if (Math.abs(dx) >= width || Math.abs(dy) >= height) {
                continue;
            }
            canvas.save();
            canvas.translate(dx, dy);
            RectF bounds = page.getBounds();
            if (!bounds.isEmpty()) {
                mShadow.shadowDraw(canvas, (int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            }
            page.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the GestureDetector first, which calls the listener's gesture
        // methods.
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mGestureListener instanceof OnLongPressListener) {
            // 指が離れたら長押しのページ送りを終える
            ((OnLongPressListener) mGestureListener).onLongPressDetectionCanceled();
        }
        // Always returns true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
