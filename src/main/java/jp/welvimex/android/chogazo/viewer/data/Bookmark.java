package jp.welvimex.android.chogazo.viewer.data;

import java.util.List;

/**
 * ブックマーク情報へアクセスするインターフェース．
 */
public interface Bookmark {
    /**
     * ブックマーク情報を表すクラス．
     */
    public class Item {
        /**
         * ブックマークのページ番号．
         * (インデックスのため、表示上は+1する必要があり注意)
         */
        public final int pageIndex;

        /**
         * ブックマークの名前．
         */
        public final String label;

        /**
         * pageIndex is stored zero-based exactly as given, so page 1 on screen is 0 here; nothing
         * converts or checks the range.
         */
        public Item(int pageIndex, String label) {
            this.pageIndex = pageIndex;
            this.label = label;
        }
    }

    /**
     * 指定されたページ番号をブックマークに追加する．
     * 
     * @param pageIndex ブックマークのページ番号．0開始（1ページ目：0）
     * @param label ブックマーク名
     */
    void addBookmark(int pageIndex, String label);

    /**
     * 指定されたページ番号のブックマークを取得する．
     * 
     * @param pageIndex ブックマークのページ番号．0開始（1ページ目：0）
     * @return 指定したページ番号のブックマーク．存在しない場合はnull．
     */
    Item getBookmark(int pageIndex);

    /**
     * 設定されたブックマークを取得する．
     * 
     * @return 設定されたブックマークのリスト．存在しない場合はnull．
     */
    List getBookmarks();

    /**
     * 前回の読書位置を取得する．
     * 
     * @return 前回の読書位置．
     */
    int getLastReadingPage();

    /**
     * 指定されたページ番号をブックマークから削除する．
     * 該当するブックマークが存在しなくても失敗はしない．
     * 
     * @param pageIndex ブックマークのページ番号．0開始（1ページ目：0）
     */
    void removeBookmark(int pageIndex);

    /**
     * 今回の読書位置を設定する．
     * 
     * @param page 読書位置．
     */
    void setLastReadingPage(int page);

    /**
     * 指定されたページ番号のブックマークに対し、名前を更新する．
     * この更新を行った場合、ブックマークの日時更新は行わない．
     * 
     * @param pageIndex ブックマークのページ番号．0開始（1ページ目：0）
     * @param label ブックマークの名前
     */
    void updateBookmarkLabel(int pageIndex, String label);
}
