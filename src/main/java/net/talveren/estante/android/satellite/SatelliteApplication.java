/*
 * Serves as the app-wide hub that the satellite screens reach through SatelliteInterface. It
 * answers episode and content navigation questions from the local tables, builds the shared OK,
 * Yes/No, list and login-bonus dialogs, and opens the point-check, download, viewer, favorite, ad
 * and purchase screens. The results of those screens come back through onActivityResult, which
 * reads a next-action code from the returned extras and starts the next step, for example viewer
 * to download to viewer. Point use is asynchronous: usePoint stores its request in mUsePointInfo,
 * and the Volley listeners read it later, so only the latest request's context is held. Ad flows
 * also keep their caller in mAdsAnnouncementInfo, so a reward or a failed ad attempt reaches the
 * screen that asked for it, while the point total, last referred content and recommend list are
 * kept in fields of this object.
 */
package net.talveren.estante.android.satellite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.android.volley.Response;
import com.zenmera.ZenmeRa;
import com.zenmera.Listener.AdAvailableListener;
import com.zenmera.Listener.AdListener;
import com.zenmera.Listener.AdRewardListener;
import com.zenmera.Model.Ad;
import com.zenmera.Model.AdReward;
import com.zenmera.Model.ClientOptions;
import com.unity3d.ads.android.IUnityAdsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.welvimex.android.chogazo.viewer.RWrap;
import jp.welvimex.android.chogazo.viewer.content.ViewerContents;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubFile;
import jp.welvimex.android.chogazo.viewer.content.epub.EpubReader;
import jp.welvimex.android.chogazo.viewer.content.epub.GuardianEpubReader;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;
import jp.welvimex.android.guardian.drm.DrmManager;

import net.talveren.estante.android.satellite.ads_announcement.AdsAnnouncementActivity;
import net.talveren.estante.android.satellite.ads_announcement.AdsAnnouncementProgressActivity;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.analysis.AnalysisItemData;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.content.ContentData;
import net.talveren.estante.android.satellite.api.content.EpisodeData;
import net.talveren.estante.android.satellite.api.point.PointUseRequest;
import net.talveren.estante.android.satellite.api.point.PointUseResponse;
import net.talveren.estante.android.satellite.database.AnalysisTblOpenHelper;
import net.talveren.estante.android.satellite.database.ContentTblOpenHelper;
import net.talveren.estante.android.satellite.database.EpisodeTblOpenHelper;
import net.talveren.estante.android.satellite.epub_download.DownloadEpubActivity;
import net.talveren.estante.android.satellite.favorite.FavoriteAddActivity;
import net.talveren.estante.android.satellite.jump_plus.JumpPlusProgressActivity;
import net.talveren.estante.android.satellite.jump_plus.PurchaseJumpActivity;
import net.talveren.estante.android.satellite.loading.SendAnalysisDataTask;
import net.talveren.estante.android.satellite.main.CharacterManager;
import net.talveren.estante.android.satellite.main.LoginBonusDialog;
import net.talveren.estante.android.satellite.main.MainActivity;
import net.talveren.estante.android.satellite.main.MainFragment;
import net.talveren.estante.android.satellite.tutorial.TutorialActivity;
import net.talveren.estante.android.satellite.util.ConnectionUtil;
import net.talveren.estante.android.satellite.util.DateStringUtil;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.util.SatellitePathUtil;
import net.talveren.estante.android.satellite.util.UnityAdsWrapper;
import net.talveren.estante.android.satellite.viewer.EpisodeDirectionInfo;
import net.talveren.estante.android.satellite.viewer.FxlViewerActivity;
import net.talveren.estante.android.satellite.viewer.PointCheckActivity;
import net.talveren.estante.android.satellite.viewer.ShowContentEndActivity;
import net.talveren.estante.android.satellite.viewer.ShowNextEpisodeActivity;
import net.talveren.estante.android.satellite.viewer.ShowPrevEpisodeActivity;
import net.talveren.estante.android.satellite.viewer.ShowUndeliveredContentsActivity;
import net.talveren.estante.android.satellite.viewer.ShowUnlockContentsActivity;
import net.talveren.reward.sdk.GreeAdsReward;

public class SatelliteApplication extends Application implements SatelliteInterface, AdRewardListener{
	/**
	 * A path ending with this extension is opened with GuardianEpubReader in callViewer; any other
	 * path uses EpubReader.
	 */
	private static final String EXT_DRM = ".drm";

	private static final String EXT_EPUB = ".epub";

	/**
	 * DataStatusChangedListener
	 */
	protected DataStatusChangedListener mDataStatusChangedListener;

	/**
	 * 最後に参照したコンテンツのコンテンツID
	 */
	protected int mLastReferredContentId;

	/**
	 * コンテンツパラメータ
	 */
	protected PointCheckActivity.CheckPointInfo  mCheckPointInfo;

	/**
	 * ポイント変更リスナー
	 */
	protected PointChangedListener mPointChangedListener;

	/**
	 * ポイント消費情報
	 */
	protected UsePointInfo mUsePointInfo;

	/**
	 * ダウンロード情報
	 */
	protected DownloadEpubInfo mDownloadEpubInfo;

	/**
	 * 広告案内情報
	 */
	protected AdsAnnouncementInfo mAdsAnnouncementInfo;

	/**
	 * 現在のポイント
	 */
	protected int mCurrentPoint;

	/**
	 * プリファレンス保存時のキー
	 */
	public static final String PREFS_IDENTIFIER = "identifier";

	/**
	 * おすすめエピソードリスト
	 */
	protected List<Integer> mRecommendEpisodeList;

    /**
     * Application.onCreate runs before any Activity is created, so DrmManager is set up before
     * callViewer can be reached.
     */
    @Override
	public void onCreate() {
    	super.onCreate();

        DrmManager.init();
    }

	/**
	 * Holds a single listener, and a new call replaces the previous one. mPointUseListener
	 * notifies it after a successful point use, and null turns that notification off.
	 */
	@Override
	public void setDataStatusChangedListener(DataStatusChangedListener listener) {
		mDataStatusChangedListener = listener;
	}

	/**
	 * Reads the content's episodes in the order the table helper returns them and gives the ID
	 * just before episodeId. It returns -1 when episodeId is first or not in the list. Example:
	 * with [10, 11, 12], episode 11 gives 10 and episode 10 gives -1.
	 */
	@Override
	public int getPrevEpisodeInContent(int contentId, int episodeId) {
		EpisodeTblOpenHelper epHelper = new EpisodeTblOpenHelper(this);
		List<EpisodeData> episodeList = epHelper.getEpisodesInContent(contentId);

		int ret = -1;

		for (int i = 0; i < episodeList.size(); i++) {
			if(episodeList.get(i).id == episodeId) {
				// Index 0 has no predecessor, so the sentinel -1 is kept.
				if(i == 0) {
					ret = -1;
				} else {
					ret = episodeList.get(i-1).id;
				}
				break;
			}
		}
		return ret;
	}

	/**
	 * Mirrors getPrevEpisodeInContent but looks one position ahead. Example: with [10, 11, 12],
	 * episode 11 gives 12, while episode 12 or an unknown ID gives -1 because ret is never
	 * changed.
	 */
	@Override
	public int getNextEpisodeInContent(int contentId, int episodeId) {
		EpisodeTblOpenHelper epHelper = new EpisodeTblOpenHelper(this);
		List<EpisodeData> episodeList = epHelper.getEpisodesInContent(contentId);

		boolean hitTag = false;
		int ret = -1;
		for (int i = 0; i < episodeList.size(); i++) {
			if(episodeList.get(i).id == episodeId) {
				if(i == episodeList.size()-1) {
					// 該当コンテンツの最後のエピソードの場合
					ret = -1;
				} else {
					ret = episodeList.get(i+1).id;
				}
				// hitTag ends the scan at the first match, so an ID listed twice is resolved from
				// its first position.
				hitTag = true;
			}

			if(hitTag) {
				break;
			}
		}
		return ret;
	}

	/**
	 * Loads the content row through ContentTblOpenHelper.get with true and takes the first entry
	 * of its episodes. It returns -1 when the row is missing, the list is null or the list is
	 * empty.
	 */
	@Override
	public int getFirstEpisodeInContent(int contentId) {
		int ret = -1;
		ContentTblOpenHelper contentHelper = new ContentTblOpenHelper(this);
		ContentData cd = contentHelper.get(contentId, true);
		if(cd != null && cd.episodes!= null && cd.episodes.size() > 0) {
			ret = cd.episodes.get(0).id;
		}
		return ret;
	}

	/**
	 * Scans all contents in the order getAll(false) returns them and gives the ID that follows
	 * contentId. It returns -1 for the last content or an unknown ID. Example: with IDs [3, 7, 9],
	 * 7 gives 9 and 9 gives -1.
	 */
	@Override
	public int getNextContentId(int contentId) {
		ContentTblOpenHelper contentHelper = new ContentTblOpenHelper(this);
		List<ContentData> contentList = contentHelper.getAll(false);
		int ret = -1;
		for (int i = 0; i < contentList.size(); i++) {
			if(contentList.get(i).content_id == contentId) {
				if(i < contentList.size()-1) {
					ret = contentList.get(i+1).content_id;
				}
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the content row's main field as the delivery status, or -1 when no row exists for
	 * contentId.
	 */
	@Override
	public int getContentDeliveryStatus(int contentId) {
		int ret = -1;
		ContentTblOpenHelper contentHelper = new ContentTblOpenHelper(this);
		ContentData cd = contentHelper.get(contentId, false);
		if(cd != null) {
			ret = cd.main;
		}
		return ret;
	}

	/**
	 * True only when the episode row exists and view_enabled is set, so a missing row counts as
	 * not viewable.
	 */
	@Override
	public boolean isEpisodeEnable(int episodeId) {
		boolean ret = false;
		EpisodeTblOpenHelper epHelper = new EpisodeTblOpenHelper(this);
		EpisodeData ed = epHelper.getEpisode(episodeId);
		if(ed != null && ed.view_enabled) {
			ret = true;
		}
		return ret;
	}

	/**
	 * A null info is rejected before PointCheckActivity opens. Results with
	 * REQUEST_CODE_POINT_CHECK are handled in onActivityResult, which reads the next step from
	 * epubNextAction.
	 */
	@Override
	public void checkPoint(Activity callerActivity, PointCheckActivity.CheckPointInfo info) {
		if(info == null) {
			throw new IllegalArgumentException("CheckPointInfo is null.");
		}
		// ポイント確認画面を呼び出す
		PointCheckActivity.show(callerActivity, info);
	}

	/**
	 * Sets view_enabled and writes the whole row back, leaving the stored read limit untouched.
	 * Nothing is written when no row exists for episodeId.
	 */
	@Override
	public void updateEpisodeEnabled(int episodeId) {
		EpisodeTblOpenHelper epHelper = new EpisodeTblOpenHelper(this);
		EpisodeData ed = epHelper.getEpisode(episodeId);
		if(ed != null) {
			ed.view_enabled = true;

			epHelper.updateRow(ed);
		}
	}

	/**
	 * Same as updateEpisodeEnabled, but also stores the read limit from the point-use response, in
	 * the same row write.
	 */
	@Override
	public void updateEpisodeEnabledAndSetLimit(int episodeId, String readLimit) {
		EpisodeTblOpenHelper epHelper = new EpisodeTblOpenHelper(this);
		EpisodeData ed = epHelper.getEpisode(episodeId);
		if(ed != null) {
			ed.view_enabled = true;
			ed.read_limit = readLimit;

			epHelper.updateRow(ed);
		}
	}

	/**
	 * Maps each supported dialog ID to its message and shows a one-button dialog with the common
	 * title and positive label. An unknown ID throws IllegalArgumentException before anything is
	 * shown. The caller's Bundle is passed on, so keys such as closeActivity from
	 * createActivityCloseArgument reach the dialog.
	 */
	@Override
	public void showOkDialog(FragmentActivity activity, int dlgId, Bundle args) {
		final FragmentManager fmgr = activity.getSupportFragmentManager();
        final String title = getString(R.string.dialog_title);
        String message = null;
        final String positive = getString(RWrap.string.viewer_dlg_btn_positive);

        switch (dlgId) {
        case DLG_UUID_ERROR:
        	message = getString(R.string.messageDlgUserUuid);
			break;
        case DLG_NEXT_CONTENT_IS_NONE:
        	message = getString(R.string.messageDlgNextContentIsNone);
        	break;
        case DLG_EPISODE_EXPIRED:
        	message = getString(R.string.messageDlgEpisodeExpired);
        	break;
        case DLG_POINT_INSUFFICIENT:
        	message = getString(R.string.messageDlgPointInSufficient);
        	break;
        case DLG_POINT_ERROR:
        	message = getString(R.string.messageDlgPointError);
        	break;
        case DLG_FORCE_UPDATE:
        	message = getString(R.string.messageDlgForceUpdate);
        	break;
        case DLG_NETWORK_ERROR:
        	message = getString(R.string.messageDlgNetworkError);
			break;
        case DLG_JUMP_PLUS_PURCHASE_PURCHASED:
        	message = getString(R.string.messageDlgPurchaseCofirmation);
			break;
        case DLG_JUMP_PLUS_PURCHASE_NOT_PURCHASED:
        	message = getString(R.string.messageDlgPurchaseConfirmationError);
			break;
        case DLG_FAVORITE_ORIENTATION_ERROR:
			message = getString(R.string.messageDlgFavoriteOrientationError);
			break;
        case DLG_FAVORITE_OUTSIDE_ERROR:
			message = getString(R.string.messageDlgFavoriteOutsideError);
			break;
        case DLG_FAVORITE_POINT_ADDED:
			message = getString(R.string.messageDlgFavoritePointAdded);
			break;
        case DLG_FAVORITE_POINT_NOT_ADDED:
			message = getString(R.string.messageDlgFavoritePointNotAdded);
			break;
        case DLG_JUMP_PLUS_ASSOCIATION_ERROR:
        	message = getString(R.string.messageDlgSyncJumpPlusError);
			break;
        case DLG_CONTACT_US_SUCCESS:
        	// 送信
        	message = getString(R.string.message_send_success);
            break;
        case DLG_JUMP_PLUS_NOT_SIGNIN:
        	// 「ジャンプ＋未ログイン」の場合
        	message = getString(R.string.messageDlgJumpPlusNotSignin);
			break;
        case DLG_VIDEO_ADS_NOT_AVAILABLE:
        	// 表示できる動画広告がない場合
        	message = getString(R.string.messageDlgVideoAdsNotAvailable);
			break;
        // This case uses the same message string as DLG_VIDEO_ADS_NOT_AVAILABLE; only the dialog
        // ID handed to SimpleOkDialog differs.
        case DLG_VIDEO_ADS_REACH_LIMIT:
    		// 動画広告が表示されなかった場合
    		message = getString(R.string.messageDlgVideoAdsNotAvailable);
    		break;
        case DLG_DOWNLOAD_EPUB_FAILED_500:
        	message = getString(R.string.messageDlgEpubDownload500);
			break;
        case DLG_API_FAILED_500:
        	message = getString(R.string.messageDlgApiFailed500);
			break;
        case DLG_PUBLISH_NOT_SELECTED:
        	message = getString(R.string.messageDlgPublishNotSelected);
        	break;
        case DLG_PUBLISH_INVALID_VALUE:
        	message = getString(R.string.messageDlgPublishInvalidValue);
        	break;
        case DLG_VOLUME_NOT_SELECTED:
        	message = getString(R.string.messageDlgVolumeNotSelected);
        	break;
        case DLG_NOT_PUBLISHED:
        	message = getString(R.string.messageDlgNotPublished);
        	break;
        case DLG_CATEGORY_NOT_FOUND:
        	message = getString(R.string.messageDlgCategoryNotFound);
        	break;
        case DLG_CATEGORY_EPISODE_NOT_FOUND:
        	message = getString(R.string.messageDlgCategoryEpisodeNotFound);
        	break;
        case DLG_CHARACTER_NOT_SELECTED:
        	message = getString(R.string.messageDlgCharacterNotSelected);
            break;
        default:
        	throw new IllegalArgumentException(String.format("showOkDialog:dlgID=%d", dlgId));
        }

        // A null args is replaced with an empty Bundle, so SimpleOkDialog always receives one.
        Bundle bundle = args;

        if(args == null) {
        	bundle = new Bundle();
        }

        SimpleOkDialog.show(dlgId, fmgr, title, message, positive, bundle);
	}

	/**
	 * The activity must implement YesNoListener because it is passed as the button callback;
	 * otherwise IllegalArgumentException is thrown. Buttons default to OK and Cancel. Cases that
	 * offer retry, update or send replace the positive label, and DLG_FORCE_UPDATE also replaces
	 * the negative label with finish.
	 */
	@Override
	public void showYesNoDialog(FragmentActivity activity, int dlgId, Bundle args) {
		if(!(activity instanceof SimpleYesNoDialog.YesNoListener)) {
			throw new IllegalArgumentException("showYesNoDialog:activity is not implement YesNoListener");
		}
		final FragmentManager fmgr = activity.getSupportFragmentManager();
        final String title = getString(R.string.dialog_title);
        String message = null;
        String positive = getString(R.string.button_ok);
        String negative = getString(R.string.button_cancel);
        switch (dlgId) {
        case DLG_NETWORK_ERROR:
        	message = getString(R.string.messageDlgNetworkError);
			positive = getString(R.string.button_retry);
			break;
        case DLG_POINT_USE:
        	message = getString(R.string.messageDlgPointUse);
			break;
        case DLG_POINT_USE_ERROR:
        	message = getString(R.string.messageDlgPointUseError);
			positive = getString(R.string.button_retry);
			break;
        case DLG_EPUB_DOWNLOAD:
        	message = getString(R.string.messageDlgEpubDownload);
			break;
        case DLG_DOWNLOAD_EPUB_FAILED:
        	message = getString(R.string.messageDlgDownloadEpubFailed);
			positive = getString(R.string.button_retry);
			break;
        case DLG_FORCE_UPDATE:
        	message = getString(R.string.messageDlgForceUpdate);
			positive = getString(R.string.button_update);
			negative = getString(R.string.button_finish);
			break;
        case DLG_CONFIRM_UPDATE:
        	message = getString(R.string.messageDlgConfirmUpdate);
			positive = getString(R.string.button_update);
			break;
        case DLG_FAVORITE_ADD:
        	message = getString(R.string.messageDlgFavoriteAdd);
			break;
        case DLG_FAVORITE_POINT_ERROR:
        	message = getString(R.string.messageDlgFavoritePointError);
			break;
        case DLG_JUMP_PLUS_ASSOCIATION_ERROR:
        	message = getString(R.string.messageDlgSyncJumpPlusError);
			positive = getString(R.string.button_retry);
			break;
        case DLG_CONTACT_US_CONFIRM:
        	// 送信前の確認
        	message = getString(R.string.button_send_confirm);
        	positive = getString(R.string.button_send);
            break;
        case DLG_CONTACT_US_FAILED:
        	// 送信失敗
        	message = getString(R.string.message_send_failure);
        	positive = getString(R.string.button_retry);
            break;
        case DLG_VIDEO_ADS_POINT_ERROR:
        	// 動画広告のポイント付与エラー
        	message = getString(R.string.messageDlgVideoAdsPointError);
        	positive = getString(R.string.button_retry);
			break;
        case DLG_CONFIRM_LAUNCH_JUMP_PLUS:
        	message = getString(R.string.messageDlgConfirmJumpPlus);
			break;
        case DLG_CONFIRM_EXTERNAL_LINK:
        	message = getString(R.string.messageDlgConfirmExternalLink);
			break;
        case DLG_CONFIRM_OTHER_APP:
        	message = getString(R.string.messageDlgConfirmExternalApp);
			break;
        // Shares the external-link message with DLG_CONFIRM_EXTERNAL_LINK; only the dialog ID
        // differs.
        case DLG_CONFIRM_BROWSER_LINK:
        	message = getString(R.string.messageDlgConfirmExternalLink);
			break;
        default:
        	throw new IllegalArgumentException(String.format("showYesNoDialog dlgId=%d", dlgId));
        }

        Bundle bundle = args;

        if(args == null) {
        	bundle = new Bundle();
        }

		SimpleYesNoDialog.show(dlgId, fmgr, title, message, positive ,negative, bundle, (SimpleYesNoDialog.YesNoListener)activity);
	}

	/**
	 * Shows LoginBonusDialog on the activity's support fragment manager and passes args as given,
	 * without the null-to-empty replacement the other dialog methods do.
	 */
	@Override
	public void showLoginBonusDialog(FragmentActivity activity, int dlgId,
			Bundle args) {
		final FragmentManager fmgr = activity.getSupportFragmentManager();
		LoginBonusDialog.show(fmgr, args);
	}

	/**
	 * The activity must implement ListDialogListener. Each dialog ID takes its items from a
	 * resource array, or from CharacterManager for DLG_SELECT_CHARACTER. The items are also stored
	 * in args under items, so they travel with the dialog's arguments. DLG_SELECT_VOLUME sets no
	 * title, so a null title is passed.
	 */
	@Override
	public void showListDialog(FragmentActivity activity, int dlgId, Bundle args) {
		if(!(activity instanceof ListDialogFragment.ListDialogListener)) {
			throw new IllegalArgumentException("activity is not implement ListDialogListener");
		}

		String dlgTitle = null;
		String[] dataAry = null;
		String negativeTitle = null;

		// args is created when null because putStringArray below writes into it.
		if(args == null) {
			args = new Bundle();
		}

		switch (dlgId) {
		case DLG_SELECT_PUBLISH_YEAR:
			dlgTitle = getString(R.string.search_age_year);
			dataAry = activity.getResources().getStringArray(R.array.search_publish_year);
			negativeTitle = activity.getString(R.string.button_cancel);
			break;
		case DLG_SELECT_PUBLISH_MONTH:
			dlgTitle = getString(R.string.search_age_month);
			dataAry = activity.getResources().getStringArray(R.array.search_publish_month);
			negativeTitle = activity.getString(R.string.button_cancel);
			break;
		case DLG_SELECT_VOLUME:
			dataAry = activity.getResources().getStringArray(R.array.search_volume);
			negativeTitle = activity.getString(R.string.button_cancel);
			break;
		case DLG_SELECT_CHARACTER:
			CharacterManager characterManager = new CharacterManager(activity);
			dataAry = characterManager.getCharacterItems();
			negativeTitle = activity.getString(R.string.button_cancel);
			break;
		default:
			throw new IllegalArgumentException(String.format("dlgId=%d", dlgId));
		}

		args.putStringArray("items", dataAry);

		final FragmentManager fmgr = activity.getSupportFragmentManager();

		ListDialogFragment.show(dlgId, fmgr, dlgTitle, dataAry, negativeTitle, args);
	}

	/**
	 * Starts the point-use API call for info's episode and returns at once; the outcome arrives in
	 * mPointUseListener or mPointUseErrorListener. The caller activity must implement
	 * PointUseCompleteListener, because the success path casts to it. info is kept in
	 * mUsePointInfo, so a second call before the response replaces the context both listeners
	 * read.
	 */
	@Override
	public void usePoint(UsePointInfo info) {

		if(!(info.mCallerActivity instanceof SatelliteInterface.PointUseCompleteListener)) {
			throw new IllegalStateException("usePoint : caller Activity is not instance of PointUseCompleteListener");
		}

		if(info == null) {
			throw new IllegalArgumentException("UsePointInfo is null.");
		}

		mUsePointInfo = info;

		NormalApiCaller<PointUseRequest, PointUseResponse> apiCaller =
				new NormalApiCaller<PointUseRequest, PointUseResponse>(this, PointUseRequest.class, PointUseResponse.class, mPointUseListener, mPointUseErrorListener);
		// The request carries one parameter, episode_id, which is written into the caller's params
		// map before execute.
		Map<String, String> paramsMaps = apiCaller.getParams();
		paramsMaps.put("episode_id", Integer.toString(info.mEpisodeDirectionInfo.episodeId));
		apiCaller.execute(true);
	}

	// ----------------------------------------------------------------

	/**
	 * ポイント消費レスポンスリスナー
	 */
	protected Response.Listener<PointUseResponse> mPointUseListener = new Response.Listener<PointUseResponse>() {

		// On success, stores the new total, which also notifies PointChangedListener, then unlocks
		// the episode with its read limit, notifies the data status listener and finally calls the
		// caller's onPointUseComplete. On failure, the caller must implement
		// SatelliteDialogInterface. An expired episode and the result code compared below show OK
		// dialogs with closeActivity set; any other failure offers a retry through
		// DLG_POINT_USE_ERROR.
		@Override
		public void onResponse(PointUseResponse response) {
			if(response.isSuccess()) {
				// 合計ポイントと、エピソードの閲覧情報を更新
				setCurrentPoint(response.data.total_points);
				// The row is written before the listeners below are called, so a listener that
				// rereads the episode table already sees view_enabled set.
				updateEpisodeEnabledAndSetLimit(mUsePointInfo.mEpisodeDirectionInfo.episodeId, response.data.read_episode_limit);

				// リスナー通知
				if(mDataStatusChangedListener != null) {
					mDataStatusChangedListener.onEpisodeStatusChanged(mUsePointInfo.mEpisodeDirectionInfo.contentId, mUsePointInfo.mEpisodeDirectionInfo.episodeId);
				}

				((PointUseCompleteListener)mUsePointInfo.mCallerActivity).onPointUseComplete();
			} else {
				if(!(mUsePointInfo.mCallerActivity instanceof SatelliteDialogInterface)) {
					throw new IllegalStateException("callActivity is not instanceof SatelliteDialogInterface");
				}
				SatelliteDialogInterface dlgI = (SatelliteDialogInterface)mUsePointInfo.mCallerActivity;
				if(response.isEpisodeExpired()) {
					dlgI.showOkDialog(DLG_EPISODE_EXPIRED, createActivityCloseArgument());
			    } else if(response.result_cd.equals("40003")) {
					dlgI.showOkDialog(DLG_POINT_INSUFFICIENT, createActivityCloseArgument());
			    } else {
					dlgI.showYesNoDialog(DLG_POINT_USE_ERROR, null);
			    }
			}
		}

	}; // mPointUseListener 終わり

	/**
	 * ポイント消費エラーリスナー
	 */
	protected ApiErrorListener mPointUseErrorListener = new ApiErrorListener() {

		// Any API error offers a retry through DLG_POINT_USE_ERROR on the caller of the last
		// usePoint, which must implement SatelliteDialogInterface.
		@Override
		public void onApiError(ApiErrorInfo info) {
			if(!(mUsePointInfo.mCallerActivity instanceof SatelliteDialogInterface)) {
				throw new IllegalStateException("callActivity is not instanceof SatelliteDialogInterface");
			}
			SatelliteDialogInterface dlgI = (SatelliteDialogInterface)mUsePointInfo.mCallerActivity;
			dlgI.showYesNoDialog(DLG_POINT_USE_ERROR, null);
		}

	}; // mPointUseErrorListener 終わり

	/**
	 * Builds a new Bundle with closeActivity set to true on every call, so dialogs never share one
	 * arguments object.
	 */
	protected Bundle createActivityCloseArgument() {
		final Bundle args = new Bundle();
		args.putBoolean("closeActivity", true);
		return args;
	}

	/**
	 * Reports EPUB_NOT_DOWNLOADED unless the row says downloaded and the file is on disk;
	 * epubUpdate then chooses EPUB_IS_UPDATED or EPUB_IS_UP_TO_DATE. Example: download true but
	 * the file deleted gives EPUB_NOT_DOWNLOADED.
	 */
	@Override
	public int getEpubDownloadStatus(int episodeId) {
		int status = EPUB_NOT_DOWNLOADED;
		EpisodeTblOpenHelper epHelper = new EpisodeTblOpenHelper(this);
		EpisodeData ed = epHelper.getEpisode(episodeId);
		if(ed.download && checkEpubFile(episodeId)) {
			if(ed.epubUpdate) {
				status = EPUB_IS_UPDATED;
			} else {
				status = EPUB_IS_UP_TO_DATE;
			}
		}
		return status;
	}

	/**
	 * EPUBファイルの存在チェック
	 * @param episodeId エピソードID
	 * @return true:存在する false:存在しない
	 */
	public boolean checkEpubFile(int episodeId) {
		// The path comes from SatellitePathUtil, the same source callViewer uses, so this checks
		// the file the viewer would open.
		String sourcePath = SatellitePathUtil.getEpubFilePath(this, episodeId);
		File sourceFile = new File(sourcePath);
		return sourceFile.exists();
	}

	/**
	 * Keeps info in mDownloadEpubInfo and opens DownloadEpubActivity for the episode.
	 * onActivityResult opens the viewer when a REQUEST_CODE_DOWNLOAD_EPUB result is OK.
	 */
	@Override
	public void downloadEpub(DownloadEpubInfo info) {
		if(info == null) {
			throw new IllegalArgumentException("DownloadEpubInfo is null.");
		}
		mDownloadEpubInfo = info;
		DownloadEpubActivity.show(info.mCallerActivity, info.mEpisodeDirectionInfo);
	}

	/**
	 * Marks the row downloaded and clears epubUpdate, so getEpubDownloadStatus reports
	 * EPUB_IS_UP_TO_DATE while the file exists. A row for episodeId must exist.
	 */
	@Override
	public void updateEpubDownloadStatus(int episodeId) {
		EpisodeTblOpenHelper epHelper = new EpisodeTblOpenHelper(this);
		EpisodeData ed = epHelper.getEpisode(episodeId);
		ed.download = true;
		ed.epubUpdate = false;
		epHelper.updateRow(ed);
	}


	/**
	 * Builds ViewerContents for the episode's EPUB path, picks the reader class by file extension,
	 * and starts FxlViewerActivity with REQUEST_CODE_VIEWER. The tutorial check runs after the
	 * start call, on the caller activity.
	 */
	@Override
	public void callViewer(Activity callerActivity, EpisodeDirectionInfo info) {
		if(callerActivity == null) {
			throw new IllegalArgumentException("callerActivity is null.");
		}
		if(info == null) {
			throw new IllegalArgumentException("EpisodeDirectionInfo is null.");
		}

		// 表示するEpubパスを作成する
		String targetPath = SatellitePathUtil.getEpubFilePath(this, info.episodeId);

		Intent intent = new Intent(this, FxlViewerActivity.class);
		final ViewerContents contents = new ViewerContents();

		// Set EPUB file's path
		contents.setPath(targetPath);

		// Select classes for drm or non drm
		if(targetPath.endsWith(EXT_DRM)){
			contents.setReaderClassName(GuardianEpubReader.class.getName());
			contents.setBookClassName(EpubFile.class.getName());
		}else{
			contents.setReaderClassName(EpubReader.class.getName());
			contents.setBookClassName(EpubFile.class.getName());
		}

		// Set option
		contents.setReaderOption(null);

		// episodeDirectionInfo is the same key that onActivityResult reads back from viewer,
		// download, unlock and point-check results.
		Bundle bundle = new Bundle();
		bundle.putSerializable("INTENT_KEY_CONTENTS", contents);
		bundle.putParcelable("episodeDirectionInfo", info);

		intent.putExtras(bundle);

		// Start
		callerActivity.startActivityForResult(intent, REQUEST_CODE_VIEWER);

		// チュートリアル表示
		TutorialActivity.showTutorialIfNecessary(callerActivity, TutorialActivity.TUTORIAL_TYPE.VIEWER);
	}

	/**
	 * Writes the current time into the caller's args as datetime before opening
	 * FavoriteAddActivity, so info.mArgs is changed in place.
	 */
	@Override
	public void addFavorite(FavoriteAddInfo info) {
		info.mArgs.putString("datetime", createDateTimeString());
		FavoriteAddActivity.showFavoriteAddActivity(info.mCallerActivity, info.mArgs);
	}

	/**
	 * Formats the current time through DateStringUtil. It supplies both the favorite datetime and
	 * exec_datetime in analysis rows.
	 */
	@Override
	public String createDateTimeString() {
		Date d = new Date();
		return DateStringUtil.createDateTimeString(d);
	}

	/**
	 * 動画広告の表示
	 * @param callerActivity
	 */
	protected void showVideoAds(final Activity callerActivity) {
		// Runs on the caller's UI thread. ZenmeRa is tried first, then UnityAdsWrapper. When
		// neither has an ad ready, DLG_VIDEO_ADS_NOT_AVAILABLE is shown, which needs the caller to
		// be a SatelliteBaseActivity.
		Runnable showRunnable = new Runnable() {

			@Override
			public void run() {
				if(ZenmeRa.isReady("YOUR_GLOSSOM_ZONE_ID")){
					ZenmeRa.showRewardVideo("YOUR_GLOSSOM_ZONE_ID", mAdListener);
				}else if (UnityAdsWrapper.getInstance().canShow("rewardedVideo")) {
					UnityAdsWrapper.getInstance().show();
				} else {
					((SatelliteBaseActivity)callerActivity).showOkDialog(DLG_VIDEO_ADS_NOT_AVAILABLE, null);
				}
			}

		};
		callerActivity.runOnUiThread(showRunnable);
	}

	/**
	 * GREEオファーウォールの表示
	 * @param callerActivity
	 */
	protected void showOfferWall(final Activity callerActivity) {
		Runnable showRunnable = new Runnable() {

			@Override
			public void run() {
				int mediaId = Integer.parseInt("0");
				IdentifierUtil idUtil = new IdentifierUtil(SatelliteApplication.this);

				// UUIDを取得
				String uuid = idUtil.getUUID();
				// The offer wall is opened for media ID 0 and keyed by the UUID that
				// IdentifierUtil provides.
				GreeAdsReward.showOfferwallFully(callerActivity, mediaId, uuid);
			}

		};
		callerActivity.runOnUiThread(showRunnable);
	}

	/**
	 * A video announcement is dropped without any message when the network is down; other ad types
	 * go ahead even offline. When it goes ahead, a new AdsAnnouncementInfo replaces the old one so
	 * onVideoReward and mAdListener reach this caller, and then the progress screen opens.
	 * Example: ADS_TYPE_VIDEO while offline returns with no screen opened and mAdsAnnouncementInfo
	 * unchanged.
	 */
	@Override
	public void callAdsAnnouncement(final Activity callerActivity, final int screenType, final int adsType, final boolean hideStatusBar) {
		// ネットワークが接続されているかどうかを確認
		boolean networkError = !ConnectionUtil.isNetworkConnected(callerActivity);
		boolean showError = false;

		if(networkError) {
			if(adsType == ADS_TYPE_VIDEO) {
				// 広告種別1の場合、ネットワーク未接続なら表示しない
				showError = true;
			}
		}
		if(showError) {
			return;
		}
		// 広告案内情報を保存する
		mAdsAnnouncementInfo = new SatelliteInterface.AdsAnnouncementInfo();
		mAdsAnnouncementInfo.mCallerActivity = callerActivity;
		mAdsAnnouncementInfo.mHideStatusBar = hideStatusBar;

		AdsAnnouncementProgressActivity.show(callerActivity, screenType, adsType, hideStatusBar);
	}

	/**
	 * Opens the announcement screen with the image URI and the other extras taken from a
	 * REQUEST_CODE_ADS_PROGRESS result in onActivityResult.
	 */
	protected void showAdsAnnouncement(final Activity callerActivity, int screenType, int adsType, String imageUri, boolean hideStatusBar) {
		AdsAnnouncementActivity.show(callerActivity, screenType, adsType, imageUri, hideStatusBar);
	}

	/**
	 * Opens JumpPlusProgressActivity; onActivityResult continues to PurchaseJumpActivity when the
	 * REQUEST_CODE_JUMPPLUS_PROGRESS result asks for it.
	 */
	@Override
	public void callPurchaseJump(Activity callerActivity, boolean retry, boolean hideStatusBar) {
		JumpPlusProgressActivity.show(callerActivity, retry, hideStatusBar);
	}

	/**
	 * Handles screen results by request code. It returns true when it started a follow-up screen
	 * or action, and false when the caller should handle the result itself. The steps chain
	 * together: viewer, unlock and point check can lead to download, download leads to the viewer,
	 * and the ad screens lead to the offer wall, an announcement or a video ad.
	 */
	@Override
	public boolean onActivityResult(Activity callerActivity, int requestCode, int resultCode, Intent data) {
		Bundle bundle =null;
		if(data != null) {
			bundle = data.getExtras();
		}
		switch (requestCode) {
		// The main-screen refresh check runs for every viewer result and requires the caller to be
		// MainActivity.
		case REQUEST_CODE_VIEWER:
			// 1つ前のActivityに戻る場合には、
			// メインのActivityの場合、更新をかける
			checkMainScreenRefresh(callerActivity);

			// With RESULT_OK and extras, epubNextAction chooses between download and reopening the
			// viewer, and true is returned even when neither matches. Otherwise a
			// SendAnalysisDataTask is started and the method returns false.
			if(resultCode == Activity.RESULT_OK && bundle != null) {
				// ダウンロード画面へ移動する場合
				int epubNextAction = bundle.getInt("epubNextAction", 0);
				if(epubNextAction == EPUB_NEXT_ACTION_DOWNLOAD) {
					EpisodeDirectionInfo episodeDirectionInfo = bundle.getParcelable("episodeDirectionInfo");
					// DownloadEpubInfo takes a FragmentActivity, so the caller must be one on this
					// path.
					DownloadEpubInfo downloadEpubInfo = new DownloadEpubInfo((FragmentActivity)callerActivity, episodeDirectionInfo);
					this.downloadEpub(downloadEpubInfo);
				} else if(epubNextAction == EPUB_NEXT_ACTION_CALL_VIEWER) { // ビューアで表示
					EpisodeDirectionInfo episodeDirectionInfo = bundle.getParcelable("episodeDirectionInfo");
					this.callViewer(callerActivity, episodeDirectionInfo);
				}
				return true;
			} else {
				// 解析データを送る
				new SendAnalysisDataTask(this).start();
			}
			break;
		case REQUEST_CODE_DOWNLOAD_EPUB:
			if(resultCode == Activity.RESULT_OK && bundle != null) {
				EpisodeDirectionInfo episodeDirectionInfo = bundle.getParcelable("episodeDirectionInfo");
				this.callViewer(callerActivity, episodeDirectionInfo);
				return true;
			}
			break;
		case REQUEST_CODE_UNLOCK_CONTENTS:
			if(resultCode == Activity.RESULT_OK && bundle != null) {
				EpisodeDirectionInfo episodeDirectionInfo = bundle.getParcelable("episodeDirectionInfo");
				DownloadEpubInfo downloadEpubInfo = new DownloadEpubInfo((FragmentActivity)callerActivity, episodeDirectionInfo);
				this.downloadEpub(downloadEpubInfo);
				return true;
			}
			break;
		// ADS_NEXT_ACTION_OFFERWALL opens the offer wall, and ADS_NEXT_ACTION_ANNOUNCE opens the
		// announcement screen with the returned extras. A missing adsNextAction reads as -1 and
		// matches neither, yet true is still returned.
		case REQUEST_CODE_ADS_PROGRESS: // 広告案内
			if(resultCode == Activity.RESULT_OK && data != null) {
				int nextAction = data.getIntExtra("adsNextAction", -1);
				if(nextAction == ADS_NEXT_ACTION_OFFERWALL) {
					// オファーウォールの表示
					showOfferWall(callerActivity);
				} else if(nextAction == ADS_NEXT_ACTION_ANNOUNCE) {
					// 広告案内画面の表示
					int adsType = data.getIntExtra("adsType", -1);
					int screenType = data.getIntExtra("adsScreenType", -1);
					String imageUri = data.getStringExtra("imageUri");
					boolean hideStatusBar = data.getBooleanExtra("hideStatusBar", false);
					showAdsAnnouncement(callerActivity, screenType, adsType, imageUri, hideStatusBar);
				}
				return true;
			}
			break;
		// The announcement choice leads to the offer wall or to a video ad, and any other code is
		// ignored.
		case REQUEST_CODE_ADS_ANNOUNCE: // 広告案内の選択
			if(resultCode == Activity.RESULT_OK && data != null) {
				int nextAction = data.getIntExtra("adsNextAction", -1);
				if(nextAction == ADS_NEXT_ACTION_OFFERWALL) {
					// オファーウォールの表示
					showOfferWall(callerActivity);
				} else if(nextAction == ADS_NEXT_ACTION_VIDEO) {
					// 動画広告の表示
					showVideoAds(callerActivity);
				}
				return true;
			}
			break;
		// Only JUMP_PLUS_NEXT_ACTION_PURCHASE continues, opening PurchaseJumpActivity with the
		// returned data ID and status-bar flag.
		case REQUEST_CODE_JUMPPLUS_PROGRESS:
			if(resultCode == Activity.RESULT_OK && data != null) {
				int nextAction = data.getIntExtra("jumpPlusNextAction", 0);
				if(nextAction == JUMP_PLUS_NEXT_ACTION_PURCHASE) {
					// 購入確認に進む場合
					String dataId = data.getStringExtra("jumpPlusDataId");
					boolean hideStatusbar = data.getBooleanExtra("hideStatusBar", false);
					PurchaseJumpActivity.show(callerActivity, dataId, hideStatusbar);
				}
				return true;
			}
			break;
		// RESULT_OK with an unlock or download next action starts that step and returns true
		// before setProcessing runs. Every other outcome clears the PointCheckActivity processing
		// flag.
		case REQUEST_CODE_POINT_CHECK:
			if(resultCode == Activity.RESULT_OK) {
				int epubNextAction = bundle.getInt("epubNextAction", 0);
				if(epubNextAction == EPUB_NEXT_ACTION_UNLOCK_CONTENTS) {
					ShowUnlockContentsActivity.ShowUnlockInfo info = bundle.getParcelable("showUnlockInfo");
					ShowUnlockContentsActivity.show(callerActivity, info);
					return true;
				} else if(epubNextAction == EPUB_NEXT_ACTION_DOWNLOAD) {
					EpisodeDirectionInfo episodeDirectionInfo = bundle.getParcelable("episodeDirectionInfo");
					DownloadEpubInfo downloadEpubInfo = new DownloadEpubInfo((FragmentActivity)callerActivity, episodeDirectionInfo);
					this.downloadEpub(downloadEpubInfo);
					return true;
				}
			}
			PointCheckActivity.setProcessing(false);
			break;
		// Web view results only recheck the main screen, and so do menu results below.
		case REQUEST_CODE_WEB_VIEW_WITH_RESULT:
			checkMainScreenRefresh(callerActivity);
			break;
		case REQUEST_CODE_MENU:
			checkMainScreenRefresh(callerActivity);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * ZenmeRa's reward callback, registered in initZenmeRa, goes into the shared onVideoReward
	 * path.
	 */
	@Override
	public void onReward(AdReward adReward) {
		onVideoReward();
	}

	/**
	 * Wraps the target in EpisodeDirectionInfo with DIRECTION_PREV; showNextEpisode and
	 * showUndeliveredContent use DIRECTION_NEXT.
	 */
	@Override
	public void showPrevEpisode(Activity callerActivity, int contentId, int prevEpisodeId) {
		EpisodeDirectionInfo info = new EpisodeDirectionInfo(contentId, prevEpisodeId,  DIRECTION_PREV);
		ShowPrevEpisodeActivity.show(callerActivity, info);
	}

	@Override
	public void showNextEpisode(Activity callerActivity, int contentId, int nextEpisodeId) {
		EpisodeDirectionInfo info = new EpisodeDirectionInfo(contentId, nextEpisodeId,  DIRECTION_NEXT);
		ShowNextEpisodeActivity.show(callerActivity, info);
	}

	/**
	 * Carries both the current and the next content and episode pair, with DIRECTION_NEXT.
	 */
	@Override
	public void showContentEnd(Activity callerActivity, int currentContentId, int currentEpisodeId, int nextContentId, int nextEpisodeId) {
		ShowContentEndActivity.ContentEndInfo info = new ShowContentEndActivity.ContentEndInfo(currentContentId, currentEpisodeId, DIRECTION_NEXT,
				nextContentId, nextEpisodeId);
		ShowContentEndActivity.show(callerActivity, info);
	}

	@Override
	public void showUndeliveredContent(Activity callerActivity, int contentId, int nextEpisodeId) {
		EpisodeDirectionInfo info = new EpisodeDirectionInfo(contentId, nextEpisodeId, DIRECTION_NEXT);
		ShowUndeliveredContentsActivity.show(callerActivity, info);
	}

	/**
	 * Builds one analysis row whose fields depend on actionId, then adds screen_id and the current
	 * time and stores it. Each case reads only its own keys: a missing int reads as 0 and a
	 * missing string as an empty string. ANALYSIS_ACTION_PAGE_CHANGED and unknown IDs throw. param
	 * must not be null, since screenId is read for every action.
	 */
	@Override
	public void saveAnalysisData(int actionId, Bundle param) {
		AnalysisItemData data = new AnalysisItemData();
		data.analysis_action_id = actionId;
		switch (actionId) {
		case ANALYSIS_ACTION_VIEW_CONTENTS:
			data.content_id = param.getInt("contentId");
			data.episode_id = param.getInt("episodeId");
			data.page = param.getInt("page");
			break;
		case ANALYSIS_ACTION_LONGTAP:
			data.content_id = param.getInt("contentId");
			data.episode_id = param.getInt("episodeId");
			data.long_tapped_page = param.getString("longTappedPage", "");
			break;
		case ANALYSIS_ACTION_LAUNCH_OTHER_APP:
			data.url_scheme = param.getString("urlScheme", "");
			break;
		case ANALYSIS_ACTION_LAUNCH_APP:
			break;
		case ANALYSIS_ACTION_BANNER_CLICK:
			data.banner_id = param.getInt("bannerId");
			break;
		case ANALYSIS_ACTION_PAGE_CHANGED:
			throw new IllegalArgumentException("actionId 12 at saveAnalysisData");
		default:
			throw new IllegalArgumentException("AnalysisData action_id invalid.");
		}
		data.screen_id = param.getString("screenId");
		data.exec_datetime = createDateTimeString();
		// データを保存する
		AnalysisTblOpenHelper analysisHelper = new AnalysisTblOpenHelper(this);
		analysisHelper.addData(data);
	}

	/**
	 * Batch version: all items go to AnalysisTblOpenHelper.addData in one call, and its boolean
	 * result is returned unchanged.
	 */
	@Override
	public boolean saveAnalysisData(List<AnalysisItemData> datas) {
		AnalysisTblOpenHelper analysisHelper = new AnalysisTblOpenHelper(this);
		return analysisHelper.addData(datas);
	}

	/**
	 * Configures ZenmeRa with the same zone that showVideoAds and isVideoAdsAvailable query, and
	 * registers this application as the reward listener so onReward is called.
	 */
	@Override
	public void initZenmeRa(Activity activity) {
		List<String> zoneIdList = Arrays.asList("YOUR_GLOSSOM_ZONE_ID");
		ClientOptions options = ZenmeRa.getClientOptions("", "");
		ZenmeRa.configure(activity, options, "YOUR_GLOSSOM_APP_ID", zoneIdList);
		ZenmeRa.setRewardListener(this);
	}

	/**
	 * Removes the availability listener before pausing. onResumeZenmeRa adds it back, so pause and
	 * resume calls should pair.
	 */
	@Override
	public void onPauseZenmeRa(AdAvailableListener listener) {
		ZenmeRa.removeAdAvailabilityListener(listener);
		ZenmeRa.onPause();
	}

	@Override
	public void onResumeZenmeRa(Activity activity,
			AdAvailableListener listener) {
		ZenmeRa.addAdAvailabilityListener(listener);
		ZenmeRa.onResume(activity);
	}

	/**
	 * Initializes the UnityAdsWrapper singleton with the caller's listener; onResumeUnityAds later
	 * swaps in a new listener and activity.
	 */
	@Override
	public void initUnityAds(Activity activity, IUnityAdsListener listener) {
		UnityAdsWrapper.getInstance().init(activity, "YOUR_UNITY_GAME_ID", listener);
	}

	@Override
	public void onResumeUnityAds(Activity activity, IUnityAdsListener listener) {
		UnityAdsWrapper.getInstance().setListener(listener);
		UnityAdsWrapper.getInstance().changeActivity(activity);
	}

	/**
	 * True when either provider has an ad ready, checked in the same order showVideoAds tries
	 * them.
	 */
	@Override
	public boolean isVideoAdsAvailable() {
		return ZenmeRa.isReady("YOUR_GLOSSOM_ZONE_ID") || UnityAdsWrapper.getInstance().canShow("rewardedVideo");
	}

	/**
	 * After a reward, the video announcement is shown again with ADS_SCREEN_TYPE_POINT on the
	 * screen stored by the last callAdsAnnouncement. That call must have happened first, because
	 * mAdsAnnouncementInfo is read here.
	 */
	@Override
	public void onVideoReward() {
		// 再度広告案内(動画広告)
		callAdsAnnouncement(mAdsAnnouncementInfo.mCallerActivity, ADS_SCREEN_TYPE_POINT, ADS_TYPE_VIDEO, mAdsAnnouncementInfo.mHideStatusBar);
	}

	// -----------------------------------------------------------------------------------------
	// GlossomPremiumAds用リスナー

	protected AdListener mAdListener = new AdListener() {

		@Override
		public void onAdStarted(String zoneid) {
		}

		// When an attempt ends without the ad being shown, the stored announcement caller, which
		// must be a SatelliteBaseActivity, shows DLG_VIDEO_ADS_REACH_LIMIT; rewards arrive
		// separately through onReward.
		@Override
		public void onAttemptFinished(String zoneid, Ad ad) {
			// 広告が表示されなかった場合
			if(!ad.shown()) {
				((SatelliteBaseActivity)mAdsAnnouncementInfo.mCallerActivity).showOkDialog(DLG_VIDEO_ADS_REACH_LIMIT, null);
			}
		}

	};

	// -----------------------------------------------------------------------------------------

	/**
	 * 必要に応じて、メイン画面をリフレッシュする
	 * @param callerActivity
	 */
	protected void checkMainScreenRefresh(Activity callerActivity) {
		// Throws unless the caller is MainActivity. The refresh is passed to MainFragment only
		// when it is the current fragment and is found by its tag.
		if(!(callerActivity instanceof MainActivity)) {
			throw new IllegalStateException("callerActivity is not instanceof MainActivity");
		}

		String currentTag = ((MainActivity)callerActivity).getCurrentFragmentTag();

		if(MainFragment.TAG.equals(currentTag)) {
			FragmentManager mainFm = ((MainActivity)callerActivity).getSupportFragmentManager();
			Fragment mainFragment = mainFm.findFragmentByTag(MainFragment.TAG);
			if(mainFragment != null && mainFragment instanceof MainFragment) {
				((MainFragment)mainFragment).checkMainScreenRefresh();
			}
		}
	}

	/**
	 * Kept only in memory; the field starts at 0 until setLastReferredContentId is called.
	 */
	@Override
	public int getLastReferredContentId() {
		return mLastReferredContentId;
	}

	@Override
	public void setLastReferredContentId(int contentId) {
		this.mLastReferredContentId = contentId;
	}

	@Override
	public void setPointChangedListener(PointChangedListener listener) {
		mPointChangedListener = listener;
	}

	@Override
	public int getCurrentPoint() {
		return mCurrentPoint;
	}

	/**
	 * Stores the total and then notifies the listener with the same value, even when it has not
	 * changed.
	 */
	@Override
	public void setCurrentPoint(int point) {
		mCurrentPoint = point;
		if(mPointChangedListener != null) {
			mPointChangedListener.onPointChanged(point);
		}
	}

	/**
	 * Null or empty input falls back to the default_recommend_episodes resource array, and with an
	 * empty caller list the defaults are also appended to that list. The field list is reused: it
	 * is cleared and refilled, so it copies the entries and does not keep the caller's list.
	 */
	@Override
	public void setRecommendEpisodes(List<Integer> episodeList) {
		if(episodeList == null) {
			episodeList = new ArrayList<Integer>();
		}
		// エピソードリストが空の場合、デフォルト値のリストを設定する
		if(episodeList.size() == 0) {
			int[] ary = getResources().getIntArray(R.array.default_recommend_episodes);
			for(int i = 0; i < ary.length; ++i) {
				episodeList.add(ary[i]);
			}
		}
		if(mRecommendEpisodeList == null) {
			mRecommendEpisodeList = new ArrayList<Integer>();
		} else {
			mRecommendEpisodeList.clear();
		}
		mRecommendEpisodeList.addAll(episodeList);
	}

	/**
	 * Loads the defaults when nothing is set, then picks an entry from the current time in
	 * milliseconds modulo the list size. Example: with 4 entries, a time ending in 1702 ms gives
	 * index 1702 % 4 = 2.
	 */
	@Override
	public int getRecommendEpisode() {
		// おすすめエピソードが未設定の場合、デフォルト値のおすすめエピソードIDが返却される。
		if(mRecommendEpisodeList == null || mRecommendEpisodeList.size() == 0) {
			// デフォルト値を設定
			setRecommendEpisodes(null);
		}
		final int idx = (int)(System.currentTimeMillis() % mRecommendEpisodeList.size());
		return mRecommendEpisodeList.get(idx).intValue();
	}

}
