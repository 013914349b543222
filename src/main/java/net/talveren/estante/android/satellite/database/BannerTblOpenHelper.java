/*
 * Keeps a local copy of banner items in a SQLite table, through the SatelliteSQLiteOpenHelper
 * obtained from getsInstance. Each public method opens and closes the database. insertAll writes
 * each item's list position into SortOrder, and getAll reads rows back ordered by that column, so
 * items return in the order they were passed in. Clearing the table is a separate call, deleteAll.
 */
package net.talveren.estante.android.satellite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.talveren.estante.android.satellite.api.banner.BannerItemData;

public class BannerTblOpenHelper {

    public static final String TABLE_NAME = "BannerTbl";

    /**
     * Uses each constant's ordinal as its column index in the cursor, because getColumns passes
     * the names in declaration order as the projection. Reordering the constants changes which
     * value getAll reads for each field.
     */
    public enum COLUMN {
        ID("Id"),
        VERSION("Version"),
        TITLE("Title"),
        DESCRIPTION("Description"),
        LINK_URI("LinkUri"),
        IMAGE_URI("ImageUri"),
        LOCAL_PATH("LocalPath"),
        SORT_ORDER("SortOrder"),
        BROWSER_TYPE("BrowserType");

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

    protected Context mContext;
    protected SatelliteSQLiteOpenHelper mSQLiteOpenHelper;

    public BannerTblOpenHelper(Context context) {
        mContext = context;
        mSQLiteOpenHelper = SatelliteSQLiteOpenHelper.getsInstance(context);
    }

    /**
     * Removes every banner row and returns the count given by the helper's deleteAll.
     */
    public int deleteAll() {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        int ret = mSQLiteOpenHelper.deleteAll(db, TABLE_NAME);
        mSQLiteOpenHelper.closeSQLiteDataBase();
        return ret;
    }

    /**
     * Inserts the items one by one on one open database, without a transaction. The 1-based
     * position becomes the sort order: for example, three items get SortOrder 1, 2 and 3. An empty
     * list inserts nothing but still opens and closes the database.
     */
    public void insertAll(List<BannerItemData> aryBannerItemData) {
        int nCount = aryBannerItemData.size();
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        for (int nIndex = 0; nIndex < nCount; ++nIndex) {
            insert(db, aryBannerItemData.get(nIndex), nIndex + 1);
        }
        mSQLiteOpenHelper.closeSQLiteDataBase();
    }

    private void insert(SQLiteDatabase db, BannerItemData itemData, int nIndex) {
        ContentValues value = getContentValues(itemData, nIndex);
        db.insert(TABLE_NAME, null, value);
    }

    /**
     * Sets Id to the item's image_id rather than a generated value. LocalPath is computed from the
     * context at insert time, and SortOrder is the position passed in by insertAll.
     */
    private ContentValues getContentValues(BannerItemData itemData, int nIndex) {
        ContentValues value = new ContentValues();
        value.put(COLUMN.ID.getName(), itemData.image_id);
        value.put(COLUMN.VERSION.getName(), itemData.image_version);
        value.put(COLUMN.TITLE.getName(), itemData.title);
        value.put(COLUMN.DESCRIPTION.getName(), itemData.description);
        value.put(COLUMN.LINK_URI.getName(), itemData.link_uri);
        value.put(COLUMN.IMAGE_URI.getName(), itemData.image_uri);
        value.put(COLUMN.LOCAL_PATH.getName(), itemData.getLocalPath(mContext));
        value.put(COLUMN.SORT_ORDER.getName(), nIndex);
        value.put(COLUMN.BROWSER_TYPE.getName(), itemData.browser_type);
        return value;
    }

    /**
     * Returns rows ordered by SortOrder, mapped by the constants' ordinals, which match the
     * projection from getColumns. An empty table gives an empty list.
     */
    public List<BannerItemData> getAll() {
        SQLiteDatabase db = mSQLiteOpenHelper.getSQLiteDatabase();
        List<BannerItemData> banner_data = new ArrayList<BannerItemData>();
        Cursor cursor = mSQLiteOpenHelper.getCursor(db, TABLE_NAME, COLUMN.getColumns(), null, null,
                COLUMN.SORT_ORDER.getName());
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                BannerItemData banner = new BannerItemData();
                banner.image_id = cursor.getInt(COLUMN.ID.ordinal());
                banner.image_version = cursor.getInt(COLUMN.VERSION.ordinal());
                banner.image_uri = cursor.getString(COLUMN.IMAGE_URI.ordinal());
                banner.link_uri = cursor.getString(COLUMN.LINK_URI.ordinal());
                banner.title = cursor.getString(COLUMN.TITLE.ordinal());
                banner.description = cursor.getString(COLUMN.DESCRIPTION.ordinal());
                banner.browser_type = cursor.getInt(COLUMN.BROWSER_TYPE.ordinal());
                banner_data.add(banner);
            } while (cursor.moveToNext());
        }
        cursor.close();
        mSQLiteOpenHelper.closeSQLiteDataBase();

        return banner_data;
    }
}
