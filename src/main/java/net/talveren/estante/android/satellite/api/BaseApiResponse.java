/*
 * Base for Gson-decoded API replies: every reply carries result_cd and message, and each predicate
 * compares result_cd with exactly one code. Each predicate first rejects a null or empty
 * result_cd, so a reply without the field counts neither as success nor as any specific error, and
 * no exception is thrown.
 */
package net.talveren.estante.android.satellite.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

abstract public class BaseApiResponse {
    /** Result Codes */
    public static final String RESULT_CD_ = "";
    /**
     * Codes are compared as exact strings, so "0" or "00000 " does not match RESULT_CD_SUCCESS.
     */
    public static final String RESULT_CD_SUCCESS                       = "00000";
    public static final String RESULT_CD_NO_DATA                       = "20000";
    /**
     * Six digits, so it never equals "20000" under exact string comparison.
     */
    public static final String RESULT_CD_NO_DATA_TO_REGISTER           = "200001";
    public static final String RESULT_CD_APP_ID_ERROR                  = "30000";
    public static final String RESULT_CD_AUTH_ERROR                    = "30001";
    public static final String RESULT_CD_ID_TOKEN_ERROR                = "30002";
    public static final String RESULT_CD_ID_TOKEN_TIMEOUT              = "30003";
    public static final String RESULT_CD_ACCESS_TOKEN_ERROR            = "30004";
    public static final String RESULT_CD_ACCESS_TOKEN_TIMEOUT          = "30005";
    public static final String RESULT_CD_OUTER_SERVER_AUTH_ERROR       = "30006";
    public static final String RESULT_CD_EPISODE_EXPIRED               = "40001";
    public static final String RESULT_CD_POINT_RELEASE                 = "40002";//ポイント解放要
    public static final String RESULT_CD_POINT_INSUFFICIENT            = "40003";//ポイント不足
    public static final String RESULT_CD_SYSTEM_ERROR                  = "90000";
    public static final String RESULT_CD_DB_ERROR                      = "90001";
    public static final String RESULT_CD_DB_DATA_ERROR                 = "90002";
    public static final String RESULT_CD_CONNECTION_ERROR              = "90003";
    public static final String RESULT_CD_CONNECTION_TIMEOUT            = "90004";
    public static final String RESULT_CD_OUTER_SERVER_ERROR            = "90005";


    /** result_cd 処理結果 */
    @SerializedName("result_cd") public String result_cd;
    /** message メッセージ */
    @SerializedName("message") public String message;

    /**
     * True only for the exact string "00000"; a missing result_cd gives false.
     */
    public boolean isSuccess() {
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_SUCCESS);
    }

    // For any API request, the following API response means an invalid UUID was specified
    public boolean isUuidError() {
        // Matches "30001", the same code as RESULT_CD_AUTH_ERROR.
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_AUTH_ERROR);
    }

    /**
     * Timeout "30005" and invalid "30004" are separate codes; each predicate matches only its own.
     */
    public boolean isAccessTokenTimeout() {
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_ACCESS_TOKEN_TIMEOUT);
    }

    public boolean isAccessTokenInvalid() {
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_ACCESS_TOKEN_ERROR);
    }

    /**
     * The ID-token checks likewise split "30003" (timeout) from "30002" (invalid).
     */
    public boolean isIdTokenTimeout() {
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_ID_TOKEN_TIMEOUT);
    }

    public boolean isIdTokenInvalid() {
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_ID_TOKEN_ERROR);
    }

    public boolean isEpisodeExpired() {
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_EPISODE_EXPIRED);
    }

    /**
     * ポイント必要かどうか(RESULT_CD_POINT_RELEASEに相当)
     * @return true: ポイント必要
     *         false: ポイント不要
     */
    public boolean isNeedPointRelease() {
        // Matches only "40002"; "40003", point shortage, has no predicate here and returns false.
        return !TextUtils.isEmpty(result_cd) && result_cd.equals(RESULT_CD_POINT_RELEASE);
    }
}
