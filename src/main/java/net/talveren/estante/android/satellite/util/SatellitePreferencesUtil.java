/*
 * Typed getters and setters over one SharedPreferencesUtil, built from a Context in the
 * constructor, for app-wide state: the last launched app version, layout choice, banner and stamp
 * versions, main screen update time, review dialog countdown, point message and last reading
 * position. Each getter passes a default constant as its fallback, so callers can spot a value
 * never saved, such as -1 for ids or null for the stamp version. Only the app version and layout
 * setters check their input. Each accessor reads or writes one key on its own, so related values
 * are not written together.
 */
package net.talveren.estante.android.satellite.util;

import android.content.Context;

/**
 * アプリ全体のプリファレンスを操作する.
 */
public class SatellitePreferencesUtil {

    /**
     * These strings are the stored key names. Renaming one means values already saved under the
     * old name are no longer read.
     */
    public static final String KEY_SAVED_APP_VERSION = "SavedAppVersion";
    public static final String KEY_APP_TUTORIAL_FINISHED = "IsAppTutorialFinished";

    // Model
    public static final String KEY_LAYOUT_PATTERN = "LayoutPattern";
    public static final String KEY_BANNER_ID = "BannerId";
    public static final String KEY_BANNER_VERSION = "BannerVersion";
    public static final String KEY_MAIN_SCREEN_UPDATE_DATETIME = "MainScreenUpdateDateTime";

    public static final String KEY_APP_LAUNCH_COUNT_NECESSARY_FOR_APP_REVIEW_DIALOG = "AppLaunchCountNecessaryForAppReviewDialog";
    public static final String KEY_APP_REVIEW_DISPLAYED = "AppReviewDisplayed";

    public static final String KEY_STAMP_VERSION = "StampVersion";

    public static final String KEY_POINT_MESSAGE = "PointMessage";

    public static final String KEY_READING_CONTENT_ID = "ReadingContentId";
    public static final String KEY_READING_EPISODE_ID = "ReadingEpisodeId";
    public static final String KEY_READING_AT_LAST_PAGE = "ReadingAtLastPage";
    /**
     * ビューワー　アプリ初回起動のビューワーにおける時にビューワーチュートリアルを表示するか判断に用いる.
     */
    public static final String KEY_VIEWER_TUTORIAL_FINISHED = "IsViewerTutorialFinished";

    // レイアウトパターン数
    public static final int LAYOUT_PATTERN_NUM = 3;

    // 初期値であることを表す
    public static final int DEFAULT_ID = -1;
    public static final int DEFAULT_PAGE = -1;

    // デフォルト レイアウト値
    public static final int DEFAULT_LAYOUT = 0;

    // デフォルト 版数
    public static final int DEFAULT_APP_VERSION = -1;
    public static final int DEFAULT_BANNER_ID = -1;
    public static final int DEFAULT_BANNER_VERSION = -1;
    /**
     * Because this default is null, getStampVersion can return null, and callers must handle that.
     */
    public static final String DEFAULT_STAMP_VERSION = null;

    // デフォルト ポイントメッセージ
    public static final String DEFAULT_POINT_MESSAGE = "";

    /**
     * The lowest value setSavedAppVersion accepts. DEFAULT_APP_VERSION (-1) is below it, so a
     * returned -1 means no version was ever saved through the setter.
     */
    public static final int APP_VERSION_1_0_0 = 100;

    /**
     * Protected, so subclasses can read and write keys that are not wrapped here.
     */
    protected SharedPreferencesUtil mUtil;

    public SatellitePreferencesUtil(Context context) {
        mUtil = new SharedPreferencesUtil(context);
    }

    /*
    // 前回起動時のアプリバージョン
     */

    public int getSavedAppVersion() {
        return mUtil.getInt(KEY_SAVED_APP_VERSION, DEFAULT_APP_VERSION);
    }

    public void setSavedAppVersion(int appVersion) {
        // Rejects anything below 100. For example, 99 throws IllegalArgumentException, while 100
        // and above are stored.
        if (appVersion < APP_VERSION_1_0_0) {
            throw new IllegalArgumentException(String.format("appVersion is %d", appVersion));
        }
        mUtil.setInt(KEY_SAVED_APP_VERSION, appVersion);
    }

    /*
    // レイアウトパターン
     */

    public int getLayoutPattern() {
        // The default 0 is itself a valid pattern, so "never set" cannot be told apart from
        // pattern 0.
        return mUtil.getInt(KEY_LAYOUT_PATTERN, DEFAULT_LAYOUT);
    }

    /**
     * レイアウトパターン指定.
     * @param layoutPattern レイアウトパターン番号.
     */
    public void setLayoutPattern(int layoutPattern) {
        // Valid patterns are 0 to LAYOUT_PATTERN_NUM - 1, which is 0..2. For example, 3 and -1
        // both throw.
        if ((layoutPattern < 0) || (layoutPattern >= LAYOUT_PATTERN_NUM)) {
            throw new IllegalArgumentException(String.format("layoutPattern is %d", layoutPattern));
        }
        mUtil.setInt(KEY_LAYOUT_PATTERN, layoutPattern);
    }

    /*
    // バナーの表示用情報
     */

    /**
     * バナーID.
     * @return バナーID.
     */
    public int getBannerId() {
        return mUtil.getInt(KEY_BANNER_ID, DEFAULT_BANNER_ID);
    }

    /**
     * バナーID 更新.
     * @param bannerId
     */
    public void setBannerId(int bannerId) {
        // No range check, unlike the layout and version setters.
        mUtil.setInt(KEY_BANNER_ID, bannerId);
    }

    /**
     * バナー版数.
     * @return バナー版数
     */
    public int getBannerVersion() {
        return mUtil.getInt(KEY_BANNER_VERSION, DEFAULT_BANNER_VERSION);
    }

    /**
     * バナー版数更新.
     * @param bannerVersion バナー版数
     */
    public void setBannerVersion(int bannerVersion) {
        mUtil.setInt(KEY_BANNER_VERSION, bannerVersion);
    }

    /*
    // メイン画面の更新日
     */

    /**
     * 最終更新日時.
     * @return 最終更新日時.
     */
    public long getMainScreenUpdateDateTime() {
        // Returns 0 when no time has been saved.
        return mUtil.getLong(KEY_MAIN_SCREEN_UPDATE_DATETIME, 0);
    }

    /**
     * 最終更新日時 設定.
     * @param datetime 最終更新日時.
     */
    public void setMainScreenUpdateDatetime(long datetime) {
        mUtil.setLong(KEY_MAIN_SCREEN_UPDATE_DATETIME, datetime);
    }

    /*
    // アプリレビューダイアルログ
     */
    public static final int DEFAULT_APP_LAUNCH_COUNT_NECESSARY_FOR_APP_REVIEW_DIALOG = 10;

    public int getAppLaunchCountNecessaryForAppReviewDialog() {
        // Starts at 10 until a value is stored, and
        // decrementAppLaunchCountNecessaryForAppReviewDialog counts down from there.
        return mUtil.getInt(KEY_APP_LAUNCH_COUNT_NECESSARY_FOR_APP_REVIEW_DIALOG, DEFAULT_APP_LAUNCH_COUNT_NECESSARY_FOR_APP_REVIEW_DIALOG);
    }

    public void setAppLaunchCountNecessaryForAppReviewDialog(int launchCount) {
        mUtil.setInt(KEY_APP_LAUNCH_COUNT_NECESSARY_FOR_APP_REVIEW_DIALOG, launchCount);
    }

    public void decrementAppLaunchCountNecessaryForAppReviewDialog() {
        // A separate read and then write, with no lower bound. For example, 10 becomes 9, and a
        // stored 0 becomes -1. Two callers running at once can both read the same count.
        int count = getAppLaunchCountNecessaryForAppReviewDialog();
        setAppLaunchCountNecessaryForAppReviewDialog(count - 1);
    }

    public boolean getAppReviewDisplayed() {
        // Returns false until setAppReviewDisplayed(true) is stored.
        return mUtil.getBoolean(KEY_APP_REVIEW_DISPLAYED, false);
    }

    public void setAppReviewDisplayed(boolean isDisplayed) {
        mUtil.setBoolean(KEY_APP_REVIEW_DISPLAYED, isDisplayed);
    }

    /*
    // スタンプ
     */

    /**
     * スタンプバージョン.
     * @return スタンプバージョン
     */
    public String getStampVersion() {
        return mUtil.getString(KEY_STAMP_VERSION, DEFAULT_STAMP_VERSION);
    }

    /**
     * スタンプバージョン更新.
     * @param stampVersion スタンプ版数
     */
    public void setStampVersion(String stampVersion) {
        mUtil.setString(KEY_STAMP_VERSION, stampVersion);
    }

    /*
    // ポイント
     */

    /**
     * ポイントメッセージ.<br>
     * 初期値はブランク.
     * @return ポイントメッセージ
     */
    public String getPointMessage() {
        // Returns the empty string, not null, when nothing has been saved.
        return mUtil.getString(KEY_POINT_MESSAGE, DEFAULT_POINT_MESSAGE);
    }

    /**
     * ポイントメッセージ更新.
     * @param pointMessage ポイントメッセージ
     */
    public void setPointMessage(String pointMessage) {
        mUtil.setString(KEY_POINT_MESSAGE, pointMessage);
    }

    /*
    // ビューワー
     */

    /**
     * 最後に読んだ作品のコンテンツIDを取得する.
     * @return 作品のコンテンツID
     */
    public int getLastReadingContentId() {
        // Returns DEFAULT_ID (-1) when no content has been recorded.
        return mUtil.getInt(KEY_READING_CONTENT_ID, DEFAULT_ID);
    }

    /**
     * コンテンツIDを設定する.
     * @param id コンテンツID
     */
    public void setLastReadingContentId(int id) {
        // Content id, episode id and the last-page flag are stored one by one, so callers that
        // update the reading position must call all three setters.
        mUtil.setInt(KEY_READING_CONTENT_ID, id);
    }

    /**
     * 最後に読んだ話数のエピソードIDを取得する.
     * @return エピソードID
     */
    public int getLastReadingEpisodeId() {
        return mUtil.getInt(KEY_READING_EPISODE_ID, DEFAULT_ID);
    }

    /**
     * エピソードIDを設定する.
     * @param id エピソードID
     */
    public void setLastReadingEpisodeId(int id) {
        mUtil.setInt(KEY_READING_EPISODE_ID, id);
    }

    /**
     * 最後に読んだ話数が最後のページかどうかを取得する.
     * @return 最後のページかどうか
     */
    public boolean isLastReadingEpisodeAtLastPage() {
        // Returns false when nothing is saved, the same as "not at the last page".
        return mUtil.getBoolean(KEY_READING_AT_LAST_PAGE, false);
    }

    /**
     * 最後に読んだ話数が最後のページかどうかを設定する.
     * @param isLastPage 最後のページかどうか
     */
    public void setLastReadingEpisodeAtLastPage(boolean isLastPage) {
        mUtil.setBoolean(KEY_READING_AT_LAST_PAGE, isLastPage);
    }
}
