package jp.welvimex.android.chogazo.viewer.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import jp.welvimex.android.chogazo.viewer.content.epub.EpubFile;
import jp.welvimex.android.chogazo.viewer.exception.LoadImageException;
import jp.welvimex.android.chogazo.viewer.util.LogUtil;

/**
 * One page on screen: the images of one or two single pages side by side (right to left for an
 * rtl book), each scaled to the same height. Its align fits the whole page into the view; zoom
 * enlarges it from there; its position is where it lies in the view.
 */
public class Page {
    /**
     * Relative to the fitted size: 4 means four times the whole-page fit.
     */
    private static final float MAX_ZOOM = 4f;

    private final PageAccess mPageAccess;
    /** Single pages in reading order */
    private final int[] mSinglePageIndexes;
    /** Images in screen order, left to right; null until loaded */
    private Bitmap[] mBitmaps;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float mFitScale = 1f;
    private float mZoom = 1f;
    private float mLeft;
    private float mTop;

    Page(PageAccess pageAccess, int... singlePageIndexes) {
        mPageAccess = pageAccess;
        mSinglePageIndexes = singlePageIndexes;
    }

    /** The first single page this page shows */
    public int getSinglePageIndex() {
        return mSinglePageIndexes[0];
    }

    /** The single pages this page shows, in reading order */
    public int[] getSinglePageIndexes() {
        return mSinglePageIndexes.clone();
    }

    public synchronized boolean isLoaded() {
        return mBitmaps != null;
    }

    public synchronized boolean isZoomed() {
        return mZoom > 1f;
    }

    /** Fits the whole page into the view, unzoomed */
    public synchronized void setDefaultAlign() {
        mZoom = 1f;
        float width = contentWidth();
        float height = contentHeight();
        // Before loading the content size is 0, so the scale stays 1 instead of dividing by 0. A
        // 2000x1400 page in a 1080x1920 view gives min(0.54, 1.37) = 0.54.
        mFitScale = width == 0 || height == 0 || mPageAccess.mViewWidth == 0 ? 1f
                : Math.min(mPageAccess.mViewWidth / width, mPageAccess.mViewHeight / height);
    }

    /** Centres the page in the view */
    public synchronized void setDefaultPosition() {
        // Negative when the page is larger than the view, e.g. zoomed.
        mLeft = (mPageAccess.mViewWidth - contentWidth() * scale()) / 2;
        mTop = (mPageAccess.mViewHeight - contentHeight() * scale()) / 2;
    }

    /**
     * Zooms by a factor (within 1 to 4 times the fitted size), keeping the view point
     * (focusX, focusY) over the same spot of the page.
     */
    public synchronized void zoom(float factor, float focusX, float focusY) {
        // The product is kept within 1 to MAX_ZOOM, so repeated pinches never pass the limits.
        float zoom = Math.max(1f, Math.min(mZoom * factor, MAX_ZOOM));
        // With focusX 500, mLeft 0 and zoom going from 1 to 2, mLeft becomes -500, keeping the
        // spot under 500 fixed.
        mLeft = focusX - (focusX - mLeft) * zoom / mZoom;
        mTop = focusY - (focusY - mTop) * zoom / mZoom;
        mZoom = zoom;
        clampPosition();
    }

    /**
     * Moves the view over the page by (dx, dy) as View.scrollBy does, as far as the page
     * reaches; a page no larger than the view stays centred.
     * @return whether the page moved
     */
    public synchronized boolean scrollBy(float dx, float dy) {
        float left = mLeft;
        float top = mTop;
        // The view moves by (dx, dy), so the page moves the opposite way.
        mLeft -= dx;
        mTop -= dy;
        clampPosition();
        return left != mLeft || top != mTop;
    }

    private void clampPosition() {
        mLeft = clamp(mLeft, mPageAccess.mViewWidth - contentWidth() * scale());
        mTop = clamp(mTop, mPageAccess.mViewHeight - contentHeight() * scale());
    }

    /** Within [room, 0] if the page is larger than the view (room < 0), else centred */
    private static float clamp(float position, float room) {
        // room -200: position 50 gives 0 and -300 gives -200; room 100 gives 50, centred.
        return room >= 0 ? room / 2 : Math.max(room, Math.min(position, 0));
    }

    /** Where the page lies in the view (empty until loaded) */
    public synchronized RectF getBounds() {
        return new RectF(mLeft, mTop, mLeft + contentWidth() * scale(), mTop + contentHeight() * scale());
    }

    /** Draws the loaded images at the page's position */
    public synchronized void draw(Canvas canvas) {
        RectF[] rects = drawRects();
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] != null) {
                canvas.drawBitmap(mBitmaps[i], null, rects[i], mPaint);
            }
        }
    }

    /**
     * The link at a point of the view, or null.
     */
    public ClickableMap.HitTestResult hitTest(float x, float y) {
        RectF[] rects;
        synchronized (this) {
            // Rectangles are taken under the lock so the bitmaps cannot be released while they are
            // measured.
            rects = drawRects();
        }
        for (int i = 0; i < rects.length; i++) {
            if (rects[i] != null && rects[i].contains(x, y)) {
                // rects and screenOrder share indexes; the point goes to the book as fractions 0
                // to 1 of that image.
                return mPageAccess.mBook.hitTest(screenOrder()[i],
                        (x - rects[i].left) / rects[i].width(), (y - rects[i].top) / rects[i].height());
            }
        }
        return null;
    }

    /** Where each image lies in the view, in screen order (null for an image not there) */
    private RectF[] drawRects() {
        // Empty until loaded, so draw and hitTest do nothing.
        RectF[] rects = new RectF[mBitmaps == null ? 0 : mBitmaps.length];
        float height = contentHeight() * scale();
        float left = mLeft;
        for (int i = 0; i < rects.length; i++) {
            if (mBitmaps[i] != null) {
                // Each image is brought to the common height: 800x1200 at height 1400 is 933.3
                // wide.
                float width = height * mBitmaps[i].getWidth() / mBitmaps[i].getHeight();
                rects[i] = new RectF(left, mTop, left + width, mTop + height);
                left += width;
            }
        }
        return rects;
    }

    private float scale() {
        return mFitScale * mZoom;
    }

    /** Height of the page unscaled: its tallest image */
    private float contentHeight() {
        float height = 0;
        for (int i = 0; mBitmaps != null && i < mBitmaps.length; i++) {
            if (mBitmaps[i] != null) {
                height = Math.max(height, mBitmaps[i].getHeight());
            }
        }
        return height;
    }

    /** Width of the page unscaled, its images brought to the same height */
    private float contentWidth() {
        float width = 0;
        for (int i = 0; mBitmaps != null && i < mBitmaps.length; i++) {
            if (mBitmaps[i] != null) {
                // Images 1000x1400 and 1000x1200 give 1000 + 1166.7 = 2166.7.
                width += contentHeight() * mBitmaps[i].getWidth() / mBitmaps[i].getHeight();
            }
        }
        return width;
    }

    /** Single pages in screen order */
    private int[] screenOrder() {
        int[] order = mSinglePageIndexes.clone();
        // For rtl the first page read goes on the right: [4, 5] becomes [5, 4].
        if (mPageAccess.mBook.isRtl()) {
            for (int i = 0; i < order.length; i++) {
                order[i] = mSinglePageIndexes[order.length - 1 - i];
            }
        }
        return order;
    }

    /** Loads the images; one that can't be loaded stays blank */
    void load(EpubFile book) {
        // Decoding happens outside the lock so drawing is not blocked while images load.
        int[] order = screenOrder();
        Bitmap[] bitmaps = new Bitmap[order.length];
        for (int i = 0; i < order.length; i++) {
            try {
                bitmaps[i] = book.loadPageImage(order[i]);
            } catch (LoadImageException e) {
                LogUtil.e(e);
            }
        }
        // Old images are recycled and the new ones set in one locked step, so draw never sees
        // recycled bitmaps.
        synchronized (this) {
            release();
            mBitmaps = bitmaps;
        }
    }

    synchronized void release() {
        if (mBitmaps != null) {
            for (Bitmap bitmap : mBitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            // Recycled bitmaps cannot be drawn, so the array is cleared under the same lock.
            mBitmaps = null;
        }
    }
}
