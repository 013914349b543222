package jp.welvimex.android.chogazo.viewer.content;

import java.util.ArrayList;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.content.epub.EpubFile;

/**
 * The pages of a book as the viewer shows them: one single page each, or two side by side in
 * spread mode. Keeps the current page, and has the images around it loaded by a PageLoadThread.
 */
public class PageAccess {
    /**
     * Package-private so PageLoadThread can hand the book to Page.load.
     */
    final EpubFile mBook;
    private final List<Page> mPages = new ArrayList<Page>();
    private int mCurrentPageIndex;
    private PageLoadThread mLoadThread;
    /**
     * Package-private; setViewSize writes these before resetting every page.
     */
    int mViewWidth;
    int mViewHeight;

    public PageAccess(EpubFile book) {
        mBook = book;
        createPages(false, false);
    }

    /**
     * Builds the pages again, keeping the current single page on screen.
     * @param spread two single pages a page
     * @param coverSpread in spread mode, the first single page is paired too (else it stands alone)
     */
    public synchronized void createPages(boolean spread, boolean coverSpread) {
        // Read before the pages are cleared so the same single page stays on screen after the
        // rebuild. The constructor's first call has no pages yet and starts at 0.
        int singlePage = mPages.isEmpty() ? 0 : getCurrentSinglePageIndex();
        // Old pages drop their images before they are discarded.
        for (Page page : mPages) {
            page.release();
        }
        mPages.clear();
        int count = mBook.getSinglePageCount();
        int i = 0;
        // Spread without cover spread: page 0 stands alone and pairs start at 1. With 5 single
        // pages this gives [0], [1,2], [3,4]; with cover spread it gives [0,1], [2,3], [4]. A last
        // single page with no partner stands alone.
        if (spread && !coverSpread && count > 0) {
            mPages.add(new Page(this, 0));
            i = 1;
        }
        for (; i < count; i += spread ? 2 : 1) {
            mPages.add(spread && i + 1 < count ? new Page(this, i, i + 1) : new Page(this, i));
        }
        // Also asks a running load thread to load around the restored page.
        setCurrentPageIndex(getPageIndex(singlePage));
    }

    public EpubFile getBook() {
        return mBook;
    }

    public synchronized int getPageCount() {
        return mPages.size();
    }

    /** null outside 0..getPageCount()-1 */
    public synchronized Page getPage(int index) {
        return index >= 0 && index < mPages.size() ? mPages.get(index) : null;
    }

    public synchronized Page getCurrentPage() {
        return getPage(mCurrentPageIndex);
    }

    public synchronized int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    /** Moves to a page (kept within the book) and loads around it */
    public synchronized void setCurrentPageIndex(int index) {
        // An empty book clamps to 0, where getPage returns null.
        mCurrentPageIndex = Math.max(0, Math.min(index, mPages.size() - 1));
        // Before startLoading or after stopLoading there is no thread; the index still moves.
        if (mLoadThread != null) {
            mLoadThread.request();
        }
    }

    public synchronized int getCurrentSinglePageIndex() {
        Page page = getCurrentPage();
        return page == null ? 0 : page.getSinglePageIndex();
    }

    /** The page that shows a single page */
    public synchronized int getPageIndex(int singlePageIndex) {
        // Relies on pages being in ascending single page order, as createPages builds them. It
        // takes the last page whose single page index is not above the one sought, so the second
        // half of a spread maps to its spread. Example: with [0], [1,2], [3,4], single page 4
        // gives 2. Index 0 is the fallback, also for negative input.
        for (int i = mPages.size() - 1; i > 0; i--) {
            if (mPages.get(i).getSinglePageIndex() <= singlePageIndex) {
                return i;
            }
        }
        return 0;
    }

    /** The view's size, which pages fit into; every page takes its default align and position */
    public synchronized void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        for (Page page : mPages) {
            page.setDefaultAlign();
            page.setDefaultPosition();
        }
    }

    /** Starts loading images, reporting each loaded page to the listener */
    public synchronized void startLoading(PageLoadThread.PageLoadCompleteListener listener) {
        // Only one load thread runs at a time. stopLoading also releases every image, so the new
        // thread loads from scratch.
        stopLoading();
        mLoadThread = new PageLoadThread(this, listener);
        mLoadThread.start();
    }

    /** Stops loading and releases all images */
    public synchronized void stopLoading() {
        if (mLoadThread != null) {
            mLoadThread.quit();
            mLoadThread = null;
        }
        for (Page page : mPages) {
            page.release();
        }
    }

    /** The current page, the next and the previous; the others' images are released */
    synchronized List<Page> getPagesToLoad() {
        List<Page> pages = new ArrayList<Page>();
        // The order sets priority: current, next, then previous. Neighbours outside the book are
        // skipped.
        for (int index : new int[] {mCurrentPageIndex, mCurrentPageIndex + 1, mCurrentPageIndex - 1}) {
            if (getPage(index) != null) {
                pages.add(getPage(index));
            }
        }
        // Runs under the same lock as setCurrentPageIndex, so the release matches the index the
        // pass loads for.
        for (Page page : mPages) {
            if (!pages.contains(page)) {
                page.release();
            }
        }
        return pages;
    }
}
