/*
 * Reads and writes content rows in a SQLite table through the SatelliteSQLiteOpenHelper from
 * getsInstance, and can attach each content's episodes by querying EpisodeTblOpenHelper on the
 * same open database. Most public methods open the database, call a variant that takes the
 * SQLiteDatabase, and close it afterwards; those variants never close it themselves, so several
 * lookups can share one open database. Every query projects COLUMN.getColumns(), getContentData
 * maps each row by column ordinal, and getContentValues builds the matching row for insert and
 * update. Lookups are by Id, by ContentNo or a ContentNo range, by non-zero DeliveryFlag, or over
 * all rows.
 */
package net.talveren.estante.android.satellite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.api.content.ContentData;

public class ContentTblOpenHelper {

    public static final String TABLE_NAME = "ContentTbl";

    /**
     * Uses each constant's ordinal as its column index in the cursor, because getColumns passes
     * the names in declaration order as the projection that getContentData relies on.
     */
    public enum COLUMN {
        ID("Id"),
        VERSION("Version"),
        NAME("Name"),
        TITLE("Title"),
        SUMMARY("Summary"),
        PRICE("Price"),
        CONTENT_DATA_ID("ContentDataID"),
        PURCHASED("Purchased"),
        DELIVERY_FLAG("DeliveryFlag"),
        THUMBNAIL_URL("ThumbnailUrl"),
        CONTENT_NO("ContentNo");

        private String mName;

        COLUMN(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public static String[] getColumns() {
            COLUMN[] values = values();
            String[] ret = new String[values.length];
            for (int i = 0; i < values.length; ++i) {
                ret[i] = values[i].getName();
            }
            return ret;
        }
    }

    /**
     * Builds an equality filter on one column; for example, ID gives "Id=?". It is paired with
     * getWhereArgs, which supplies the single bound value.
     */
    protected static String getWhereClause(COLUMN clause) {
        return String.format("%s=?", clause.getName());
    }

    /**
     * Turns one int into the single bound argument; for example, 42 becomes {"42"}.
     */
    protected static String[] getWhereArgs(int id) {
        String[] whereArgs = { Integer.toString(id) };
        return whereArgs;
    }

    protected Context mContext;
    protected SatelliteSQLiteOpenHelper mSQLiteOpenHelper;

    public ContentTblOpenHelper(Context context) {
        mContext = context;
        mSQLiteOpenHelper = SatelliteSQLiteOpenHelper.getsInstance(context);
    }

    /**
     * Keeps the database open only around the lookup. When episodes are requested, they are loaded
     * before the close.
     */
    public ContentData get(int contentId, boolean doGetEpisodeData) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        ContentData ret = get(db, contentId, doGetEpisodeData);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return ret;
    }

    /**
     * Looks up by Id and keeps only the first row found. Returns null when no row matches, and
     * then skips the episode lookup.
     */
    protected ContentData get(SQLiteDatabase db, int contentId, boolean doGetEpisodeData) {
        String whereClause = getWhereClause(COLUMN.ID);
        String[] whereArgs = getWhereArgs(contentId);

        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs,
                COLUMN.ID.getName());

        ContentData ret = null;
        // とりあえず取れるだけ取ってちゃう
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ret = getContentData(cursor);
        }
        cursor.close();

        // エピソードデータも取得するなら
        if (doGetEpisodeData && ret != null) {
            EpisodeTblOpenHelper helper = new EpisodeTblOpenHelper(mContext);
            ret.episodes = helper.getEpisodesInContent(db, ret.content_id);
        }

        return ret;
    }

    public ContentData getByContentNo(int contentNo, boolean doGetEpisodeData) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        ContentData ret = getByContentNo(db, contentNo, doGetEpisodeData);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return ret;
    }

    /**
     * Follows the same flow as the Id lookup, but filters and orders by ContentNo. If several rows
     * share a ContentNo, only the first is mapped.
     */
    protected ContentData getByContentNo(SQLiteDatabase db, int contentNo, boolean doGetEpisodeData) {
        String whereClause = getWhereClause(COLUMN.CONTENT_NO);
        String[] whereArgs = getWhereArgs(contentNo);

        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs,
                COLUMN.CONTENT_NO.getName());

        ContentData ret = null;
        // とりあえず取れるだけ取ってちゃう(取れるの１個しかないけど)
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ret = getContentData(cursor);
        }
        cursor.close();

        // エピソードデータも取得するなら
        if (doGetEpisodeData && ret != null) {
            EpisodeTblOpenHelper helper = new EpisodeTblOpenHelper(mContext);
            ret.episodes = helper.getEpisodesInContent(db, ret.content_id);
        }

        return ret;
    }

    /**
     * 全てのコンテンツを取得します
     *
     * @param doGetEpisodeData
     *            エピソードデータも取得するか否か
     * @return 取得したコンテンツ
     */
    public List<ContentData> getAll(boolean doGetEpisodeData) {
        // Maps every row, ordered by Id. An empty table gives an empty list.
        List<ContentData> result = new ArrayList<ContentData>();

        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        Cursor cursor = mSQLiteOpenHelper
                .getCursor(db, TABLE_NAME, COLUMN.getColumns(), null, null, COLUMN.ID.getName());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                ContentData contentData = getContentData(cursor);
                result.add(contentData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Fetches episodes after the cursor is closed but before the database is closed, with one
        // EpisodeTblOpenHelper query per content in the list.
        if (doGetEpisodeData) {
            EpisodeTblOpenHelper episodeTblOpenHelper = new EpisodeTblOpenHelper(mContext);
            for (ContentData contentData : result) {
                contentData.episodes = episodeTblOpenHelper.getEpisodesInContent(db, contentData.content_id);
            }
        }
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return result;
    }

    /**
     * Returns rows whose DeliveryFlag differs from 0, ordered by Id. Rows with a NULL DeliveryFlag
     * are also left out, since a comparison with NULL is never true in SQL.
     */
    public List<ContentData> getDeviveryContentList(boolean doGetEpisodeData) {
        List<ContentData> result = new ArrayList<ContentData>();

        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        String whereClause = String.format("%s != ?", COLUMN.DELIVERY_FLAG.getName());
        String[] whereArgs = new String[1];
        whereArgs[0] = "0";

        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs,
                COLUMN.ID.getName());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                ContentData contentData = getContentData(cursor);
                result.add(contentData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (doGetEpisodeData) {
            EpisodeTblOpenHelper episodeTblOpenHelper = new EpisodeTblOpenHelper(mContext);
            for (ContentData contentData : result) {
                contentData.episodes = episodeTblOpenHelper.getEpisodesInContent(db, contentData.content_id);
            }
        }
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return result;
    }

    /**
     * Reads the current cursor row. The caller must have positioned the cursor and queried with
     * COLUMN.getColumns(), so the ordinals match. Purchased is true for any non-zero value, and
     * DeliveryFlag goes into the main field.
     */
    protected ContentData getContentData(Cursor cursor) {
        ContentData contentData = new ContentData();
        contentData.content_id = cursor.getInt(COLUMN.ID.ordinal());
        contentData.data_version = cursor.getInt(COLUMN.VERSION.ordinal());
        contentData.content_name = cursor.getString(COLUMN.NAME.ordinal());
        contentData.title = cursor.getString(COLUMN.TITLE.ordinal());
        contentData.summary = cursor.getString(COLUMN.SUMMARY.ordinal());
        contentData.price = cursor.getInt(COLUMN.PRICE.ordinal());
        contentData.content_data_id = cursor.getString(COLUMN.CONTENT_DATA_ID.ordinal());
        contentData.purchased = (cursor.getInt(COLUMN.PURCHASED.ordinal()) != 0);
        contentData.main = cursor.getInt(COLUMN.DELIVERY_FLAG.ordinal());
        contentData.thumbnail_uri = cursor.getString(COLUMN.THUMBNAIL_URL.ordinal());
        contentData.content_no = cursor.getInt(COLUMN.CONTENT_NO.ordinal());

        return contentData;
    }

    /**
     * Chooses update or insert by whether a row with the same Id already exists, using one open
     * database. The check and the write are not wrapped in a transaction.
     */
    public void insertOrUpdateRow(ContentData contentData) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        if (isExistRow(db, contentData)) {
            updateRow(db, contentData);
        } else {
            insertRow(db, contentData);
        }
        mSQLiteOpenHelper.closeSQLiteDataBase();
    }

    /**
     * Tests for a match on Id using the caller's database, closing only its own cursor and leaving
     * the database open.
     */
    public boolean isExistRow(SQLiteDatabase db, ContentData contentData) {
        boolean ret = false;
        String whereClause = String.format("%s=?", COLUMN.ID.getName());
        String[] whereArgs = { Integer.toString(contentData.content_id) };

        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs, null);

        if (cursor.getCount() > 0) {
            ret = true;
        }

        cursor.close();

        return ret;
    }

    public void updateRow(ContentData contentData) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        updateRow(db, contentData);
        mSQLiteOpenHelper.closeSQLiteDataBase();
    }

    /**
     * Rewrites every column, including Id with its current value. Returns the number of rows
     * changed, which is 0 when no row has that Id.
     */
    protected int updateRow(SQLiteDatabase db, ContentData contentData) {
        ContentValues value = getContentValues(contentData);
        String whereClause = String.format("%s=?", COLUMN.ID.getName());
        String[] whereArgs = { Integer.toString(contentData.content_id) };
        return db.update(TABLE_NAME, value, whereClause, whereArgs);
    }

    public long insertRow(ContentData contentData) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        long ret = insertRow(db, contentData);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return ret;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertRow(SQLiteDatabase db, ContentData contentData) {
        ContentValues value = getContentValues(contentData);
        return db.insert(TABLE_NAME, null, value);
    }

    /**
     * Stores purchased as 1 or 0 and writes main into DeliveryFlag, the reverse of the mapping in
     * getContentData.
     */
    protected ContentValues getContentValues(ContentData contentData) {
        ContentValues value = new ContentValues();
        value.put(COLUMN.ID.getName(), contentData.content_id);
        value.put(COLUMN.VERSION.getName(), contentData.data_version);
        value.put(COLUMN.NAME.getName(), contentData.content_name);
        value.put(COLUMN.TITLE.getName(), contentData.title);
        value.put(COLUMN.SUMMARY.getName(), contentData.summary);
        value.put(COLUMN.PRICE.getName(), contentData.price);
        value.put(COLUMN.CONTENT_DATA_ID.getName(), contentData.content_data_id);
        value.put(COLUMN.PURCHASED.getName(), (contentData.purchased ? 1 : 0));
        value.put(COLUMN.DELIVERY_FLAG.getName(), contentData.main);
        value.put(COLUMN.THUMBNAIL_URL.getName(), contentData.thumbnail_uri);
        value.put(COLUMN.CONTENT_NO.getName(), contentData.content_no);

        return value;
    }

    /**
     * 指定されたcontent_noの範囲に合致するContentDataを全て取得します
     *
     * @param start
     *            開始
     * @param end
     *            終了
     * @return 一致するデータ
     */
    public List<ContentData> getContentDataFromContentNo(int start, int end) {
        // Runs the ContentNo range lookup on an opened database. Episodes are never attached by
        // this method.
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        List<ContentData> ret = getContentDataFromContentNo(db, start, end);
        mSQLiteOpenHelper.close();
        return ret;
    }

    /**
     * 指定されたcontent_noの範囲に合致するContentDataを全て取得します
     *
     * @param start
     *            開始
     * @param end
     *            終了
     * @return 一致するデータ
     */
    protected List<ContentData> getContentDataFromContentNo(SQLiteDatabase db, int start, int end) {
        // Uses a single equality filter with one argument when the bounds are equal, and an
        // inclusive range with two arguments otherwise. For example, 5,5 gives ContentNo=5, and
        // 2,4 matches ContentNo 2, 3 and 4. A start greater than end yields an empty list.
        int count = (start == end ? 1 : 2);
        String columnName = COLUMN.CONTENT_NO.getName();
        String whereClause = (count == 1 ? String.format("%s=?", columnName)
                : String.format("%s>=? AND %s<=?", columnName, columnName));
        String[] whereArgs = new String[count];
        whereArgs[0] = Integer.toString(start);
        if (count == 2) {
            whereArgs[1] = Integer.toString(end);
        }

        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs,
                COLUMN.CONTENT_NO.getName());

        // Orders results by ContentNo. No match gives an empty list, never null.
        List<ContentData> ret = new ArrayList<ContentData>();
        // とりあえず取れるだけ取ってちゃう
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ContentData data = getContentData(cursor);
                ret.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return ret;
    }
}
