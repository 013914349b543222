package jp.welvimex.android.chogazo.viewer.content;

import java.util.List;

/**
 * Loads the images of the current page and its neighbours in the background, each time
 * PageAccess asks, and releases those of the other pages.
 */
public class PageLoadThread extends Thread {

    /** Called on the loading thread when a page's images are loaded */
    public interface PageLoadCompleteListener {
        void onLoadComplete(Page page);
    }

    private final PageAccess mPageAccess;
    private final PageLoadCompleteListener mListener;
    /**
     * Starts true, so the first pass runs without a request.
     */
    private boolean mRequested = true;
    private boolean mQuit;

    public PageLoadThread(PageAccess pageAccess, PageLoadCompleteListener listener) {
        super("PageLoadThread");
        mPageAccess = pageAccess;
        mListener = listener;
    }

    /** Loads again around the current page */
    public synchronized void request() {
        mRequested = true;
        notifyAll();
    }

    /** Ends the thread after the image it is loading */
    public synchronized void quit() {
        mQuit = true;
        notifyAll();
    }

    private synchronized boolean waitRequest() {
        while (!mRequested && !mQuit) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the thread like quit.
                return false;
            }
        }
        // Cleared before the pass starts, so a request made during the pass is seen by isPassOver
        // and starts a new pass.
        mRequested = false;
        return !mQuit;
    }

    /** A new request or quit stops the pass under way */
    private synchronized boolean isPassOver() {
        return mRequested || mQuit;
    }

    @Override
    public void run() {
        while (waitRequest()) {
            List<Page> pages = mPageAccess.getPagesToLoad();
            for (Page page : pages) {
                // Checked between pages only; a page already loading finishes first.
                if (isPassOver()) {
                    break;
                }
                // Pages still loaded from the previous pass are not loaded again.
                if (!page.isLoaded()) {
                    page.load(mPageAccess.mBook);
                    // Runs on this thread, not the caller's.
                    mListener.onLoadComplete(page);
                }
            }
        }
    }
}
