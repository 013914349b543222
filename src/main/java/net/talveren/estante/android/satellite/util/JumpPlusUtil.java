/*
 * Opens the app whose package is PACKAGE_JUMPPLUS when it is installed, or otherwise passes that
 * package name to MarketUtil, then records the resulting URL through the application's
 * SatelliteInterface. Whether the app is present is looked up once, in the constructor, by
 * scanning launcher activities; the result is cached in mJumpPlusInfo, and isJumpPlusInstalled
 * only tests it for null. callJumpPlus is the entry point that chooses between the two paths.
 */
package net.talveren.estante.android.satellite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteInterface;

public class JumpPlusUtil {
	private static final String	PACKAGE_JUMPPLUS			= "com.access_company.android.sh_jumpplus";
	protected ResolveInfo		mJumpPlusInfo				= null;

	private static final String	JUMPPLUS_SCHEME				= "com-access-shjp01://";
	private static final String	JUMPPLUS_QUERY				= "?uri=com-access-store%3a%2f%2f%3fid%3d";

	/**
	 * Installation is checked only here, so an app installed or removed after construction is
	 * noticed only by a new instance.
	 */
	public JumpPlusUtil(Context context) {
		this.mJumpPlusInfo = this.findJumpPlusApp(context);
	}

	/**
	 * Jumpplusがある場合はインスタンス情報を取得、無い場合はnullを返します。
	 * @param context
	 * @return
	 */
	@Nullable
	protected ResolveInfo findJumpPlusApp(Context context) {
		// JumpPlusアプリが存在しているかどうかをチェックする処理
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Only activities matching ACTION_MAIN with CATEGORY_LAUNCHER are listed, and the first
		// whose package name equals PACKAGE_JUMPPLUS is returned.
		List<ResolveInfo> listAll = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		// リストのサイズだけループする
		for (ResolveInfo resolveInfo : listAll) {
			if (resolveInfo.activityInfo.packageName.equals(PACKAGE_JUMPPLUS)) {
				return resolveInfo;
			}
		}
		return null;
	}

	/**
	 * JumpPlusアプリがインストールされている時はインスタンス情報を返します。
	 * @return
	 */
	@Nullable
	public ResolveInfo getJumpPlusInfo() {
		return this.mJumpPlusInfo;
	}

	/**
	 * JumpPlusアプリがインストールされている時はtrueを返します。
	 * @return
	 */
	public boolean isJumpPlusInstalled() {
		if (this.mJumpPlusInfo != null) {
			return true;
		}
		return false;
	}

	/**
	 * JumpPlusの個別ページのリンク先URLを生成する処理、呼び出している処理
	 */
	public void callJumpPlus(Context context, String screenId, String dataId) {
		// 個別ページのリンク先URLを生成する処理、呼び出している処理
		String schemeUrl;

		// Either branch yields a URL string, the one launched or the one MarketUtil returns, and
		// that string is what gets recorded; context is then cast to Activity and its Application
		// to SatelliteInterface, so any other context fails with ClassCastException.
		if (this.isJumpPlusInstalled()) {
			// JumpPlusアプリがインストールされている場合
			schemeUrl = this.startJumpPlusActivity(context, dataId);
		} else {
			// JumpPlusアプリがインストールされていない場合
			schemeUrl = this.showJumpPlusDetails(context);
		}
		// 解析データを保存
		this.saveAnalysisData((Activity) context, screenId, schemeUrl);
	}

	/**
	 * アプリケーションの SatelliteInterface を介して解析データを保存する処理
	 * @param activity
	 * @param screenId 画面ID
	 * @param value 呼び出したURLスキーム
	 */
	protected void saveAnalysisData(Activity activity, String screenId, String value) {
		// The bundle carries the URL under "urlScheme" and the screen ID under "screenId"; the
		// number 8 is passed through unchanged to SatelliteInterface.saveAnalysisData.
		Bundle bundle = new Bundle();
		// [JUMP_PLUS_SCHEME]+[JUMP_PLUS_QUERY]
		bundle.putString("urlScheme", value);
		bundle.putString("screenId", screenId);

		((SatelliteInterface) activity.getApplication()).saveAnalysisData(8, bundle);
	}

	/**
	 * Scheme及びQueryフィールドの調整を行い、JumpPlusアプリを起動する処理
	 * @param context
	 * @param dataId
	 * @return
	 */
	protected String startJumpPlusActivity(Context context, String dataId) {
		String query = "";
		// A null or empty dataId leaves query empty, so the URL is the scheme alone; otherwise the
		// ID is form-encoded with the charset named by R.string.default_encode, so for example a
		// space becomes '+'.
		if (!TextUtils.isEmpty(dataId)) {
			try {
				query = String.format("%s%s", JUMPPLUS_QUERY, URLEncoder.encode(dataId, context.getString(R.string.default_encode)));
			} catch (UnsupportedEncodingException e) {
				// An unsupported charset is only logged, and the bare scheme is used.
				LogUtil.e(e);
			}
		}

		String scheme = String.format("%s%s", JUMPPLUS_SCHEME, query);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(scheme));
		// A failure to start any activity for the URL is logged and swallowed, and the URL is
		// still returned and recorded.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		return scheme;
	}

	/**
	 * Google Play を開いて詳細画面を表示する処理
	 * @param context
	 * @return
	 */
	protected String showJumpPlusDetails(Context context) {
		return MarketUtil.showAppDetailOnMarket(context, PACKAGE_JUMPPLUS);
	}

}
