/*
 * Stores favorite positions on episode pages and reads them back as FavoriteItemData, ordered by
 * SetTime descending. Each public method opens the shared database through
 * SatelliteSQLiteOpenHelper, runs one query, insert or delete, and closes it again. The table has
 * no key column here, so delete identifies a favorite by matching all seven stored values.
 */
package net.talveren.estante.android.satellite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.api.favorite.FavoriteItemData;

public class FavoriteTblOpenHelper {

    public static final String TABLE_NAME = "FavoriteTbl";

    /**
     * Ordinals are EPISODE_ID 0, PAGE_INDEX 1, WIDTH 2, HEIGHT 3, POINT_X 4, POINT_Y 5 and
     * SET_TIME 6. getFavoriteItemData reads by these indexes, so declaration order must match the
     * projection.
     */
    public enum COLUMN {
        EPISODE_ID("EpisodeId"), PAGE_INDEX("PageIndex"), WIDTH("Width"), HEIGHT("Height"), POINT_X("PointX"), POINT_Y(
                "PointY"), SET_TIME("SetTime");

        private String mName;

        COLUMN(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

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
    protected SatelliteSQLiteOpenHelper mSQLiteOpenHelper;

    public FavoriteTblOpenHelper(Context context) {
        mContext = context;
        mSQLiteOpenHelper = SatelliteSQLiteOpenHelper.getsInstance(mContext);
    }

    public List<FavoriteItemData> getAll() {
        List<FavoriteItemData> favoriteList;
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        favoriteList = getAll(db);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return favoriteList;
    }

    protected List<FavoriteItemData> getAll(SQLiteDatabase db) {
        // SetTime holds the string from datetime, so the DESC ordering compares stored text
        // values.
        String orderClause = String.format("%s DESC", COLUMN.SET_TIME.getName());
        Cursor cursor =
                mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), null, null, orderClause);
        return cursorToList(cursor);
    }

    /**
     * Reads every row from first to last, returns an empty list for an empty cursor, and closes
     * the cursor before returning.
     */
    protected List<FavoriteItemData> cursorToList(Cursor cursor) {
        List<FavoriteItemData> resultList = new ArrayList<FavoriteItemData>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                resultList.add(getFavoriteItemData(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    /**
     * WIDTH and HEIGHT are read from indexes 2 and 3 even though they are assigned last. The
     * cursor must come from a query projecting COLUMN.getColumns().
     */
    protected FavoriteItemData getFavoriteItemData(Cursor cursor) {
        FavoriteItemData result = new FavoriteItemData();
        result.episode_id = cursor.getInt(COLUMN.EPISODE_ID.ordinal());
        result.page_index = cursor.getInt(COLUMN.PAGE_INDEX.ordinal());
        result.x_value = cursor.getInt(COLUMN.POINT_X.ordinal());
        result.y_value = cursor.getInt(COLUMN.POINT_Y.ordinal());
        result.origin_width = cursor.getInt(COLUMN.WIDTH.ordinal());
        result.origin_height = cursor.getInt(COLUMN.HEIGHT.ordinal());
        result.datetime = cursor.getString(COLUMN.SET_TIME.ordinal());
        return result;
    }

    public long insertRow(FavoriteItemData data) {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        long row = insertRow(db, data);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return row;
    }

    protected long insertRow(SQLiteDatabase db, FavoriteItemData data) {
        ContentValues values = getContentValues(data);
        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * Values are keyed by column name, so the order of the put calls does not affect the stored
     * row.
     */
    protected ContentValues getContentValues(FavoriteItemData data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN.EPISODE_ID.getName(), data.episode_id);
        values.put(COLUMN.PAGE_INDEX.getName(), data.page_index);
        values.put(COLUMN.POINT_X.getName(), data.x_value);
        values.put(COLUMN.POINT_Y.getName(), data.y_value);
        values.put(COLUMN.SET_TIME.getName(), data.datetime);
        values.put(COLUMN.WIDTH.getName(), data.origin_width);
        values.put(COLUMN.HEIGHT.getName(), data.origin_height);
        return values;
    }

    /**
     * Removes every row whose seven values all equal the item's, so identical duplicates are all
     * deleted. A difference in any field, including the datetime string, gives a count of 0.
     */
    public int delete(FavoriteItemData item) {
        String whereClause = getWhereClause();
        String[] whereArgs = getWhereArgs(item);
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        int count = mSQLiteOpenHelper.delete(db, TABLE_NAME, whereClause, whereArgs);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return count;
    }

    /**
     * Placeholder order (episode, page, x, y, time, width, height) must match the argument order
     * in getWhereArgs.
     */
    protected static String getWhereClause() {
        String whereClause =
                String.format("%s=? AND %s=? AND %s=? AND %s=? AND %s=? AND %s=? AND %s=?", COLUMN.EPISODE_ID
                        .getName(), COLUMN.PAGE_INDEX.getName(), COLUMN.POINT_X.getName(), COLUMN.POINT_Y.getName(),
                        COLUMN.SET_TIME.getName(), COLUMN.WIDTH.getName(), COLUMN.HEIGHT.getName());
        return whereClause;
    }

    /**
     * datetime is bound as is, while the int fields are converted to decimal strings.
     */
    protected static String[] getWhereArgs(FavoriteItemData item) {
        String[] whereArgs =
                new String[] { Integer.toString(item.episode_id), Integer.toString(item.page_index),
                        Integer.toString(item.x_value), Integer.toString(item.y_value), item.datetime,
                        Integer.toString(item.origin_width), Integer.toString(item.origin_height) };
        return whereArgs;
    }
}
