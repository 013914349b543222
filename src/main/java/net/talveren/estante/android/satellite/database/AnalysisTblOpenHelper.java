/*
 * Stores analysis events in a SQLite table and reads them back, through the
 * SatelliteSQLiteOpenHelper obtained from getsInstance. Each public method opens the database,
 * does its work and closes it again before returning, so callers need no setup call between
 * methods. The time, action id and screen id are written for every event. The remaining columns
 * are filled only for the action ids that use them, so getContentValues and getAll must keep the
 * same action-to-column mapping. Rows are removed either by an Id range or by execution time.
 */
package net.talveren.estante.android.satellite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.analysis.AnalysisItemData;
import net.talveren.estante.android.satellite.util.DateStringUtil;
import net.talveren.estante.android.satellite.util.LogUtil;

public class AnalysisTblOpenHelper {

    public static final String TABLE_NAME = "AnalysisTbl";

    /**
     * Lists the column names in query order. getColumns returns them in declaration order and that
     * array is passed as the projection, so each constant's ordinal is its column index in the
     * cursor. Reordering, adding or removing a constant changes the projection and the indices
     * read in getAll together.
     */
    public enum COLUMN {
        ID("Id"),
        EXEC_TIME("ExecTime"),
        ACTION_ID("ActionId"),
        SCREEN_ID("ScreenId"),
        CONTENT_ID("ContentId"),
        EPISODE_ID("EpisodeId"),
        VIEWER_PAGE_INDEX("ViewerPageIndex"),
        BANNER_ID("BannerId"),
        URL_SCHEME("UrlScheme"),
        VIEWER_LONG_TAP("ViewerLongTap");

        private String mName;

        COLUMN(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        /**
         * Builds the projection array by ordinal. For example, ID lands at index 0 and ExecTime at
         * index 1, so cursor.getInt(ID.ordinal()) reads column 0.
         */
        public static String[] getColumns() {
            COLUMN[] values = values();
            String[] ret = new String[values.length];
            for (int i = 0; i < values.length; ++i) {
                ret[i] = values[i].getName();
            }
            return ret;
        }
    }

    protected Context mContext;
    protected SatelliteSQLiteOpenHelper mSQLiteOpenHelper;

    /**
     * Keeps the context and gets the helper that every method here uses to open and close the
     * database.
     */
    public AnalysisTblOpenHelper(Context context) {
        mContext = context;
        mSQLiteOpenHelper = SatelliteSQLiteOpenHelper.getsInstance(mContext);
    }

    /**
     * 分析データを取得する
     */
    public List<AnalysisItemData> getAll() {
        // Reads every row, ordered by Id, into a new list. An empty table gives an empty list,
        // because the do-while only runs after getCount() is above zero.
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        List<AnalysisItemData> ret = new ArrayList<AnalysisItemData>();
        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), null, null,
                COLUMN.ID.getName());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                AnalysisItemData analysisItemData = new AnalysisItemData();
                analysisItemData.id = cursor.getInt(COLUMN.ID.ordinal());
                analysisItemData.exec_datetime = cursor.getString(COLUMN.EXEC_TIME.ordinal());
                analysisItemData.analysis_action_id = cursor.getInt(COLUMN.ACTION_ID.ordinal());
                analysisItemData.screen_id = cursor.getString(COLUMN.SCREEN_ID.ordinal());
                // Reads only the extra columns that getContentValues writes for this action id.
                // For any other action id, the item keeps just its id, time, action id and screen
                // id.
                switch (analysisItemData.analysis_action_id) {
                // ８ページ
                case SatelliteInterface.ANALYSIS_ACTION_LAUNCH_OTHER_APP:
                    analysisItemData.url_scheme = cursor.getString(COLUMN.URL_SCHEME.ordinal());
                    break;
                // １２ページ
                case SatelliteInterface.ANALYSIS_ACTION_PAGE_CHANGED:
                    // コンテンツＩＤ
                    analysisItemData.content_id = cursor.getInt(COLUMN.CONTENT_ID.ordinal());
                    // エピソードＩＤ
                    analysisItemData.episode_id = cursor.getInt(COLUMN.EPISODE_ID.ordinal());
                    // ページインデックス
                    analysisItemData.page = cursor.getInt(COLUMN.VIEWER_PAGE_INDEX.ordinal());
                    break;
                // ５ページ
                case SatelliteInterface.ANALYSIS_ACTION_BANNER_CLICK:
                    // バナーＩＤ
                    analysisItemData.banner_id = cursor.getInt(COLUMN.BANNER_ID.ordinal());
                    break;
                // １０ページ
                case SatelliteInterface.ANALYSIS_ACTION_LONGTAP:
                    // コンテンツＩＤ
                    analysisItemData.content_id = cursor.getInt(COLUMN.CONTENT_ID.ordinal());
                    // エピソードＩＤ
                    analysisItemData.episode_id = cursor.getInt(COLUMN.EPISODE_ID.ordinal());
                    // ロングタップ オプション ユーザが目的とする画面の場所
                    analysisItemData.long_tapped_page = cursor.getString(COLUMN.VIEWER_LONG_TAP.ordinal());
                    break;
                // ３ページ
                case SatelliteInterface.ANALYSIS_ACTION_VIEW_CONTENTS:
                    analysisItemData.content_id = cursor.getInt(COLUMN.CONTENT_ID.ordinal());
                    analysisItemData.episode_id = cursor.getInt(COLUMN.EPISODE_ID.ordinal());
                    analysisItemData.page = cursor.getInt(COLUMN.VIEWER_PAGE_INDEX.ordinal());
                    break;
                    
                }
                ret.add(analysisItemData);
            } while (cursor.moveToNext());
        }
        // Closes both the cursor and the database before returning, so the list holds plain values
        // and no open resources.
        cursor.close();
        mSQLiteOpenHelper.closeSQLiteDataBase();

        return ret;
    }

    /**
     * Deletes rows whose Id lies in the inclusive range start..end. For example, start 3 and end 5
     * removes Ids 3, 4 and 5, while a start greater than end matches nothing. The returned count
     * is whatever the helper's delete returns.
     */
    public int deleteRange(int start, int end) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        String whereClause = String.format("%s >= ? AND %s <= ?", COLUMN.ID.getName(), COLUMN.ID.getName());
        String[] whereArgs = new String[2];
        whereArgs[0] = Integer.toString(start);
        whereArgs[1] = Integer.toString(end);
        int ret = mSQLiteOpenHelper.delete(db, TABLE_NAME, whereClause, whereArgs);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return ret;
    }

    /**
     * Inserts one event outside any transaction. Id is not put, so its value is left to the table
     * definition.
     */
    public void addData(AnalysisItemData analysisItemData) {
        ContentValues value = getContentValues(analysisItemData);
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        db.insert(TABLE_NAME, null, value);
        mSQLiteOpenHelper.closeSQLiteDataBase();
    }

    protected ContentValues getContentValues(AnalysisItemData analysisItemData) {
        ContentValues value = new ContentValues();
        value.put(COLUMN.EXEC_TIME.getName(), analysisItemData.exec_datetime);
        value.put(COLUMN.ACTION_ID.getName(), analysisItemData.analysis_action_id);
        value.put(COLUMN.SCREEN_ID.getName(), analysisItemData.screen_id);
        // Leaves any action-specific column not put here out of the insert, so it takes whatever
        // the table gives omitted columns. These cases must match the columns read back in getAll,
        // for example the long-tap value stored as text.
        switch (analysisItemData.analysis_action_id) {
        // ８ページ
        case SatelliteInterface.ANALYSIS_ACTION_LAUNCH_OTHER_APP:
            value.put(COLUMN.URL_SCHEME.getName(), analysisItemData.url_scheme);
            break;
        // １２ページ
        case SatelliteInterface.ANALYSIS_ACTION_PAGE_CHANGED:
            // コンテンツＩＤ
            value.put(COLUMN.CONTENT_ID.getName(), analysisItemData.content_id);
            // エピソードＩＤ
            value.put(COLUMN.EPISODE_ID.getName(), analysisItemData.episode_id);
            // ページインデックス
            value.put(COLUMN.VIEWER_PAGE_INDEX.getName(), analysisItemData.page);
            break;
        // ５ページ
        case SatelliteInterface.ANALYSIS_ACTION_BANNER_CLICK:
            // バナーＩＤ
            value.put(COLUMN.BANNER_ID.getName(), analysisItemData.banner_id);
            break;
            
         // ３ページ
        case SatelliteInterface.ANALYSIS_ACTION_VIEW_CONTENTS:
            // コンテンツID
            value.put(COLUMN.CONTENT_ID.getName(), analysisItemData.content_id);
            // エピソードID
            value.put(COLUMN.EPISODE_ID.getName(), analysisItemData.episode_id);
            // ページインデックス
            value.put(COLUMN.VIEWER_PAGE_INDEX.getName(), analysisItemData.page);
            break;
        // １０ページ
        case SatelliteInterface.ANALYSIS_ACTION_LONGTAP:
            // コンテンツＩＤ
            value.put(COLUMN.CONTENT_ID.getName(), analysisItemData.content_id);
            // エピソードＩＤ
            value.put(COLUMN.EPISODE_ID.getName(), analysisItemData.episode_id);
            // ロングタップの結果
            value.put(COLUMN.VIEWER_LONG_TAP.getName(), analysisItemData.long_tapped_page);
            break;
        }
        return value;
    }

    /**
     * Inserts the whole list in one transaction. setTransactionSuccessful is reached only after
     * the loop, so a SQLiteException thrown midway is logged, leaves ret false, and lets
     * endTransaction roll back the rows already inserted. An empty list commits nothing and
     * returns true.
     */
    public boolean addData(List<AnalysisItemData> aryAnalysisData) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        boolean ret = false;
        db.beginTransaction();
        try {
            for (AnalysisItemData analysisItemData : aryAnalysisData) {
                ContentValues value = getContentValues(analysisItemData);
                db.insert(TABLE_NAME, null, value);
            }
            db.setTransactionSuccessful();
            ret = true;
        } catch (SQLiteException e) {
            LogUtil.e(e);
        } finally {
            // Runs in finally on both success and failure. The transaction must end before the
            // database is closed.
            db.endTransaction();
            mSQLiteOpenHelper.closeSQLiteDataBase();
        }
        return ret;
    }

    /**
     * 解析データの古いデータを削除します
     *
     * @return 削除された数
     */
    public int deleteOldData(Date oldDate) {
        // Compares ExecTime as text with <=. Rows are therefore removed in time order only when
        // the stored exec_datetime strings use the same format that
        // DateStringUtil.createDateTimeString produces.
        String whereClause = String.format("%s <= ?", COLUMN.EXEC_TIME.getName());
        String[] whereArgs = new String[1];
        whereArgs[0] = DateStringUtil.createDateTimeString(oldDate);

        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        // Calls db.delete directly, unlike deleteRange. Because a where clause is given, the
        // result is the number of rows removed.
        int ret = db.delete(TABLE_NAME, whereClause, whereArgs);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return ret;
    }
}
