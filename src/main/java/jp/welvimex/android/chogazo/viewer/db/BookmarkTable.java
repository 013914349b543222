/*
 * Stores named, timestamped bookmarks for the pages of each book. Every method takes the book key
 * and, where one page is meant, the page number, and builds its WHERE clause from the two fixed
 * selections below; AbstractTable does the SQL. buildRow and Row.toContentValues map all four
 * columns between the cursor and a row.
 */
package jp.welvimex.android.chogazo.viewer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * しおりのテーブル. 本（キー）とページ（1ページに1つ）ごとに名前と登録日時を持つ.
 */
public class BookmarkTable extends AbstractTable {

    static final String TABLE_NAME = "bookmark";
    private static final String BOOK_KEY = "book_key";
    private static final String PAGE = "page";
    private static final String LABEL = "label";
    private static final String TIME = "time";

    /**
     * The primary key on book_key and page allows at most one bookmark per page of a book; label
     * and time may be null.
     */
    static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + BOOK_KEY + " TEXT NOT NULL, " + PAGE + " INTEGER NOT NULL, "
            + LABEL + " TEXT, " + TIME + " TEXT, PRIMARY KEY (" + BOOK_KEY + ", " + PAGE + "))";

    /**
     * Selection arguments are strings, so the page number is passed through String.valueOf in each
     * query.
     */
    private static final String WHERE_BOOK = BOOK_KEY + " = ?";
    private static final String WHERE_PAGE = BOOK_KEY + " = ? AND " + PAGE + " = ?";

    public BookmarkTable(Context context) {
        super(context);
    }

    /**
     * しおりを追加する. 同じページのしおりがあれば追加しない.
     */
    public long insertBookmark(String bookKey, int page, String label, String time) {
        return insert(new Row(bookKey, page, label, time));
    }

    /**
     * 本のしおりをページ順に取得する.
     */
    public List getBookmark(String bookKey) {
        // The last argument orders the rows by the page column, lowest page first.
        return findAll(WHERE_BOOK, new String[] {bookKey}, null, null, PAGE);
    }

    /**
     * 指定ページのしおりを取得する.
     */
    public List getBookmark(String bookKey, int page) {
        return findAll(WHERE_PAGE, new String[] {bookKey, String.valueOf(page)});
    }

    /**
     * Returns the number of rows deleted: 0 when the page has no bookmark, at most 1 because of
     * the primary key.
     */
    public int deleteBookmark(String bookKey, int page) {
        return delete(WHERE_PAGE, new String[] {bookKey, String.valueOf(page)});
    }

    /**
     * しおりの名前を変える（日時は変えない）.
     */
    public int updateBookmarkLabel(String bookKey, int page, String label) {
        ContentValues values = new ContentValues();
        values.put(LABEL, label);
        return update(values, WHERE_PAGE, new String[] {bookKey, String.valueOf(page)});
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected AbstractRow buildRow(Cursor cursor) {
        // Label and time are read as they are stored, so either may come back null.
        return new Row(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_KEY)),
                cursor.getInt(cursor.getColumnIndexOrThrow(PAGE)),
                cursor.getString(cursor.getColumnIndexOrThrow(LABEL)),
                cursor.getString(cursor.getColumnIndexOrThrow(TIME)));
    }

    /**
     * しおりの行.
     */
    public static class Row extends AbstractRow {
        private final String bookKey;
        private final int bookmarkPage;
        private final String label;
        private final String time;

        Row(String bookKey, int bookmarkPage, String label, String time) {
            this.bookKey = bookKey;
            this.bookmarkPage = bookmarkPage;
            this.label = label;
            this.time = time;
        }

        public int getBookmarkPage() {
            return bookmarkPage;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public ContentValues toContentValues() {
            // All four columns are written, including the key columns used for the insert.
            ContentValues values = new ContentValues();
            values.put(BOOK_KEY, bookKey);
            values.put(PAGE, bookmarkPage);
            values.put(LABEL, label);
            values.put(TIME, time);
            return values;
        }
    }
}
