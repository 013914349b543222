/*
 * Wraps one SharedPreferences file, either the app's default file or a private named one, with
 * typed getters and setters. Getters return the default when the key is absent and throw
 * ClassCastException when it holds another type.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferencesの読み書き
 */
public class SharedPreferencesUtil {
    protected SharedPreferences mPreferences;

    /**
     * アプリ既定のファイルを使う
     */
    public SharedPreferencesUtil(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @param name ファイル名
     */
    public SharedPreferencesUtil(Context context, String name) {
        // MODE_PRIVATE limits the named file to this app; the file is created on first write.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so the getters see the change immediately,
        // and writes to disk in the background without reporting failure.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
