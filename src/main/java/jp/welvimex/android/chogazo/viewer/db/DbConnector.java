/*
 * Shares one writable SQLite database among its callers through a static reference count.
 * getDatabase counts the caller and opens the file through OpenHelper when no database is open.
 * releaseDatabase uncounts the caller and closes the database once the count reaches zero. Every
 * getDatabase must be matched by one releaseDatabase, or the database stays open.
 */
package jp.welvimex.android.chogazo.viewer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ビューアのデータベースへの接続. テーブルごとに取得し、使い終わったら返す（参照数が0で閉じる）.
 * 返却はテーブルのfinalizeから呼ばれるため、どちらも同期する.
 */
final class DbConnector {

    private static final String DATABASE_NAME = "chogazo_viewer.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteDatabase database;
    private static int referenceCount;

    private DbConnector() {
    }

    /**
     * データベースを取得する（参照数を1増やす）.
     */
    static synchronized SQLiteDatabase getDatabase(Context context) {
        // Counted even when the database is already open, so two callers need two releases.
        referenceCount++;
        if (database == null || !database.isOpen()) {
            database = new OpenHelper(context.getApplicationContext()).getWritableDatabase();
        }
        return database;
    }

    /**
     * データベースを返す（参照数が0になったら閉じる）.
     */
    static synchronized void releaseDatabase() {
        // An extra release at zero is ignored, so the count never goes negative.
        if (referenceCount > 0 && --referenceCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(BookmarkTable.CREATE_SQL);
            db.execSQL(AutoBookmarkTable.CREATE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
