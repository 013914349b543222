/*
 * Provides the shared plumbing for table classes: subclasses supply the table name through
 * getTableName and turn a cursor row into an AbstractRow through buildRow. The insert, replace,
 * update and delete methods each run a single SQLiteDatabase call inside its own transaction and
 * pass SQLite's result straight back. findAll queries every column and maps each result row
 * through buildRow into a list. The database handle is taken from DbConnector when the object is
 * built and handed back to it in finalize.
 */
package jp.welvimex.android.chogazo.viewer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.welvimex.android.chogazo.viewer.util.LogUtil;

/**
 * 各テーブルを表す抽象クラス。
 */
public abstract class AbstractTable {

    public static final int INVALID_INTEGER = -1;

    private SQLiteDatabase database;

    public AbstractTable(Context context) {
        // The handle is fetched once and shared by every method of this instance, so subclasses
        // never open the database themselves.
        database = DbConnector.getDatabase(context);
    }

    @Override
    public void finalize() {
        // Pairs with the getDatabase call in the constructor, so each table instance gives back
        // the handle it took.
        DbConnector.releaseDatabase();
    }

    /**
     * テーブルの名前を取得する。
     */
    protected abstract String getTableName();

    /**
     * 指定されたカーソルを{@link AbstractRow}に変換する。
     */
    protected abstract AbstractRow buildRow(Cursor cursor);

    /**
     * {@link AbstractRow}を挿入する。
     * 
     * @return 挿入した行のID。rowがnullの場合は-1
     */
    protected long insert(AbstractRow row) {
        // A null row yields -1, the same value SQLiteDatabase.insert reports on failure, so
        // callers only check one sentinel.
        if (row == null) {
            return -1;
        }
        long ret;
        database.beginTransaction();
        ret = database.insert(getTableName(), null, row.toContentValues());
        database.setTransactionSuccessful();
        database.endTransaction();
        return ret;
    }

    /**
     * {@link AbstractRow}を置換する。
     * 
     * @return 置換した行のID。rowがnullの場合は-1
     */
    protected long replace(AbstractRow row) {
        if (row == null) {
            return -1;
        }
        long ret;
        database.beginTransaction();
        // SQLite REPLACE deletes any row that clashes on a unique or primary key and inserts the
        // new one, so a fresh row ID is returned rather than the old one being updated.
        ret = database.replace(getTableName(), null, row.toContentValues());
        database.setTransactionSuccessful();
        database.endTransaction();
        return ret;
    }

    /**
     * {@link AbstractRow}を更新する。
     * 
     * @return 更新した行数
     */
    protected int update(ContentValues values, String whereClause, String[] whereArgs) {
        int ret;
        database.beginTransaction();
        ret = database.update(getTableName(), values, whereClause, whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
        return ret;
    }

    /**
     * {@link AbstractRow}を削除する。
     * 
     * @return 削除した行数
     */
    protected int delete(String whereClause, String[] whereArgs) {
        int ret;
        database.beginTransaction();
        // A null whereClause makes SQLite delete every row in the table, so callers must pass a
        // selection to remove single rows.
        ret = database.delete(getTableName(), whereClause, whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
        return ret;
    }

    /**
     * {@link AbstractRow}を取得する。
     */
    protected List findAll(String selection, String[] selectionArgs) {
        return findAll(selection, selectionArgs, null, null, null);
    }

    /**
     * {@link AbstractRow}を取得する。
     * groupBy、having、orderByを指定。
     * 
     * @return 取得した行のリスト。エラー時はnull
     */
    protected List findAll(String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy) {
        // No matching rows gives an empty list, while any exception gives null, so callers have to
        // handle both cases.
        List list = null;
        Cursor cursor = null;
        try {
            list = new ArrayList();
            cursor = database.query(getTableName(), null, selection, selectionArgs, groupBy, having,
                    orderBy);
            // moveToFirst returns false on an empty result, which skips the do-while loop; without
            // this check buildRow would read a cursor positioned before the first row.
            if (cursor.moveToFirst()) {
                do {
                    list.add(buildRow(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.e(e);
            list = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
