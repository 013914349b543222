/*
 * Connects the Bookmark interface to the database for a single book identified by bookKey. Named
 * bookmarks go to BookmarkTable, and bookKey is passed with each call. The last reading position
 * goes to AutoBookmarkTable, which is bound to bookKey when it is constructed. Rows come back as
 * BookmarkTable.Row objects and are turned into Bookmark.Item values holding only the page and the
 * label.
 */
package jp.welvimex.android.chogazo.viewer.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.data.Bookmark;
import jp.welvimex.android.chogazo.viewer.util.StringUtil;

/**
 * デフォルトのブックマーク情報へアクセスする実装．
 */
public class DefaultBookmark implements Bookmark {
    /**
     * The key for book file name
     */
    private String bookKey;

    private AutoBookmarkTable autoBookmarkTable;

    private BookmarkTable bookmarkTable;

    /**
     * @param bookKey books file name.
     */
    public DefaultBookmark(final Context context, final String bookKey) {
        this.bookKey = bookKey;
        // The book key is fixed here, so setLastReadingPage and getLastReadingPage take no key
        // argument.
        autoBookmarkTable = new AutoBookmarkTable(context, bookKey);
        bookmarkTable = new BookmarkTable(context);
    }

    @Override
    public void addBookmark(final int pageIndex, final String label) {
        // Each new bookmark is stamped with the current time, which updateBookmarkLabel leaves
        // untouched.
        bookmarkTable.insertBookmark(bookKey, pageIndex, label, StringUtil.getCurrentTime());
    }

    @Override
    public Item getBookmark(final int pageIndex) {
        List rows = bookmarkTable.getBookmark(bookKey, pageIndex);
        Item item = null;
        if (rows != null && rows.size() != 0) {
            // When several rows match the page, only the first one returned is used.
            BookmarkTable.Row row = (BookmarkTable.Row) rows.get(0);
            item = new Item(row.getBookmarkPage(), row.getLabel());
        }
        return item;

    }

    @Override
    public List getBookmarks() {
        List rows = bookmarkTable.getBookmark(bookKey);
        List<Item> bookmarks = null;
        // Stays null when there are no rows or the query failed, matching the interface contract
        // that returns null rather than an empty list.
        if (rows != null && rows.size() != 0) {
            bookmarks = new ArrayList();
            Iterator iterator = rows.iterator();
            while (iterator.hasNext()) {
                BookmarkTable.Row row = (BookmarkTable.Row) iterator.next();
                bookmarks.add(new Item(row.getBookmarkPage(), row.getLabel()));
            }
        }
        return bookmarks;
    }

    @Override
    public int getLastReadingPage() {
        // Falls back to page index 0, the first page, when the book has no saved position yet.
        int readPage = 0;
        AutoBookmarkTable.Row row = autoBookmarkTable.getAutoBookmark();
        if (row != null) {
            readPage = row.getLastPage();
        }
        return readPage;
    }

    @Override
    public void removeBookmark(final int pageIndex) {
        bookmarkTable.deleteBookmark(bookKey, pageIndex);
    }

    @Override
    public void setLastReadingPage(final int page) {
        autoBookmarkTable.setAutoBookmark(page);
    }

    @Override
    public void updateBookmarkLabel(final int pageIndex, final String label) {
        bookmarkTable.updateBookmarkLabel(bookKey, pageIndex, label);
    }
}
