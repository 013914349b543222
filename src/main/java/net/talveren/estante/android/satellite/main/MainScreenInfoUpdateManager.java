/*
 * Keeps the main screen's locally stored data in step with the server, as a retained Fragment that
 * runs one asynchronous step after another, each callback starting the next. An API call rewrites
 * episode read state and the Application's recommendations. A Loader's content list is merged into
 * the content and episode tables. A second Loader's banners replace the banner table and image
 * folder. A final API call hands points to the Application. Only the listener passed to refresh()
 * hears the outcome, and shouldRefresh() compares the time saved at the end against UPDATE_SPAN so
 * callers can skip a refresh within the hour.
 */
package net.talveren.estante.android.satellite.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.android.volley.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.banner.BannerRootData;
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.api.notice.NoticeRequest;
import net.talveren.estante.android.satellite.api.notice.NoticeResponse;
import net.talveren.estante.android.satellite.api.point.PointViewRequest;
import net.talveren.estante.android.satellite.api.point.PointViewResponse;
import net.talveren.estante.android.satellite.api.user_status.UserContentsStatusData;
import net.talveren.estante.android.satellite.api.user_status.UserContentsStatusRequest;
import net.talveren.estante.android.satellite.api.user_status.UserContentsStatusResponse;
import net.talveren.estante.android.satellite.database.BannerTblOpenHelper;
import net.talveren.estante.android.satellite.database.ContentTblOpenHelper;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.database.SatelliteSQLiteOpenHelper;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.SatellitePathUtil;
import net.talveren.estante.android.satellite.util.SatellitePreferencesUtil;
import net.talveren.estante.android.satellite.util.SharedPreferencesUtil;

/**
 * メイン画面の情報を取得・更新するクラス
 */
public class MainScreenInfoUpdateManager extends Fragment {
    /**
     * The refresh chain is user contents status, then content list, then banner, then points,
     * then the saved update time; any failing step calls finishRefresh(false) and stops the chain.
     */
    public static final String TAG = MainScreenInfoUpdateManager.class.getName();

    // コミック情報が取得されたことを判定するためのLoader ID
    public final static int LOADER_ID_CONTENT_LIST = 12345;

    // バナー情報が取得されたことを判定するためのLoader ID
    public final static int LOADER_ID_BANNER = 123456;

    // コミック情報を前回取得してから次回取得までの最短時間(millisecond)
    public final static long UPDATE_SPAN = 60 * 60 * 1000; // 1h

    // 取得・更新が終わったことを伝えるためのリスナー
    public interface MainScreenInfoRefreshListener {
        /**
         * Receives true only after points were read and the update time saved; every handled
         * failure delivers false.
         */
        void onRefreshFinished(boolean isSuccess);
    }

    // 取得・更新処理の呼び出し
    public interface MainScreenInfoRefresher {
        void RefreshMainScreenInfo(MainScreenInfoRefreshListener listener);
    }

    // ETC Key
    public static final String KEY_CURRENT_POINT = "Points";
    /**
     * Read through SharedPreferencesUtil with a default of true, so when the key is absent the
     * first content merge rewrites every existing content row; it is set false after each non-null
     * content list is merged.
     */
    public static final String KEY_UPDATE_COMIC_DATA_FLG = "IsUpdateComicDataFlg";

    // アクションIDのパラメータキー
    public static final String KEY_PARAMS_ACTION_ID = "action_id";

    // 画面更新リスナー
    protected MainScreenInfoRefreshListener mRefreshListener;

    // お知らせAPI向け
    protected NormalApiCaller<NoticeRequest, NoticeResponse> mNewsApiCaller;

    //==========================================================================
    // コミック情報取得ローダーのコールバック
    protected LoaderManager.LoaderCallbacks<List<ContentData>> mContentListLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<ContentData>>() {

        @Override
        public Loader<List<ContentData>> onCreateLoader(int id, Bundle args) {
            // Ignores id and args; these callbacks are only registered under
            // LOADER_ID_CONTENT_LIST.
            return new ContentListLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<List<ContentData>> loader, List<ContentData> data) {
            // A null list is treated as a load error. Destroying the loader once a result arrives
            // means the next initLoader with the same id builds a fresh loader instead of
            // redelivering this cached list.
            if (data != null) {
                getLoaderManager().destroyLoader(LOADER_ID_CONTENT_LIST);
                // 妥当性検証
                for (int i = 0; i < data.size(); i++) {
                    // Validation runs before the database is read, so every comparison below uses
                    // validated API values.
                    data.get(i).validate();
                }

                // データベースから既存のデータを取得
                final ContentTblOpenHelper contentHelper = new ContentTblOpenHelper(getContext());
                // The stored contents are loaded once, and each API item is found in this list by
                // a linear scan on content_id, so the merge costs API items times stored rows.
                List<ContentData> listDB = contentHelper.getAll(true);
                EpisodeTblOpenHelper episodeHelper = new EpisodeTblOpenHelper(getContext());
                SharedPreferencesUtil util = new SharedPreferencesUtil(getContext());
                // Read once before the loop so every item in this pass sees the same force flag.
                boolean comictDataForceUpdate = util.getBoolean(KEY_UPDATE_COMIC_DATA_FLG, true);

                // APIのデータを一個ずつ処理して、DBと比較
                for (int i = 0; i < data.size(); i++) {
                    // APIから取得したコミックデータ
                    ContentData apiData = data.get(i);
                    // DBから取得したコミックデータ
                    ContentData dbData = getContentDataFromDB(listDB, apiData.content_id);
                    // DBに該当コミックが登録されていない場合
                    if (dbData == null) {
                        // DBに保存
                        saveContentData(contentHelper, apiData);
                        // エピソードデータをDBに保存
                        saveEpisodeData(episodeHelper, apiData.episodes);
                    } else {
                        // An existing content with no stored episodes gets the API episodes
                        // written first. Then the stored and API main values pick the episode
                        // path, where delivering means MAIN_DELIVER or MAIN_SUB_DELIVER:
                        // delivering to MAIN_NOT_DELIVER wipes files and resets rows,
                        // MAIN_NOT_DELIVER to delivering writes all API episodes, and delivering
                        // on both sides compares versions per episode. Any other pair leaves
                        // episodes alone.
                        if (dbData.episodes.size() == 0) {
                            // DB上にエピソードデータがなかったらエピソードデータを保存
                            saveEpisodeData(episodeHelper, apiData.episodes);
                        }
                        // APIから取得したmainタイプと、DBのmainタイプが違う場合、表示・非表示のフラグを整理して更新
                        // mainタイプの変更によるバージョンチェック処理

                        if ((dbData.main == ContentData.MAIN_SUB_DELIVER || dbData.main == ContentData.MAIN_DELIVER)
                                && apiData.main == ContentData.MAIN_NOT_DELIVER) {
                            // エピソードのサムネイルを削除
                            deleteEpisodeThumbnail(dbData.episodes);
                            // カラムと実ファイルの整合を取る
                            initializeEpisodeData(episodeHelper, dbData.episodes);
                            // After these three steps a content that stopped delivering has no
                            // thumbnails or epubs, and its episode rows are at version 0, hidden
                            // and without text.
                            deleteEpisodeEpub(dbData.episodes);
                        } else if (dbData.main == ContentData.MAIN_NOT_DELIVER
                                && (apiData.main == ContentData.MAIN_SUB_DELIVER || apiData.main == ContentData.MAIN_DELIVER)) {
                            // エピソードデータ一括登録
                            saveEpisodeData(episodeHelper, apiData.episodes);

                        } else if ((dbData.main == ContentData.MAIN_DELIVER || dbData.main == ContentData.MAIN_SUB_DELIVER)
                                && (apiData.main == ContentData.MAIN_DELIVER || apiData.main == ContentData.MAIN_SUB_DELIVER)) {
                            // エピソードデータのバージョンチェック
                            // バージョンアップがあった場合だけ、epubの更新フラグを立てるか、表示フラグを変更する、テーブルを更新する
                            checkEpisodeDataVersion(episodeHelper, apiData.episodes, dbData.episodes);

                        }
                        // コンテンツのバージョンチェック（サムネイルパスもチェックする）
                        // バージョンが新しい場合は、ローカルファイルの削除をし、テーブルを更新する
                        checkContentDataVersion(contentHelper, apiData, dbData, comictDataForceUpdate);
                    }
                }
                // コミックの強制更新フラグをOFFにする
                util.setBoolean(KEY_UPDATE_COMIC_DATA_FLG, false);
                // バナー情報の取得
                refreshBannerInfo();
            } else {
                // ロードエラーになっている
                finishRefresh(false);
            }
        }

        // Nothing to release: the list is consumed inside onLoadFinished and not kept.
        @Override
        public void onLoaderReset(Loader<List<ContentData>> loader) {
        }
    };

    // ユーザーコンテンツ状態取得API向け
    protected NormalApiCaller<UserContentsStatusRequest, UserContentsStatusResponse> mUserContentsStatusApiCaller;
    /**
     * On success the chain goes on to the content list loader; a failed response takes the error
     * path.
     */
    protected Response.Listener<UserContentsStatusResponse> mUserContentsStatusListener = new Response.Listener<UserContentsStatusResponse>() {
        @Override
        public void onResponse(UserContentsStatusResponse response) {
            // A non-success response goes to the same error listener with null info. Both failure
            // kinds therefore clear the caller, clear the recommendations and report false.
            if (response.isSuccess()) {
                // The caller field is non-null only between starting a request and its response or
                // error.
                mUserContentsStatusApiCaller = null;
                // This can throw IllegalStateException when the two read lists differ in size, and
                // then the content step is never reached.
                updateUserContentsStatus(response.data);
                // コミック情報の更新(終わるとバナー情報の更新に進む)
                refreshContentInfo();
            } else {
                mUserContentsStatusErrorListener.onApiError(null);
            }
        }
    };
    protected ApiErrorListener mUserContentsStatusErrorListener = new ApiErrorListener() {
        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            mUserContentsStatusApiCaller = null;
            // Passing null replaces the Application's recommendation list, so no list from an
            // earlier refresh remains after a failure.
            setRecommendEpisodes(null);
            finishRefresh(false);
        }
    };

    // バナー情報の取得・更新向け
    protected LoaderManager.LoaderCallbacks<BannerRootData> mBannerLoaderCallbacks = new LoaderManager.LoaderCallbacks<BannerRootData>() {
        @Override
        public Loader<BannerRootData> onCreateLoader(int id, Bundle args) {
            return new BannerLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<BannerRootData> loader, BannerRootData data) {
            if (data != null) {
                // Same rule as the content loader: null means error, and a non-null result
                // destroys the loader so the next refresh loads again.
                getLoaderManager().destroyLoader(LOADER_ID_BANNER);
                // 妥当性検証
                data.validate();
                // Only a changed notice id or version triggers the image delete, table rewrite and
                // saved id/version. Because the id and version are saved last, a run that throws
                // before then is seen as changed again next time. Points are fetched in both
                // cases.
                if (isBannerDataChanged(data)) {
                    // バナー情報が変わった場合は画像を削除する
                    deleteBannerImage();
                    // データベースのバナー情報を更新する
                    updateBannerTbl(data);

                    // バナー情報を更新する
                    updateBannerRootData(data);
                }

                // ポイントを取得してから更新日時を保存する
                callPointViewApi();

            } else {
                // ロードエラーになっている
                finishRefresh(false);
            }
        }

        @Override
        public void onLoaderReset(Loader<BannerRootData> loader) {
        }
    };

    // ポイントの取得・更新向け
    protected NormalApiCaller<PointViewRequest, PointViewResponse> mPointViewApiCaller;
    protected Response.Listener<PointViewResponse> mPointViewListener = new Response.Listener<PointViewResponse>() {
        @Override
        public void onResponse(PointViewResponse response) {
            mPointViewApiCaller = null;
            // -1 is what the Application receives when the response is not a success, the same
            // value the error listener sets.
            int points = -1;
            if (response.isSuccess()) {
                // 成功したら取得できたポイントをセット
                points = response.data.points;
            }
            // 必ずAppliationにセット(ポイント取得できた場合も失敗した場合も)
            Activity activity = getActivity();
            // A response that arrives while the fragment is detached skips the point update but
            // still continues to save or finish below.
            if (activity != null) {
                SatelliteInterface satelliteInterface = (SatelliteInterface) activity.getApplicationContext();
                satelliteInterface.setCurrentPoint(points);
            }

            // 成功した場合は現在時刻をセットして終了
            if (response.isSuccess()) {
                // This is the only path that reaches finishRefresh(true).
                saveUpdateTime();
            } else {
                // ポイント取得に失敗した場合は更新日時を保存せずに終了を通知
                finishRefresh(false);
            }
        }
    };
    protected ApiErrorListener mPointErrorListener = new ApiErrorListener() {

        @Override
        public void onApiError(ApiErrorInfo errorInfo) {
            mPointViewApiCaller = null;

            // エラー時はApplicationのポイントを-1にする
            Activity activity = getActivity();
            if (activity != null) {
                SatelliteInterface satelliteInterface = (SatelliteInterface) activity.getApplicationContext();
                // Matches the -1 set by the response listener on a non-success response, so the
                // Application's point value is -1 after either kind of failure.
                satelliteInterface.setCurrentPoint(-1);
            }

            finishRefresh(false);
        }

    };

    //==========================================================================

    // ------------------------------

    // 更新が必要か判定する
    // 最後の更新時間と比べて判定する
    // return
    //   (true：更新が必要 false：更新不要)
    public static boolean shouldRefresh(Context context) {
        SatellitePreferencesUtil util = new SatellitePreferencesUtil(context);
        long updateTime = util.getMainScreenUpdateDateTime();
        // Example: saved 1,000,000 ms and now 4,599,999 ms gives 3,599,999, below UPDATE_SPAN of
        // 3,600,000, so false; one millisecond later it is true. A saved time later than now gives
        // a negative difference and false.
        return System.currentTimeMillis() - updateTime >= UPDATE_SPAN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its listener, API callers and anonymous callbacks, across
        // Activity recreation, so a refresh in flight can still reach mRefreshListener.
        setRetainInstance(true);
    }

    // 各画面情報のリフレッシュ、ここからスタート
    public void refresh(MainScreenInfoRefreshListener listener) {
        // Overwrites any earlier listener, so a refresh already running will report to this new
        // listener.
        mRefreshListener = listener;
        // ユーザーコンテンツ状態取得API
        refreshUserContentStatus();
    }

    // ----------------------------------------------

    // コミック情報の取得・変換・保存　
    protected void refreshContentInfo() {
        // コミックデータをAPIから取得
        LoaderManager loaderManager = getLoaderManager();
        // Needs an attached fragment, because both getLoaderManager and the loader's getContext
        // are used. The result arrives in mContentListLoaderCallbacks.onLoadFinished.
        loaderManager.initLoader(LOADER_ID_CONTENT_LIST, null, mContentListLoaderCallbacks);
    }

    // テーブルから該当コミック取得
    protected ContentData getContentDataFromDB(List<ContentData> list, int id) {
        // Returns the first stored row whose content_id matches, or null. The caller treats null
        // as a new content and inserts it with its episodes.
        ContentData result = null;
        for (int i = 0; i < list.size(); i++) {
            ContentData data = list.get(i);
            if (data.content_id == id) {
                result = data;
                break;
            }
        }
        return result;
    }

    // コンテンツデータをデータベースに保存する
    protected void saveContentData(ContentTblOpenHelper contentHelper, ContentData data) {
        contentHelper.insertOrUpdateRow(data);
    }

    // サムネイルの削除
    protected void deleteEpisodeThumbnail(List<EpisodeData> listDB) {
        // Missing files are skipped, and the boolean from delete is ignored, so a file that cannot
        // be removed stays on disk without any report.
        for (EpisodeData data : listDB) {
            File f = new File(data.getThumbnailPath(getContext()));
            if (f.exists()) {
                f.delete();
            }
        }
    }

    // epubの削除
    protected void deleteEpisodeEpub(List<EpisodeData> listDB) {
        for (EpisodeData data : listDB) {
            File f = new File(data.getEpubPath(getContext()));
            if (f.exists()) {
                f.delete();
            }
        }
    }

    // DBのエピソード情報の実ファイルへの整合を取る
    protected void initializeEpisodeData(EpisodeTblOpenHelper episodeHelper, List<EpisodeData> listDB) {
        // Each stored episode is reset to version 0, hidden, with empty text. Any later API
        // version above 0 then compares as newer.
        for (int i = 0; i < listDB.size(); i++) {
            EpisodeData data = listDB.get(i);
            data.data_version = 0;
            data.view_enabled = false;
            data.title = "";
            data.summary = "";
            data.thumbnail_uri = "";
            episodeHelper.updateRow(data);
        }
    }

    // エピソードデータをデータベースに登録
    protected boolean saveEpisodeData(EpisodeTblOpenHelper episodeHelper, List<EpisodeData> list){
        // Returns the helper's result, which the callers in this class ignore.
        return episodeHelper.insertOrUpdateRow(list);
    }

    // エピソードデータのバージョンをチェックして、バージョンUPがあった場合は表示フラグ・epub更新フラグを設定
    protected void checkEpisodeDataVersion(EpisodeTblOpenHelper episodeHelper, List<EpisodeData> list, List<EpisodeData> listDB) {
        // API episodes with no stored row are skipped, not inserted, and stored episodes missing
        // from the API list are left unchanged.
        for (int i = 0; i < list.size(); i++) {
            EpisodeData apiEpisodeData = list.get(i);
            EpisodeData dbEpisodeData = getEpisodeDataFromDB(listDB, apiEpisodeData.id);
            if (dbEpisodeData == null) {
                continue;
            }
            // Example: stored version 2 and API version 3 deletes the thumbnail, marks epubUpdate
            // if downloaded, and copies version, visibility and text. Equal versions, or a stored
            // version above the API one, copy only view_enabled.
            if (dbEpisodeData.data_version < apiEpisodeData.data_version) {
                File f = new File(dbEpisodeData.getThumbnailPath(getContext()));
                if (f.exists()) {
                    f.delete();
                }
                // バージョンアップの場合、ダウンロード済みならepubの更新フラグを立てる
                if (dbEpisodeData.download) {
                    dbEpisodeData.epubUpdate = true;
                }
                dbEpisodeData.data_version = apiEpisodeData.data_version;
                dbEpisodeData.view_enabled = apiEpisodeData.view_enabled;
                dbEpisodeData.title = apiEpisodeData.title;
                dbEpisodeData.summary = apiEpisodeData.summary;
                dbEpisodeData.thumbnail_uri = apiEpisodeData.thumbnail_uri;
                episodeHelper.updateRow(dbEpisodeData);
            } else {
                dbEpisodeData.view_enabled = apiEpisodeData.view_enabled;
                episodeHelper.updateRow(dbEpisodeData);
            }
        }
    }

    // 該当エピソードデータを取得
    protected EpisodeData getEpisodeDataFromDB(List<EpisodeData> listDB, int id) {
        EpisodeData result = null;
        // listDBがnullの場合は該当するデータがないのでnullを返す
        if (listDB != null) {
            for (int j = 0; j < listDB.size(); j++) {
                EpisodeData data = listDB.get(j);
                if (data.id == id) {
                    result = data;
                    break;
                }
            }
        }
        return result;
    }

    // バージョンをチェック、データ更新
    protected void checkContentDataVersion(ContentTblOpenHelper contentHelper, ContentData apiData, ContentData dbData, boolean activeUpdate) {
        // The force flag rewrites every field even when versions match. Example: stored 4, API 4,
        // flag false takes the else branch and copies only main; stored 4, API 5 deletes the
        // thumbnail and rewrites the row.
        if (activeUpdate || dbData.data_version < apiData.data_version) {
            // バージョンアップの場合サムネイルを削除
            File f = new File(apiData.getThumbnailPath(getContext()));
            if (f.exists()) {
                f.delete();
            }
            // DBを更新
            dbData.content_name = or(apiData.content_name, "");
            dbData.title = or(apiData.title, "");
            dbData.summary = or(apiData.summary, "");
            dbData.price = apiData.price;
            dbData.purchased = apiData.purchased;
            dbData.main = apiData.main;
            dbData.thumbnail_uri = or(apiData.thumbnail_uri, "");
            dbData.content_data_id = or(apiData.content_data_id, "");
            dbData.data_version = apiData.data_version;
            dbData.content_no = apiData.content_no;
            contentHelper.updateRow(dbData);
        } else {
            // バージョンの変更が無い場合、
            // サーバーのデータでmainの値だけ更新する
            dbData.main = apiData.main;
            contentHelper.updateRow(dbData);
        }
    }

    /**
     * Used only to turn null API strings into empty strings before a content row is updated;
     * numeric fields are copied as they are.
     */
    private static <T> T or(T maybeNull, T ifNull) {
        return maybeNull != null ? maybeNull : ifNull;
    }

    // -------------------------------------------------

    // ユーザーコンテンツ状態の取得開始
    protected void refreshUserContentStatus() {
        // Needs an attached fragment for getContext. The response goes to
        // mUserContentsStatusListener and failures go to mUserContentsStatusErrorListener.
        mUserContentsStatusApiCaller = new NormalApiCaller<>(getContext(),
                UserContentsStatusRequest.class, UserContentsStatusResponse.class,
                mUserContentsStatusListener, mUserContentsStatusErrorListener);
        mUserContentsStatusApiCaller.execute(true);
    }

    protected void updateUserContentsStatus(UserContentsStatusData data) {
        // Missing lists become empty lists, so the size check and the loops below run over zero
        // items instead of failing on null.
        if (data.read_episodes_limit == null) {
            data.read_episodes_limit = new ArrayList<>();
        }
        if (data.read_episodes == null) {
            data.read_episodes = new ArrayList<>();
        }
        // Index i of read_episodes is paired with index i of read_episodes_limit, so the two lists
        // must have the same length.
        if (data.read_episodes.size() != data.read_episodes_limit.size()) {
            throw new IllegalStateException(String.format("read_episodes.size=%d read_episodes_limit.size=%d",
                    data.read_episodes.size(), data.read_episodes_limit.size()));
        }
        SatelliteSQLiteOpenHelper instance = SatelliteSQLiteOpenHelper.getsInstance(getContext());
        SQLiteDatabase db = instance.getSQLiteDatabase();
        // エピソードの閲覧可能状態を更新し、不要になったepubを削除
        updateEpisodeTbl(db, data);
        // The boolean results of updateEpisodeTbl and this call are ignored, so the
        // recommendations below are saved even when either returns false.
        deleteExpiredEpubFile(db, data);
        instance.close();

        // 本日のおすすめを更新
        setRecommendEpisodes(data.recommend_sections);
    }

    // Episodeテーブルの状態を更新する。
    // 全て再取得
    protected boolean updateEpisodeTbl(SQLiteDatabase db, UserContentsStatusData data) {
        boolean isSucceeded = false;
        EpisodeTblOpenHelper episodeHelper = new EpisodeTblOpenHelper(getContext());

        // Clearing and reapplying share one transaction. An SQLiteException at any point rolls
        // back to the statuses before the call instead of leaving every episode cleared, and the
        // method returns false.
        db.beginTransaction();
        try {
            // 全ての先読み状態をクリア
            episodeHelper.clearEnabledStatus(db);
            // 取得してきたepisodeリストに基づいて再度更新
            for (int i = 0; i < data.read_episodes.size(); ++i) {
                // Example: read_episodes [10, 20] with limits [a, b] makes two calls, (10, a) then
                // (20, b).
                episodeHelper.updateEnabledStatusBySortOrder(db, data.read_episodes.get(i), data.read_episodes_limit.get(i));
            }
            db.setTransactionSuccessful();
            isSucceeded = true;
        } catch (SQLiteException e) {
            LogUtil.e(e);
        } finally {
            db.endTransaction();
        }
        return isSucceeded;
    }

    // サーバーにepubがなく、ローカルにある場合、ローカルのepubを削除する
    protected boolean deleteExpiredEpubFile(SQLiteDatabase db, UserContentsStatusData data){
        // Stays true when no delete runs; otherwise it holds the outcome of the last delete
        // attempted.
        boolean result = true;
        // まずローカルにあるepubを念のためすべて取得する
        String path = SatellitePathUtil.getEpubPath(getContext());
        File path_episode = new File(path);
        File[] list = path_episode.listFiles();
        // An empty or unreadable epub folder skips the database lookup entirely.
        if (list != null && list.length != 0) {
            // 次にサーバーから来ている、表示が有効なepubを全て取得する
            // read_episodes_limitは見ていない
            EpisodeTblOpenHelper episodeHelper = new EpisodeTblOpenHelper(getContext());
            List<EpisodeData> listServer = episodeHelper.getEpisodeBySortOrder(db, data.read_episodes);
            // Keys are the paths the listed episodes' epubs would have. A file is kept only if
            // getEpubPath gives exactly the same string as that file's getAbsolutePath.
            Map<String, EpisodeData> map = new HashMap<>();
            for (EpisodeData episodeData : listServer) {
                map.put(episodeData.getEpubPath(getContext()), episodeData);
            }
            for (int i = 0; i < list.length; i++) {
                // サーバーになくて、ローカルにあるepubは不要なのでDBと実ファイルの両方を削除する
                if (map.get(list[i].getAbsolutePath()) == null) {
                    // The file is deleted only when clearDownloadStatus returns true; otherwise
                    // both the file and its row stay.
                    int episodeId = EpisodeData.getEpisodeIdFromEpubFileName(list[i].getName());
                    if (episodeHelper.clearDownloadStatus(db, episodeId)) {
                        result = list[i].delete();
                    }
                }
            }
        }
        return result;
    }

    // おすすめデータの保存
    protected void setRecommendEpisodes(List<Integer> recommend_sections) {
        // 画面から外れている場合は保存できない
        Activity currentActivity = getActivity();
        // A detached fragment, or an Application that does not implement SatelliteInterface, drops
        // the list without saving it.
        if (currentActivity == null) {
            return;
        }
        Application application = currentActivity.getApplication();
        if (application != null && application instanceof SatelliteInterface) {
            ((SatelliteInterface) application).setRecommendEpisodes(recommend_sections);
        }
    }

    // ----------------------------------------------
    // [バナー情報]

    // リフレッシュ
    protected void refreshBannerInfo() {
        // BannerのAPIを取得するLoaderManager;
        LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(LOADER_ID_BANNER, null, mBannerLoaderCallbacks);
    }

    // 保存済みのバナーIDとバージョンを比較して、変更があるか判定
    // 同じ場合はfalse
    protected boolean isBannerDataChanged(BannerRootData resultData) {
        SatellitePreferencesUtil util = new SatellitePreferencesUtil(getContext());
        int nowId = util.getBannerId();
        int nowVersion = util.getBannerVersion();
        // Example: saved id 7 and version 2 against a result of id 7 and version 3 counts as
        // changed; a difference in either value does.
        return !(resultData.notice_id == nowId && resultData.notice_version == nowVersion);
    }

    // バナー情報を保存
    protected void updateBannerRootData(BannerRootData resultData) {
        SatellitePreferencesUtil util = new SatellitePreferencesUtil(getContext());
        util.setBannerId(resultData.notice_id);
        util.setBannerVersion(resultData.notice_version);
    }

    // 画像を削除する
    protected void deleteBannerImage() {
        // Only the direct children of the banner folder are deleted; the folder itself stays.
        File file = new File(SatellitePathUtil.getBannerImagePath(getContext()));
        if (file.exists()) {
            File[] fileList = file.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File f : fileList) {
                    f.delete();
                }
            }
        }
    }

    // データベースのバナー情報を更新する
    protected void updateBannerTbl(BannerRootData resultData) {
        final BannerTblOpenHelper bannerHelper = new BannerTblOpenHelper(getContext());
        // Replaces all stored banners with the new list rather than merging them by id.
        bannerHelper.deleteAll();
        bannerHelper.insertAll(resultData.banners);
    }

    // ------------------------------------------------
    // ポイントを取得・更新して、更新日時を保存する

    // ポイントの取得
    protected void callPointViewApi() {
        // Reached only after banner handling; same attached-fragment need as the user contents
        // call.
        mPointViewApiCaller = new NormalApiCaller<>(getContext(),
                PointViewRequest.class, PointViewResponse.class,
                mPointViewListener, mPointErrorListener);
        mPointViewApiCaller.execute(true);
    }

    // 作業終了、更新日時を保存
    protected void saveUpdateTime() {
        SatellitePreferencesUtil util = new SatellitePreferencesUtil(getContext());
        // This saved time is what shouldRefresh compares against, and it is written before the
        // listener hears true.
        util.setMainScreenUpdateDatetime(System.currentTimeMillis());
        finishRefresh(true);
    }

    // 作業終了、通知
    protected void finishRefresh(boolean updated) {
        // With no listener the outcome is dropped, and the listener stays set after this call.
        if (mRefreshListener != null) {
            mRefreshListener.onRefreshFinished(updated);
        }
    }

}
