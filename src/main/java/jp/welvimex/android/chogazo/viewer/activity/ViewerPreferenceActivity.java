/*
 * Base of the viewer's settings screens. It points the preference manager at the viewer's settings
 * file, shows a toolbar from its own layout, and keeps the summaries current. While resumed, it
 * listens to that file and calls the subclass's updateSummary on resume and after every change.
 * setupFileInformation fills the book information rows from intent extras named after each row's
 * key.
 */
package jp.welvimex.android.chogazo.viewer.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.support.v7.widget.Toolbar;

import jp.welvimex.android.chogazo.viewer.Config;
import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.util.StringUtil;

/**
 * ビューア設定画面の基底. 設定は{@link Config#VIEWER_SETTING_PREF_NAME}に保存し、ビューアが読む.
 * 書誌情報は、項目のキーと同じ名前のインテントの値を表示する（値が無い項目は出さない）.
 */
@SuppressWarnings("deprecation")
public abstract class ViewerPreferenceActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    static final String KEY_FILE_INFO_TITLE = "file_info_title";
    static final String KEY_FILE_INFO_AUTHOR = "file_info_author";
    static final String KEY_FILE_INFO_FILENAME = "file_info_filename";
    private static final String KEY_FILE_INFO = "file_info";

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the subclass adds its preferences. Otherwise they bind to the
        // default preferences file instead of the one the viewer reads.
        getPreferenceManager().setSharedPreferencesName(Config.VIEWER_SETTING_PREF_NAME);
        setContentView(RWrap.layout.cho_gazo_viewer_pref_list);
        // toolbar is set only here, so the header setters need onCreate to have run.
        toolbar = (Toolbar) findViewById(RWrap.id.toolbar);
    }

    protected void setHeaderTitle(int resId) {
        toolbar.setTitle(resId);
    }

    protected void setHeaderTitleColor(int color) {
        toolbar.setTitleTextColor(color);
    }

    protected void setHomeAsUpButton(int resId) {
        toolbar.setNavigationIcon(resId);
        toolbar.setNavigationOnClickListener(new PreferenceBackClickListener(this));
    }

    /**
     * 書誌情報の項目に、インテントで受け取った値を表示する.
     */
    protected void setupFileInformation() {
        PreferenceCategory category = (PreferenceCategory) findPreference(KEY_FILE_INFO);
        // The loop walks backwards so that removing a row does not shift the indexes still to
        // visit. For example, with three rows, removing index 2 leaves rows 0 and 1 in place.
        for (int i = category.getPreferenceCount() - 1; i >= 0; i--) {
            Preference preference = category.getPreference(i);
            String value = getIntent().getStringExtra(preference.getKey());
            if (StringUtil.isEmpty(value)) {
                category.removePreference(preference);
            } else {
                preference.setSummary(value);
            }
        }
    }

    /**
     * 各設定の概要に今の値を表示する.
     */
    protected abstract void updateSummary();

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        updateSummary();
    }

    @Override
    protected void onPause() {
        // The listener is removed before super.onPause, mirroring its registration in onResume, so
        // no summary updates run while paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updateSummary();
    }
}
