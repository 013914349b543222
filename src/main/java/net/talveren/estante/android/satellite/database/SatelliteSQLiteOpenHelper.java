/*
 * Manages the app's single SQLite database at schema version 3. Its file name comes from a string
 * resource. A lazily created shared instance hands out the writable database through synchronized
 * open and close methods. An upgrade from version 1 or 2 closes the open handle and replaces the
 * database with the copy shipped in the app's assets. The other methods are small helpers over a
 * caller-supplied database: checking whether a table exists, querying, deleting rows, dropping a
 * table, and running SQL files from an assets directory in name order.
 */
package net.talveren.estante.android.satellite.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.util.Arrays;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.util.AssetUtil;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.SQLiteFromAssetsOpenHelper;

public class SatelliteSQLiteOpenHelper extends SQLiteFromAssetsOpenHelper {

    protected static final int DB_VERSION_COMIC_199 = 1;
    protected static final int DB_VERSION_COMIC_200 = 2;
    protected static final int DB_VERSION_DELIVERY_FLG_UPDATE = 3;
    /**
     * The version passed to the base class; a file recorded at 1 or 2 is upgraded by onUpgrade,
     * e.g. an install at 2 opened with 3 takes the DB_VERSION_COMIC_200 branch.
     */
    protected static final int DB_VERSION = DB_VERSION_DELIVERY_FLG_UPDATE;

    private static final String SQL_DIR_CREATE = "sql/create";
    private static final String SQL_DIR_VUP = "sql/vup";
    private static final String SQL_DIR_VUP_002 = SQL_DIR_VUP + "/002";

    private static SatelliteSQLiteOpenHelper sInstance = null;

    /**
     * シングルトン
     */
    public static SatelliteSQLiteOpenHelper getsInstance(Context context) {
        // Only the first call creates the helper, so later calls ignore their context argument.
        if (sInstance == null) {
            sInstance = new SatelliteSQLiteOpenHelper(context);
        }
        return sInstance;
    }

    /**
     * Constructor。
     * @param context
     */
    private SatelliteSQLiteOpenHelper(Context context) {
        super(context, getDatabaseName(context), null, DB_VERSION);
    }

    public synchronized SQLiteDatabase getSQLiteDatabase() {
        return getWritableDatabase();
    }
    public synchronized void closeSQLiteDataBase() {
        close();
    }

    protected static String getDatabaseName(Context context) {
        return context.getString(R.string.file_database);
    }

    /*
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No statement runs between begin and end, so creation commits nothing of its own.
        db.beginTransaction();
        try {
            db.setTransactionSuccessful();
        } catch (SQLiteException e){
            LogUtil.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /*
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each known old version copies the asset once and breaks instead of falling through; any
        // other value changes nothing.
        switch (oldVersion) {
        case DB_VERSION_COMIC_199:
            //apk内部のDBアップデートしたデータを用いて更新
            copyDataBaseFromAsset(db);
            break;
        case DB_VERSION_COMIC_200:
            copyDataBaseFromAsset(db);
            break;
        default:
            break;
        }
    }

    protected void copyDataBaseFromAsset(SQLiteDatabase db) {
        // The handle given to onUpgrade is closed before the base class rewrites the database
        // file.
        db.close();

        try {
            copyDatabaseFromAsset();
        } catch (IOException e) {
            // A failed write leaves no file, so the reopen after onUpgrade fails, the version is
            // not recorded, and the next open copies the asset again.
            LogUtil.e(e);
        }
    }

    public boolean dropTable(String tableName) {
        boolean bRet = true;
        // Uses the shared helper database and closes it in finally on both outcomes; a later
        // getSQLiteDatabase call opens it again.
        SQLiteDatabase db = getSQLiteDatabase();
        try {
            // The name goes into the SQL text rather than being bound, since SQLite cannot bind
            // identifiers; a missing table raises SQLException and the method returns false.
            String sql = String.format("drop table %s;", tableName);
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtil.e(e);
            bRet = false;
        } finally {
            closeSQLiteDataBase();
        }
        return bRet;
    }

    /**
     * 指定したテーブル名がDB上にあるかどうかを判定<br>
     * 指定したテーブルが無ければReuturnはfalse<br>
     * 指定したテーブルがあった場合Return true<br>
     * @param db
     * @param tableName
     * @return
     */
    protected boolean isTableExists(SQLiteDatabase db,  String tableName) {
        final String[] columns = {"name"};
        boolean bRet = false;
        Cursor cursor = null;

        try{
            // Binds the name against sqlite_master, so only a table matches: a view or index with
            // that name yields no row and false.
            cursor = db.query("sqlite_master", columns, "type='table' and name=?", new String[] {tableName},null,null,null);
            if(cursor.getCount() > 0){
                bRet = true;
            } else {
                bRet = false;
            }
            return bRet;
        } catch(Exception e) {
            LogUtil.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bRet;
    }

    /**
     * DBからデータを取得
     * @param tableName テーブル名
     * @param queryRows クエリで使用する行の配列
     * @param order ソート順
     * @return カーソル
     */
    public Cursor getCursor(SQLiteDatabase db, String tableName, String[] queryRows, String selection, String[] selectionArgs, String order) {
        // The caller owns the returned cursor and must close it.
        return db.query(tableName, queryRows, selection, selectionArgs, null, null, order);
    }

    public int deleteAll(SQLiteDatabase db, String tableName) {
        return delete(db, tableName, null, null);
    }

    public int delete(SQLiteDatabase db, String tableName, String whereClause, String[] whereArgs) {
        int delete = 0;
        try {
            // Returns 0 when an SQLiteException is caught, so 0 alone does not show that no row
            // matched.
            delete = db.delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException e) {
            LogUtil.e(e);
        }

        return delete;
    }

    private static void execAllSql(Context context, SQLiteDatabase db, String sqlDirPath) {
        try {
            String[] assetsSqlNames = context.getResources().getAssets().list(sqlDirPath);
            // Sorting runs files in lexical name order, e.g. 001.sql before 002.sql, whatever
            // order the asset listing returns.
            Arrays.sort(assetsSqlNames);
            for (String name : assetsSqlNames) {
                String assetsDir = sqlDirPath + "/" + name;
                // Each file's whole text goes to one execSQL call, which runs a single statement;
                // an IOException ends the loop with earlier files already applied.
                db.execSQL(AssetUtil.getStringFromAsset(context, assetsDir));
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }
}
