/*
 * Maps rows of the episode table to EpisodeData objects and back. It offers reads by Id, by
 * content id and by sort order, as well as upserts, deletion by content id, and bulk updates of
 * the enabled, read-limit and download flags. Each public method without a database argument
 * borrows the shared database from SatelliteSQLiteOpenHelper, delegates to an overload that takes
 * an SQLiteDatabase, then closes it. The overloads that take a database let a caller run several
 * steps on one open database. Full-row queries project COLUMN.getColumns(), so cursor indexes
 * equal enum ordinals, which getEpisodeData relies on.
 */
package net.talveren.estante.android.satellite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.util.LogUtil;

public class EpisodeTblOpenHelper {

    public static final String TABLE_NAME = "EpisodeTbl";

    /**
     * Declaration order sets both the projection order from getColumns and the cursor index read
     * through ordinal(), so moving or inserting a constant shifts both together. The string is the
     * real SQL column name.
     */
    public enum COLUMN {

        ID("Id"),
        CONTENT_ID("ContentId"),
        TITLE("Title"),
        SUMMARY("Summary"),
        DATA_VERSION("DataVersion"),
        ENABLED("Enabled"),
        THUMBNAIL_URL("ThumbnailUrl"),
        SORT_ORDER("SortOrder"),
        READ_LIMIT("ReadLimit"),
        DOWNLOAD("Download"),
        EPUB_UPDATE("EpubUpdate");

        private String mName;

        COLUMN(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        /**
         * Builds the projection in declaration order: ID lands at index 0, SORT_ORDER at 7 and
         * EPUB_UPDATE at 10, and these match each constant's ordinal().
         */
        public static String[] getColumns() {
            COLUMN[] columns = COLUMN.values();
            String[] names = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                names[i] = columns[i].getName();
            }
            return names;
        }
    }

    protected Context mContext;
    /**
     * Shared helper from getsInstance, used to open, query and close the database for every
     * operation in this class.
     */
    protected SatelliteSQLiteOpenHelper mSQLiteOpenHelper;

    /**
     * Builds a one-placeholder equality filter, for example COLUMN.ID gives "Id=?". It is paired
     * with getWhereArgs so the value is bound rather than spliced into the SQL text.
     */
    protected static String getWhereClause(COLUMN colmun) {
        return String.format("%s=?", colmun.getName());
    }

    /**
     * Wraps one int as the bound argument, for example 42 becomes {"42"}.
     */
    protected static String[] getWhereArgs(int v) {
        return new String[] { Integer.toString(v) };
    }

    public EpisodeTblOpenHelper(Context context) {
        mContext = context;
        mSQLiteOpenHelper = SatelliteSQLiteOpenHelper.getsInstance(mContext);
    }

    /**
     * Returns every episode in ascending Id order. An empty table yields an empty list, not null.
     */
    public List<EpisodeData> getAll() {
        List<EpisodeData> episdeList;
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        String orderClause = String.format("%s", COLUMN.ID.getName());
        Cursor cursor =
                mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), null, null, orderClause);
        episdeList = cursorToList(cursor);
        // Closing is safe only here, after cursorToList has read and closed the cursor.
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return episdeList;
    }

    /**
     * Returns null when no row has this Id.
     */
    public EpisodeData getEpisode(int id) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        EpisodeData epi = getEpisode(db, id);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return epi;
    }

    /**
     * Only the first matching row is read, and null is returned when none match. The database
     * stays open, so the caller controls its lifetime.
     */
    protected EpisodeData getEpisode(SQLiteDatabase db, int id) {
        String whereClause = getWhereClause(COLUMN.ID);
        String[] whereArgs = getWhereArgs(id);
        String orderClause = COLUMN.ID.getName();
        Cursor cursor =
                mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs, orderClause);

        EpisodeData epi = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            epi = getEpisodeData(cursor);
        }
        cursor.close();
        return epi;
    }

    public EpisodeData getEpisodeBySortOrder(int sortOrder) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        EpisodeData epi = getEpisodeBySortOrder(db, sortOrder);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return epi;
    }

    /**
     * Same pattern as the Id lookup, but filters on SortOrder. If several rows share that sort
     * order, only the first cursor row is returned.
     */
    protected EpisodeData getEpisodeBySortOrder(SQLiteDatabase db, int sortOrder) {
        String whereClause = getWhereClause(COLUMN.SORT_ORDER);
        String[] whereArgs = getWhereArgs(sortOrder);
        String orderClause = COLUMN.SORT_ORDER.getName();
        Cursor cursor =
                mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs, orderClause);

        EpisodeData epi = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            epi = getEpisodeData(cursor);
        }
        cursor.close();
        return epi;
    }

    public List<EpisodeData> getEpisodesInContent(int contentId) {
        List<EpisodeData> episdeList;
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        episdeList = getEpisodesInContent(db, contentId);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return episdeList;
    }

    /**
     * Returns all episodes of one content ordered by Id, or an empty list when the content has
     * none.
     */
    protected List<EpisodeData> getEpisodesInContent(SQLiteDatabase db, int contentId) {
        String whereClause = getWhereClause(COLUMN.CONTENT_ID);
        String[] whereArgs = getWhereArgs(contentId);
        String orderClause = String.format("%s", COLUMN.ID.getName());
        Cursor cursor =
                mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs, orderClause);
        return cursorToList(cursor);
    }

    /**
     * Walks the cursor from first to last row. The count check avoids moveToFirst on an empty
     * cursor. The cursor is closed here, so callers must not read it afterwards.
     */
    protected List<EpisodeData> cursorToList(Cursor cursor) {
        List<EpisodeData> episdeList = new ArrayList<EpisodeData>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                episdeList.add(getEpisodeData(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return episdeList;
    }

    /**
     * Needs a cursor projected with COLUMN.getColumns() and positioned on a row. Enabled, Download
     * and EpubUpdate become true for any nonzero integer.
     */
    protected EpisodeData getEpisodeData(Cursor cursor) {
        EpisodeData epi = new EpisodeData();
        epi.id = cursor.getInt(COLUMN.ID.ordinal());
        epi.contentId = cursor.getInt(COLUMN.CONTENT_ID.ordinal());
        epi.title = cursor.getString(COLUMN.TITLE.ordinal());
        epi.summary = cursor.getString(COLUMN.SUMMARY.ordinal());
        epi.data_version = cursor.getInt(COLUMN.DATA_VERSION.ordinal());
        epi.view_enabled = cursor.getInt(COLUMN.ENABLED.ordinal()) != 0;
        epi.thumbnail_uri = cursor.getString(COLUMN.THUMBNAIL_URL.ordinal());
        epi.sort_order = cursor.getInt(COLUMN.SORT_ORDER.ordinal());
        epi.read_limit = cursor.getString(COLUMN.READ_LIMIT.ordinal());
        epi.download = cursor.getInt(COLUMN.DOWNLOAD.ordinal()) != 0;
        epi.epubUpdate = cursor.getInt(COLUMN.EPUB_UPDATE.ordinal()) != 0;
        return epi;
    }

    /**
     * 既存の行は更新し、存在しない行は新規に挿入する．
     * 
     * @param epilist
     *            挿入または更新するエピソードのリスト
     * @return 全件成功した場合はtrue
     */
    public boolean insertOrUpdateRow(List<EpisodeData> epilist) {
        // Starts as false and becomes true only once every element has been written.
        boolean result = false;
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        // One transaction covers the whole list. If any upsert throws SQLiteException,
        // endTransaction runs without setTransactionSuccessful and rolls back every row, so false
        // means nothing was kept.
        db.beginTransaction();
        try {
            for (EpisodeData data : epilist) {

                insertOrUpdateRow(db, data);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLiteException e) {
            LogUtil.e(e);
            result = false;

        } finally {
            // endTransaction must come before closing the database, because a transaction is bound
            // to the open connection.
            db.endTransaction();
            mSQLiteOpenHelper.closeSQLiteDataBase();
        }
        return result;
    }

    /**
     * Single upsert with no transaction, so the existence check and the write run as separate
     * statements.
     */
    public void insertOrUpdateRow(EpisodeData data) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        insertOrUpdateRow(db, data);
        mSQLiteOpenHelper.closeSQLiteDataBase();
    }

    /**
     * Chooses an update when a row with data.id exists, otherwise an insert. For example, with id
     * 5 already present, all eleven columns of that row are overwritten.
     */
    protected void insertOrUpdateRow(SQLiteDatabase db, EpisodeData data) {
        if (isExistRow(db, data)) {
            updateRow(db, data);
        } else {
            insertRow(db, data);
        }
    }

    /**
     * Only the row count matters, although the full projection is still queried.
     */
    public boolean isExistRow(SQLiteDatabase db, EpisodeData data) {
        String whereClause = getWhereClause(COLUMN.ID);
        String[] whereArgs = getWhereArgs(data.id);
        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), whereClause, whereArgs, null);
        boolean existRow = cursor.getCount() > 0;
        cursor.close();
        return existRow;
    }

    public int updateRow(EpisodeData data) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        int updates = updateRow(db, data);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return updates;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has data.id.
     */
    public int updateRow(SQLiteDatabase db, EpisodeData data) {
        ContentValues values = getContentValues(data);
        String whereClause = getWhereClause(COLUMN.ID);
        String[] whereArgs = getWhereArgs(data.id);
        return db.update(TABLE_NAME, values, whereClause, whereArgs);
    }

    public long insertRow(EpisodeData data) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        long row = insertRow(db, data);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return row;
    }

    /**
     * Returns the new row id; Android's insert returns -1 on failure instead of throwing.
     */
    protected long insertRow(SQLiteDatabase db, EpisodeData data) {
        ContentValues values = getContentValues(data);
        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * Writes all eleven columns by name and converts the three booleans to 1 or 0, mirroring the
     * reads in getEpisodeData.
     */
    protected ContentValues getContentValues(EpisodeData data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN.ID.getName(), data.id);
        values.put(COLUMN.CONTENT_ID.getName(), data.contentId);
        values.put(COLUMN.TITLE.getName(), data.title);
        values.put(COLUMN.SUMMARY.getName(), data.summary);
        values.put(COLUMN.DATA_VERSION.getName(), data.data_version);
        values.put(COLUMN.ENABLED.getName(), data.view_enabled ? 1 : 0);
        values.put(COLUMN.THUMBNAIL_URL.getName(), data.thumbnail_uri);
        values.put(COLUMN.SORT_ORDER.getName(), data.sort_order);
        values.put(COLUMN.READ_LIMIT.getName(), data.read_limit);
        values.put(COLUMN.DOWNLOAD.getName(), data.download ? 1 : 0);
        values.put(COLUMN.EPUB_UPDATE.getName(), data.epubUpdate ? 1 : 0);
        return values;
    }

    /**
     * The argument is a content id, not an episode Id, so every episode of that content is
     * removed. Returns the count from the helper's delete.
     */
    public int delete(int contentId) {
        String whereClause = getWhereClause(COLUMN.CONTENT_ID);
        String[] whereArgs = getWhereArgs(contentId);
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        int count = mSQLiteOpenHelper.delete(db, TABLE_NAME, whereClause, whereArgs);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return count;
    }

    /**
     * 全エピソードの閲覧可能状態と閲覧期限をクリアする
     */
    public int clearEnabledStatus(SQLiteDatabase db) {

        // The where clause is null, so every row is affected. Read limits become empty strings,
        // not NULL, and the number of rows changed is returned.
        ContentValues values = new ContentValues();
        values.put(COLUMN.ENABLED.getName(), 0);
        values.put(COLUMN.READ_LIMIT.getName(), "");
        return db.update(TABLE_NAME, values, null, null);
    }

    /**
     * Enables every row with this sort order and stores readLimit. Returns the rows changed, which
     * is 0 when the sort order is absent. Because the caller supplies the database, this can
     * follow clearEnabledStatus on the same connection.
     */
    public int updateEnabledStatusBySortOrder(SQLiteDatabase db, int sortOrder, String readLimit) {
        ContentValues values = new ContentValues();
        values.put(COLUMN.ENABLED.getName(), 1);
        values.put(COLUMN.READ_LIMIT.getName(), readLimit);
        String where = String.format("%s=?", COLUMN.SORT_ORDER.getName());
        String[] whereArg = new String[] { Integer.toString(sortOrder) };
        return db.update(TABLE_NAME, values, where, whereArg);
    }

    /**
     * Wraps the list lookup, ending with the helper's close().
     */
    public List<EpisodeData> getEpisodeBySortOrder(List<Integer> sortOrderList) {
        List<EpisodeData> episodeList;
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        episodeList = getEpisodeBySortOrder(db, sortOrderList);
        mSQLiteOpenHelper.close();
        return episodeList;
    }

    public List<EpisodeData> getEpisodeBySortOrder(SQLiteDatabase db, List<Integer> sortOrderList) {
        List<EpisodeData> episodeList;
        // A null or empty list returns an empty list without running any query.
        if (sortOrderList == null || sortOrderList.size() == 0) {
            episodeList = new ArrayList<EpisodeData>();
        } else {
            // Builds one placeholder per element. For example, [3,7,9] gives "SortOrder IN(?,?,?)"
            // with args {"3","7","9"}. Rows come back ordered by SortOrder, not by list order, and
            // a repeated value in the list does not repeat rows.
            String[] whereArg = new String[sortOrderList.size()];
            StringBuffer sb = new StringBuffer();
            sb.append(String.format("%s IN(", COLUMN.SORT_ORDER.getName()));
            for (int i = 0; i < sortOrderList.size(); i++) {
                whereArg[i] = Integer.toString(sortOrderList.get(i));
                boolean isLast = (i == (sortOrderList.size() - 1));
                sb.append(String.format("?%s", isLast ? ")" : ","));
            }
            String where = sb.toString();
            Cursor cursor =
                    mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), where, whereArg,
                            COLUMN.SORT_ORDER.getName());
            episodeList = cursorToList(cursor);
        }
        return episodeList;
    }

    /**
     * Resets Download and EpubUpdate to 0 for one episode Id. A SQLiteException is logged and
     * reported as false, the same result as when no row has that Id.
     */
    public boolean clearDownloadStatus(SQLiteDatabase db, int episodeId) {
        ContentValues values = new ContentValues();
        values.put(COLUMN.DOWNLOAD.getName(), 0);
        values.put(COLUMN.EPUB_UPDATE.getName(), 0);
        String where = String.format("%s=?", COLUMN.ID.getName());
        String[] whereArg = new String[] { Integer.toString(episodeId) };
        int updateNum = 0;
        try {
            updateNum = db.update(TABLE_NAME, values, where, whereArg);
        } catch (SQLiteException e) {
            LogUtil.e(e);
        }
        return (updateNum != 0);
    }

    /**
     * 1つのcontentに対して複数のエピソードが存在することを認める．
     */
    public List<Integer> getSortOrderListByContentId(List<Integer> contentIdList) {
        // Wraps the content-id lookup, ending with the helper's close().
        List<Integer> returnValue;
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        returnValue = getSortOrderListByContentId(db, contentIdList);
        mSQLiteOpenHelper.close();
        return returnValue;
    }

    /**
     * contentIdList must be non-null, and an empty list returns an empty result without a query.
     * For example, [10,11] gives "ContentId IN(?,?)". Because a content may have several episodes,
     * one id can contribute several sort orders, and the result is sorted by SortOrder.
     */
    public List<Integer> getSortOrderListByContentId(SQLiteDatabase db, List<Integer> contentIdList) {
        List<Integer> sortOrderList = new ArrayList<Integer>();
        if (contentIdList.size() == 0) {
            return sortOrderList;
        }
        String[] whereArg = new String[contentIdList.size()];
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s IN(", COLUMN.CONTENT_ID.getName()));
        for (int i = 0; i < contentIdList.size(); i++) {
            whereArg[i] = Integer.toString(contentIdList.get(i));
            //最後だったら")"
            boolean isLast = (i == (contentIdList.size() - 1));
            sb.append(String.format("?%s", isLast ? ")" : ","));
        }
        String where = sb.toString();
        // Projects only SortOrder, so the value is always at cursor index 0.
        String[] getColumn = { COLUMN.SORT_ORDER.getName() };
        Cursor cursor =
                mSQLiteOpenHelper.getCursor(db, TABLE_NAME, getColumn, where, whereArg, COLUMN.SORT_ORDER.getName());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                sortOrderList.add(cursor.getInt(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return sortOrderList;
    }
}
