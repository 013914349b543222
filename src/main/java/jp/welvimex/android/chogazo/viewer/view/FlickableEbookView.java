package jp.welvimex.android.chogazo.viewer.view;

import android.content.Context;

import jp.welvimex.android.chogazo.viewer.content.PageAccess;

/**
 * フリック可能なEbookView.
 */
public class FlickableEbookView extends EbookView {
    /**
     * フリックリスナ.
     */
    public interface FlickListener {
        /**
         * 水平フリック時に呼ばれる.
         * @param isNext true:次へフリック
         */
        public void onHorizontalFlick(boolean isNext);
        /**
         * 垂直フリック時に呼ばれる.
         * @param isNext true:次へフリック
         */
        public void onVerticalFlick(boolean isNext);
    }
    /**
     * ビューワー用のリスナの拡張.
     */
    public interface ViewerListenerEx extends ViewerListener {
        /**
         * ロングタップしたときに実行される.
         * @param x viewのx座標
         * @param y viewのy座標
         */
        public void onLongTapped(int x, int y);
        /**
         * 解析表示用ページ切り替え.
         * @param pageNo ページ番号
         */
        public void onPageChangedForAnalysis(int pageNo);
    }
    /**
     * フリック時のリスナ.
     */
    protected FlickListener mFlickListener;
    /**
     * フリックモード.
     */
    protected boolean mFlickMode = false;
    
    /**
     * コンストラクタ.
     */
    public FlickableEbookView(Context context, ViewerListener viewerListener, PageAccess pageAccess, EbookMode mode, int mainPageNo) {
        super(context, viewerListener, pageAccess, mode, mainPageNo);
    }

    /**
     * フリック時のリスナを設定する.
     * @param listener リスナ
     */
    public void setFlickListener(FlickListener listener) {
        mFlickListener = listener;
    }
    /**
     * フリック時のリスナを取得する.
     * @return リスナ
     */
    public FlickListener getFlickListener() {
        return mFlickListener;
    }
    /**
     * ビューワーリスナ設定.
     * @param viewerListener 分析用を含むビューワーリスナ
     */
    public void setViewerListener(ViewerListener viewerListener) {
        // This replaces the listener passed to the constructor; pass a ViewerListenerEx to receive
        // analysis and long-tap callbacks.
        mViewerListener = viewerListener;
    }
    
    /**
     * フリック可能なモードを設定.
     * @param mode 可否
     */
    public void setFlickMode(boolean mode) {
        mFlickMode = mode;
    }
    /**
     * フリック可能なモードを取得.
     * @return 可否
     */
    public boolean getFlickableMode() {
        return mFlickMode;
    }
    /**
     * スクロール位置を指定.
     *
     * @param smooth スムーズフラグ.
     * @param x X位置.
     * @param y Y位置.
     */
    @Override
    public void scrollTo(boolean smooth, int x, int y, int offset, int velocity, int duration) {
        // The analysis listener is notified only for non-smooth scrolls, so a smooth scroll
        // reports no page change from this method.
        super.scrollTo(smooth, x, y, offset, velocity, duration);
        if( !smooth ) {
            // Plain ViewerListener instances are skipped, and only the extended interface gets the
            // analysis callback.
            if (mViewerListener instanceof ViewerListenerEx) {
                ViewerListenerEx listener = (ViewerListenerEx)mViewerListener;
                // The listener receives a one-based page number, so index 0 is reported as page 1.
                listener.onPageChangedForAnalysis(getCurrentSinglePageIndex() + 1);
            }
        }
    }
    /**
     * モードの取得
     */
    @Override
    public EbookMode getEbookMode() {
        return mEbookMode;
    }
}
