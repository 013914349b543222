/*
 * When a page finishes loading, resets its alignment and position unless it is the current page in
 * a zoomed state. It asks the view to redraw only when that page is the one shown.
 */
package jp.welvimex.android.chogazo.viewer.view;

import jp.welvimex.android.chogazo.viewer.content.Page;
import jp.welvimex.android.chogazo.viewer.content.PageLoadThread;

/**
 * ページ読み込み完了時のリスナ.
 */
final class ViewPageLoadListener implements PageLoadThread.PageLoadCompleteListener {
    /** EbookView */
    private EbookView view = null;

    /**
     * コンストラクタ.
     * @param view        EbookViewクラス
     */
    ViewPageLoadListener(EbookView view) {
        this.view = view;
    }

    /**
     * 画像読み込み完了時に呼び出される.
     *
     * @param page Pageオブジェクト.
     */
    @Override
    public final void onLoadComplete(Page page) {
        Page currentPage = view.mPageAccess.getCurrentPage();
        // Keeps the zoom and position of the current page; pages not on screen are always reset.
        if (currentPage != page || !page.isZoomed()) {
            page.setDefaultAlign();
            page.setDefaultPosition();
        }
        if (currentPage == page) {
            // Other pages need no redraw until they become current.
            view.drawPostInvalidate();
        }
    }
}
