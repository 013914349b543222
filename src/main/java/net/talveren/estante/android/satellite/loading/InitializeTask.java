/*
 * Runs the app's start-up work on a low-priority background thread and reports the end of that
 * work to a listener on the main thread. run() clears progress flags, copies bundled assets until
 * one copy succeeds, updates stored settings and records a launch event. It then starts a network
 * chain: id token sign-up, then access token, then app version check, each step started from the
 * success listener of the step before. Failures and update prompts become dialogs on the owning
 * activity, whose buttons call back into getIdToken, getAccessToken or checkLayout. The chain ends
 * in finishTask(), reached through a version listener or through onRefreshFinished() after
 * checkLayout(), and completion is held until at least MINIMUM_DELAY ms after run() began.
 */
package net.talveren.estante.android.satellite.loading;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.access_token.AccessTokenResponse;
import net.talveren.estante.android.satellite.api.api_caller.AccessTokenApiCaller;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.api_caller.SignUpApicaller;
import net.talveren.estante.android.satellite.api.app_version.AppVersionData;
import net.talveren.estante.android.satellite.api.app_version.AppVersionRequest;
import net.talveren.estante.android.satellite.api.app_version.AppVersionResponse;
import net.talveren.estante.android.satellite.api.id_token.IdTokenSignUpResponse;
import net.talveren.estante.android.satellite.jump_plus.JumpPlusProgressActivity;
import net.talveren.estante.android.satellite.main.MainScreenInfoUpdateManager;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.util.LogUtil;
import net.talveren.estante.android.satellite.util.SatellitePreferencesUtil;
import net.talveren.estante.android.satellite.util.SharedPreferencesUtil;
import net.talveren.estante.android.satellite.viewer.PointCheckActivity;

/**
 * Started once with start(). Fields set in run(), mStartTime and mSharedPreferencesUtil, are read
 * later by finishTask() and by the version-up step.
 */
public class InitializeTask extends Thread implements MainScreenInfoUpdateManager.MainScreenInfoRefreshListener {

	/**
	 * Called on the main looper by finishTask().
	 */
	public interface InitializeTaskListener {
		public void onInitializeTaskFinished();
	}

	/**
	 * The bundle key and the values below tell the activity which request to repeat when the user
	 * accepts a network error dialog. NONE is the fallback when the key is missing.
	 */
	public static final String BUNDLE_KEY_NEXT_ACTION = "nextAction";

	public static final int NEXT_ACTION_NONE = 0;
	public static final int NEXT_ACTION_GET_ID_TOKEN = 1;
	public static final int NEXT_ACTION_GET_ACCESS_TOKEN = 2;

        /**
         * Preference key whose true value marks the asset copy as done. isFirstExecute() reads it
         * with a default of false.
         */
        public static final String KEY_ASSET_COPY = "assetCopy";

	private SatelliteBaseActivity mActivity;
	private Context mContext;
	private SatelliteInterface mSatelliteInterface;
	private long mStartTime = 0;
	/**
	 * Milliseconds the loading screen is held, counted from mStartTime. finishTask() delays
	 * completion by whatever time is left.
	 */
	private static final int MINIMUM_DELAY = 3000;
	private InitializeTaskListener mListener;
	private MainScreenInfoUpdateManager.MainScreenInfoRefresher mMainScreenInfoRefresher;
	private SharedPreferencesUtil mSharedPreferencesUtil;
	/** Cleared by any IOException of the asset copy, so a failed copy is tried again next time. */
	private boolean mAssetCopied = true;

	public InitializeTask(SatelliteBaseActivity activity, InitializeTaskListener listener, MainScreenInfoUpdateManager.MainScreenInfoRefresher mainScreenInfoRefresher) {
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mSatelliteInterface = (SatelliteInterface)(activity.getApplication());
		mListener = listener;
		mMainScreenInfoRefresher = mainScreenInfoRefresher;
	}

        @Override
	public void run() {
		// Lowest thread priority, so the file copying below yields to other threads.
		setPriority(Thread.MIN_PRIORITY);
		// 起動直後は必ずオフライン確認のダイアログが発行されるように、初回呼び出しではtrueを付けてAPIに渡す
		mStartTime = System.currentTimeMillis();

		// 処理中にアプリを終了させた
		// 等の状態のまま残るとエラーやクラッシュの原因となる為、ここで無条件に解除
		initializeProgressActivityStatus();

		// xmlデータの判定取得
		mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);

		// The copy flag is set only after copyAssetFile() returns without an IOException logged,
		// so a partial copy is retried on the next start.
		if (isFirstExecute()) {
			// 初回起動処理。asset内のファイルをコピーする。
			copyAssetFile();
			if (mAssetCopied) {
				mSharedPreferencesUtil.setBoolean(KEY_ASSET_COPY, true);
			}
		}

		// バージョンアップに関する処理
		executeVersionUpTask();
		// 解析データをローカルに保持する
		saveAnalysisData();

		// Runs last because it starts the network chain. Each branch ends in finishTask() through
		// onRefreshFinished, the version listeners, or a dialog shown by the activity.
		checkUUID();
	}

	@Override
	public void onRefreshFinished(boolean refreshed) {
		finishTask();
	}

	protected void initializeProgressActivityStatus() {
		PointCheckActivity.setProcessing(false);
		JumpPlusProgressActivity.setProcessing(false);
	}

	protected void saveAnalysisData() {
		Bundle bundle = new Bundle();
		bundle.putString("screenId", "A-00");
		mSatelliteInterface.saveAnalysisData(SatelliteInterface.ANALYSIS_ACTION_LAUNCH_APP, bundle);
	}

	protected boolean isFirstExecute() {
		// Stays true until one copy has succeeded, so the copy is repeated on every start until
		// then.
		return !mSharedPreferencesUtil.getBoolean(KEY_ASSET_COPY, false);
	}

	/**
	 * UUID, idtoken, accesstokenの有無を確認、
	 * UUIDは必ず、idtoken,accesstokenは必要なければ省略する
	 */
	protected void checkUUID() {
		IdentifierUtil identifierUtil = new IdentifierUtil(mContext);
		String UUID = identifierUtil.getUUID();
		String idToken = identifierUtil.getIdToken();

		// UUID、id_tokenのいずれかがなければIdToken取得
		if (UUID == null || idToken == null) {
			// Example: a stored UUID but no id token. Sign-up runs, its listener asks for an
			// access token, and that listener runs the version check, so all three steps happen in
			// order.
			getIdToken(true);
		} else {
			String accessToken = identifierUtil.getAccessToken();
			if (accessToken == null) {
				// Reached only when the UUID and id token are both present, so sign-up is skipped
				// and the chain starts at the access token step.
				getAccessToken(true);
			} else {
				// UUID, idToken, accessToken
				// すべてが存在する場合
				checkAppVersion();
			}
		}
	}

	/**
	 * IDトークン取得結果の処理
	 */
	protected Response.Listener<IdTokenSignUpResponse> mIdTokenSignUpListener = new Response.Listener<IdTokenSignUpResponse>() {

		@Override
		public void onResponse(IdTokenSignUpResponse response) {

			// A failed but error-free response gets the same retry dialog as an id-token error.
			if (response.isSuccess()) {
				// アクセストークンの取得
				getAccessToken(false);
			} else {
				// NEXT_ACTION_GET_ID_TOKEN makes the OK button of this dialog call
				// getIdToken(false), which repeats sign-up from the start.
				Bundle bundle = new Bundle();
				bundle.putInt(BUNDLE_KEY_NEXT_ACTION, NEXT_ACTION_GET_ID_TOKEN);
				mActivity.showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, bundle);
			}
		}
	};

	protected ApiErrorListener mIdTokenErrorListener = new ApiErrorListener() {

		@Override
		public void onApiError(ApiErrorInfo info) {
			// ERROR_UUID gets a dialog with no bundle. The activity finishes on OK for that id
			// without reading any arguments.
			if (info.resultCode == ApiErrorInfo.ERROR_UUID) {
				// オフライン時
				mActivity.showOkDialog(SatelliteInterface.DLG_UUID_ERROR, null);
			} else {
				// id_token取得処理でエラーが起きた場合
				Bundle bundle = new Bundle();
				bundle.putInt(BUNDLE_KEY_NEXT_ACTION, NEXT_ACTION_GET_ID_TOKEN);
				mActivity.showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, bundle);
			}
		}
	};

	/**
	 * IDトークンからアクセストークン取得
	 */
	protected Response.Listener<AccessTokenResponse> mAccessTokenListener = new Response.Listener<AccessTokenResponse>() {
		@Override
		public void onResponse(AccessTokenResponse response) {
			if (response.isSuccess()) {
				// app_version_check API実行
				checkAppVersion();
			} else {
				Bundle bundle = new Bundle();
				// closeActivity makes LoadingActivity finish on OK, where other network error
				// dialogs retry instead.
				bundle.putBoolean("closeActivity", true);
				// 処理を続行できないのでここで強制終了させる
				mActivity.showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, bundle);
			}
		}
	};

	protected ApiErrorListener mAccessTokenErrorListener = new ApiErrorListener() {

		@Override
		public void onApiError(ApiErrorInfo info) {
			if (info.resultCode == ApiErrorInfo.ERROR_UUID) {
				// オフライン時
				mActivity.showOkDialog(SatelliteInterface.DLG_UUID_ERROR, null);
			} else {
				// access_token取得処理でエラーが起きた場合
				Bundle bundle = new Bundle();
				// Retries only the access token step. Both paths that reach getAccessToken()
				// started with an id token present.
				bundle.putInt(BUNDLE_KEY_NEXT_ACTION, NEXT_ACTION_GET_ACCESS_TOKEN);
				mActivity.showOkDialog(SatelliteInterface.DLG_NETWORK_ERROR, bundle);
			}
		}
	};

	/**
	 * IDトークンの取得
	 */
	public void getIdToken(boolean isCallFromConstructor) {
		// The flag goes to the API caller unchanged. checkUUID() passes true and the retry dialogs
		// pass false.
		new SignUpApicaller(mContext, mIdTokenSignUpListener, mIdTokenErrorListener).execute(isCallFromConstructor);
	}

	/**
	 * アクセストークンの取得
	 */
	public void getAccessToken(boolean isCallFromConstructor) {
		new AccessTokenApiCaller(mContext, mAccessTokenListener, mAccessTokenErrorListener).execute(isCallFromConstructor);
	}

	/**************************************************
	 * バージョンアップチェック
	 **************************************************/
	protected void checkAppVersion() {
		// いつでも実行させたいので checkNetworkConnection を false 指定
		new NormalApiCaller<AppVersionRequest, AppVersionResponse>(mContext,
				AppVersionRequest.class,
				AppVersionResponse.class,
				mAppVersionResponseListener,
				mAppVersionErrorListener).execute(false);
	}

	protected Response.Listener<AppVersionResponse> mAppVersionResponseListener = new Response.Listener<AppVersionResponse>() {

		@Override
		public void onResponse(AppVersionResponse response) {
			// Each status path hands control to a dialog or to checkLayout(). A check that fails
			// without an API error finishes loading as the version error listener does.
			if (response.isSuccess()) {

				// Compares the built-in version with the server's force and latest versions. A
				// force update wins when both apply.
				int versionComparisonResult = getUpdateStatus(response.data);

				if (versionComparisonResult == VERSION_UP_TO_DATE) {
					// Up to date: store the server layout and refresh the main screen, whose
					// completion calls finishTask().
					checkLayout(response.data.layout_type);
				} else if (versionComparisonResult == VERSION_NOT_UP_TO_DATE) {
					// 選択式バージョンアップダイアログ表示
					Bundle bundle = new Bundle();
					// The layout travels in the dialog bundle, so declining the update can still
					// call checkLayout() with it.
					bundle.putInt("LayoutPattern", response.data.layout_type);
					mActivity.showYesNoDialog(SatelliteInterface.DLG_CONFIRM_UPDATE, bundle);
				} else if (versionComparisonResult == VERSION_FORCE_UPDATE) {
					// 強制式バージョンアップダイアログ表示
					mActivity.showYesNoDialog(SatelliteInterface.DLG_FORCE_UPDATE, null);
				}
			} else {
				finishTask();
			}
		}
	};

	protected ApiErrorListener mAppVersionErrorListener = new ApiErrorListener() {
		@Override
		public void onApiError(ApiErrorInfo info) {
			// Any version check error ends loading without a dialog, so the app still moves past
			// the loading screen.
			finishTask();
		}
	};

	/**
	 * Results of getUpdateStatus(), checked in turn by the version response listener.
	 */
	private static final int VERSION_UP_TO_DATE = 0;
	private static final int VERSION_NOT_UP_TO_DATE = 1;
	private static final int VERSION_FORCE_UPDATE = 2;

	/**
	 * A four-part numeric version parsed from a dotted string and compared field by field.
	 */
	static class VersionInfo {

		public static final String VERSION_EXTRACT_REGEX = "[0-9]+.[0-9]+.[0-9]+.[0-9]+";

		public int majorVersion;
		public int minorVersion;
		public int revision;
		public int other;

		public VersionInfo(String targetVersion) {
			String[] versions = targetVersion.split("\\.");

			if (versions.length != 4) {
				throw new IllegalArgumentException(targetVersion);
			}

			try {
				// Non-numeric parts are rethrown as IllegalArgumentException, so callers catch a
				// single exception type.
				majorVersion = Integer.parseInt(versions[0]);
				minorVersion = Integer.parseInt(versions[1]);
				revision = Integer.parseInt(versions[2]);
				other = Integer.parseInt(versions[3]);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException(targetVersion);
			}
		}

		public int compareTo(VersionInfo compareInfo) {

			// 返値を以下とする
			// this < compareInfo = -1 (バージョンアップが必要な場合)
			// this = compareInfo = 0 (バージョンアップが不要な場合)
			// this > compareInfo = 1 (本来ありえないことだが一応受け入れる)

			if (majorVersion > compareInfo.majorVersion) {
				return 1;
			}
			if (majorVersion < compareInfo.majorVersion) {
				return -1;
			}

			if (minorVersion > compareInfo.minorVersion) {
				return 1;
			}
			if (minorVersion < compareInfo.minorVersion) {
				return -1;
			}

			if (revision > compareInfo.revision) {
				return 1;
			}
			if (revision < compareInfo.revision) {
				return -1;
			}

			if (other > compareInfo.other) {
				return 1;
			}
			if (other < compareInfo.other) {
				return -1;
			}

			return 0;
		}

		/**
		 * Returns the first match found anywhere in the string, so any text around it is dropped.
		 * Returns an empty string rather than throwing when nothing matches.
		 */
		public static String extractVersionString(String targetString) {
			Pattern pattern = Pattern.compile(VERSION_EXTRACT_REGEX);
			Matcher matcher = pattern.matcher(targetString);
			if (matcher.find()) {
				// xx.xx.xx.xxの形式
				return matcher.group();
			}
			// 失敗した場合は例外ではなく、空文字とする
			return "";
		}
	}

	protected int getUpdateStatus(AppVersionData versionData) {
		int updateStatus = VERSION_UP_TO_DATE;

		String versionString = VersionInfo.extractVersionString("1.1.3.0");

		VersionInfo thisVersionInfo = null;

		try {
			thisVersionInfo = new VersionInfo(versionString);
		} catch (IllegalArgumentException e) {
			LogUtil.e(e);
		}

		if (thisVersionInfo != null) {
			if (!TextUtils.isEmpty(versionData.force_update_version_no)) {

				VersionInfo versionInfo = null;

				try {
					versionInfo = new VersionInfo(versionData.force_update_version_no);
				} catch (IllegalArgumentException e) {
					LogUtil.e(e);
				}

				if (versionInfo != null) {
					// 現在のバージョンが強制アップデートが必要なバージョンより小さいと判断されたら、 強制アップデートのクエリを出す
					if (thisVersionInfo.compareTo(versionInfo) < 0) {
						return VERSION_FORCE_UPDATE;
					}
				}
			}

			if (!TextUtils.isEmpty(versionData.version_no)) {

				VersionInfo versionInfo = null;

				try {
					versionInfo = new VersionInfo(versionData.version_no);
				} catch (IllegalArgumentException e) {
					LogUtil.e(e);
				}

				if (versionInfo != null) {
					// 現在のバージョンが最新バージョンより小さいと判断されたら、 選択式ダイアログを表示する
					if (thisVersionInfo.compareTo(versionInfo) < 0) {
						return VERSION_NOT_UP_TO_DATE;
					}
				}
			}
		}

		return updateStatus;
	}


	/**
	 * Stores the server layout only when it is a valid index into R.array.layout_table and differs
	 * from the stored one. Example: with a five-entry table, 7 or -1 leaves the stored pattern
	 * unchanged. The main screen refresh runs in every case.
	 */
	public void checkLayout(int savedLayout) {
	    // レイアウト情報取得
	    SatellitePreferencesUtil preferencesUtil = new SatellitePreferencesUtil(mContext);
	    int layoutPattern = preferencesUtil.getLayoutPattern();
	    int[] layoutTable = mContext.getResources().getIntArray(R.array.layout_table);
	    // レイアウトパターンの比較(取得したレイアウトパターンが異なればSharedPreferences保持値を更新する)
	    if(savedLayout >= 0 && savedLayout < layoutTable.length) {
		if(savedLayout != layoutPattern) {
		    preferencesUtil.setLayoutPattern(savedLayout);
		}
	    }

	    // メイン画面情報更新
	    callMainScreenInfoUpdate();
	}

	protected void callMainScreenInfoUpdate() {
		// With no refresher this returns at once, and nothing here leads to onRefreshFinished().
		if (mMainScreenInfoRefresher != null) {
			mMainScreenInfoRefresher.RefreshMainScreenInfo(this);
		}
	}

	protected void finishTask() {
		// Example: if the chain ends 1200 ms after run() began, completion is posted 1800 ms
		// later. If it ends at 3500 ms, completion is posted at once.
		long lapTime = System.currentTimeMillis() - mStartTime;
		if (lapTime >= MINIMUM_DELAY) {
			// Both branches post to the main looper, so the listener runs on the main thread.
			if (mListener != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						mListener.onInitializeTaskFinished();
					}
				});
			}
		} else {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Here the listener is checked when the delay expires, not when the task is
					// posted.
					if (mListener != null) {
						mListener.onInitializeTaskFinished();
					}
				}
			}, MINIMUM_DELAY - lapTime);
		}
	}

	protected void copyAssetFile() {
		AssetManager assetManager = mContext.getAssets();
		String fileDirName = mContext.getFilesDir().getAbsolutePath();
		// Parent of the files directory, e.g. /data/data/pkg/files becomes /data/data/pkg. The
		// top-level "files" and "databases" assets then land in the directories of the same names.
		File outputDir = new File(fileDirName.substring(0, fileDirName.lastIndexOf("/")));
		// copy files dir
		try {
			String[] files = assetManager.list("");
			if (files != null && files.length > 0) {
				for (String name : files) {
					// Only these two top-level asset folders are copied. Other asset entries are
					// not copied.
					if (name.equals("files") || name.equals("databases")) {
						copyDir(assetManager, name, outputDir);
					}
				}
			}
		} catch (IOException e) {
			LogUtil.e(e);
			mAssetCopied = false;
		}
	}

	/**
	 * asset folder dir copy
	 */
	protected void copyDir(AssetManager assetManager, String path, File outputFolder) {
		// create out folder
		try {
			// path is relative to the asset root. The recursive call keeps the same outputFolder,
			// so nested folders map to the same relative path under it.
			File outDir = new File(outputFolder, path);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			String[] files = assetManager.list(path);
			for (String name : files) {
				// Entries are told apart by name alone: a name with no dot is walked as a folder,
				// and any other name is copied as a file.
				if (name.indexOf(".") == -1) {
					// folderの場合
					copyDir(assetManager, String.format("%s/%s", path, name), outputFolder);
				} else {
					copyFile(assetManager, String.format("%s/%s", path, name), outputFolder);
				}
			}
		} catch (IOException e) {
			LogUtil.e(e);
			mAssetCopied = false;
		}
	}

	/**
	 * asset folder内のfile copy
	 *
	 * @param assetManager
	 *            Assetsから読み出すmanager
	 * @param filename
	 *            ファイル名
	 * @param outputFolder
	 *            出力先のパス
	 */
	protected void copyFile(AssetManager assetManager, String filename, File outputFolder) {
		// Writes to the same relative path under outputFolder through a 64 KiB buffer, overwriting
		// any earlier copy.
		File newFile = new File(outputFolder, filename);
		String outputPath = newFile.getAbsolutePath();

		InputStream in = null;
		FileOutputStream out = null;
		int BUFF_SIZE = 1024 * 64;
		byte[] buff = new byte[BUFF_SIZE];
		int readBytes = 0;

		try {
			in = assetManager.open(filename);
			out = new FileOutputStream(outputPath);
			// ファイル書き込み
			while ((readBytes = in.read(buff)) > 0) {
				out.write(buff, 0, readBytes);
			}
			out.flush();
		} catch (IOException e) {
			LogUtil.e(e);
			mAssetCopied = false;
		} finally {
			// A failure while closing is logged but does not clear mAssetCopied.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				LogUtil.e(e);
			}
		}
	}

	/**
	 * Stores 113 as the app version on every start. A stored value below 113 first enters the
	 * upgrade block unless it is a fresh install, that is, the default version with no recorded
	 * main screen update time.
	 */
	private void executeVersionUpTask() {
		SatellitePreferencesUtil satellitePreferencesUtil = new SatellitePreferencesUtil(mContext);

		int savedAppVersion = satellitePreferencesUtil.getSavedAppVersion();
		long lastUpdateDateTime = satellitePreferencesUtil.getMainScreenUpdateDateTime();

		if (savedAppVersion < 113 && (savedAppVersion != SatellitePreferencesUtil.DEFAULT_APP_VERSION || lastUpdateDateTime != 0)) {

			switch (savedAppVersion) {
				// Only a default stored version paired with a nonzero last update time reaches
				// this case. It resets the banner id and version, raises IsUpdateComicDataFlg,
				// then falls through to default.
				case SatellitePreferencesUtil.DEFAULT_APP_VERSION:
					satellitePreferencesUtil.setBannerId(SatellitePreferencesUtil.DEFAULT_BANNER_ID);
					satellitePreferencesUtil.setBannerVersion(SatellitePreferencesUtil.DEFAULT_BANNER_VERSION);
					mSharedPreferencesUtil.setBoolean("IsUpdateComicDataFlg", true);
				default:
					break;
			}

			satellitePreferencesUtil.setSavedAppVersion(113);
		} else {
			satellitePreferencesUtil.setSavedAppVersion(113);
		}
	}
}
