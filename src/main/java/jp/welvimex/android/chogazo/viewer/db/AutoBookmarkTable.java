/*
 * Stores the last page read for one book, keyed by the book key given at construction.
 * getAutoBookmark reads that book's row and setAutoBookmark writes a new one through the base
 * table's replace; buildRow and Row.toContentValues convert between cursor columns and the row
 * object.
 */
package jp.welvimex.android.chogazo.viewer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * 自動しおり（本ごとの前回の読書位置）のテーブル.
 */
public class AutoBookmarkTable extends AbstractTable {

    static final String TABLE_NAME = "auto_bookmark";
    private static final String BOOK_KEY = "book_key";
    private static final String LAST_PAGE = "last_page";

    /**
     * With book_key the primary key, the table holds at most one row per book.
     */
    static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + BOOK_KEY + " TEXT PRIMARY KEY, " + LAST_PAGE + " INTEGER NOT NULL)";

    private final String bookKey;

    public AutoBookmarkTable(Context context, String bookKey) {
        super(context);
        this.bookKey = bookKey;
    }

    /**
     * @return 自動しおり. 無い場合はnull
     */
    public Row getAutoBookmark() {
        List rows = findAll(BOOK_KEY + " = ?", new String[] {bookKey});
        // A null or empty result both mean the book has no saved position.
        return rows == null || rows.isEmpty() ? null : (Row) rows.get(0);
    }

    /**
     * 自動しおりを置き換える.
     */
    public long setAutoBookmark(int lastPage) {
        return replace(new Row(bookKey, lastPage));
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected AbstractRow buildRow(Cursor cursor) {
        // Columns are looked up by name, so the order of columns in the cursor does not matter.
        return new Row(cursor.getString(cursor.getColumnIndexOrThrow(BOOK_KEY)),
                cursor.getInt(cursor.getColumnIndexOrThrow(LAST_PAGE)));
    }

    /**
     * 自動しおりの行.
     */
    public static class Row extends AbstractRow {
        private final String bookKey;
        private final int lastPage;

        Row(String bookKey, int lastPage) {
            this.bookKey = bookKey;
            this.lastPage = lastPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(BOOK_KEY, bookKey);
            values.put(LAST_PAGE, lastPage);
            return values;
        }
    }
}
