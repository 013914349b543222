package net.talveren.estante.android.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenmera.Listener.AdAvailableListener;
import com.unity3d.ads.android.IUnityAdsListener;

import java.util.List;

import net.talveren.estante.android.satellite.api.analysis.AnalysisItemData;
import net.talveren.estante.android.satellite.viewer.EpisodeDirectionInfo;
import net.talveren.estante.android.satellite.viewer.PointCheckActivity;

/**
 * Contract the host application fulfils; WebViewActivity casts getApplication() to this type, so
 * the Application class must implement it or that cast throws ClassCastException.
 */
public interface SatelliteInterface {

    /**
     * Notified when stored content or episode state changes, so screens can refresh the affected
     * row without reloading everything.
     */
    interface DataStatusChangedListener {

        void onContentStatusChanged(int contentId);

        void onEpisodeStatusChanged(int contentId, int episodeId);
    }


    /**
     * Receives the new point total after it changes.
     */
    interface PointChangedListener {

        void onPointChanged(int point);
    }


    /**
     * Called once a point spend has finished.
     */
    interface PointUseCompleteListener {

        void onPointUseComplete();
    }



    /**
     * Direction codes are odd numbers (1, 3, 5); code that reads them compares exact values, so a
     * new direction needs a value distinct from these.
     */
    public static final int DIRECTION_THIS = 1;
    public static final int DIRECTION_NEXT = 3;
    public static final int DIRECTION_PREV = 5;

    /**
     * Bundle and Intent extra keys shared between screens; the sender and the receiver must use
     * the same constant, so changing a string breaks any value already put under the old key.
     */
    public static final String BUNDLE_KEY_ACTION_ID = "actionId";
    public static final String BUNDLE_KEY_ADS_NEXT_ACTION = "adsNextAction";
    public static final String BUNDLE_KEY_JUMP_PLUS_NEXT_ACTION = "jumpPlusNextAction";
    public static final String BUNDLE_KEY_EPUB_NEXT_ACTION = "epubNextAction";
    public static final String BUNDLE_KEY_EPISODE_DIRECTION_INFO = "episodeDirectionInfo";
    public static final String BUNDLE_KEY_CLOSE_ACTIVITY = "closeActivity";
    public static final String BUNDLE_KEY_RETRY = "retry";

    public static final String BUNDLE_KEY_DATETIME = "datetime";
    public static final String BUNDLE_KEY_VERSION = "version";
    public static final String BUNDLE_KEY_SORT_ORDER = "sortOrder";
    public static final String BUNDLE_KEY_CURRENT_PAGE = "currentPageIndex";
    public static final String BUNDLE_KEY_SORT_ORDER_LIST = "sortOrderList";
    public static final String BUNDLE_KEY_PAGE = "page";

    public static final String BUNDLE_KEY_CONTENT_ID = "contentId";
    public static final String BUNDLE_KEY_EPISODE_ID = "episodeId";
    public static final String BUNDLE_KEY_HIDE_STATUS_BAR = "hideStatusBar";

    /**
     * Position and size of an item, for example a tapped region, passed through a Bundle.
     */
    public static final String BUNDLE_KEY_X = "x";
    public static final String BUNDLE_KEY_Y = "y";
    public static final String BUNDLE_KEY_WIDTH = "width";
    public static final String BUNDLE_KEY_HEIGHT = "height";

    public static final String BUNDLE_KEY_BANNER_ID = "bannerId";

    /**
     * Value stored under this key is one of the ADS_TYPE_* constants below.
     */
    public static final String BUNDLE_KEY_ADS_TYPE = "adsType";
    public static final int ADS_TYPE_VIDEO = 1;
    public static final int ADS_TYPE_REWARD = 2;

    /**
     * Value stored under this key is one of the ADS_SCREEN_TYPE_* constants below.
     */
    public static final String BUNDLE_KEY_ADS_SCREEN_TYPE = "adsScreenType";
    public static final int ADS_SCREEN_TYPE_ANNOUNCE = 1;
    public static final int ADS_SCREEN_TYPE_POINT = 2;

    public static final String BUNDLE_KEY_NEED_POINT = "needPoint";
    public static final String BUNDLE_KEY_SHOWUNLOCK_INFO = "showUnlockInfo";

    public static final String BUNDLE_KEY_POINT_CHECK_INFO = "pointCheckInfo";

    public static final String BUNDLE_KEY_CONTACT_US_EMAIL_REPLY_TO = "emailReplyto";
    public static final String BUNDLE_KEY_CONTACT_US_NAME = "name";
    public static final String BUNDLE_KEY_CONTACT_US_INQUIRY_DETAILS = "inquiryDetails";

    public static final String BUNDLE_KEY_CATEGORIES = "categories";
    public static final String BUNDLE_KEY_LIST_ITEMS = "items";

    public static final String BUNDLE_KEY_CATEGORY_DATA = "categoryData";
    public static final String BUNDLE_KEY_ID = "id";
    public static final String BUNDLE_KEY_EMAIL = "email";
    public static final String BUNDLE_KEY_PASSWORD = "password";

    public static final String BUNDLE_KEY_FROM_YEAR = "fromYear";
    public static final String BUNDLE_KEY_FROM_MONTH = "fromMonth";
    public static final String BUNDLE_KEY_TO_YEAR = "toYear";
    public static final String BUNDLE_KEY_TO_MONTH = "toMonth";

    public static final String BUNDLE_KEY_APP_DATA_DELETED = "appDataDeleted";

    public static final String BUNDLE_KEY_URL_SCHEME = "urlScheme";

    public static final String BUNDLE_KEY_IMAGE_URI = "imageUri";

    public static final String BUNDLE_KEY_VOLUME_FROM = "fromVolume";
    public static final String BUNDLE_KEY_VOLUME_TO = "toVolume";

    public static final String BUNDLE_KEY_JUMP_PLUS_DATA_ID = "jumpPlusDataId";

    public static final String BUNDLE_KEY_RELEASED = "released";
    public static final String BUNDLE_KEY_SEARCH_THEME = "searchTheme";

    public static final String BUNDLE_KEY_LONG_TAPPED_PAGE = "longTappedPage";

    public static final String BUNDLE_KEY_TOTAL_POINT = "totalPoint";

    public static final String BUNDLE_KEY_SCREEN_ID = "screenId";


    /**
     * Action IDs passed as actionId to saveAnalysisData; the gaps between values are part of the
     * codes, so keep existing numbers unchanged.
     */
    public static final int ANALYSIS_ACTION_LAUNCH_APP = 1;                 // アプリ起動
    public static final int ANALYSIS_ACTION_VIEW_CONTENTS = 3;                  // コンテンツ閲覧
    public static final int ANALYSIS_ACTION_BANNER_CLICK = 5;				// バナークリック
    public static final int ANALYSIS_ACTION_LAUNCH_OTHER_APP = 8;		    // 外部アプリ起動
    public static final int ANALYSIS_ACTION_LONGTAP = 10;                   // 長押し
    public static final int ANALYSIS_ACTION_PAGE_CHANGED = 12;

    // 画面 ID
    public static final String ANALYSIS_SCREEN_ID_LOADING = "A-00";
    /**
     * Screen IDs recorded with analytics events; the letter prefix groups related screens.
     */
    public static final String ANALYSIS_SCREEN_ID_MAIN = "A-01";
    public static final String ANALYSIS_SCREEN_ID_PURCHASE_JUMP = "B-05";
    public static final String ANALYSIS_SCREEN_ID_BANNER_DETAIL = "M-01";
    public static final String ANALYSIS_SCREEN_ID_NOTICE_DETAIL = "M-02";

    public static final String ANALYSIS_SCREEN_ID_VIEWER = "C-01";
    public static final String ANALYSIS_SCREEN_ID_CONTENT_END = "C-03";

    public static final String ANALYSIS_SCREEN_ID_EVENT = "F-01";

    public static final String ANALYSIS_SCREEN_ID_ABOUT = "P-01";
    public static final String ANALYSIS_SCREEN_ID_PRIVACY = "P-02";
    public static final String ANALYSIS_SCREEN_ID_EULA = "P-03";

    public static final String ANALYSIS_SCREEN_ID_HELP = "O-01";

    public static final String INTENT_KEY_EXPAND_ITEM = "expandItem";
    public static final String INTENT_KEY_NEXT_CONTENT_ID = "nextContentId";


    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on these values, so
     * each one must be unique within this list.
     */
    public static final int REQUEST_CODE_VIEWER = 123;
    public static final int REQUEST_CODE_DOWNLOAD_EPUB = 124;
    public static final int REQUEST_CODE_PREV_EPISODE = 125;
    public static final int REQUEST_CODE_NEXT_EPISODE = 126;
    public static final int REQUEST_CODE_CONTENT_END = 127;
    public static final int REQUEST_CODE_UNLOCK_CONTENTS = 128;
    public static final int REQUEST_CODE_FAVORITE_ADD = 129;
    public static final int REQUEST_CODE_ADS_PROGRESS = 130;
    public static final int REQUEST_CODE_ADS_ANNOUNCE = 131;
    public static final int REQUEST_CODE_JUMPPLUS_PROGRESS = 132;
    public static final int REQUEST_CODE_JUMPPLUS_PURCHASE = 133;
    public static final int REQUEST_CODE_POINT_CHECK = 134;
    /**
     * Used by WebViewActivity.showWithResult.
     */
    public static final int REQUEST_CODE_WEB_VIEW_WITH_RESULT = 135;
    public static final int REQUEST_CODE_MENU = 136;
    public static final int REQUEST_CODE_CONTACT_US = 137;
    public static final int REQUEST_CODE_UNDELIVERED_CONTENTS = 138;
    public static final int REQUEST_CODE_SEARCH_PUBLISH = 139; 	//「掲載年月で探す」選択
    public static final int REQUEST_CODE_SEARCH_THEME = 140;		//「テーマで探す」選択
    public static final int REQUEST_CODE_SEARCH_CATEGORY = 141;	//「ジャンルで探す」選択
    public static final int REQUEST_CODE_SEARCH_CHARACTER = 142;	//「キャラクターで探す」選択

    /**
     * Dialog IDs also come back as requestCode in dialog callbacks such as onDialogPositiveClick,
     * so two dialogs must never share a value. The numbers are not in declaration order; check the
     * whole list before adding one.
     */
    public static final int DLG_UUID_ERROR = 1;
    public static final int DLG_NETWORK_ERROR = 2;
    public static final int DLG_EPISODE_EXPIRED = 3;
    public static final int DLG_POINT_INSUFFICIENT = 4;
    public static final int DLG_POINT_USE = 5;
    public static final int DLG_POINT_USE_ERROR = 6;
    public static final int DLG_EPUB_DOWNLOAD = 7;
    public static final int DLG_DOWNLOAD_EPUB_FAILED = 11;

    public static final int DLG_NEXT_CONTENT_IS_NONE = 10;
    public static final int DLG_POINT_ERROR = 9;

    public static final int DLG_FORCE_UPDATE = 12;
    public static final int DLG_CONFIRM_UPDATE = 13;
    public static final int DLG_FAVORITE_ORIENTATION_ERROR = 14;
    public static final int DLG_FAVORITE_OUTSIDE_ERROR = 15;
    public static final int DLG_FAVORITE_ADD = 16;
    public static final int DLG_FAVORITE_POINT_ERROR = 17;
    public static final int DLG_FAVORITE_POINT_ADDED = 18;
    public static final int DLG_FAVORITE_POINT_NOT_ADDED = 19;
    public static final int DLG_JUMP_PLUS_LOGIN_SUCCESS = 20;
    public static final int DLG_JUMP_PLUS_LOGIN_FAILURE = 21;
    public static final int DLG_JUMP_PLUS_ASSOCIATION_ERROR = 22;
    public static final int DLG_JUMP_PLUS_PURCHASE_PURCHASED = 23;
    // 未購入の場合のダイアログ
    public static final int DLG_JUMP_PLUS_PURCHASE_NOT_PURCHASED = 24;
    // お問い合わせ送信確認
    public static final int DLG_CONTACT_US_CONFIRM = 25;
    public static final int DLG_CONTACT_US_SUCCESS = 26;
    public static final int DLG_CONTACT_US_FAILED = 27;
    // コンテンツリンク（ジャンププラス、外部リンク）時の確認ダイアログ
    public static final int DLG_CONFIRM_LAUNCH_JUMP_PLUS = 28;
    public static final int DLG_CONFIRM_EXTERNAL_LINK = 29;
    public static final int DLG_CONFIRM_OTHER_APP = 30;
    public static final int DLG_DOWNLOAD_EPUB_FAILED_500 = 31;
    public static final int DLG_API_FAILED_500 = 32;
    public static final int DLG_VIDEO_ADS_POINT_ERROR = 33;
    public static final int DLG_JUMP_PLUS_NOT_SIGNIN = 34;
    public static final int DLG_VIDEO_ADS_NOT_AVAILABLE = 35;
    public static final int DLG_VIDEO_ADS_REACH_LIMIT = 36;
    public static final int DLG_CONFIRM_BROWSER_LINK = 37;
    // ログインポイント獲得
    public static final int DLG_LOGIN_POINT_GET = 38;

    public static final int DLG_SELECT_PUBLISH_YEAR = 39; 		// 掲載年選択 ダイアログ表示
    public static final int DLG_SELECT_PUBLISH_MONTH = 40;		// 掲載月選択 ダイアログ表示
    public static final int DLG_PUBLISH_NOT_SELECTED = 41; 		// 掲載月　未選択
    public static final int DLG_PUBLISH_INVALID_VALUE = 42;		// 掲載月　不正な値
    public static final int DLG_SELECT_VOLUME = 43;				// 巻選択 ダイアログ表示
    public static final int DLG_VOLUME_NOT_SELECTED = 44;		// 巻 未選択
    public static final int DLG_NOT_PUBLISHED = 45; 				// 掲載されていない
    public static final int DLG_CATEGORY_NOT_FOUND = 46;		 	// ジャンルが見つからない
    public static final int DLG_SELECT_CHARACTER = 47;			// キャラクター選択 ダイアログ表示
    public static final int DLG_CATEGORY_EPISODE_NOT_FOUND = 48;	// 話が見つからない（エラー）
    public static final int DLG_CHARACTER_NOT_SELECTED = 49;		// キャラクター 未選択


    /**
     * Suffix shown after point amounts.
     */
    public static final String POINT_UNIT = "pt";

    /**
     * EPUBのダウンロード状態
     */
    public static final int EPUB_NOT_DOWNLOADED = 0;
    /**
     * Values returned by getEpubDownloadStatus.
     */
    public static final int EPUB_IS_UPDATED = 1;
    public static final int EPUB_IS_UP_TO_DATE = 2;

    /**
     * EpubNextAction（ダウンロード後の行動）の定数
     */
    public static final int EPUB_NEXT_ACTION_DOWNLOAD = 1;
    /**
     * Values stored under BUNDLE_KEY_EPUB_NEXT_ACTION.
     */
    public static final int EPUB_NEXT_ACTION_CALL_VIEWER = 2;
    public static final int EPUB_NEXT_ACTION_UNLOCK_CONTENTS = 3;

    /**
     * JumpPlus NextAction（ジャンププラス購入時の行動）の定数
     */
    public static final int JUMP_PLUS_NEXT_ACTION_PURCHASE = 1;

    /*
     * エピソードの解放コントロールの表示方法
     */
    public static final int SHOW_UNLOCK_NONE = 0;                   // コントロールを表示しない
    /**
     * Values stored under BUNDLE_KEY_SHOWUNLOCK_INFO.
     */
    public static final int SHOW_UNLOCK = 1;
    public static final int SHOW_UNLOCK_FULL_SCREEN = 2;            // FullScreenにする場合

    /**
     * 広告アプリからエピソード解放アプリに戻った時の遷移先
     */
    public static final int ADS_NEXT_ACTION_ANNOUNCE = 1;                   // 広告告知画面に戻る
    /**
     * Values stored under BUNDLE_KEY_ADS_NEXT_ACTION.
     */
    public static final int ADS_NEXT_ACTION_OFFERWALL = 2;                  // オファーウォールに戻る
    public static final int ADS_NEXT_ACTION_VIDEO = 3;                      // 動画広告画面に戻る


    /**
     * Common arguments for operations that start from a caller screen for a given episode; both
     * fields are checked and never null once constructed.
     */
    public abstract class SatelliteInfo {

        public FragmentActivity mCallerActivity;
        public EpisodeDirectionInfo mEpisodeDirectionInfo;

        public SatelliteInfo(FragmentActivity callerActivity, EpisodeDirectionInfo episodeDirectionInfo) {
            mCallerActivity = callerActivity;
            mEpisodeDirectionInfo = episodeDirectionInfo;

            // Fields are assigned first and then checked, so a null argument fails here rather
            // than later inside the operation.
            if (mCallerActivity == null) {
                throw new IllegalArgumentException("callActivity is null");
            }
            if (mEpisodeDirectionInfo == null) {
                throw new IllegalArgumentException("EpisodeDirectionInfo is null.");
            }
        }
    }


    /**
     * Argument type for usePoint.
     */
    public class UsePointInfo extends SatelliteInfo {

        public UsePointInfo(FragmentActivity callerActivity, EpisodeDirectionInfo episodeDirectionInfo) {
            super(callerActivity, episodeDirectionInfo);
        }
    }


    /**
     * Argument type for downloadEpub.
     */
    public class DownloadEpubInfo extends SatelliteInfo {

        public DownloadEpubInfo(FragmentActivity callerActivity, EpisodeDirectionInfo episodeDirectionInfo) {
            super(callerActivity, episodeDirectionInfo);
        }
    }


    /**
     * Argument type for addFavorite; unlike SatelliteInfo, its fields are not checked for null.
     */
    public class FavoriteAddInfo {

        public FragmentActivity mCallerActivity;
        public Bundle mArgs;
    }


    /**
     * Fields for starting the ads announcement screen; mHideStatusBar matches the hideStatusBar
     * argument of callAdsAnnouncement.
     */
    public class AdsAnnouncementInfo {

        public Activity mCallerActivity;

        public boolean mHideStatusBar;
    }


    /**
     * Point関連
     */

    public int getCurrentPoint();

    /**
     * Replaces the stored total rather than adding to it.
     */
    public void setCurrentPoint(int totalPoint);

    public void usePoint(UsePointInfo usePointInfo);

    public void setPointChangedListener(PointChangedListener pointChangedListener);


    /**
     * dialogStatus is one of the DLG_* constants and is returned to the caller's dialog listener
     * as requestCode.
     */
    public void showListDialog(FragmentActivity callerActivity, int dialogStatus, Bundle data);

    public void showLoginBonusDialog(FragmentActivity callerActivity, int dialogStatus, Bundle data);

    public void showYesNoDialog(FragmentActivity callerActivity, int dialogStatus, Bundle data);

    public void showOkDialog(FragmentActivity callerActivity, int dialogStatus, Bundle data);

    /**
     * Takes an Activity, not a SatelliteInfo, so no null check on the caller is done at this
     * level.
     */
    public void callViewer(Activity callerActivity, EpisodeDirectionInfo episodeDirectionInfo);

    public void downloadEpub(DownloadEpubInfo downloadEpubInfo);

    /**
     * actionId is one of the ANALYSIS_ACTION_* constants.
     */
    public void saveAnalysisData(int actionId, Bundle args);

    public void addFavorite(FavoriteAddInfo favoriteAddInfo);

    public void callAdsAnnouncement(Activity callerActivity, int adsScreenType, int adsType, boolean hideStatusBar);

    public void callPurchaseJump(Activity callerActivity, boolean needPoint, boolean showUnlockInfo);

    public void checkPoint(Activity callerActivity, PointCheckActivity.CheckPointInfo pointCheckInfo);

    public void showNextEpisode(Activity callerActivity, int contentId, int episodeId);

    public void showPrevEpisode(Activity callerActivity, int contentId, int episodeId);

    public void showContentEnd(Activity callerActivity, int contentId, int episodeId, int adsNextAction, int jumpPlusNextAction);

    public int getNextContentId(int fromContentId);

    public void initZenmeRa(Activity callerActivity);

    public void onResumeZenmeRa(Activity callerActivity, AdAvailableListener listener);

    public void onPauseZenmeRa(AdAvailableListener listener);

    public void initUnityAds(Activity callerActivity, IUnityAdsListener listener);

    public void onResumeUnityAds(Activity callerActivity, IUnityAdsListener listener);

    public boolean isVideoAdsAvailable();

    public void onVideoReward();

    /**
     * Returns a boolean so the caller can tell whether the result was handled here.
     */
    public boolean onActivityResult(Activity callerActivity, int requestCode, int resultCode, Intent data);

    public void showUndeliveredContent(Activity callerActivity, int needPoint, int adsNextAction);

    public void setLastReferredContentId(int id);

    public int getLastReferredContentId();

    public int getContentDeliveryStatus(int contentId);

    public String createDateTimeString();

    public int getFirstEpisodeInContent(int contentId);

    public void updateEpisodeEnabled(int episodeId);

    public void updateEpisodeEnabledAndSetLimit(int episodeId, String limitDatetime);

    public boolean isEpisodeEnable(int episodeId);

    public int getPrevEpisodeInContent(int contentId, int episodeId);

    public int getNextEpisodeInContent(int contentId, int episodeId);

    public void setDataStatusChangedListener(DataStatusChangedListener dataStatusChangedListener);

    public void updateEpubDownloadStatus(int contentId);

    public int getEpubDownloadStatus(int contentId);

    public int getRecommendEpisode();

    public void setRecommendEpisodes(List<Integer> episodeIds);

    /**
     * Overload of saveAnalysisData that records a batch of items and returns whether it succeeded.
     */
    public boolean saveAnalysisData(List<AnalysisItemData> items);

}
