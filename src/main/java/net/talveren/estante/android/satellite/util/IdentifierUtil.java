package net.talveren.estante.android.satellite.util;

import android.content.Context;

/**
 * Reads and writes identifiers in the "identifier" preference file, which SatelliteDeleteFileUtil
 * keeps when it wipes app data.
 */
public class IdentifierUtil {
	/** 定数（識別子ファイル名） */
	public static final String	IDENTIFIER_PREFERENCE_FILE	= "identifier";

	/** 定数（UUID） */
	public static final String	KEY_UUID					= "UserId";
	/** 定数（id-token） */
	public static final String	KEY_ID_TOKEN				= "TokenId";
	/** 定数（access-token） */
	public static final String	KEY_ACCESS_TOKEN			= "AccessTokenId";
	/** 定数（ライブラリサービスへのIDログインフラグ） */
	public static final String	KEY_JUMP_ID_LOGIN_FLG		= "JumpIdLoginFlg";
	/** SharedPreferencesを操作するクラス */
	protected SharedPreferencesUtil	mSharedPreferencesUtil;
	/** コンテキスト */
	protected Context				mContext;

	/**
	 * mSharedPreferencesUtil プロパティを設定します.
	 *
	 * @param context
	 *            コンテキスト
	 */
	public IdentifierUtil(Context context) {
		this.mContext = context;
		mSharedPreferencesUtil = new SharedPreferencesUtil(context, IDENTIFIER_PREFERENCE_FILE);
	}

	/**
     * UUID を取得します.
     * @return UUID
     */
	public String getUUID() {
		// Returns null when no value has been stored yet.
		return mSharedPreferencesUtil.getString(KEY_UUID, null);
	}

	/**
     * UUID を設定します.
     * @param uuid UUID
     */
	public void putUUID(String uuid) {
		mSharedPreferencesUtil.setString(KEY_UUID, uuid);
	}

	/**
     * id-token を取得します.
     * @return id-token
     */
	public String getIdToken() {
		return mSharedPreferencesUtil.getString(KEY_ID_TOKEN, null);
	}

	/**
     * id-token を設定します.
     * @param id_token id-token
     */
	public void putIdToken(String id_token) {
		mSharedPreferencesUtil.setString(KEY_ID_TOKEN, id_token);
	}

	/**
     * access-token を取得します.
     * @return access-token
     */
	public String getAccessToken() {
		return mSharedPreferencesUtil.getString(KEY_ACCESS_TOKEN, null);
	}

	/**
     * access-tokenを設定します.
     * @param access_token access-token
     */
	public void putAccessToken(String access_token) {
		mSharedPreferencesUtil.setString(KEY_ACCESS_TOKEN, access_token);
	}

	/**
     * ライブラリサービスへのIDログインフラグを取得します.
     * @return ライブラリサービスへのIDログインフラグ
     */
	public boolean getJumpIdLoginFlg() {
		// Returns false when the flag has never been stored.
		return mSharedPreferencesUtil.getBoolean(KEY_JUMP_ID_LOGIN_FLG, false);
	}

	/**
     * ライブラリサービスへのIDログインフラグを設定します.
     * @param jump_id_login_flg ライブラリサービスへのIDログインフラグ
     */
	public void putJumpIdLoginFlg(boolean jump_id_login_flg) {
		mSharedPreferencesUtil.setBoolean(KEY_JUMP_ID_LOGIN_FLG, jump_id_login_flg);
	}
}
